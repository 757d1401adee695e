package com.quadebex.tools;

public class YinxiangOAuthApi extends a.b.a.a.c {
	public YinxiangOAuthApi() {
	}
	/**
	 * a() and b() return the same base URL.
	 */
	@Override
	public final String a() {
		return "https://app.yinxiang.com/oauth";
	}
	@Override
	public final String b() {
		return "https://app.yinxiang.com/oauth";
	}
	@Override
	public final String a(a.b.d.k requestToken) {
		// The token value is placed in the oauth_token query parameter.
		return String.format("https://app.yinxiang.com/OAuth.action?oauth_token=%s", requestToken.a());
	}
}
