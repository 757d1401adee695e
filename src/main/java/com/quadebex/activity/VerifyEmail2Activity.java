/*
 * Waits for the user to confirm an emailed verification and reacts to the server's answer, as the
 * second email verification screen. The activity type from the "activity_extra" extra picks the
 * address shown, the resend request built in sendVerifyRequest and which reply ends the screen. A
 * ReceiverRegistration with VerifyActionCallback is registered while the screen is resumed, and
 * AccountManager's countdown, reported through the VerifyListener callbacks, drives the resend
 * button text. onHttpResult logs in, opens the main screen or finishes with a result once the
 * matching check reports success, unregistering the registration first.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.account.VerifyListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.CheckBindVerifyRequest;
import com.quadebex.net.request.CheckEmailResetPasswordRequest;
import com.quadebex.net.request.CheckVerifyRequest;
import com.quadebex.net.request.ChangeUsernameVerifyRequest2;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ReceiverRegistration;
import com.quadebex.view.ActionItem;
import com.quadebex.view.ItemSelectedListener;
import com.quadebex.view.QuickSlideBar;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class VerifyEmail2Activity extends BaseActivity implements VerifyListener,
    ItemSelectedListener {

    int activityType;
    TextView verifyButton;
    private TextView verifyText;
    private ReceiverRegistration countdownTimer;
    /**
     * Set when a successful check with verify equal to 1 starts a login, so repeated check replies
     * start only one login; cleared again if that login fails.
     */
    private boolean verifySent = false;
    /**
     * Set on the first successful login so the main screen opens and this screen finishes only
     * once.
     */
    private boolean loginDone = false;
    AccountManager accountManager;
    /**
     * emailKeywords, emailNames and emailAddresses are used as parallel arrays: index i of each
     * describes the same entry.
     */
    private String[] emailKeywords;
    private String[] emailNames;
    String[] emailAddresses;
    /**
     * verifyValue, verifyPwd and verifyCode are filled only for activity types 2 and 3;
     * verifyValue then replaces the account name as the target address.
     */
    String verifyValue = null;
    String verifyPwd = null;
    String verifyCode = null;

    // Sends the verification request matching the activity type again
    static void sendVerifyRequest(VerifyEmail2Activity activity) {
        // Types 0 and 1 send the stored account type, a flag that is 1 only when that type is 0,
        // and the stored name and country code. Types 2 and 3 always send 1, 0, verifyValue and an
        // empty country code, and any other type sends nothing.
        int accountType = activity.accountManager.getAccountType();
        int typeIsZero;
        if (activity.accountManager.getAccountType() == 0) {
            typeIsZero = 1;
        } else {
            typeIsZero = 0;
        }
        String accountName = activity.accountManager.getAccountName();
        String countryCode = activity.accountManager.getCountryCode();
        if (activity.activityType == 0) {
            activity.mRequestEngine.sendVerifyEmail(accountType, typeIsZero, accountName, countryCode, activity);
        } else if (activity.activityType == 1) {
            activity.mRequestEngine.sendBindVerifyEmail(accountType, typeIsZero, accountName, countryCode, activity);
        } else if (activity.activityType == 2) {
            activity.mRequestEngine.sendChangeUsernameVerifyEmail(1, 0, activity.verifyValue, "", activity);
        } else if (activity.activityType == 3) {
            activity.mRequestEngine.sendEditUsernameVerifyEmail(1, 0, activity.verifyValue, "", activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_email2_activity);
        accountManager = AccountManager.getInstance(this);
        activityType = getIntent().getIntExtra("activity_extra", 0);
        if (activityType == 0) {
            setTitle(String.format(getString(R.string.verify_phone_title), 2, 2));
        } else {
            setTitle(R.string.title_verifyemail);
        }
        if (activityType == 2 || activityType == 3) {
            getIntent().getLongExtra("profile_item_id", 0L);
            verifyValue = getIntent().getStringExtra("verify_value");
            verifyPwd = getIntent().getStringExtra("verify_pwd");
            verifyCode = getIntent().getStringExtra("verify_code");
        }
        verifyText = (TextView) findViewById(R.id.verify_text);
        verifyButton = (TextView) findViewById(R.id.verify_button);
        verifyText.setText(String.format(getString(R.string.verify_email), getVerifyTarget()));
        verifyButton.setOnClickListener(new ResendCodeClickListener(this));

        accountManager.setListener(this);

        // Registered here and again in onResume, and unregistered in onPause and whenever a check
        // or login completes the flow, so it is active only while the screen is in front.
        countdownTimer = new ReceiverRegistration(this, "check_verify_timer", false, 3000,
            new VerifyActionCallback(this));
        countdownTimer.register();

        emailKeywords = getResources().getStringArray(R.array.email_keyword);
        emailAddresses = getResources().getStringArray(R.array.email_address);
        emailNames = getResources().getStringArray(R.array.email_name);

        // The visit link stays hidden unless the target contains one of the keywords. The first
        // matching index, say 2, puts emailNames[2] in the text and hands 2 to the click listener.
        // The loop is bounded by emailAddresses, so the keyword and name arrays must be at least
        // that long.
        findViewById(R.id.visit).setVisibility(View.GONE);
        for (int i = 0; i < emailAddresses.length; i++) {
            if (getVerifyTarget().contains(emailKeywords[i])) {
                TextView visitView = (TextView) findViewById(R.id.visit);
                visitView.setText(String.format(getString(R.string.verify_email_visit), emailNames[i]));
                visitView.setVisibility(View.VISIBLE);
                visitView.setOnClickListener(new VerifyLinkClickListener(this, i));
                break;
            }
        }
        // Resetting before starting restarts the countdown at 60 seconds even if the first screen
        // already began one.
        accountManager.resetVerifyCountdown();
        accountManager.startVerifyCountdown(60);

        // The button starts grey and unclickable; only updateResendButton's zero-countdown branch
        // makes it clickable again.
        verifyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_grey_normal_pressed));
        verifyButton.setClickable(false);
        updateResendButton();
    }

    private String getVerifyTarget() {
        String verifyTarget;
        // Types 0 and 1 verify the stored account name; every other type uses verifyValue.
        if (activityType == 0 || activityType == 1) {
            verifyTarget = accountManager.getAccountName();
        } else {
            verifyTarget = verifyValue;
        }
        return verifyTarget;
    }

    @Override
    public void onResume() {
        super.onResume();
        countdownTimer.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        countdownTimer.unregister();
    }

    @Override
    public void onBackPressed() {
        // For type 3, back shows a two-choice sheet instead of leaving; onItemSelected acts only
        // on the cancel choice, so picking continue just stays on this screen.
        if (activityType == 3) {
            QuickSlideBar dialog = new QuickSlideBar(this);
            dialog.setOnSelectionListener(this);
            List<ActionItem> items = new ArrayList<ActionItem>();
            items.add(new ActionItem(getString(R.string.continue_change_username), R.string.continue_change_username,
                2));
            items.add(new ActionItem(getString(R.string.cancel_change_username), R.string.cancel_change_username, 3));
            dialog.show(items);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the setListener and countdown start made in onCreate by clearing the listener and
        // resetting the countdown.
        super.onDestroy();
        accountManager.setListener(null);
        accountManager.resetVerifyCountdown();
    }

    final void updateResendButton() {
        // While the countdown is positive the button shows the resend label followed by the
        // formatted seconds left, such as 42, in grey, and this branch leaves clickability
        // unchanged. At zero it turns green with black text and becomes clickable.
        int verifyCountdown = accountManager.getVerifyCountdown();
        if (verifyCountdown > 0) {
            String resendText = getString(R.string.verify_resend_button);
            String secondsText = String.format(getString(R.string.verify_resend_second), verifyCountdown);
            verifyButton.setBackgroundResource(R.drawable.btn_grey_normal_pressed);
            verifyButton.setTextColor(getResources().getColor(R.color.button_disable));
            verifyButton.setShadowLayer(0, 0, 0, DensityUtil.getColor(0x888888));
            verifyButton.setText(resendText + " " + secondsText);

        } else {
            verifyButton.setText(getString(R.string.verify_resend_button));
            verifyButton.setBackgroundResource(R.drawable.btn_green2_normal);
            verifyButton.setTextColor(getResources().getColor(R.color.common_black));
            verifyButton.setClickable(true);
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
    public void onHttpStart(BaseRequest request) {
        // Only login requests get the base class start handling; every other request type starts
        // without it.
        if (request.getType() == RequestType.QUADEBEX_LOGIN) {
            super.onHttpStart(request);
        }
    }

    @Override
    public void onHttpResult(BaseRequest request) {
        super.onHttpResult(request);
        // A reset-password check acts only when isReset is true: the registration stops and a
        // dialog reports success with VerifyCancelCallback as its handler. Unlike the other
        // branches, its error toast is shown even when the result description is empty.
        if (request.getRequestType() == RequestType.QUADEBEX_CHECK_EMAIL_RESET_PASSWORD) {
            if (request.isResultOk()) {
                if (((CheckEmailResetPasswordRequest) request).isReset()) {
                    countdownTimer.unregister();
                    DialogFactory.newActionDialog(VerifyEmail2Activity.this)
                        .setMessage(R.string.verify_email_change_success)
                        .show(new VerifyCancelCallback(this));
                }
            } else {
                Toasts.showErrorToast(this, request.getErrorMessage());
            }
        }
        if (request.getRequestType() == RequestType.QUADEBEX_CHECK_VERIFY) {
            if (request.isResultOk()) {
                // A reply with verify equal to 1 starts a login with the stored type, country
                // code, name and password; verifySent keeps later replies from starting another.
                if (((CheckVerifyRequest) request).verify == 1 && !verifySent) {
                    verifySent = true;
                    mRequestEngine.login(accountManager.getAccountType(), accountManager.getCountryCode(), accountManager.getAccountName(),
                        accountManager.getAccountPassword(), false, this);
                }
            } else {
                // Failures are toasted only when the server gave a result description, so the
                // other failures leave the screen waiting without a message.
                if (!TextUtils.isEmpty(request.getResultDesc())) {
                    Toasts.showErrorToast(this, request.getErrorMessage());
                }
            }
        }

        if (request.getRequestType() == RequestType.QUADEBEX_LOGIN) {
            if (request.isResultOk()) {
                if (!loginDone) {
                    loginDone = true;
                    countdownTimer.unregister();
                    QuadeBexMainActivity.start(this, false);
                    finish();
                }
            } else {
                // Clearing verifySent lets the next check reply with verify equal to 1 retry the
                // login.
                verifySent = false;
                if (!TextUtils.isEmpty(request.getResultDesc())) {
                    Toasts.showErrorToast(this, request.getErrorMessage());
                }
            }
        }

        if (request.getRequestType() == RequestType.QUADEBEX_CHECK_BIND_VERIFY) {
            if (request.isResultOk()) {
                // Only bound equal to 1 ends the screen with result 1; other successful replies
                // leave it waiting.
                if (((CheckBindVerifyRequest) request).bound == 1) {
                    countdownTimer.unregister();
                    Toasts.showSuccessToastResource(this, R.string.bind_verify_success);
                    setResult(1);
                    finish();
                }
            } else {
                if (!TextUtils.isEmpty(request.getResultDesc())) {
                    Toasts.showErrorToast(this, request.getErrorMessage());
                }
            }
        }

        if (request.getRequestType() == RequestType.QUADEBEX_VERIFY_CHANGE_USERNAME) {
            if (request.isResultOk()) {
                // Only verify equal to 1 ends the screen with result 1, after stopping the
                // registration.
                if (((ChangeUsernameVerifyRequest2) request).verify == 1) {
                    countdownTimer.unregister();
                    setResult(1);
                    finish();
                }
            } else {
                if (!TextUtils.isEmpty(request.getResultDesc())) {
                    Toasts.showErrorToast(this, request.getErrorMessage());
                }
            }
        }
    }

    @Override
    public final void onItemSelected(int itemId) {
        if (itemId == R.string.cancel_change_username) {
            // Cancelling sends the cancel request for verifyValue with no listener, so its reply
            // is not handled here, and closes the screen at once.
            mRequestEngine.cancelChangeUsername(verifyValue, null);
            finish();
        }
    }

}
