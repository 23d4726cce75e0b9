/*
 * A ListView with a pull-down header and an auto-load footer, each hidden by a negative top
 * padding equal to its measured height. Touch moves resize the header from half the drag distance.
 * Releasing with the header fully shown sets refreshing and calls onDownPullRefresh. Settling at
 * the last row reveals the footer and calls onLoadingMore. The refreshing and loading flags block
 * repeats until the owner calls hideHeaderView or hideFooterView, which clear them.
 */
package com.dalleto.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalleto.smartgrain.R;

/**
 * @Description: 下拉刷新、上拉加载的ListView，头部与尾部各一行
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private View headerView, footerView;
	private TextView tv_state;
	private int headerHeight, footerHeight;
	private float downY = -1;
	private boolean refreshing, loading;
	private OnRefreshListener listener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.listview_header, this, false);
		tv_state = (TextView) headerView.findViewById(R.id.tv_listview_header_state);
		footerView = inflater.inflate(R.layout.listview_footer, this, false);
		// Measuring with unspecified specs gives the natural height before any layout pass, and
		// the hiding padding needs that height.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		addHeaderView(headerView, null, false);
		addFooterView(footerView, null, false);
		hideHeaderView();
		hideFooterView();
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY >= 0 && !refreshing && getFirstVisiblePosition() == 0) {
				// Half the drag, shifted by headerHeight: with height 60, a 160px drag gives 80 -
				// 60 = 20 (release text); an 80px drag gives -20 (pull text).
				int padding = (int) ((ev.getY() - downY) / 2) - headerHeight;
				if (padding > -headerHeight) {
					// Capping at headerHeight stops the header from growing past twice its height.
					headerView.setPadding(0, Math.min(padding, headerHeight), 0, 0);
					tv_state.setText(padding > 0 ? "松开刷新" : "下拉刷新");
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// Top padding of zero or more means the header was pulled fully into view; downY >= 0
			// means this view saw the DOWN.
			if (downY >= 0 && !refreshing && headerView.getPaddingTop() >= 0) {
				refreshing = true;
				headerView.setPadding(0, 0, 0, 0);
				tv_state.setText("正在刷新...");
				if (listener != null) {
					listener.onDownPullRefresh();
				}
			} else if (!refreshing) {
				hideHeaderView();
			}
			// Resetting makes later MOVE events without a fresh DOWN do nothing.
			downY = -1;
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes header and footer, so more than 2 needs at least one data row, and
		// last position equal to count - 1 means the footer is in view.
		if (scrollState == SCROLL_STATE_IDLE && !loading
				&& getLastVisiblePosition() == getCount() - 1 && getCount() > 2) {
			loading = true;
			footerView.setPadding(0, 0, 0, 0);
			// Scrolls so the newly revealed footer is shown.
			setSelection(getCount() - 1);
			if (listener != null) {
				listener.onLoadingMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Owner calls this when a refresh ends; it also clears refreshing so the next pull can start.
	 */
	public void hideHeaderView() {
		headerView.setPadding(0, -headerHeight, 0, 0);
		tv_state.setText("下拉刷新");
		refreshing = false;
	}

	public void hideFooterView() {
		footerView.setPadding(0, -footerHeight, 0, 0);
		loading = false;
	}
}
