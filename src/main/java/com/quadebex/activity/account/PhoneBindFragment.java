/*
 * Binds and verifies a phone number or email, and edits or adds phone numbers, by chaining screens
 * and network calls. verifyProfileItem asks the server for a bind verification code. onHttpResult
 * then opens the second verification screen. The editor started by editPhone or bindNewPhone
 * reports back through onActivityResult, which hands the outcome to the ActionCallback. The item
 * and callback from the latest call are kept in fields shared by all later steps, so only one
 * action can be in flight. client and userSettings are set in onActivityCreated, so the public
 * methods must run after it.
 */
package com.quadebex.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadebex.account.AccountManager;
import com.quadebex.activity.EditPhoneActivity;
import com.quadebex.activity.VerifyEmail2Activity;
import com.quadebex.activity.VerifyPhone1Activity;
import com.quadebex.activity.VerifyPhone2Activity;
import com.quadebex.activity.group.BaseFragment;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;
import com.quadebex.data.PropertyKind;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.GetBindVerifyRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.EmailValidator;
import com.quadebex.view.Toasts;

public final class PhoneBindFragment extends BaseFragment implements HttpListener {

    private AccountManager userSettings;
    private HttpClient client;
    private ActionCallback callback;
    /**
     * Item being verified or edited; set by each public entry point and read again when results
     * arrive, and null while a new phone is being added.
     */
    private ContactMethod phoneItem;

    /**
     * 更新验证码
     */
    public void verifyProfileItem(ContactMethod item, ActionCallback callback) {
        // Both fields are stored first because the answer comes back later, through onHttpResult
        // or onActivityResult, and those methods read them.
        this.phoneItem = item;
        this.callback = callback;
        if (isMobileItem(phoneItem)) {
            String phoneNumber = phoneItem.getValue();
            String countryCode = EmailValidator.getCountryCode(getActivity(), phoneNumber);
            // With no country code known for the number, the user picks one on
            // VerifyPhone1Activity under request code 521; onActivityResult then sends the same
            // bind request with the chosen code.
            if (TextUtils.isEmpty(countryCode)) {
                // 跳转至验证国家码页面
                Intent intent = new Intent(getActivity(), VerifyPhone1Activity.class);
                intent.putExtra("default_country_code", "+86");
                intent.putExtra("default_phone_number", (phoneNumber));
                intent.putExtra("activity_type", 1);
                startActivityForResult(intent, 521);
            } else {
                // The phone and email requests pass different leading argument pairs, 0,1 here and
                // 1,0 for email, and email sends an empty country code.
                client.requestBindVerify(0, 1, phoneNumber, countryCode, this);
            }
        } else if (isEmailItem(item)) {
            String email = phoneItem.getValue();
            // Only email types reach here; an item that is neither mobile nor email is ignored and
            // the callback is never called.
            client.requestBindVerify(1, 0, email, "", this);
        }
    }

    /**
     * Opens the phone editor under request code 1028; its result updates this same item in place
     * and is reported as PendingAction.AddPhone.
     */
    public void editPhone(ContactMethod item, ActionCallback callback) {
        this.callback = callback;
        this.phoneItem = item;

        Intent intent = new Intent(getActivity(), EditPhoneActivity.class);
        // Edit-mode extras are sent only when the item already has a number, so an item with an
        // empty value opens the editor with just the label.
        if (!TextUtils.isEmpty(item.getValue())) {
            intent.putExtra("edit_phone", true);
            intent.putExtra("activity_extra", item.itemId);
            // Any priority above zero counts as verified; onActivityResult writes back 1 or 0.
            intent.putExtra("verified", item.getPriority() > 0);
            intent.putExtra("phone_number", item.getValue());
        }
        intent.putExtra("phone_name", (item.getCustomLabel()));
        startActivityForResult(intent, 1028);
    }

    /**
     * 添加新手机
     */
    public void bindNewPhone(ActionCallback callback) {
        // Clearing phoneItem tells onActivityResult to build a fresh mobile ContactMethod rather
        // than overwrite an old one.
        this.phoneItem = null;
        Intent intent = new Intent(getActivity(), EditPhoneActivity.class);
        startActivityForResult(intent, 771);
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These singletons back the bind request and the verify countdown; the public methods
        // depend on them being set.
        client = HttpClient.getInstance(getActivity());
        userSettings = AccountManager.getInstance(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the country code picker; the chosen code and number come back as extras under
        // the same keys that were sent.
        if (requestCode == 521 && resultCode == Activity.RESULT_OK) {
            String countryCode = data.getStringExtra("default_country_code");
            String phoneNumber = data.getStringExtra("default_phone_number");
            client.requestBindVerify(0, 1, phoneNumber, countryCode, this);

        } else if (requestCode == 520) {
            // The verify screens report success with RESULT_FIRST_USER rather than RESULT_OK; any
            // other result code is dropped without calling back.
            if (resultCode == Activity.RESULT_FIRST_USER && callback != null) {
                callback.onActionResult(PendingAction.Verify, true, phoneItem);
            }

        } else if (requestCode == 771
                || requestCode == 1028) {
            if (resultCode == Activity.RESULT_FIRST_USER && data != null) {
                // bindNewPhone left phoneItem null, so a new mobile item is made here before the
                // returned values are copied in.
                if (phoneItem == null) {
                    // 新添加的手机号码
                    phoneItem = new ContactMethod(PropertyKind.PROPERTY_NUMBER, FieldType.TYPE_MOBILE);
                }
                phoneItem.setValue(data.getStringExtra("phone_number"));
                phoneItem.setCustomLabel(data.getStringExtra("phone_name"));
                // The verified flag becomes priority 1, or 0 when missing or false.
                phoneItem.setPriority(data.getBooleanExtra("verified", false) ? 1 : 0);
                if (callback != null) {
                    callback.onActionResult(PendingAction.AddPhone, true, phoneItem);
                }
            }
        }
    }

    @Override
    public void onHttpStart(BaseRequest request) {
        showWaitingDialog(this);
    }

    @Override
    public void onHttpResult(BaseRequest request) {
        Activity activity = getActivity();
        // Once the fragment is detached, the reply is ignored, including dismissing the dialog.
        if (activity == null) {
            return;
        }
        dismissWaitingDialog2();
        if (request.getRequestType() == RequestType.QUADEBEX_GET_BIND_VERIFY) {
            if (request.isResultOk()) {
                // A 60-second resend countdown is started in the account manager before the code
                // entry screen opens.
                userSettings.startVerifyCountdown(60);
                if (phoneItem != null) {
                    if (isEmailItem(phoneItem)) {
                        Intent intent = new Intent(getActivity(), VerifyEmail2Activity.class);
                        intent.putExtra("activity_extra", 2);
                        intent.putExtra("profile_item_id", phoneItem.itemId);
                        intent.putExtra("verify_value", phoneItem.getValue());
                        startActivityForResult(intent, 520);
                    } else if (isMobileItem(phoneItem)) {
                        // The phone screen also needs the code and country code returned by the
                        // server, so the request is cast to read them.
                        GetBindVerifyRequest result = (GetBindVerifyRequest) request;
                        Intent intent = new Intent(getActivity(), VerifyPhone2Activity.class);
                        intent.putExtra("activity_extra", 2);
                        intent.putExtra("vcode", result.verifyCode);
                        intent.putExtra("profile_item_id", phoneItem.itemId);
                        intent.putExtra("verify_value", phoneItem.getValue());
                        intent.putExtra("verify_country_code", result.countryCode);
                        startActivityForResult(intent, 520);
                    }
                }
            } else {
                Toasts.showErrorToast(getActivity(), request.getErrorMessage());
            }
        }
    }

    private static boolean isEmailItem(ContactMethod item) {
        // Both the plain and the custom email types count as email.
        return item.getType() == FieldType.TYPE_EMAIL
                || item.getType() == FieldType.TYPE_EMAIL_CUSTOM;
    }

    private static boolean isMobileItem(ContactMethod item) {
        return item.getType() == FieldType.TYPE_MOBILE;
    }
}
