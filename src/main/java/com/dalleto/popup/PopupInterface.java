/*
 * Callback that TitlePopup calls with the tapped row position, after the popup has closed.
 */
package com.dalleto.popup;

/**
 * 弹出菜单的条目点击监听
 */
public interface PopupInterface {

	public void onItemPopupListener(int position);
}
