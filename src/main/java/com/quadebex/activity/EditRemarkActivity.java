/*
 * Edits a remark passed in the remark_text extra; the submit button is handled by
 * EditRemarkClickListener, and finishWithRemark sends the text back. A counter shows the current
 * length against the max_remark_length resource and is updated after every text change.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.tools.SystemUtils;

/**
 * edit user remark activity
 * 
 */
public class EditRemarkActivity extends BaseActivity implements TextWatcher {
	private int maxLength;
	private Handler handler;
	private TextView countHint;
	EditText editText;
	private TextView submitButton;

	/** Returns the edited remark to the caller and closes the screen. */
	void finishWithRemark(String remark) {
		SystemUtils.hideKeyboard(editText);
		Intent intent = new Intent();
		intent.putExtra("remark_text", remark);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.task_comment);
		setContentView(R.layout.user_remark_activity);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		maxLength = getResources().getInteger(R.integer.max_remark_length);
		editText = (EditText) findViewById(R.id.edit_feedback);
		submitButton = (TextView) findViewById(R.id.submit);
		submitButton.setText(R.string.save);
		countHint = (TextView) findViewById(R.id.text_count_hint);
		String remark = this.getIntent().getStringExtra("remark_text");
		if (!TextUtils.isEmpty(remark)) {
			// A longer incoming remark is cut to the limit before trimming, so it never starts
			// longer than maxLength; e.g. with a limit of 50, a 60-character remark keeps its
			// first 50 characters, minus edge spaces.
			if (remark.length() > maxLength) {
				remark = remark.substring(0, maxLength);
			}
			editText.setText(remark.trim());
			editText.setSelection(editText.getText().length());
		}
		// The watcher is added after the initial text is set, and updateCountHint is then called
		// directly so the counter is right before any typing.
		editText.addTextChangedListener(this);
		updateCountHint();

		handler = new EditRemarkHandler(this);
		handler.sendEmptyMessageDelayed(1, 100);
		submitButton.setOnClickListener(new EditRemarkClickListener(this));
	}

	private void updateCountHint() {
		// Length is counted in chars of the current text; 12 characters with a limit of 50 reads
		// 12/50.
		this.countHint.setText(String.format("%d/%d", editText.getText()
				.toString().length(), maxLength));
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateCountHint();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
