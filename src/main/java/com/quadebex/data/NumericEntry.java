/*
 * BaseEntry that adds an int width and height and a long size, all zero until set. No units or
 * range checks are attached to them.
 */
package com.quadebex.data;

public final class NumericEntry extends BaseEntry {
    private int height;
    private int width;
    private long size;

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width2) {
        this.width = width2;
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height2) {
        this.height = height2;
    }

    public final void setSize(long size2) {
        this.size = size2;
    }

    public final long getSize() {
        return this.size;
    }
}
