/*
 * Collects a phone number with its country code, and in some modes a password, as the first phone
 * verification screen. onCreate fills the country spinner and number from extras and shapes the
 * screen by the "activity_type" extra. The Next button's VerifyPhone1ClickListener starts the
 * request, and VerifyPhone1Handler receives message 1 shortly after creation. A successful
 * QUADEBEX_GET_VERIFY_PASSWORD reply opens VerifyPhone2Activity for a result, and onActivityResult
 * passes result 2 upward or routes request 1002 to the spinner.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.GetVerifyPasswordRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.view.BottomLineEditorLayout;
import com.quadebex.view.CountrySpinner;
import com.quadebex.view.Toasts;

public class VerifyPhone1Activity extends BaseActivity {

    CountrySpinner countrySpinner;
    BottomLineEditorLayout phoneLayout;
    BottomLineEditorLayout accountLayout;
    int activityType;
    /**
     * Tied to this activity; message 1 is posted to it 100 ms after onCreate.
     */
    private Handler handler = new VerifyPhone1Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_phone1_activity);
        String defaultCountryCode = getIntent().getStringExtra("default_country_code");
        String defaultPhoneNumber = getIntent().getStringExtra("default_phone_number");
        activityType = getIntent().getIntExtra("activity_type", 0);

        countrySpinner = (CountrySpinner) findViewById(R.id.country_spinner);
        countrySpinner.init(this);
        // The "default_country_code" extra must be present and non-empty, because the spinner gets
        // it without its first character.
        countrySpinner.setPhoneNumber(defaultCountryCode.substring(1));

        phoneLayout = (BottomLineEditorLayout) findViewById(R.id.input_phone_layout);
        phoneLayout.bindDefaultViews();
        phoneLayout.setText(defaultPhoneNumber);
        phoneLayout.setHint(getString(R.string.login_username_phone_hint));
        phoneLayout.setEditorInputType(InputType.TYPE_CLASS_NUMBER);

        accountLayout = (BottomLineEditorLayout) findViewById(R.id.password_line_et_layout);
        accountLayout.bindDefaultViews();
        accountLayout.setHint(getString(R.string.checking_current_account));
        accountLayout.setEditorInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // Type 0 formats the title with 1 and 3, type 1 keeps the number read-only, and any other
        // type shows the password field, whose hint changes when the stored account type is above
        // 1.
        if (activityType == 0) {
            setTitle(String.format(getString(R.string.verify_phone_title), 1, 3));
        } else if (activityType == 1) {
            setTitle(getString(R.string.title_verifyphone));
            phoneLayout.disable();
        } else {
            setTitle(getString(R.string.login_username_phone_hint));
            if (AccountManager.getInstance(mContext).getAccountType() > 1) {
                accountLayout.setHint(getString(R.string.create_password_hint));
            }
            accountLayout.setVisibility(View.VISIBLE);
        }
        TextView nextView = (TextView) findViewById(R.id.next);
        nextView.setText(R.string.next);
        nextView.setOnClickListener(new VerifyPhone1ClickListener(this));
        handler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onHttpResult(BaseRequest request) {
        super.onHttpResult(request);
        if (request.getRequestType() == RequestType.QUADEBEX_GET_VERIFY_PASSWORD) {
            if (request.isResultOk()) {
                Intent intent = new Intent(this, VerifyPhone2Activity.class);
                // The next screen gets the returned vcode, the typed number and the spinner's full
                // country number, and is started with request code 0.
                intent.putExtra("vcode", ((GetVerifyPasswordRequest) request).vcode);
                intent.putExtra("verify_value", phoneLayout.getText());
                intent.putExtra("verify_country_code", countrySpinner.getFullNumber());
                startActivityForResult(intent, 0);
            } else {
                Toasts.showErrorToast(this, request.getErrorMessage());
            }
        }
    }

    @Override
    public void onHttpStart(BaseRequest request) {
        super.onHttpStart(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 2 is checked first, so it finishes this screen whatever the request code;
        // otherwise only request 1002 is handled, by handing its result to the country spinner.
        if (resultCode == 2) {
            setResult(2);
            finish();
        } else if (requestCode == 1002) {
            countrySpinner.onCountryResult(resultCode, data);
        }
    }
}
