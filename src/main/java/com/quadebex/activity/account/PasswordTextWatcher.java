/*
 * Keeps the password dialog's OK button enabled only while the field holds text, and dims it when
 * the field is empty.
 */
package com.quadebex.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.quadebex.R;
import com.quadebex.tools.ViewHelper;

final class PasswordTextWatcher implements TextWatcher {
  private SnsAuthFragment fragment;

  PasswordTextWatcher(SnsAuthFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
    String keyword = s.toString();
    // Finds the button through the fragment's dialog, so authDialog must be assigned before the
    // first text change fires.
    ViewHelper.setEnabledDimmed((fragment.authDialog.findViewById(R.id.dlg_ok)),
            keyword.toString().length() > 0);
  }
}
