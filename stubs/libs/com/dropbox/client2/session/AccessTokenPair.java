// Stand-in for the Dropbox SDK (a sign-in service, not rebuilt): a user's access token and secret.
package com.dropbox.client2.session;

public final class AccessTokenPair {
    public final String key;
    public final String secret;

    public AccessTokenPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
