// Stand-in for the Dropbox SDK's Android sign-in (a sign-in service, not rebuilt). startAuthentication
// reaches no outside host: the sign-in does not succeed unless a test hands in a granted token pair.
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

public class AndroidAuthSession implements Session {
    /** The token pair that the sign-in grants; null (the default) means the user is never signed in. */
    public static AccessTokenPair granted;

    private final AppKeyPair appKeyPair;
    private final AccessType accessType;
    private boolean started;
    private AccessTokenPair accessTokenPair;

    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType accessType) {
        this.appKeyPair = appKeyPair;
        this.accessType = accessType;
    }

    public void startAuthentication(Context context) {
        started = true;
    }

    public boolean authenticationSuccessful() {
        return started && granted != null;
    }

    public String finishAuthentication() throws IllegalStateException {
        if (!authenticationSuccessful()) {
            throw new IllegalStateException("authentication did not succeed for " + appKeyPair.key);
        }
        started = false;
        accessTokenPair = granted;
        return accessTokenPair.key;
    }

    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }
}
