package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class o {
	private static o a = null;

	private o() {
	}

	public static f a(Context context, String appid, boolean active) {
		if (a == null)
			a = new o();
		// Returns a new p on each call; only the o instance is cached.
		return new p(context, appid, active);
	}
}
