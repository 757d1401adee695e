// Stand-in for the Dropbox SDK (a sign-in service, not rebuilt): the session type and its access type.
package com.dropbox.client2.session;

public interface Session {
    enum AccessType {
        DROPBOX, APP_FOLDER
    }
}
