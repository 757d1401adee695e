/*
 * Network step of the email flow: it sends a verify request for the "email" flow argument.
 */
package com.quadebex.activity.flow;

import android.os.Bundle;

import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;

public class EmailVerifyStep extends NetworkStep {

    @Override
    protected final Bundle parseResult(BaseRequest result) {
        // Returns no values, so FlowActivity adds nothing to the flow arguments after this step.
        return null;
    }

    @Override
    protected final void execute(Bundle args, HttpClient client, HttpListener callback) {
        String email = args.getString("email");
        client.requestVerifyPassword(1, 0, email, "", callback);
    }
}
