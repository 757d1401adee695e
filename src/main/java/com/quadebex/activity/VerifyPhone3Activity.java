/*
 * Final step of the password reset: two password fields and a finish button wired to
 * VerifyPhone3ClickListener. When a reset-password reply succeeds, it logs in using the phone
 * value and country code passed from VerifyPhone2Activity and the MD5 hash of the new password.
 * When that login succeeds, it closes every tracked activity, stores the same hash in
 * AccountManager and opens the main screen.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.account.ActivityStack;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.tools.Md5Utils;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.BottomLineEditorLayout;
import com.quadebex.view.Toasts;

public class VerifyPhone3Activity extends BaseActivity {

	BottomLineEditorLayout newPasswordLayout;
	BottomLineEditorLayout confirmPasswordLayout;
	private TextView finishButton;
	String verifyValue;
	String countryCode;
	private Handler handler = new VerifyPhone3Handler(this);
	String vCode;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// The code passed on by VerifyPhone2Activity; it is null when that step never received
		// one.
		vCode = getIntent().getStringExtra("vcode");
		verifyValue = getIntent().getStringExtra("verify_value");
		countryCode = getIntent().getStringExtra("verify_country_code");
		
		setContentView(R.layout.verify_phone3_activity);

		newPasswordLayout = (BottomLineEditorLayout) findViewById(R.id.input_new_passwd_layout);
		newPasswordLayout.bindDefaultViews();
		newPasswordLayout.setEditorInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPasswordLayout
				.setHint(getString(R.string.reset_password_first));

		confirmPasswordLayout = (BottomLineEditorLayout) findViewById(R.id.confirm_passwd_layout);
		confirmPasswordLayout.bindDefaultViews();
		confirmPasswordLayout.setEditorInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		confirmPasswordLayout
				.setHint(getString(R.string.reset_password_second));

		finishButton = (TextView) findViewById(R.id.password_finish);
		finishButton
				.setText(R.string.ok);
		finishButton.setOnClickListener(new VerifyPhone3ClickListener(this));

		setTitle(String.format(getString(R.string.verify_phone_title), 3, 3));

		// Posts message 1 to the handler after 200 ms, as VerifyPhone2Activity does.
		handler.sendEmptyMessageDelayed(1, 200);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onHttpResult(BaseRequest request) {
		super.onHttpResult(request);
		switch (request.getRequestType()) {
			// 验证成功，发送登录请求
			case QUADEBEX_RESET_PASSWORD: {
				if (request.isResultOk()) {
					SystemUtils.hideKeyboard(newPasswordLayout.getEditText());
					Toasts.showSuccessToast(this,
							getString(R.string.reset_verify_success));
					// The password is read from the field again at reply time, so the login uses
					// whatever the field holds then.
					String pwd = newPasswordLayout.getText();
					mRequestEngine.login(0, countryCode, verifyValue , Md5Utils.md5String(pwd), false, this);
				} else {
					Toasts.showErrorToast(this, request.getErrorMessage());
				}
				break;
			}
	
			// 登录成功，进入主界面
			case QUADEBEX_LOGIN: {
				
				if (request.isResultOk()) {
					// The stack is cleared before the main screen starts, so the main screen is
					// not closed along with the rest. The stored password is hashed the same way
					// as the one sent to login.
					ActivityStack.getInstance().finishAll();
					AccountManager.getInstance(this).setAccountPassword(Md5Utils.md5String(newPasswordLayout.getText()));
					QuadeBexMainActivity.start(this, false);
					finish();
				} else {
					Toasts.showErrorToast(this, request.getErrorMessage());
				}
				break;
			}
			
			default:
				break;
		}
	}
	
	@Override
	public void onHttpStart(BaseRequest request) {
		super.onHttpStart(request);
	}
}
