/*
 * Confirm handler for the delete-SNS dialog. On confirm it sends the unbind request for the stored
 * SNS type, and the action fragment receives the HTTP callbacks.
 */
package com.quadebex.activity.account;

import com.quadebex.view.dialog.ConfirmListener;

final class DeleteSnsConfirmCallback implements ConfirmListener {
  private SnsActionFragment fragment;

  DeleteSnsConfirmCallback(SnsActionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onConfirm(boolean confirmed) {
    if (confirmed) {

      fragment.httpClient.deleteSnsBind(fragment.requestId, fragment);
    }
  }

}
