/*
 * Callback contract with two hooks: one for a pull-down refresh and one for loading more items.
 */
package com.dalleto.custom;

/**
 * 自定义下拉刷新与加载更多监听器
 */
public interface OnRefreshListener {

	public void onDownPullRefresh();

	public void onLoadingMore();
}
