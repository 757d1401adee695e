/*
 * Feedback form whose submit button starts disabled and is enabled only while the trimmed text is
 * non-empty. Clicks go to FeedBackSubmitClickListener, and submitFeedback sends the content with
 * an empty first argument. A successful feedback response hides the keyboard, shows a success
 * toast and closes the screen; a failure shows the server's error message.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.Toasts;

public class UserFeedBackActivity extends BaseActivity implements TextWatcher{
	
	private TextView mSave;
	EditText mEditText;
	private Handler mHandler;

	/**
	 * 提交反馈内容
	 */
	final void submitFeedback(String content) {
		mRequestEngine.sendFeedback("", content, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_feed_back_activity);
		// The window resizes when the soft keyboard opens, so the form is laid out above it.
		getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mEditText = (EditText) findViewById(R.id.edit_feedback);
		mSave = (TextView) findViewById(R.id.submit);
		mSave.setText(R.string.btn_submit);
		mSave.setOnClickListener(new FeedBackSubmitClickListener(this));
		mEditText.setHint(R.string.feedback_text_hint);
		mEditText.addTextChangedListener(this);
		// Disabled until afterTextChanged sees non-blank text.
		setCommonButtonClickable(mSave, false);
		mHandler  = new FeedBackHandler(this);
		// Posts message 1 to FeedBackHandler 100 ms after creation.
		mHandler.sendEmptyMessageDelayed(1,100);
		
	}

	@Override
	public void onHttpResult(BaseRequest request) {
		super.onHttpResult(request);
		if (request.getType() == RequestType.QUADEBEX_FEED_BACK) {
			if(request.isResultOk()){
				// 输入的文本上传成功
				SystemUtils.hideKeyboard(mEditText);
				Toasts.showSuccessToast(mContext,getString(R.string.feedback_submit_successful));
				finish();
				
			} else {
				Toasts.showErrorToast(mContext,
						request.getErrorMessage());
			}
		}
	}
	
	@Override
	public void onHttpStart(BaseRequest request) {
		// Only the feedback request reaches the base class's start handling; start events from
		// other requests are dropped here.
		if ( request.getType() == RequestType.QUADEBEX_FEED_BACK ) {
			super.onHttpStart(request);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace-only input counts as empty; for example, "   " trims to length 0 and keeps
		// submit disabled.
		String txt = s.toString().trim();
		if(txt.length()>0){
			setCommonButtonClickable(mSave, true);
		 } else {
			 setCommonButtonClickable(mSave, false);
		 }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
}
