package com.quadebex.activity;

import android.os.AsyncTask;

import com.quadebex.R;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.view.Toasts;

import oauth.client.model.OAuthRequest;
import oauth.client.model.OAuthToken;

/**
 * 授权成功，获取access token的任务
 */
final class ExportTokenTask extends AsyncTask<Void, Integer, OAuthToken> {
    private ExportCardActivity activity;
    private String verifierText;
    private int platform;

    public ExportTokenTask(ExportCardActivity activity, String verifierText, int platform) {
        this.activity = activity;
        this.verifierText = verifierText;
        this.platform = platform;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.startWaitingDialog();
    }

    @Override
    protected OAuthToken doInBackground(Void... params) {
        return fetchAccessToken();
    }

    @Override
    protected void onPostExecute(OAuthToken result) {
        try {
            if (result != null) {
                activity.mRequestEngine.exportCardToSns(activity.exportFormat, platform,
                        result.getToken(), result.getSecret(), activity);
            } else {
                Toasts.showErrorToastResource(activity, R.string.export_sns_fail);
                activity.dismissWaitingDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 获取AccessToken
    private OAuthToken fetchAccessToken() {
        OAuthToken accessToken;
        try {
            OAuthRequest request = new OAuthRequest(verifierText);
            if (platform == 0) {
                accessToken = activity.evernoteClient.getAccessToken(
                        activity.evernoteToken, request);
            } else if (platform == 1) {
                accessToken = activity.yinxiangClient.getAccessToken(
                        activity.yinxiangToken, request);
            } else {
                accessToken = null;
            }
            String tokenLog = "my accessToken:" + accessToken;
            ProviderErrorHandler.reportFailure();
            tokenLog = "Token:" + accessToken.getToken() + " secret:"
                    + accessToken.getSecret();
            ProviderErrorHandler.reportFailure();
        } catch (Exception e) {
            e.printStackTrace();
            accessToken = null;
        }
        return accessToken;
    }
}
