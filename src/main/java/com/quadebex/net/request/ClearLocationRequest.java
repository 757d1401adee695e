/*
 * Fires a clear-location request with no body, passes null in place of a listener to BaseRequest,
 * and reads nothing from the response.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.tools.Iks;

public final class ClearLocationRequest extends BaseRequest {

    public ClearLocationRequest(Context context) {
        super(context, RequestType.QUADEBEX_CLEAR_LOCATION, null);
    }

    @Override
    boolean parseResponse(Iks parser) {
        return true;
    }

    @Override
    void onSuccess() {
    }
}
