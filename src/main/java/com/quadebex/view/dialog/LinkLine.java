/*
 * Dialog row showing a clickable line of text; the text and the listener are stored and applied
 * when the dialog inflates the row.
 */
package com.quadebex.view.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.R;

public final class LinkLine implements DialogLine {
	private TextView view;
	private String text;
	private OnClickListener clickListener;

	public final void setText(String text) {
		this.text = text;
	}

	public final void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final View createView(LayoutInflater inflater, ViewGroup parent) {
		view = (TextView) inflater.inflate(R.layout.dialog_line_link, parent, false);
		// Null text keeps the layout's own text.
		if (text != null) {
			view.setText(text);
		}
		// A null listener leaves the row with no click action.
		view.setOnClickListener(clickListener);
		return view;
	}
}
