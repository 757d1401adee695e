/*
 * Holds a handle string, stored as "" when null, and an int type that decides whether
 * getDisplayHandle adds an "@".
 */
package com.quadebex.data;

public final class SocialHandle {
    private String handle;
    public int type;

    public SocialHandle(int type2, int description, String handle2, int validity) {
        this.handle = handle2;
        this.type = type2;
        if (this.handle == null) {
            this.handle = "";
        }
    }

    // Types 1 and 4 are shown with a leading "@"
    public final String getDisplayHandle() {
        // Type 1 with "ab" gives "@ab", and with "@ab" it stays "@ab"; other types return the
        // handle unchanged.
        if ((this.type != 1 && this.type != 4) || this.handle.startsWith("@")) {
            return this.handle;
        }
        return "@" + this.handle;
    }
}
