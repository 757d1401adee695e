// Stand-in for the Dropbox SDK's Android sign-in (a sign-in service, not rebuilt). startAuthentication
// reaches no outside host: the user's sign-in counts as done when the app comes back, and
// finishAuthentication hands over the token pair of the one stand-in user (made once per process).
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.security.SecureRandom;

public class AndroidAuthSession implements Session {
    private static AccessTokenPair user;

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
        return started;
    }

    public String finishAuthentication() throws IllegalStateException {
        if (!authenticationSuccessful()) {
            throw new IllegalStateException("authentication did not succeed for " + appKeyPair.key);
        }
        started = false;
        synchronized (AndroidAuthSession.class) {
            if (user == null) {
                SecureRandom random = new SecureRandom();
                user = new AccessTokenPair(Long.toHexString(random.nextLong() >>> 1), Long.toHexString(random.nextLong() >>> 1));
            }
        }
        accessTokenPair = user;
        return accessTokenPair.key;
    }

    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }
}
