package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
	private static WXAPIFactory a = null;

	private WXAPIFactory() {
	}

	public static IWXAPI a(Context context, String appid, boolean active) {
		if (a == null)
			a = new WXAPIFactory();
		// Returns a new WXAPIImpl on each call; only the WXAPIFactory instance is cached.
		return new WXAPIImpl(context, appid, active);
	}
}
