package com.quadebex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quadebex.view.list.PullDownSectionListView;

/**
 * A plain pull-to-refresh list. startRefresh shows the header and tells the settle listener;
 * startLoading only shows the header, for a load the screen has already sent.
 */
public final class PullDownListView extends PullDownSectionListView {
	public PullDownListView(Context context) {
		super(context);
	}

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setSettleListener(SettleListener listener) {
		setRefreshListener(listener);
	}

	public final void startRefresh() {
		refresh();
	}

	public final void startLoading() {
		showRefreshing(false);
	}

	public final void stopLoading() {
		onRefreshComplete();
	}
}
