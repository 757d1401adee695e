/*
 * Sends a cancel request whose body holds only the username, which the constructor takes from its
 * company argument, and on success clears the pending token kept by AccountManager. parseResponse
 * accepts any response without reading it.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.account.AccountManager;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class CancelChangeUsernameRequest extends BaseRequest {	
	public CancelChangeUsernameRequest(Context baseContext, String company, HttpListener listener) {
		super(baseContext, RequestType.QUADEBEX_CANCEL_CHANGE_USERNAME_VERIFY, 16, listener);
		this.token = null;
		this.username = company;
	}

	@Override
	final void onSuccess() {
		// The cast picks the String overload of setPendingToken for the null argument, so the
		// stored pending token is cleared.
		AccountManager.getInstance(this.context).setPendingToken((String)null);
	}
	
	@Override
	final boolean parseResponse(Iks parser) {
		return true;
	}
	
	private String username;
	private String token;

	@Override
	protected final void writeBody(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "param");
		this.writeTag(serializer, "username", this.username);
		serializer.endTag(null, "param");
	}
}
