/*
 * Collects a four-character verification code typed across four fields and acts on it according to
 * an integer mode from the intent. Mode 0 checks the code locally and opens VerifyPhone3Activity,
 * while modes 1, 2 and 3 send it to the server for register, bind or change-username verification.
 * onCreate registers with AccountManager's countdown and restarts it at 60, and each tick redraws
 * the resend button until it turns clickable. afterTextChanged moves focus forward and onKey moves
 * it back on delete. onHttpResult finishes with a result code on success, clears the fields on a
 * rejected code, and keeps the newest server code after each resend.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.account.VerifyListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.BindVerifyRequest;
import com.quadebex.net.request.ChangeUsernameVerifyRequest;
import com.quadebex.net.request.ChangeUsernameVerifyRequest2;
import com.quadebex.net.request.GetBindVerifyRequest;
import com.quadebex.net.request.GetVerifyPasswordRequest;
import com.quadebex.net.request.RegVerifyRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.VerifyCodeRequest;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;

public class VerifyPhone2Activity extends BaseActivity
		implements
			TextWatcher,
			View.OnKeyListener,
			VerifyListener {

	private TextView hintText;
	EditText codeInput1;
	EditText codeInput2;
	EditText codeInput3;
	EditText codeInput4;
	TextView resendButton;
	String verifyValue;
	String countryCode;
	/**
	 * Code delivered by the server for the local check in afterTextChanged; while null, the local
	 * comparison is skipped and the entered code is used as is.
	 */
	private String serverCode;
	private String password;
	/**
	 * 0 is the password-reset flow, 1 register, 2 bind and 3 change username, matching the request
	 * chosen in resendVerifyCode and afterTextChanged; any other value makes both of them do
	 * nothing.
	 */
	int mode;
	AccountManager accountManager;

	// 放弃修改的对话框确认后，执行默认的返回操作
	static void backPressed(VerifyPhone2Activity activity) {
		activity.superOnBackPressed();
	}

	// 按当前模式重新请求验证码
	static void resendVerifyCode(VerifyPhone2Activity activity) {
		if (activity.mode == 0) {
			activity.mRequestEngine.getPasswordVerifyCode(0, 1, activity.verifyValue, activity.countryCode, activity);
		} else if (activity.mode == 1) {
			activity.mRequestEngine.getRegisterVerifyCode(0, 1, activity.verifyValue, activity.countryCode, activity);
		} else if (activity.mode == 2) {
			activity.mRequestEngine.getBindVerifyCode(0, 1, activity.verifyValue, activity.countryCode, activity);
		} else if (activity.mode == 3) {
			activity.mRequestEngine.getChangeUsernameVerifyCode(0, 1, activity.verifyValue, activity.countryCode, activity);
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.verify_phone2_activity);

		accountManager = AccountManager.getInstance(this);
		
		// A missing extra falls back to mode 0.
		mode = getIntent().getIntExtra("activity_extra", 0);
		serverCode = getIntent().getStringExtra("vcode");

		if (mode == 0) {
			// Fills the title's two format slots with 2 and 3; VerifyPhone3Activity fills the same
			// string with 3 and 3.
			setTitle(String.format(getString(R.string.verify_phone_title), 2,
					3));
		} else {
			setTitle(R.string.title_verifyphone);
		}

		verifyValue = getIntent().getStringExtra("verify_value");
		countryCode = getIntent().getStringExtra("verify_country_code");

		if (mode == 2 || mode == 3) {
			getIntent().getLongExtra("profile_item_id", 0);
			// Only the bind and change-username modes read a password, and only mode 3 sends it,
			// with the verification request.
			password = getIntent().getStringExtra("verify_pwd");
		}

		hintText = (TextView) findViewById(R.id.verify_text);

		resendButton = (TextView) findViewById(R.id.verify_button);

		codeInput1 = (EditText) findViewById(R.id.verify_code_edit1);
		codeInput1.addTextChangedListener(this);
		codeInput1.setOnClickListener(
				new VerifyPhone2FirstFieldClearListener(this));
		codeInput1.requestFocus();

		codeInput2 = (EditText) findViewById(R.id.verify_code_edit2);
		codeInput2.addTextChangedListener(this);
		codeInput2.setOnClickListener(
				new VerifyPhone2SecondFieldClearListener(this));

		codeInput3 = (EditText) findViewById(R.id.verify_code_edit3);
		codeInput3.addTextChangedListener(this);
		codeInput3.setOnClickListener(
				new VerifyPhone2ThirdFieldClearListener(this));

		codeInput4 = (EditText) findViewById(R.id.verify_code_edit4);
		codeInput4.addTextChangedListener(this);
		codeInput4.setOnClickListener(
				new VerifyPhone2FourthFieldClearListener(this));

		// Builds the displayed number: value "5551234" with code "44" or "+44" becomes
		// "+445551234", and a value already starting with "+" is shown unchanged. The value extra
		// must be present, and the country code too unless the value starts with "+", or
		// startsWith throws.
		String number = verifyValue;
		if (!number.startsWith("+")) {
			if (!countryCode.startsWith("+")) {
				number = "+" + countryCode + number;
			} else {
				number = countryCode + number;
			}
		}

		hintText.setText(String.format(getString(R.string.verify_phone), number));

		resendButton.setOnClickListener(new SendCodeClickListener(this));

		// The listener is set before the countdown restarts so every tick reaches this screen; the
		// button is then greyed and made unclickable until updateResendButton sees the countdown
		// reach zero.
		accountManager.setListener(this);
		accountManager.resetVerifyCountdown();
		accountManager.startVerifyCountdown(60);
		resendButton.setClickable(false);
		resendButton.setBackgroundResource(R.drawable.btn_grey_normal_pressed);
		updateResendButton();

		codeInput2.setOnKeyListener(this);
		codeInput3.setOnKeyListener(this);
		codeInput4.setOnKeyListener(this);
		
		// Posts message 1 to the handler after 200 ms.
		handler.sendEmptyMessageDelayed(1, 200);
	}
	
	/**
	 * Created when the activity is constructed, so it already exists when onCreate posts to it.
	 */
	private Handler handler = new VerifyPhone2Handler2(this);

	@Override
	public void onBackPressed() {
		// Only mode 3 asks for confirmation first; every other mode goes straight back.
		if (mode == 3) {
			DialogFactory.newRedButtonDialog(this).setMessageRes(R.string.discard_change_account)
					.show(new VerifyPhone2Listener(this));
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * While the countdown is above zero, shows the resend text plus the formatted seconds on a
	 * grey background, e.g. 42 remaining appends the seconds string formatted with 42. At zero or
	 * below it restores the plain text, turns green and enables clicks. The positive branch never
	 * disables clicks itself; onCreate does that.
	 */
	final void updateResendButton() {
		int countdown = accountManager.getVerifyCountdown();
		if (countdown > 0) {
			String string1 = getString(R.string.verify_resend_button);
			String string2 = String
					.format(getString(R.string.verify_resend_second),
							countdown);
			resendButton.setBackgroundResource(
					R.drawable.btn_grey_normal_pressed);
			resendButton
					.setTextColor(getResources().getColor(R.color.button_disable));
			resendButton.setShadowLayer(0, 0, 0,
					DensityUtil.getColor(0x888888));
			String string = string1 + " " + string2;
			resendButton.setText(string);
		} else {
			resendButton.setText(getString(R.string.verify_resend_button));
			resendButton
					.setBackgroundResource(R.drawable.btn_green2_normal_s);
			resendButton
					.setTextColor(getResources().getColor(R.color.common_black));
			resendButton.setClickable(true);
		}
	}

	@Override
	public final void onCountdownTick() {
		updateResendButton();
	}

	@Override
	public final void onCountdownFinished() {
		updateResendButton();
	}

	@Override
	protected void onDestroy() {
		accountManager.setListener(null);
		super.onDestroy();
	}

	/**
	 * The countdown keeps running while another screen is open, so the button is redrawn on
	 * return. Result 2 is passed on to this activity's caller, which then also closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		updateResendButton();
		if (resultCode == 2) {
			setResult(2);
			finish();
		}
	}

	@Override
	public void onHttpResult(BaseRequest request) {
		super.onHttpResult(request);
		// Only the register-verify and login replies dismiss the waiting dialog.
		if (request.getRequestType() == RequestType.QUADEBEX_REG_VERIFY) {
			dismissWaitingDialog();
			if (request.isResultOk()) {
				// verify equal to 1 means accepted. Any other value shows the expired-code message
				// and empties all four fields. The first cleared field already drops the combined
				// code below four characters, so clearing never re-submits.
				if (((RegVerifyRequest) request).verify == 1) {
					setResult(1);
					finish();
				} else {
					Toasts.showToastResource(this, R.string.verify_code_expired);
					codeInput4.setText("");
					codeInput3.setText("");
					codeInput2.setText("");
					codeInput1.setText("");
					codeInput1.requestFocus();
				}
			} else {
				Toasts.showErrorToast(this, request.getErrorMessage());
			}
		}

		if (request.getRequestType() == RequestType.QUADEBEX_LOGIN) {
			dismissWaitingDialog();
			if (request.isResultOk()) {
				// Result 3 tells the caller that login succeeded.
				setResult(3);
				finish();
			} else {
				Toasts.showErrorToast(this, request.getErrorMessage());
			}
		}

		if (request.getRequestType() == RequestType.QUADEBEX_BIND_VERIFY) {
			if (request.isResultOk()) {
				if (((BindVerifyRequest) request).verify == 1) {
					SystemUtils.hideKeyboard(codeInput1);
					Toasts.showSuccessToastResource(this, R.string.bind_verify_success);
					setResult(1);
					finish();
				} else {
					Toasts.showToastResource(this, R.string.verify_code_expired);
					codeInput4.setText("");
					codeInput3.setText("");
					codeInput2.setText("");
					codeInput1.setText("");
					codeInput1.requestFocus();
				}
			} else {
				Toasts.showErrorToast(this, request.getErrorMessage());
			}
		}
		

		if (request.getRequestType() == RequestType.QUADEBEX_VERIFY_CHANGE_USERNAME) {
			if (request.isResultOk()) {
				if (((ChangeUsernameVerifyRequest2) request).verify == 1) {
					SystemUtils.hideKeyboard(codeInput1);
					setResult(1);
					finish();
				} else {
					Toasts.showToastResource(this, R.string.verify_code_expired);
					codeInput4.setText("");
					codeInput3.setText("");
					codeInput2.setText("");
					codeInput1.setText("");
					codeInput1.requestFocus();
				}
			} else {
				Toasts.showErrorToast(this, request.getErrorMessage());
			}
		}
		// Each resend reply updates serverCode, so the local check compares against the newest
		// code. Each request type keeps it in its own field: verifyCode for register and bind,
		// vcode for password and change username.
		if (request.getRequestType() == RequestType.QUADEBEX_REG_GETVERIFY) {
			if (request.isResultOk()) { // 重新发vcode
				serverCode = ((VerifyCodeRequest) request).verifyCode;
			}
		}

		if (request.getRequestType() == RequestType.QUADEBEX_GET_BIND_VERIFY) {
			if (request.isResultOk()) { // 重新发vcode
				serverCode = ((GetBindVerifyRequest) request).verifyCode;
			}
		}

		if (request.getRequestType() == RequestType.QUADEBEX_GET_VERIFY_PASSWORD) {
			if (request.isResultOk()) { // 重新发vcode
				serverCode = ((GetVerifyPasswordRequest) request).vcode;
			}
		}

		if (request.getRequestType() == RequestType.QUADEBEX_GET_CHANGE_USERNAME_VERIFY) {
			if (request.isResultOk()) { // 重新发vcode
				serverCode = ((ChangeUsernameVerifyRequest) request).vcode;
			}
		}
	}
	
	/**
	 * When set, the next edit that empties a field returns early, without the combined-code check,
	 * and the flag is then reset.
	 */
	boolean ignoreNextChange;

	@Override
	public void afterTextChanged(Editable s) {
		// Non-empty input hops focus one field forward, from 1 to 2, 2 to 3 or 3 to 4. The else-if
		// chain makes each edit move focus at most once.
		if (s.length() == 0) {
			if (ignoreNextChange) {
				ignoreNextChange = false;
				return;
			}
		} else {
			if (codeInput3.isFocused()) {
				codeInput4.requestFocus();
			} else if (codeInput2.isFocused()) {
				codeInput3.requestFocus();
			} else if (codeInput1.isFocused()) {
				codeInput2.requestFocus();
			}
		}
		
		// Joins the fields in order, so "1", "2", "3", "4" gives "1234"; a check runs only when
		// the joined length is exactly four.
		String verifyCode = codeInput1.getText().toString()
				+ codeInput2.getText().toString()
				+ codeInput3.getText().toString()
				+ codeInput4.getText().toString();
		if (verifyCode.length() == 4) { // 本地校验
			// The comparison ignores case. On a mismatch, an error toast shows and message 1 goes
			// to a new VerifyPhone2Handler after 1500 ms; nothing is sent.
			if (serverCode != null && !verifyCode.equalsIgnoreCase(serverCode)) {
				Toasts.showErrorToastResource(mContext, R.string.verify_code_error);
				// 验证码错误
				new VerifyPhone2Handler(this).sendEmptyMessageDelayed(1, 1500);
			} else {
				if (mode == 0) {
					// Mode 0 never sends the code to the server: it hands serverCode, which may be
					// null, to the next step.
					Intent intent = new Intent(this, VerifyPhone3Activity.class);
					intent.putExtra("vcode", serverCode);
					intent.putExtra("verify_value", verifyValue);
					intent.putExtra("verify_country_code", countryCode);
					startActivityForResult(intent, 0);
				} else if (mode == 1) {
					// Server replies for these three modes arrive in onHttpResult.
					mRequestEngine.verifyRegisterCode(0, verifyValue, countryCode, verifyCode, this);
				} else if (mode == 2) {
					mRequestEngine.verifyBindCode(0, verifyValue, countryCode, verifyCode , this);
				} else if (mode == 3) {
					mRequestEngine.verifyChangeUsername(0, verifyValue, countryCode, password , verifyCode, this);
				}

			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * 在空输入框上按删除键时，焦点移到前一个输入框
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Consumes the event only when delete is pressed in an already empty field. Focus then
		// moves back one field with its whole text selected, so the next digit replaces it.
		// codeInput1 has no key listener, so delete there keeps its default behaviour.
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_DEL) { // 如果是删除键和落键
			EditText codeInput = null;
			if (v instanceof EditText) {
				codeInput = (EditText) v;
				if (codeInput.getText().toString().length() == 0) {
					if (codeInput2.isFocused()) {
						codeInput1.requestFocus();
						codeInput1.setSelection(0, codeInput1.getText().length());
					} else if (codeInput3.isFocused()) {
						codeInput2.requestFocus();
						codeInput2.setSelection(0, codeInput2.getText().length());
					} else if (codeInput4.isFocused()) {
						codeInput3.requestFocus();
						codeInput3.setSelection(0, codeInput3.getText().length());
					}
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Lets the static backPressed reach BaseActivity's back handling, bypassing this class's
	 * mode-3 confirmation override.
	 */
	private void superOnBackPressed() {
		super.onBackPressed();
	}
}
