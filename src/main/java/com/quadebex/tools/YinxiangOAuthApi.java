/*
 * Scribe OAuth API definition that points the Evernote flow at the Yinxiang host by overriding
 * both token endpoints and the authorization page.
 */
package com.quadebex.tools;

import org.scribe.builder.api.EvernoteApi;
import org.scribe.model.Token;

public class YinxiangOAuthApi extends EvernoteApi {
	public YinxiangOAuthApi() {
	}
	/**
	 * Both token endpoints are the same base URL.
	 */
	@Override
	public final String getRequestTokenEndpoint() {
		return "https://app.yinxiang.com/oauth";
	}
	@Override
	public final String getAccessTokenEndpoint() {
		return "https://app.yinxiang.com/oauth";
	}
	/**
	 * The request token's value is placed into the oauth_token query parameter.
	 */
	@Override
	public final String getAuthorizationUrl(Token requestToken) {
		return String.format("https://app.yinxiang.com/OAuth.action?oauth_token=%s", requestToken.getToken());
	}
}
