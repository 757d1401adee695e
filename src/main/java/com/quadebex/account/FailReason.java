package com.quadebex.account;

/**
 * Why the server could not finish the user's own card, as the heartbeat reports it.
 */
public enum FailReason {
    FailLanguage,
    FailCard,
    FailSee;

    /**
     * 1, 2 and 3 name the reasons in declaration order; any other code means none.
     */
    public static FailReason fromCode(int code) {
        return code >= 1 && code <= values().length ? values()[code - 1] : null;
    }
}
