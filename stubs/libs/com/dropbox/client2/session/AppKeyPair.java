// Stand-in for the Dropbox SDK (a sign-in service, not rebuilt): the app's key and secret.
package com.dropbox.client2.session;

public final class AppKeyPair {
    public final String key;
    public final String secret;

    public AppKeyPair(String key, String secret) {
        this.key = key;
        this.secret = secret;
    }
}
