/*
 * Reads the SNS binding state of the account. parseResponse walks the item children of sns and
 * keeps the status attribute of items whose type is 1, 4 or 5. isEnabled reports whether the kept
 * status for a type equals 1.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

public final class SnsCheckStatusRequest extends BaseRequest {
	
	public SnsCheckStatusRequest(Context baseContext, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_SNS_CHECK_STATUS, 16, listener);
	}
	
	public final boolean isEnabled(int type) {
		boolean isSnsBound = false;
		// Types other than 1, 4 and 5, and types missing from the response, keep status 0 and so
		// give false.
		if (type == 1) {
			isSnsBound = this.status1 == 1;
		} else if (type == 5) {
			isSnsBound = this.status5 == 1;
		} else if (type == 4) {
			isSnsBound = this.status4 == 1;
		}
		return isSnsBound;
	}

	@Override
	final void onSuccess() {
	}

	@Override
	final boolean parseResponse(Iks parser) {
		int field = parser.resultData();
		int sns = parser.find(field, "sns");
		for (int item = parser.find(sns, "item"); item != 0; item = parser.nextTag(item)) {
			// Items of any other type are skipped, and a repeated type overwrites the status read
			// earlier.
			switch (this.intOrZero(parser.findAttribInt(item, "type"))) {
			case 1:
				this.status1 = this.intOrZero(parser.findAttribInt(item, "status"));
				break;
			case 4:
				this.status4 = this.intOrZero(parser.findAttribInt(item, "status"));
				break;
			case 5:
				this.status5 = this.intOrZero(parser.findAttribInt(item, "status"));
				break;
			default:
				break;
			}
		}
		return true;
	}
	
	private int status1;
	private int status4;
	private int status5;
}
