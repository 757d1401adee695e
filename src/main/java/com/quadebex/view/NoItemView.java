package com.quadebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for an empty list. It can be pulled down to refresh like the list it replaces (the
 * settle listener is told), and a tap on it is reported to the action listener with this view's
 * id.
 */
public final class NoItemView extends PullView implements RefreshListener, View.OnClickListener {
	private SettleListener settleListener;
	private ItemActionListener actionListener;

	public NoItemView(Context context) {
		super(context);
		setRefreshListener(this);
		setOnClickListener(this);
	}

	public NoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRefreshListener(this);
		setOnClickListener(this);
	}

	public final void setSettleListener(SettleListener listener) {
		settleListener = listener;
	}

	public final void setOnActionListener(ItemActionListener listener) {
		actionListener = listener;
	}

	/**
	 * The style given by the screen, kept as this view's tag.
	 */
	public final void setStyle(int style) {
		setTag(Integer.valueOf(style));
	}

	public final void onRefreshComplete() {
		stopRefreshing();
	}

	public final void reset() {
		stopRefreshing();
	}

	@Override
	public final void onRefresh() {
		if (settleListener != null) {
			settleListener.onSettle();
		}
	}

	@Override
	public final void onClick(View v) {
		if (actionListener != null) {
			actionListener.onItemClick(this, getId());
		}
	}
}
