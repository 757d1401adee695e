/*
 * Adds a new mobile number to the user's profile or edits an existing one, optionally verifying
 * it. Either save button validates the number and sends a setProfileField request. The reply
 * either finishes with the saved number or, when the verify button was used, hands it to the
 * headless PhoneBindFragment, whose Verify callback finishes with verified set. Results are
 * returned with result code 1 and the extras phone_number, verified, phone_name and phone_id. A
 * number that was saved but not yet verified is still returned if the user backs out.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.PendingAction;
import com.quadebex.activity.account.PhoneBindFragment;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.Counters;
import com.quadebex.data.FieldType;
import com.quadebex.data.PropertyKind;
import com.quadebex.data.SnsAccount;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.SetProfileFieldRequest;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.SnsTypes;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.BottomLineEditorLayout;
import com.quadebex.view.CountrySpinner;
import com.quadebex.view.Toasts;

public class EditPhoneActivity extends BaseFragmentActivity implements
		OnClickListener, ActionCallback {
	private TextView saveButton, saveVerifyButton;

	/**
	 * verifyMode is reset on every click according to which button was pressed; editMode comes
	 * from the edit_phone extra and fixes the title and the saved state.
	 */
	private boolean verifyMode = false, editMode = false;
	/**
	 * Stays -1 when adding; in edit mode it holds the activity_extra id and is sent as the field's
	 * item id.
	 */
	private long phoneId = -1;
	private boolean verified = false;

	private PhoneBindFragment phoneVerifier;
	private Handler handler = new ShowKeyboardHandler(this);
	private CountrySpinner countrySpinner;
	BottomLineEditorLayout phoneLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.add_phone_activity);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		editMode = this.getIntent().getBooleanExtra("edit_phone", false);
		verified = this.getIntent().getBooleanExtra("verified", false);
		phoneName = this.getIntent().getStringExtra("phone_name");

		// Headless fragment that performs the phone verification
		phoneVerifier = new PhoneBindFragment();
		getSupportFragmentManager().beginTransaction().add(phoneVerifier, "verifier").commit();
		if (editMode) {// edit the exist phone number
			this.setTitle(R.string.edit_mobile);
		} else {// add new phone number
			this.setTitle(R.string.add_new_mobile);
		}
		countrySpinner = (CountrySpinner) findViewById(R.id.country_spinner);
		countrySpinner.init(this);
		countrySpinner.setPhoneNumber(null);

		this.phoneLayout = (BottomLineEditorLayout) findViewById(R.id.input_phone_layout);
		phoneLayout.bindDefaultViews();
		phoneLayout.setText(null);
		phoneLayout.setHint(getString(R.string.login_username_phone_hint));
		phoneLayout.setEditorInputType(InputType.TYPE_CLASS_NUMBER);
		phoneLayout.getEditText().requestFocus();

		if (editMode) {// edit the exist phone number
			String phoneOrigin = getIntent().getStringExtra("phone_number");
			String countryCode = EmailValidator.getCountryCode(context, phoneOrigin);
			countrySpinner.setPhoneNumber(countryCode);
			phoneId = this.getIntent().getLongExtra("activity_extra", -1);

			// The stored number has the country code plus one following character cut off; e.g. a
			// 2-character code drops the first 3 characters. With no recognised code the whole
			// string is shown, and the cursor is then placed at the end.
			if (countryCode != null) {
				phoneOrigin = phoneOrigin.substring(countryCode.length() + 1);
			}
			phoneLayout.setText(phoneOrigin);
			phoneLayout.getEditText().setSelection(phoneOrigin.length(),
					phoneOrigin.length());
		}

		this.saveButton = (TextView) findViewById(R.id.save);
		this.saveVerifyButton = (TextView) findViewById(R.id.save_verify);
		this.saveButton.setText(R.string.save);
		this.saveVerifyButton.setText(R.string.save_and_verify);

		this.saveButton.setOnClickListener(this);
		this.saveVerifyButton.setOnClickListener(this);
		TextView benefitText = (TextView) findViewById(R.id.verify_benefit);
		// The benefit text is one start line, a mobile line, one line per short SNS type and an
		// end line. Types 1, 6 and 5 use the misses, free and dirty counters, and any other type
		// shows 0 points.
		Counters counters = AccountManager.getInstance(this).toLimits();
		StringBuilder builder = new StringBuilder();
		builder.append(this.getString(R.string.verify_profile_start,
				counters.total));
		builder.append("\n");
		builder.append(this.getString(R.string.verify_profile_benefit_mobile,
				counters.hits));
		builder.append("\n");
		for (SnsAccount account : SnsTypes.getShortTypes(this)) {
			int pointCount = 0;
			if (account.getType() == 1) {
				pointCount = counters.misses;
			} else if (account.getType() == 6) {
				pointCount = counters.free;
			} else if (account.getType() == 5) {
				pointCount = counters.dirty;
			}
			builder.append(this.getString(
					R.string.verify_profile_benefit_sns, this
							.getString(account.getNameRes()), pointCount));
			builder.append("\n");
		}
		builder.append(this.getString(R.string.verify_profile_end, counters.used));
		benefitText.setText(builder);
		// An already verified number needs no verify option, so that button and the benefit text
		// are hidden.
		if (verified) {
			saveVerifyButton.setVisibility(View.GONE);
			findViewById(R.id.verify_benifit_layout).setVisibility(View.GONE);
		}
		handler.sendEmptyMessageDelayed(1,
				100);
	}

	private String phoneName;
	private String enteredPhone;
	private long savedPhoneId;

	@Override
	public void onHttpResult(BaseRequest request) {
		super.onHttpResult(request);
		if (request.getType() == RequestType.QUADEBEX_SET_PROFILE_FIELD) {
			if (request.isResultOk()) {
				SetProfileFieldRequest setProfileFieldRequest = (SetProfileFieldRequest) request;
				String phoneNumber = phoneLayout.getText().toString();
				// The full number is rebuilt from the current fields, and it and the field id are
				// kept so a later back press can still return this saved number.
				enteredPhone = countrySpinner.getFullNumber()+ phoneNumber;
				savedPhoneId = setProfileFieldRequest.getFieldId();
				// In verify mode the screen stays open; the result comes through onActionResult
				// once PhoneBindFragment finishes.
				if (verifyMode) {
					ContactMethod sns = new ContactMethod(
							PropertyKind.PROPERTY_NUMBER, FieldType.TYPE_MOBILE);
					sns.itemId = setProfileFieldRequest.getFieldId();
					sns.setValue(enteredPhone);
					sns.setCustomLabel(phoneName);
					phoneVerifier.verifyProfileItem(sns, this);
					return;
				}
				finishWithResult(enteredPhone, phoneName,
						setProfileFieldRequest.getFieldId(), false);
			} else {
				Toasts.showErrorToast(this, request.getErrorMessage());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for request code 1002 are passed to the country spinner to apply.
		if (requestCode == 1002) {
			countrySpinner.onCountryResult(resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		verifyMode = (saveVerifyButton == v);
		SystemUtils.hideKeyboard(phoneLayout);
		SystemUtils.hideKeyboard(countrySpinner);
		String phoneNumber = phoneLayout.getText().toString();
        String countryCode = countrySpinner.getFullNumber();
		// Checks stop at the first failure, in order: missing country code, empty number, number
		// not valid for that code.
		if (TextUtils.isEmpty(countryCode)) {
			Toasts.showErrorToastResource(this, R.string.login_countrycode_error);
			return;
		}
		if (TextUtils.isEmpty(phoneNumber)) {
			Toasts.showErrorToastResource(this, R.string.login_phone_empty);
			return;
		}
		if(!EmailValidator.isValidPhone(countryCode,phoneNumber)){
			Toasts.showErrorToastResource(this, R.string.login_phone_fail);
			return;
		}
		ContactMethod sns = new ContactMethod(PropertyKind.PROPERTY_NUMBER,
				FieldType.TYPE_MOBILE);
		if (!TextUtils.isEmpty(phoneName)) {
			sns.setCustomLabel(phoneName);
		}
		// State 2 marks an edit of an existing field and state 1 a new one.
		if (editMode) {
			sns.setState(2);
		} else {
			sns.setState(1);
		}
		// Code and number are joined with nothing between them.
		sns.setValue(countryCode+phoneNumber);
		sns.itemId = phoneId;
		this.requestEngine.setProfileField(sns, this);
	}

	@Override
	public void onBackPressed() {
		// After a successful save, the back key returns that number as unverified instead of
		// cancelling.
		if (enteredPhone != null) {
			finishWithResult(enteredPhone, phoneName, savedPhoneId, false);
		} else {
			super.onBackPressed();
		}
	}

	private void finishWithResult(String number, String name, long id,
			boolean veryfied) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra("phone_number", number);
		resultIntent.putExtra("verified", veryfied);
		resultIntent.putExtra("phone_name", name);
		resultIntent.putExtra("phone_id", id);
		// Result code 1, not RESULT_OK, is what callers receive for both saved and verified
		// numbers.
		this.setResult(1, resultIntent);
		this.finish();
	}

	@Override
	public final void onActionResult(PendingAction action, boolean success,
			Object data) {
		// A failed verification leaves the screen open, with the number already saved.
		if (!success) {
			return;
		}
		switch (action) {
		case Verify:
			ContactMethod contactMethod = (ContactMethod) data;
			// The verified number is returned with priority set to 1, using the value and id on
			// the returned contact method.
			contactMethod.setPriority(1);
			finishWithResult(contactMethod.getValue(), phoneName,
					contactMethod.itemId, true);
			break;
		}
	}
}
