/*
 * Runs the login and sign-up form for phone or e-mail accounts. The launch extras set loginType, 0
 * for phone and any other value for e-mail in setupFields, and sign-up mode; setupFields binds the
 * shared username, password and country views for that type and prefills a saved account, and
 * onClick reruns it when a sign-up type choice is tapped. submit validates the fields and sends a
 * login or register request; onHttpResult turns a register reply into a verify-code request and
 * that reply into a verify screen, whose result arrives in onActivityResult.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.account.AccountSession;
import com.quadebex.activity.group.OrgCountAdapter;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.CardRecord;
import com.quadebex.data.PrefKey;
import com.quadebex.data.TextHolder;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RegisterRequest;
import com.quadebex.net.request.VerifyCodeRequest;
import com.quadebex.tools.Md5Utils;
import com.quadebex.tools.SystemUtils;
import com.quadebex.tools.EmailValidator;
import com.quadebex.view.BottomLineEditorLayout;
import com.quadebex.view.CountrySpinner;
import com.quadebex.view.Toasts;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values above 1 take the e-mail path in setupFields but skip the verify screen in
     * onHttpResult, which opens the main screen instead.
     */
    int loginType = 0;
    boolean signUp = false;
    BottomLineEditorLayout usernameLayout;
    BottomLineEditorLayout passwordLayout;
    CountrySpinner countrySpinner;
    /**
     * Read only in login mode, where loginType indexes it for the title.
     */
    private String[] loginTypes;
    private LinearLayout loginLayout;

    private AccountManager loginPrefs;
    private String savedAccount;

    private static final int MSG_FOCUS = 1;
    
    /**
     * Holds the QUADEBEX_REGISTER reply; the verify-code reply reads its username and country
     * code, and the 1227 result either saves its session or drops it.
     */
    private RegisterRequest registerResult = null;

    /**
     * setupFields posts MSG_FOCUS to it with a 100 ms delay in login mode.
     */
    private Handler handler = new StartFocusHandler(this);

    /** Validates the entered account and sends a sign-up or login request. */
    static void submit(StartActivity activity) {
        boolean valid = false;
        String username = activity.usernameLayout.getText();
        String password = activity.passwordLayout.getText();
        // The country code is read in both modes, which is why setupFields initializes the spinner
        // even when it hides it for e-mail.
        String countryCode = activity.countrySpinner.getFullNumber();
        // The checks run in order and only the first failure shows a toast: phone format for type
        // 0, e-mail format for type 1, country code for type 0, then a password of at least 6
        // characters. A valid phone with a 5-character password stops at the last check.
        if (!EmailValidator.isValidPhone(countryCode, username) && activity.loginType == 0) {
            Toasts.showErrorToast(activity, activity.getString(R.string.login_phone_fail));
        } else if (!EmailValidator.isValidEmail(username) && activity.loginType == 1) {
            Toasts.showErrorToast(activity, activity.getString(R.string.login_email_fail));
        } else if (activity.loginType == 0 && !EmailValidator.isValidCountryCode(countryCode)) {
            Toasts.showErrorToast(activity, activity.getString(R.string.login_countrycode_error));
        } else if (password.length() < 6) {
            Toasts.showErrorToast(activity, activity.getString(R.string.pwd_is_shorter));
        } else {
            if (TextUtils.isEmpty(username)) {
                Toasts.showToast(activity, activity.getString(R.string.login_username_empty));
            } else if (TextUtils.isEmpty(password)) {
                Toasts.showToast(activity, activity.getString(R.string.login_password_empty));
            } else {
                valid = true;
            }
            if (valid) {
                SystemUtils.hideKeyboard(activity.usernameLayout);
                // Either path sends the password through Md5Utils.md5String, never as typed. The
                // reply arrives in onHttpResult.
                if (activity.signUp) {
                    activity.mRequestEngine.register(activity.loginType, countryCode, username,
                            Md5Utils.md5String(password), true, activity);
                } else {
                    activity.mRequestEngine.login(activity.loginType, countryCode, username,
                            Md5Utils.md5String(password), true, activity);
                }
            }
        }
    }

    public static void startLoginType(BaseActivity context, int activityExtra, boolean clear) {
        // Always opens login mode with clear set to false, whatever clear is passed.
        startWithExtras(context, activityExtra, false, false);
    }

    public static void startWithExtras(BaseActivity context, int loginType, boolean clear,
            boolean sign_up) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra("activity_extra", loginType);
        intent.putExtra("clear", clear);
        intent.putExtra("sign_up", sign_up);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        loginPrefs = AccountManager.getInstance(this);
        AccountSession.prepare(this);
        // Without an activity_extra the saved account's type is used.
        loginType = getIntent().getIntExtra("activity_extra", loginPrefs.getAccountType());
        signUp = getIntent().getBooleanExtra("sign_up", false);
        savedAccount = loginPrefs.getAccountName();
        if (signUp) {
            getTopbar().setTitle(getResources().getString(R.string.signup_start_phone));
            // Sign-up resets the mode to keep the resize and also start with the keyboard hidden.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The phone and e-mail choices atop the form: onClick reads the login type from their
            // view ids 0 and 1, which aapt cannot give a layout view, so they are made here.
            String[] types = getResources().getStringArray(R.array.login_type);
            LinearLayout choices = new LinearLayout(this);
            // Each choice's id is its index in the login_type array, so a tap sets loginType to
            // the matching type.
            for (int i = 0; i < 2; i++) {
                TextView choice = new TextView(this);
                choice.setId(i);
                choice.setText(types[i]);
                choice.setPadding(24, 24, 24, 24);
                choice.setOnClickListener(this);
                choices.addView(choice);
            }
            ((LinearLayout) findViewById(R.id.country_spinner).getParent()).addView(choices, 0);
        } else {
            loginTypes = getResources().getStringArray(R.array.login_type);
            getTopbar().setTitle(loginTypes[loginType]);
        }
        setupFields();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupFields() {
        // 86 is the fallback whenever no saved country code applies.
        String countryCode = "86";
        if (loginType == 0) {
            usernameLayout = (BottomLineEditorLayout) findViewById(R.id.name_line_et_layout);
            // The username layout holds both a phone and an e-mail field; only the one for the
            // current type is shown and bound.
            usernameLayout.findViewById(R.id.phone).setVisibility(View.VISIBLE);
            usernameLayout.findViewById(R.id.email).setVisibility(View.GONE);
            usernameLayout.bindViews(R.id.phone);

            passwordLayout = (BottomLineEditorLayout) findViewById(R.id.password_line_et_layout);
            passwordLayout.bindDefaultViews();
            passwordLayout.setEditorInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordLayout.setHint(getString(signUp ? R.string.create_password_hint
                    : R.string.enter_password_hint));
            usernameLayout.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
            passwordLayout.getEditText().setImeOptions(EditorInfo.IME_ACTION_GO);
            passwordLayout.getEditText().setOnKeyListener(new StartEnterKeyListener(this));
            this.countrySpinner = (CountrySpinner) findViewById(R.id.country_spinner);
            this.countrySpinner.init(this);
            this.countrySpinner.setVisibility(View.VISIBLE);
            findViewById(R.id.valid_email_propt).setVisibility(View.GONE);

            usernameLayout.setHint(getString(R.string.login_username_phone_hint));
            usernameLayout.setEditorInputType(InputType.TYPE_CLASS_NUMBER);

            if (signUp) {
                loginLayout = (LinearLayout) findViewById(R.id.login_layout);
                loginLayout.setVisibility(View.VISIBLE);
                TextView loginPhoneButton=(TextView)findViewById(R.id.login_btn);
                loginPhoneButton.setText(getResources().getString(R.string.login_phone));
                // Only phone sign-up shows the login link with its own listener; e-mail sign-up
                // hides that layout below.
                loginPhoneButton.setOnClickListener(new StartVerifyListener(this));
            }
        } else {
            usernameLayout = (BottomLineEditorLayout) findViewById(R.id.name_line_et_layout);
            usernameLayout.findViewById(R.id.phone).setVisibility(View.GONE);
            usernameLayout.findViewById(R.id.email).setVisibility(View.VISIBLE);

            usernameLayout.bindViews(R.id.email);
            final String[] emails = getResources().getStringArray(R.array.auto_complete_email);
            final List textHolderList = new ArrayList();
            final StringBuilder sb = new StringBuilder();
            // Each suggestion is '@' followed by one domain from the array; sb is emptied after
            // each so the next entry does not carry the previous one. A domain "a.com" gives
            // "@a.com".
            for (String text : emails) {
                final TextHolder emailItem = new TextHolder();
                emailItem.setText(sb.append('@').append(text).toString());
                textHolderList.add(emailItem);
                sb.delete(0, sb.length());
            }
            final OrgCountAdapter listAdapter = new OrgCountAdapter(this, textHolderList);
            final AutoCompleteTextView userNameEditView = (AutoCompleteTextView) usernameLayout.findViewById(R.id.email);
            userNameEditView.setAdapter(listAdapter);
            // A threshold of 1 shows suggestions after one typed character.
            userNameEditView.setThreshold(1);
            userNameEditView.setDropDownAnchor(R.id.name_line_et_layout);
            userNameEditView.setOnItemClickListener(new StartAutoCompleteItemListener(this,
                    userNameEditView));
            passwordLayout = (BottomLineEditorLayout) findViewById(R.id.password_line_et_layout);
            passwordLayout.bindDefaultViews();
            passwordLayout.setEditorInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordLayout.setHint(getString(signUp ? R.string.create_password_hint
                    : R.string.enter_password_hint));
            this.countrySpinner = (CountrySpinner) findViewById(R.id.country_spinner);
            this.countrySpinner.init(this);
            this.countrySpinner.setVisibility(View.GONE);
            if (signUp) {
                findViewById(R.id.login_layout).setVisibility(View.GONE);
            }
            findViewById(R.id.valid_email_propt).setVisibility(View.GONE);

            usernameLayout.setHint(getString(R.string.login_username_email_hint));
            usernameLayout.setEditorInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            usernameLayout.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
            passwordLayout.getEditText().setImeOptions(EditorInfo.IME_ACTION_GO);
            passwordLayout.getEditText().setOnKeyListener(new StartEnterKeyDoneListener(this));
        }
        // Cleared before the prefill so text from the previously shown type does not remain when
        // onClick switches types.
        usernameLayout.setText("");
        // With a saved AccountManager account, the name is filled only when its type matches; with
        // none, the YCONNECT preferences fill name and country code under the same type match.
        if (TextUtils.isEmpty(savedAccount)) {
            // This local shadows the field; the comparison below reaches the field through
            // this.loginType.
            int loginType = AppPreferences.getInt2(this, PrefKey.YCONNECT_TYPE, 0);
            String loginName = AppPreferences.getString2(this, PrefKey.YCONNECT_NAME, "");
            countryCode = AppPreferences.getString2(this, PrefKey.YCONNECT_COUNTRYCODE, "");
            if (this.loginType == loginType && !TextUtils.isEmpty(loginName)) {
                usernameLayout.setText(loginName);
                usernameLayout.setSelection(loginName.length());
                // A stored name without a stored country code still falls back to 86.
                if (TextUtils.isEmpty(countryCode)) {
                    countryCode = "86";
                }
            } else {
                countryCode = "86";
            }

        } else {
            if (this.loginType == loginPrefs.getAccountType()) {
                usernameLayout.setText(savedAccount);
                usernameLayout.setSelection(savedAccount.length());
            }
            if (!TextUtils.isEmpty(loginPrefs.getCountryCode())) {
                // substring(1) drops the first character of the stored code, so "+86" becomes
                // "86"; an empty stored code keeps 86.
                countryCode = loginPrefs.getCountryCode().substring(1);
            }
        }
        this.countrySpinner.setPhoneNumber(countryCode);

        // In sign-up the name is cleared again, so the prefill above only shows in login mode.
        if (signUp) {
            findViewById(R.id.password_button).setVisibility(View.GONE);
            usernameLayout.setText("");
        } else {
            findViewById(R.id.password_button).setOnClickListener(new StartNextStepListener(this));
            handler.sendEmptyMessageDelayed(MSG_FOCUS, 100);
        }
        usernameLayout.getEditText().requestFocus();

        TextView startButton = (TextView) findViewById(R.id.start);
        startButton.setText(R.string.next);
        startButton.setOnClickListener(new StartSubmitListener(this));
        SystemUtils.hideKeyboard(usernameLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1002 results go to the country spinner. The result code 3 branch is tested before the
        // request code, so a result code of 3 from any other request, 1227 included, opens the
        // main screen.
        if (requestCode == 1002) {
            usernameLayout.getEditText().requestFocus();
            countrySpinner.onCountryResult(resultCode, data);
        }else if(resultCode==3){
        	QuadeBexMainActivity.start(StartActivity.this, false);
        }else if(requestCode==1227){
            // 1227 is the verify screen started in onHttpResult. Its result code 1 means the
            // registration kept from QUADEBEX_REGISTER is saved and the session is started.
            if(resultCode==1){
                registerResult.saveSession();
                AccountSession.start(StartActivity.this);
                QuadeBexMainActivity.start(StartActivity.this, false);
            }else{
                // Any other result code drops the kept registration.
                registerResult=null;
            }
        }
    }

    @Override
    public void onHttpStart(BaseRequest result) {
        super.onHttpStart(result);
    }

    @Override
    public void onHttpResult(BaseRequest result) {
        super.onHttpResult(result);
        if (result.isResultOk()) {
            switch (result.getRequestType()) {
                case QUADEBEX_REG_GETVERIFY:
                    // Types above 1 open the main screen with no verify step.
                    if (this.loginType > 1) {
                        startActivity(new Intent(StartActivity.this, QuadeBexMainActivity.class));
                    } else {
                        Intent intent = null;
                        if (this.loginType == 0) {
                            intent = new Intent(StartActivity.this, VerifyPhone2Activity.class);
                            // The phone verify screen gets the code from this reply plus the
                            // number and country code kept from the register reply.
                            intent.putExtra("vcode", ((VerifyCodeRequest) result).verifyCode);
                            intent.putExtra("verify_value", registerResult.username);
                            intent.putExtra("verify_country_code", registerResult.countryCode);
                        } else {
                            // VerifyEmail2 shows, polls for and then logs in the account saved here.
                            loginPrefs.saveAccount(registerResult.type, registerResult.username,
                                    registerResult.password, registerResult.countryCode);
                            intent = new Intent(StartActivity.this, VerifyEmail2Activity.class);
                        }
                        // The countdown starts at 60 before either verify screen opens.
                        AccountManager.getInstance(this).startVerifyCountdown(60);
                        intent.putExtra("activity_extra", 1);
                        // Request code 1227 ties the verify screen's result to its branch in
                        // onActivityResult.
                        this.startActivityForResult(intent, 1227);
                    }
                    break;
                case QUADEBEX_REGISTER:
                	registerResult = (RegisterRequest) result;
                	// bindStatus 1 sends the user to choose accounts to bind, passing the new
                	// account as a CardRecord and the reply's bindUsers; any other status requests
                	// a verify code for the same type, username and country code.
                	if(registerResult.bindStatus==1){
                        final Intent intent = new Intent(StartActivity.this, SelectBindAccountActivity.class);
                        CardRecord record=new CardRecord(registerResult.type,registerResult.username,
                                registerResult.countryCode,
                                registerResult.password,registerResult.snsId);
                        intent.putExtra("account", record);
                        intent.putExtra("accounts", registerResult.bindUsers);
                        startActivity(intent);
                    }else{
                        mRequestEngine.requestVerifyCode(registerResult.type, 
                                1, 
                                registerResult.username, registerResult.countryCode, this);                        
                    }
                    break;
                case QUADEBEX_LOGIN:
                    QuadeBexMainActivity.start(StartActivity.this, false);
                    break;
                default:
                    break;
            }
        } else {
            // A failed request of any type shows the request's error message.
            Toasts.showErrorToast(this, result.getErrorMessage());
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // The sign-up choices from onCreate have ids 0 and 1; any view id from 0 to 4 becomes the
        // login type, and setupFields rebinds the form for it.
        if(id>=0&&id<=4){
            loginType=id;
            if (signUp) {
                getTopbar().setTitle(getString(id == 0 ? R.string.signup_start_phone : R.string.signup_start_email));
            }
            setupFields();
            // The password is cleared so it does not carry over to the other type.
            if(passwordLayout!=null){
                passwordLayout.setText("");
            }
        }
    }
}
