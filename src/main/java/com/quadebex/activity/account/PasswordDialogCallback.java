/*
 * Decides whether the password dialog may close. On confirm it sends the MD5 of the typed
 * password, with the account's type, name and country code, for checking. It keeps the dialog open
 * until the fragment's HTTP result arrives.
 */
package com.quadebex.activity.account;

import com.quadebex.tools.Md5Utils;
import com.quadebex.view.dialog.DismissCallback;
import com.quadebex.view.dialog.EditLine;

final class PasswordDialogCallback implements DismissCallback {
  private SnsAuthFragment fragment;
  private EditLine passwordForm;

  PasswordDialogCallback(SnsAuthFragment fragment, EditLine passwordForm) {
    this.fragment = fragment;
    this.passwordForm = passwordForm;
  }

  @Override
  public final boolean shouldDismiss(boolean confirmed) {
    boolean doDismiss = true;
    if (confirmed) {
      fragment.snsManager.requestCheckUsernamePassword(fragment.userManager.getAccountType(),
              fragment.userManager.getAccountName(), fragment.userManager.getCountryCode(),
              Md5Utils.md5String(passwordForm.getText()), fragment);
      // Saved so that a failed check can clear the field.
      fragment.passwordInput = passwordForm.getEditText();
      doDismiss = false;
    }
    return doDismiss;
  }
}
