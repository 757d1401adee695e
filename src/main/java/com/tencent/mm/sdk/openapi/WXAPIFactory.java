package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
	private static WXAPIFactory instance = null;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appid, boolean checkSignature) {
		if (instance == null)
			instance = new WXAPIFactory();
		// Returns a new WXAPIImpl on each call; only the WXAPIFactory instance is cached.
		return new WXAPIImpl(context, appid, checkSignature);
	}
}
