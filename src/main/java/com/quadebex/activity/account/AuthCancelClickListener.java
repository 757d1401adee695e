/*
 * Click handler for the link in the password dialog. It closes the dialog and starts an email or
 * phone flow for the current account, so the result returns to the fragment under request code 100
 * or 101.
 */
package com.quadebex.activity.account;

import android.view.View;
import android.view.View.OnClickListener;

import com.quadebex.account.AccountManager;
import com.quadebex.activity.flow.FlowLauncher;

final class AuthCancelClickListener implements OnClickListener {
  private SnsAuthFragment fragment;

  AuthCancelClickListener(SnsAuthFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.authDialog.dismiss();
    // 用户可以选择修改用户信息
    if (AccountManager.getInstance(fragment.getActivity()).getAccountType() == 1) {
      FlowLauncher.startEmailFlow(fragment,
              AccountManager.getInstance(fragment.getActivity()).getAccountName(), 100);
    } else {
      FlowLauncher.startPhoneFlow(fragment,
              AccountManager.getInstance(fragment.getActivity()).getAccountName(),
              AccountManager.getInstance(fragment.getActivity()).getCountryCode(), 101);
    }
  }
}
