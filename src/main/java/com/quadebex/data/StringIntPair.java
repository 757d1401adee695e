/*
 * A text and an int set once by the constructor, with getters only.
 */
package com.quadebex.data;

public final class StringIntPair {
    private String text;
    private int value;

    public StringIntPair(String text2, int value2) {
        this.text = text2;
        this.value = value2;
    }

    public final String getText() {
        return this.text;
    }

    public final int getValue() {
        return this.value;
    }
}
