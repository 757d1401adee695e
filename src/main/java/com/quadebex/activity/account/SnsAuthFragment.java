/*
 * Fragment that checks the user before opening card export. If SnsTypes.isLoggedIn holds, an
 * authorize dialog starts the SNS flow in SnsActionFragment, and its StartSns result comes back
 * through onActionResult for snsOauthCheck. Otherwise a password dialog sends a username-password
 * check. Either successful HTTP check opens ExportCardActivity. The email or phone flow launched
 * from the dialog's link returns here under request codes 100 and 101.
 */
package com.quadebex.activity.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import com.quadebex.R;
import com.quadebex.account.AccountManager;
import com.quadebex.activity.ExportCardActivity;
import com.quadebex.activity.group.BaseFragment;
import com.quadebex.data.ContactFields;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.SnsTypes;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogBuilder;
import com.quadebex.view.dialog.DialogFactory;
import com.quadebex.view.dialog.EditLine;
import com.quadebex.view.dialog.LinkLine;

/**
 * sns auth handler
 */
public final class SnsAuthFragment extends BaseFragment implements ActionCallback,
        HttpListener {
  /**
   * userManager and snsManager are assigned in onActivityCreated, so startAuth and the dialog
   * callbacks depend on that having run.
   */
  AccountManager userManager;
  HttpClient snsManager;
  SnsActionFragment snsListener;
  /**
   * The open password dialog; set to null after a successful check.
   */
  Dialog authDialog;
  /**
   * Field to clear after a failed password check; assigned again on each confirm.
   */
  EditText passwordInput;

  public final void startAuth(SnsActionFragment listener) {
    this.snsListener = listener;
    if (SnsTypes.isLoggedIn(getActivity())) {
      DialogFactory.newSimpleDialog(getActivity()).setTitleRes(R.string.authentication)
              .setMessageRes(R.string.auth_info_sns).setOkTextRes(R.string.authorize)
              .show(new AuthResultCallback(this));
    } else {
      EditLine editline = new EditLine();
      editline.setInputType(InputType.TYPE_CLASS_TEXT
              | InputType.TYPE_TEXT_VARIATION_PASSWORD);

      LinkLine link = new LinkLine();
      link.setText(getString(R.string.login_forget_password));
      link.setClickListener(new AuthCancelClickListener(this));

      this.authDialog = new DialogBuilder(getActivity()).setTitleRes(R.string.authentication)
              .setMessageRes(R.string.auth_info_pwd).addLine(editline).addLine(link)
              .show(new PasswordDialogCallback(this, editline));
      editline.getEditText().addTextChangedListener(new PasswordTextWatcher(this));
      // Setting the text to its own value fires the watcher once, so the OK button starts dimmed
      // while the field is empty.
      editline.getEditText().setText(editline.getText().toString());
    }
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    snsManager = HttpClient.getInstance(getActivity());
    userManager = AccountManager.getInstance(getActivity());
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 100) {
      // 用户修改邮箱
      if (resultCode == Activity.RESULT_OK) {
        // After the email flow succeeds, the auth dialogs are shown again with the same action
        // fragment.
        startAuth(snsListener);
      }
    } else if (requestCode == 101) {
      // 手机验证
      if (resultCode == Activity.RESULT_OK) {
        // A successful phone flow opens export directly.
        openExport();
      }
    }
  }

  @Override
  public final void onHttpStart(BaseRequest request) {
    showWaitingDialog(this);
  }

  @Override
  public final void onHttpResult(BaseRequest request) {
    dismissWaitingDialog2();

    if (request.getType() == RequestType.QUADEBEX_SNS_OAUTH_CHECK) {
      if (request.isResultOk()) {
        openExport();
      } else {
        Toasts.showErrorToast(getActivity(), request.getErrorMessage());
      }
    } else if (request.getType() == RequestType.QUADEBEX_CHECK_USERNAME_PWD) {
      if (request.isResultOk()) {
        if (authDialog != null) {
          // Any exception from dismiss is printed and ignored, so export still opens.
          try {
            authDialog.dismiss();
          } catch (Exception e) {
            e.printStackTrace();
          }
          authDialog = null;
        }

        openExport();
      } else {
        Toasts.showErrorToast(getActivity(), request.getErrorMessage());
        // The password dialog stays open after a failed check, because shouldDismiss returned
        // false. Only the typed password is cleared so the user can retry.
        if (passwordInput != null) {
          passwordInput.setText("");
          passwordInput = null;
        }
      }
    }
  }

  @Override
  public final void onActionResult(PendingAction action, boolean success, Object resultObject) {
    // sns registration，授权/登录
    if (action == PendingAction.StartSns && success) {
      // Only successful starts reach here. The payload is the ContactFields built in
      // SnsActionFragment.onActivityResult.
      ContactFields contact = (ContactFields) resultObject;
      snsManager.snsOauthCheck(contact.kind, contact.value, contact.label, contact.subtype,
              contact.extra, this);
    }
  }

  /**
   * 打开导出
   */
  private void openExport() {
    startActivity(new Intent(getActivity(), ExportCardActivity.class));
  }
}
