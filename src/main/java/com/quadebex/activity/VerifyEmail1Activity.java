/*
 * Collects an email address, and for some accounts a password, as the first of two email
 * verification screens. onCreate fills the email field from the "default_email_number" extra,
 * attaches an "@domain" suggestion list, and shapes the screen by the "activity_type" extra, while
 * the Next button's EmailVerifyClickListener starts the request. When a
 * QUADEBEX_GET_VERIFY_PASSWORD reply succeeds, onHttpResult records the email in AccountManager
 * and opens VerifyEmail2Activity for a result. onActivityResult then passes that screen's outcome
 * back to this screen's caller.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.activity.group.OrgCountAdapter;
import com.quadebex.data.TextHolder;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.view.BottomLineEditorLayout;
import com.quadebex.view.Toasts;

import java.util.ArrayList;
import java.util.List;

public class VerifyEmail1Activity extends BaseActivity {

    BottomLineEditorLayout emailLayout;
    BottomLineEditorLayout passwordLayout;
    /**
     * Read from the "activity_type" extra, defaulting to 0; 0 gives the numbered step title, and
     * any other value shows the email prompt and may show the password field.
     */
    int activityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_email1_activity);
        String defaultEmail = getIntent().getStringExtra("default_email_number");
        activityType = getIntent().getIntExtra("activity_type", 0);

        emailLayout = (BottomLineEditorLayout) findViewById(R.id.email_line_et_layout);
        emailLayout.bindDefaultViews();
        emailLayout.setHint(getString(R.string.login_username_email_hint));
        emailLayout.setText(defaultEmail);
        emailLayout.getText().trim();
        String[] emailList = getResources().getStringArray(R.array.auto_complete_email);
        List<TextHolder> mobileList = new ArrayList<TextHolder>();
        StringBuilder sb = new StringBuilder();
        // Each configured domain becomes one suggestion prefixed with "@", so an entry
        // "example.org" yields "@example.org"; the builder is emptied after each entry so the
        // texts do not run together.
        for (String email : emailList) {
            TextHolder textHolder = new TextHolder();
            sb.append("@");
            sb.append(email);
            textHolder.setText(sb.toString());
            mobileList.add(textHolder);
            sb.delete(0, sb.length());
        }
        OrgCountAdapter adapter = new OrgCountAdapter(this, mobileList);
        AutoCompleteTextView et_name = (AutoCompleteTextView) emailLayout.findViewById(R.id.et_name);
        et_name.setAdapter(adapter);
        // A threshold of 1 offers suggestions from the first typed character, and the drop-down is
        // anchored to the whole layout rather than to the bare text field.
        et_name.setThreshold(1);
        et_name.setDropDownAnchor(R.id.email_line_et_layout);
        et_name.setDropDownBackgroundResource(R.drawable.custom_dialog_bg);
        EmailDropdownItemClickListener listener = new EmailDropdownItemClickListener(this, et_name);

        et_name.setOnItemClickListener(listener);

        passwordLayout = (BottomLineEditorLayout) findViewById(R.id.password_line_et_layout);
        passwordLayout.bindDefaultViews();
        passwordLayout.setHint(getString(R.string.please_input_password));
        passwordLayout.setEditorInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        if (activityType == 0) {
            setTitle(String.format(getString(R.string.verify_phone_title), 1, 2));
        } else {
            setTitle(getString(R.string.login_username_email_hint));
            findViewById(R.id.valid_email_propt).setVisibility(View.VISIBLE);

            // The password field appears only on this non-zero path and only when the stored
            // account type is above 1.
            if (AccountManager.getInstance(mContext).getAccountType() > 1) {
                passwordLayout.setVisibility(View.VISIBLE);
            }
        }
        TextView nextView = (TextView) findViewById(R.id.next);
        nextView.setText(R.string.next);
        nextView.setOnClickListener(new EmailVerifyClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 2 is handed on unchanged while result 3 is reported upward as 1; any other result
        // keeps this screen open.
        if (resultCode == 2) {
            setResult(2);
            finish();
        } else if (resultCode == 3) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void onHttpResult(BaseRequest request) {
        super.onHttpResult(request);
        if (request.getRequestType() == RequestType.QUADEBEX_GET_VERIFY_PASSWORD) {
            if (request.isResultOk()) {
                AccountManager accountManager = AccountManager.getInstance(this);
                // On success the account becomes type 1 with the entered email as its name and an
                // empty country code, and a 60-second resend countdown starts before the second
                // screen opens. No extras are added to the intent, so that screen reads its
                // activity type as 0.
                accountManager.setAccountType(1);
                accountManager.setAccountName(emailLayout.getText());
                accountManager.setCountryCode("");
                accountManager.startVerifyCountdown(60);
                Intent intent = new Intent(this, VerifyEmail2Activity.class);
                startActivityForResult(intent, 0);
            } else {
                Toasts.showErrorToast(this, request.getErrorMessage());
            }
        }
    }

}
