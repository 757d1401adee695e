/*
 * Lists the directions in which pulling triggers a refresh. Each mode carries an integer code
 * where 0x1 means pull-down and 0x2 means pull-up, so BOTH is 0x3.
 */
package com.quadebex.view;

public enum PullToRefreshMode {
    
	DISABLED(0x0),
    PULL_DOWN_TO_REFRESH(0x1),
    PULL_UP_TO_REFRESH(0x2),
    BOTH(0x3),
    ;

    public static PullToRefreshMode fromCode(int code) {
        PullToRefreshMode mode;
        // Any unknown code falls back to PULL_DOWN_TO_REFRESH, e.g. 7 gives PULL_DOWN_TO_REFRESH,
        // not BOTH.
        switch (code) {
            case 0x0: mode = DISABLED; break;
            case 0x1: default: mode = PULL_DOWN_TO_REFRESH; break;
            case 0x2: mode = PULL_UP_TO_REFRESH; break;
            case 0x3: mode = BOTH; break;
        }
        return mode;
    }

    private int code;

    private PullToRefreshMode(int code) {
        this.code = code;
    }
    
    final boolean supportsPullDown() {
        // The checks compare modes directly, not code bits.
        return this == PULL_DOWN_TO_REFRESH || this == BOTH;
    }

    final boolean supportsPullUp() {
        return this == PULL_UP_TO_REFRESH || this == BOTH;
    }

    final int getCode() {
        return code;
    }
}
