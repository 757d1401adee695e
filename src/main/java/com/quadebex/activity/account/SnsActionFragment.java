/*
 * Fragment that runs SNS actions for a caller: start, bind and delete, one at a time, sharing the
 * stored type, action and callback. Start and bind request an OAuth URL, and their HTTP results go
 * to EmailValidator.handleFragmentOauth. The later activity result under request 256 becomes a
 * ContactFields for start or a SocialHandle for bind. Delete first asks for confirmation, and its
 * HTTP result goes straight to the callback with the SNS type as the payload.
 */
package com.quadebex.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quadebex.R;
import com.quadebex.activity.group.BaseFragment;
import com.quadebex.data.ContactFields;
import com.quadebex.data.SocialHandle;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.tools.EmailValidator;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;

public final class SnsActionFragment extends BaseFragment implements HttpListener {
  HttpClient httpClient;
  /**
   * SNS type of the current action. It is also the delete request's argument and the delete
   * payload.
   */
  int requestId;
  private PendingAction action;
  private ActionCallback callback;

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    httpClient = HttpClient.getInstance(getActivity());
  }

  public final void startSns(int type, ActionCallback callback) {
    this.requestId = type;
    action = PendingAction.StartSns;
    this.callback = callback;

    httpClient.requestSnsOauthUrlFor(type, this);
  }

  public final void bindSns(int type, ActionCallback callback) {
    this.requestId = type;
    action = PendingAction.BindSns;
    this.callback = callback;

    httpClient.requestSnsOauthUrlFor(type, this);
  }

  public final void deleteSns(int type, ActionCallback callback) {
    this.requestId = type;
    action = PendingAction.DeleteSns;
    this.callback = callback;

    DialogFactory.newRedButtonDialog(getActivity()).setMessageRes(R.string.limit_lower_delete_sns)
            .show(new DeleteSnsConfirmCallback(this));
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, final Intent data) {
    // Only request 256 is handled; other codes, and results arriving with no callback set, are
    // dropped.
    if (callback != null && requestCode == 256) {
      if (action == PendingAction.StartSns) {
        if (resultCode == Activity.RESULT_OK) {
          ContactFields contact = new ContactFields();
          contact.label = data.getStringExtra("pin");
          contact.value = data.getStringExtra("sns_id");
          contact.subtype = data.getStringExtra("state");
          // A missing type extra defaults to 1.
          contact.kind = data.getIntExtra("type", 1);
          contact.extra = data.getStringExtra("access_token");
          callback.onActionResult(action, true, contact);
        } else {
          callback.onActionResult(action, false, null);
        }
      } else if (action == PendingAction.BindSns) {
        if (resultCode == Activity.RESULT_OK) {
          SocialHandle socialHandle =
                  new SocialHandle(data.getIntExtra("type", 1),
                          1, data.getStringExtra("pin"), 0);
          callback.onActionResult(action, true, socialHandle);
        } else {
          callback.onActionResult(action, false, null);
        }
      }
    }
  }

  @Override
  public final void onHttpStart(BaseRequest request) {
    showWaitingDialog(this);
  }

  @Override
  public final void onHttpResult(BaseRequest request) {
    // Skipped once detached, because dialogs and toasts need an activity.
    if (getActivity() != null) {
      dismissWaitingDialog2();

      if (action == PendingAction.StartSns || action == PendingAction.BindSns) {
        EmailValidator.handleFragmentOauth(this, request, true, action == PendingAction.StartSns);
      } else {
        // A failed delete shows a toast and still notifies the callback with success false.
        if (!request.isResultOk()) {
          Toasts.showToast(getActivity(), request.getErrorMessage());
        }
        if (callback != null) {
          callback.onActionResult(action, request.isResultOk(), requestId);
        }
      }
    }
  }
}
