/*
 * Fetches an authorisation URL in the background for the chosen export platform and then opens
 * OauthActivity on it. A waiting dialog is shown while the fetch runs. The request token obtained
 * along the way is stored on ExportCardActivity, where ExportTokenTask later pairs it with the
 * verifier.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.quadebex.R;
import com.quadebex.tools.SnsTypes;
import com.quadebex.view.Toasts;

/**
 * 获取授权链接的任务
 */
final class OauthUrlTask extends AsyncTask<Void, Integer, String> {
    private int type;
    private ExportCardActivity activity;

    public OauthUrlTask(ExportCardActivity aActivity, int type) {
        activity = aActivity;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.startWaitingDialog();
    }

    @Override
    protected String doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }

        return fetchOauthUrl();
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog is dismissed before either outcome is handled; a null URL then shows a
        // network error toast.
        activity.dismissWaitingDialog();

        if (!isCancelled() && result == null) {
            Toasts.showErrorToastResource(activity, R.string.network_error);
        } else if (!isCancelled()) {
            // 弹出WebView,访问oauth网页，用户授权
            Intent oauthIntent = new Intent(activity, OauthActivity.class);
            // The platform index is converted with SnsTypes.fromSnsIndex, and request code 0
            // identifies the OAuth result when it returns.
            oauthIntent.putExtra("type", SnsTypes.fromSnsIndex(type));
            oauthIntent.putExtra("url", result);
            oauthIntent.putExtra("callback", activity.getString(R.string.exportCallback));
            oauthIntent.putExtra("start", true);
            activity.startActivityForResult(oauthIntent, 0);
        }
    }

    // 获取授权路径
    private String fetchOauthUrl() {
        try {
            // Only types 0 and 1 are handled; any other type, or an exception, yields null.
            if (type == 0) {
                activity.evernoteToken = activity.evernoteClient.getRequestToken();
                return activity.evernoteClient.getAuthorizationUrl(activity.evernoteToken);
            } else if (type == 1) {
                activity.yinxiangToken = activity.yinxiangClient.getRequestToken();
                return activity.yinxiangClient.getAuthorizationUrl(activity.yinxiangToken);
            }
        } catch (Exception e) {
            Log.e("OauthUrlTask", "fetchOauthUrl failed", e);
        }

        return null;
    }
}
