/*
 * Search box whose drop-down lists earlier searches kept in SearchHistory. Suggestions appear only
 * while the field is empty, and the first showing waits until after layout. Submitting, by picking
 * an item or pressing search or Enter, stores the text and rebuilds the adapter from the updated
 * history.
 */
package com.quadebex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.tools.SearchHistory;

import java.lang.reflect.Field;

public class CardSuggestEditText extends AutoCompleteTextView implements AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener {
	private SearchHistory suggestStore;
	/**
	 * Posted from onLayout to open the suggestion list after the view has been laid out.
	 */
	private Runnable showRunnable = new ShowDropDownRunnable(this);
	/**
	 * Set when history exists at creation and cleared by showDropDown, so the deferred showing
	 * happens once.
	 */
	private boolean pendingShow;

	public CardSuggestEditText(Context context) {
		super(context);
		initView(context);
	}

	public CardSuggestEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CardSuggestEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@Override
	public boolean enoughToFilter() {
		// Filtering, and so the drop-down, is allowed only for empty text; any typed character
		// hides the history list.
		return getText().length() == 0;
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pendingShow) {
			post(showRunnable);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		submitText();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_ACTION_UNSPECIFIED also covers a plain Enter key, so both submit; returning true
		// consumes the action.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
			submitText();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void showDropDown() {
		// Keep the soft keyboard usable while the suggestion popup is shown
		try {
			// Reads the popup field of AutoCompleteTextView by reflection; if that fails, the
			// stack trace is printed and the drop-down opens with its default input mode.
			Field field = getClass().getSuperclass().getDeclaredField("mPopup");
			field.setAccessible(true);
			PopupWindow window = (PopupWindow) field.get(this);
			window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.showDropDown();
		pendingShow = false;
	}

	private void initView(Context context) {
		suggestStore = SearchHistory.create(context);
		if (suggestStore.getHistory().size() > 0) {
			setAdapter(new SuggestionAdapter(context, suggestStore.getHistory()));
			pendingShow = true;
		}

		setOnItemClickListener(this);
		setOnEditorActionListener(this);
		setDropDownBackgroundResource(R.drawable.common_editor_bg);
	}

	public final void submitText() {
		// Trimming is used only for the emptiness check, so whitespace-only text is skipped while
		// other text is stored untrimmed.
		if (!TextUtils.isEmpty(getText().toString().trim())) {
			suggestStore.add(getText().toString());
			// A new adapter is built because the history list has changed.
			if (suggestStore.getHistory().size() > 0) {
				setAdapter(new SuggestionAdapter(getContext(),
						suggestStore.getHistory()));
			}
		}
	}

}
