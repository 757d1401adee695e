/*
 * Stores the text of the picture element from the response data in the public picture field, which
 * starts as an empty string; onSuccess does nothing.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

public final class UploadFileRequest extends BaseRequest {
    public String picture = "";

	public UploadFileRequest(Context context, HttpListener listener) {
        super(context, RequestType.QUADEBEX_UPLOAD_FILE, 256, listener);
	}

	@Override
	boolean parseResponse(Iks parser) {
	    //<picture>url</picture>
	    int dataNode = parser.resultData();
	    picture = parser.findCdata(dataNode, "picture");
	    return true;
	}

	@Override
	void onSuccess() {
	}

}
