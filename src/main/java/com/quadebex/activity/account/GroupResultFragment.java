/*
 * Fragment that listens to group HTTP requests. It shows a waiting dialog when a request starts
 * and dismisses it when the result arrives, with an error toast on failure. Successful results are
 * told apart by delete-group or modify-group request type. Results that arrive after the fragment
 * has lost its activity are ignored.
 */
package com.quadebex.activity.account;

import android.os.Bundle;

import com.quadebex.activity.group.BaseFragment;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.DeleteGroupsRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.view.Toasts;

/**
 * 分组操作结果
 */
public final class GroupResultFragment extends BaseFragment implements HttpListener {
  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Only fetches the shared client instance; no reference is kept.
    HttpClient.getInstance(getActivity());
  }

  @Override
  public final void onHttpStart(BaseRequest request) {
    showWaitingDialog(this);
  }

  @Override
  public final void onHttpResult(BaseRequest request) {
    if (getActivity() != null) {
      dismissWaitingDialog2();

      if (request.isResultOk()) {
        if (request.getType() == RequestType.QUADEBEX_DELETE_GROUPS) {
          if (PendingAction.RemoveGroup == null) {

            ((DeleteGroupsRequest) request).getGroupIds();
          }
        } else if (request.getType() == RequestType.QUADEBEX_MODIFY_GROUP) {
          if (PendingAction.RenameGroup == null) {

          }
        }
      } else {
        Toasts.showErrorToast(getActivity(), request.getErrorMessage());
      }
    }
  }
}
