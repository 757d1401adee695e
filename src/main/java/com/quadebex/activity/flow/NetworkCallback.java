/*
 * HTTP listener for one network step. It shows a cancellable progress dialog while the request
 * runs, then passes the outcome to FlowActivity. CancelListener reads the client and activity
 * fields, so they stay package-visible.
 */
package com.quadebex.activity.flow;

import android.app.Activity;
import android.app.ProgressDialog;

import com.quadebex.R;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;

final class NetworkCallback implements HttpListener {
    final NetworkStep step;
    final FlowActivity activity;
    final HttpClient client;
    private ProgressDialog progressDialog;

    NetworkCallback(NetworkStep step, FlowActivity activity, HttpClient client) {
        this.step = step;
        this.activity = activity;
        this.client = client;
    }

    @Override
    public void onHttpStart(BaseRequest request) {
        // A new dialog is made only when none is showing, so repeated start events show one
        // dialog.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(activity);
            // Cancelling with the back key detaches this listener and ends the flow.
            progressDialog.setOnCancelListener(new CancelListener(this, NetworkCallback.this));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            progressDialog.setContentView(R.layout.progress_dialog);
        }
    }

    @Override
    public void onHttpResult(BaseRequest request) {
        /*
         * whatever the result is, send it to the activity
         */
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Success passes the step's parsed values with RESULT_OK; failure sends RESULT_FIRST_USER,
        // which FlowActivity treats as an error and finishes.
        if (request.isResultOk()) {
            if (activity != null) {
                activity.onFlowResult(Activity.RESULT_OK, step.parseResult(request));
            }
        } else {
            if (activity != null) {
                activity.onFlowResult(Activity.RESULT_FIRST_USER, null);
            }
        }
    }
}
