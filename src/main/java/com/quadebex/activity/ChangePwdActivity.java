/*
 * Lets the user change the account password. onResume binds three masked fields and a save button,
 * whose ChangePwdClickListener validates the input and sends the change request, and onHttpResult
 * handles the reply. On success, the hash the listener left in newPassword is saved as the stored
 * account password and the screen closes. On failure, the server message is shown and the screen
 * stays open.
 */
package com.quadebex.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.BottomLineEditorLayout;
import com.quadebex.view.Toasts;

/**
 * class that change password
 */
public class ChangePwdActivity extends BaseActivity {

	private TextView confirmButton;
	BottomLineEditorLayout oldPwdLayout,newPwdLayout,newAgainPwdLayout;
	Context context;
	/**
	 * MD5 of the new password, set by the click listener just before the request; onHttpResult
	 * saves it only if that request succeeds.
	 */
	String newPassword;
	private Handler handler = new ChangePwdHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_pwd_activity);
		context=this;
		// Message 1 makes ChangePwdHandler focus the old-password field and open the keyboard.
		// That field is looked up in onResume, so the message is delayed rather than handled at
		// once.
		handler.sendEmptyMessageDelayed(1, 100);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Views are looked up and configured on every resume, so their hints, input types and
		// click listener are reapplied each time the screen returns.
		oldPwdLayout = (BottomLineEditorLayout) findViewById(R.id.old_pwd);
		oldPwdLayout.bindDefaultViews();
		oldPwdLayout.setEditorInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		oldPwdLayout.setHint(getString(R.string.change_password_hint_oldpassword));
		
		newPwdLayout = (BottomLineEditorLayout) findViewById(R.id.new_pwd);
		newPwdLayout.bindDefaultViews();
		newPwdLayout.setEditorInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newPwdLayout.setHint(getString(R.string.change_password_hint_newpassword));
		
		newAgainPwdLayout = (BottomLineEditorLayout) findViewById(R.id.new_again_pwd);
		newAgainPwdLayout.bindDefaultViews();
		newAgainPwdLayout.setEditorInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		newAgainPwdLayout.setHint(getString(R.string.change_password_hint_new_again_password));
		
		this.confirmButton = (TextView) findViewById(R.id.confirm);
		this.confirmButton.setText(R.string.save);
		this.confirmButton.setOnClickListener(new ChangePwdClickListener(this));
	}

	@Override
	public void onHttpResult(BaseRequest request) {
		super.onHttpResult(request);
		if (request.getType() == RequestType.QUADEBEX_CHANGE_PASSWD) {
			if (request.isResultOk()) {
				SystemUtils.hideKeyboard(this.oldPwdLayout.getEditText());
				AppPreferences.setString(context,
						PrefKey.ACCOUNT_PASSWORD, newPassword);
				Toasts.showSuccessToast(this,
						getString(R.string.change_password_wait_finish));
				finish();
			} else {
				Toasts.showErrorToast(this, request.getErrorMessage());
			}
		}
	}

	@Override
	public void onHttpStart(BaseRequest request) {
		// Only the change-password request is passed to the base start handling; starts of other
		// request types are ignored here.
		if (request.getType() == RequestType.QUADEBEX_CHANGE_PASSWD) {
			super.onHttpStart(request);
		}
	}
}
