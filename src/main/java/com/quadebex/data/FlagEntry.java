/*
 * BaseEntry with one extra boolean flag, false until set.
 */
package com.quadebex.data;

public final class FlagEntry extends BaseEntry {
    private boolean flag;

    public final void setFlag(boolean flag2) {
        this.flag = flag2;
    }

    public final boolean getFlag() {
        return this.flag;
    }
}
