/*
 * BaseEntry that adds a text string and a long count, null and zero until set.
 */
package com.quadebex.data;

public final class TextEntry extends BaseEntry {
    private String text;
    private long count;

    public final String getText() {
        return this.text;
    }

    public final void setText(String text2) {
        this.text = text2;
    }

    public final long getCount() {
        return this.count;
    }

    public final void setCount(long count2) {
        this.count = count2;
    }
}
