/*
 * Last screen of the phone flow, where the user enters a new password twice. The phone, country
 * code and "vcode" come from the merged flow arguments. A valid pair is sent with them in a reset
 * request. A successful reply stores the new password's MD5 in AccountManager and reports
 * RESULT_OK to FlowActivity. Invalid input shows an error toast and clears both fields. client is
 * set in onActivityCreated and must exist before a click.
 */
package com.quadebex.activity.flow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.tools.Md5Utils;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.BottomLineEditorLayout;
import com.quadebex.view.CommonTopbar;
import com.quadebex.view.Toasts;

final class ResetPasswordFragment extends BaseFlowFragment implements View.OnClickListener, HttpListener {
    private View rootView;
    private String phone;
    private String countryCode;
    private String verifyCode;
    private BottomLineEditorLayout newPasswordLayout;
    private BottomLineEditorLayout confirmPasswordLayout;
    private TextView finishButton;
    /**
     * Package-visible so ResetCancelListener can detach this fragment from it.
     */
    HttpClient client;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are a copy of the flow Bundle, made by ResetPasswordStep.
        Bundle args = getArguments();
        phone = args.getString("phone");
        countryCode = args.getString("country_code");
        verifyCode = args.getString("vcode");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before onClick, which uses this client.
        client = HttpClient.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.verify_phone3_activity, container, false);
        CommonTopbar topbar = (CommonTopbar) rootView.findViewById(R.id.topbar);
        topbar.setTitle(R.string.reset_password);
        newPasswordLayout= (BottomLineEditorLayout) rootView.findViewById(R.id.input_new_passwd_layout);
        newPasswordLayout.bindDefaultViews();
        newPasswordLayout.setEditorInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPasswordLayout.setHint(getString(R.string.reset_password_first));
        confirmPasswordLayout= (BottomLineEditorLayout) rootView.findViewById(R.id.confirm_passwd_layout);
        confirmPasswordLayout.bindDefaultViews();
        confirmPasswordLayout.setEditorInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPasswordLayout.setHint(getString(R.string.reset_password_second));
        finishButton = (TextView) rootView.findViewById(R.id.password_finish);
        finishButton.setText(R.string.ok);
        finishButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Both fields must match and hold at least 6 characters; for example "abc123" twice is
        // sent, while "abc" twice is rejected.
        if (newPasswordLayout.getText().toString().equals(confirmPasswordLayout.getText().toString()) && newPasswordLayout.getText().length()>=6) {
            String newPassword = newPasswordLayout.getText().toString();
            client.requestResetPassword(0, phone, countryCode, verifyCode, newPassword, this);
        } else {
            /* 密码为空 或者密码过短 或者密码不一致 提示不同的错误 */
            if (newPasswordLayout.getText().length()==0 && confirmPasswordLayout.getText().length()==0) {
                // Checks run in order and one always fires: both empty, then both shorter than 6,
                // then a mismatch; for example "abc" and "abcdefg" reports a mismatch.
                Toasts.showErrorToastResource(activity, R.string.reset_empty_password);
            } else if (newPasswordLayout.getText().length() < 6 && confirmPasswordLayout.getText().toString().length() < 6) {
                Toasts.showErrorToastResource(activity, R.string.pwd_is_shorter);
            } else if (!newPasswordLayout.getText().toString().equals(confirmPasswordLayout.getText().toString())) {
                Toasts.showErrorToastResource(activity, R.string.reset_password_not_equal);
            }
            // Both fields are cleared on any rejection and focus returns to the first.
            newPasswordLayout.setText("");
            confirmPasswordLayout.setText("");
            newPasswordLayout.getEditText().requestFocus();
        }
    }

    @Override
    public void onHttpResult(BaseRequest request) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The dialog is closed before handling the reply, success or not.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        switch (request.getRequestType()) {
            case QUADEBEX_RESET_PASSWORD:
                if (request.isResultOk()) {
                    SystemUtils.hideKeyboard(newPasswordLayout.getEditText());
                    // The MD5 of the password just sent is stored, read from the field before any
                    // later edit.
                    AccountManager.getInstance(getActivity()).setAccountPassword(Md5Utils.md5String(newPasswordLayout.getText()));
                    Toasts.showSuccessToast(getActivity(), getString(R.string.reset_verify_success));
                    // RESULT_OK lets FlowActivity run the flow again or close it; a failed reply
                    // only shows the server's message and stays on this screen.
                    if (getActivity() instanceof FlowResultListener && getActivity() instanceof FlowResultListener) {
                        ((FlowResultListener)getActivity()).onFlowResult(Activity.RESULT_OK, null);
                    }
                } else {
                    Toasts.showErrorToast(getActivity(), request.getErrorMessage());
                }
                break;
        }
    }

    @Override
    public void onHttpStart(BaseRequest request) {
        // Only one dialog is shown at a time; cancelling it detaches this fragment so the reply is
        // dropped.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setOnCancelListener(new ResetCancelListener(this));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            progressDialog.setContentView(R.layout.progress_dialog);
        }
    }
}
