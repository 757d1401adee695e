/*
 * ListView that calls an optional ListDrawCallback after its children are drawn, so the callback
 * can paint on top of the rows.
 */
package com.quadebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {
	private ListDrawCallback drawListener;

	public CustomListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void dispatchDraw(final Canvas canvas) {
		super.dispatchDraw(canvas);
		if (drawListener != null) {
			drawListener.onDraw(this, canvas);
		}
	}

	public final void setDrawListener(final ListDrawCallback l) {
		drawListener = l;
	}
}
