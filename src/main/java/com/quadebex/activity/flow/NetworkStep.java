/*
 * Step that runs one HTTP request. Its result moves the flow on through NetworkCallback.
 */
package com.quadebex.activity.flow;

import android.os.Bundle;

import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;

public abstract class NetworkStep implements StepLauncher {

    @Override
    public final void launch(FlowActivity flowActivity, final Bundle args, int stepIndex) {
        HttpClient client = HttpClient.getInstance(flowActivity);
        // Each launch gets a new callback tied to this step, so parseResult runs on the reply.
        execute(args, client, new NetworkCallback(this, flowActivity, client));
    }

    protected abstract Bundle parseResult(BaseRequest result);
    protected abstract void execute(Bundle args, HttpClient client, HttpListener callback);
}
