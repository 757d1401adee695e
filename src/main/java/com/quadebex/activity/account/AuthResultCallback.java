/*
 * Confirm handler for the authorize dialog. On confirm, and only when an action fragment is set,
 * it starts the SNS flow for the account type mapped to display order, and the auth fragment
 * receives the result.
 */
package com.quadebex.activity.account;

import com.quadebex.tools.SnsTypes;
import com.quadebex.view.dialog.ConfirmListener;

final class AuthResultCallback implements ConfirmListener {
  private SnsAuthFragment fragment;

  AuthResultCallback(SnsAuthFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onConfirm(boolean confirmed) {
    if (confirmed && fragment.snsListener != null) {
      fragment.snsListener.startSns(
              SnsTypes.toDisplayOrder(fragment.userManager.getAccountType()), fragment);
    }
  }
}
