/*
 * Issues the download-update-file request type with no body of its own, accepts the response
 * without reading any field, and does nothing on success.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

public final class DownloadUpdateFileRequest extends BaseRequest {

    public DownloadUpdateFileRequest(Context context, HttpListener listener) {
        super(context, RequestType.QUADEBEX_DOWNLOAD_UPDATE_FILE, listener);
    }

    @Override
    boolean parseResponse(Iks parser) {
        return true;
    }

    @Override
    void onSuccess() {
    }
}
