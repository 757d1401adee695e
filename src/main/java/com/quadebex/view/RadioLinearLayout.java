/*
 * Builds a vertical radio list from a list of strings, followed by a last row that holds an email
 * input field. populate() inflates one row per item plus the input row, and attaches click
 * listeners constructed with this layout and the row index. updateCheckState() swaps checkbox
 * images so the chosen row shows checked and the others unchecked. The value -1 means the input
 * row is chosen. Focusing the input field selects that row and opens the keyboard, and choosing an
 * item hides the keyboard. getCheckedIndex() and getInputText() expose the result.
 */
package com.quadebex.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.tools.SystemUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RadioLinearLayout extends LinearLayout implements View.OnFocusChangeListener {
	/**
	 * -1 means the input row; 0 and above index the items. The initial value is -1.
	 */
	private int checkedIndex = -1;
	private Context context;
	private List items = new ArrayList();
	private List itemViews = new ArrayList();
	/**
	 * Set by populate(). Until then updateCheckState only records the index, because there are no
	 * rows to update.
	 */
	private boolean built = false;
	private LinearLayout inputRow;
	BottomLineEditorLayout inputLayout;

	public RadioLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	public RadioLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Clears existing rows and views first, so repeated calls rebuild rather than stack rows. Each
	 * item is cast to CharSequence for its label.
	 */
	public final void populate(List subject, boolean hasNone) {
		removeAllViews();
		itemViews.clear();
		this.items = subject;
		setOrientation(LinearLayout.VERTICAL);
		built = true;
		for (int i = 0; i < items.size(); i++) {
			LinearLayout radioItem = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.radio_item, null);
			TextView itemText = (TextView) radioItem.findViewById(R.id.item_text);
			View itemInput = radioItem.findViewById(R.id.item_input);
			itemInput.setVisibility(GONE);
			itemText.setText((CharSequence) items.get(i));
			radioItem.setOnClickListener(new RadioItemClickListener(this, i));
			this.addView(radioItem);
			itemViews.add(radioItem);
		}
		inputRow = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.radio_item, null);
		ImageView imageView = (ImageView) inputRow.findViewById(R.id.item_raido);
		TextView itemText = (TextView) inputRow.findViewById(R.id.item_text);
		itemText.setVisibility(GONE);
		inputLayout = (BottomLineEditorLayout) inputRow.findViewById(R.id.item_input);
		inputLayout.setVisibility(VISIBLE);
		inputLayout.bindDefaultViews();
		inputLayout.setEditorInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		inputLayout.setHint(context.getString(R.string.input_new_email));
		inputLayout.getEditText().setOnFocusChangeListener(this);
		// The input row starts checked when nothing is selected or the list is empty.
		if (this.checkedIndex == -1 || this.items.size() == 0) {
			imageView.setImageResource(R.drawable.checkbox_checked);
		} else {
			imageView.setImageResource(R.drawable.checkbox_unchecked);
		}
		// With no items, the checkbox is hidden and the layout shows only the input field.
		imageView.setVisibility(this.items.size() > 0 ? VISIBLE : GONE);
		inputRow.setOnClickListener(new RadioResetListener(this));

		this.addView(inputRow);
	}

	/**
	 * Choosing an item rather than the input row hides the keyboard.
	 */
	final void updateCheckState(int newCheckedIndex) {
		if (newCheckedIndex != -1 && built && inputLayout != null) {
			SystemUtils.hideKeyboard(inputLayout.getEditText());
		}

		this.checkedIndex = newCheckedIndex;
		// Input row chosen: its box is checked and every item row is unchecked.
		if (this.checkedIndex == -1 && built) {
			ImageView imageView = (ImageView) inputRow.findViewById(R.id.item_raido);
			imageView.setImageResource(R.drawable.checkbox_checked);
			for (Iterator iterator = itemViews.iterator(); iterator.hasNext();) {
				LinearLayout layout = (LinearLayout) iterator.next();
				ImageView iv = (ImageView) layout.findViewById(R.id.item_raido);
				iv.setImageResource(R.drawable.checkbox_unchecked);
			}
		} else if (this.checkedIndex >= 0 && this.checkedIndex < this.itemViews.size()) {
			if (built && inputLayout != null) {
				ImageView imageView = (ImageView) inputRow.findViewById(R.id.item_raido);
				imageView.setImageResource(R.drawable.checkbox_unchecked);
			}
			for (int i = 0; i < this.itemViews.size(); i++) {
				LinearLayout layout = (LinearLayout) itemViews.get(i);
				ImageView imageView = (ImageView) layout.findViewById(R.id.item_raido);
				imageView.setImageResource(i == checkedIndex ? R.drawable.checkbox_checked
						: R.drawable.checkbox_unchecked);
			}
		}

	}

	public final String getInputText() {
		// Returns an empty string before populate() has created the field.
		return inputLayout != null ? inputLayout.getText() : "";
	}

	public final int getCheckedIndex() {
		return checkedIndex;
	}

	public final void clearSelection(int itemCount) {
		updateCheckState(0);
	}

	public final void hideInputKeyboard() {
		if (inputLayout != null) {
			SystemUtils.hideKeyboard(inputLayout.getEditText());
		}
	}

	@Override
	public void onFocusChange(View focusView, boolean hasFocus) {
		// When the email field gains focus, the selection moves to the input row (-1) and the
		// keyboard is shown.
		if (this.built && inputLayout != null && hasFocus) {
			updateCheckState(-1);
			SystemUtils.showKeyboard(inputLayout.getEditText());
		}
	}
}
