/*
 * Exchanges the OAuth verifier returned after authorisation for an access token, then asks the
 * activity's request engine to export the card with that token. The waiting dialog is shown before
 * the background work starts. The exchange uses the request token that OauthUrlTask stored on
 * ExportCardActivity for the same platform, so that task must have completed first.
 */
package com.quadebex.activity;

import android.os.AsyncTask;

import com.quadebex.R;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.view.Toasts;

import org.scribe.model.Token;
import org.scribe.model.Verifier;

/**
 * 授权成功，获取access token的任务
 */
final class ExportTokenTask extends AsyncTask<Void, Integer, Token> {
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
    protected Token doInBackground(Void... params) {
        return fetchAccessToken();
    }

    @Override
    protected void onPostExecute(Token result) {
        // A null token means the exchange failed. Only that branch dismisses the waiting dialog
        // here, and the export call receives the activity as its listener.
        try {
            if (result != null) {
                activity.mRequestEngine.exportCardToSns(activity.exportFormat, platform,
                        result.getToken(), result.getSecret(), activity);
            } else {
                Toasts.showErrorToastResource(activity, R.string.export_sns_fail);
                activity.dismissWaitingDialog();
            }
        } catch (Exception ex) {
            // An exception from starting the export is only printed, so no toast is shown for it.
            ex.printStackTrace();
        }
    }

    // 获取AccessToken
    private Token fetchAccessToken() {
        Token accessToken;
        try {
            Verifier request = new Verifier(verifierText);
            // Platforms 0 and 1 each pair their own client with their own stored request token;
            // any other value ends with a null result.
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
