/*
 * Network step that asks the server for a phone verification code using the phone and country_code
 * arguments. It passes the returned vcode on as the only entry of a new Bundle.
 */
package com.quadebex.activity.flow;

import android.os.Bundle;

import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.GetVerifyPasswordRequest;

public class PhoneCodeVerifyStep extends NetworkStep {
	@Override
	protected final void execute(Bundle arguments, HttpClient client, HttpListener listener) {
		client.requestVerifyPassword(0, 1, arguments.getString("phone"), arguments.getString("country_code"), listener);
	}

	@Override
	protected final Bundle parseResult(BaseRequest request) {
		// 获取验证码
		Bundle outArguments = new Bundle();
		// The request that reaches this method is cast to GetVerifyPasswordRequest.
		outArguments.putString("vcode", ((GetVerifyPasswordRequest) request).vcode);
		return outArguments;
	}
}
