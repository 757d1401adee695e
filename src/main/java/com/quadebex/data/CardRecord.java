/*
 * Serializable record of an int code and string fields. Its two constructors fill different
 * subsets: the first sets type and description, the second content and summary, and each leaves
 * the other fields null.
 */
package com.quadebex.data;

import java.io.Serializable;

public final class CardRecord implements Serializable {
    public int code;
    public String content;
    public String description;
    public String label;
    public String summary;
    public String type;
    public String value;

    public CardRecord(int code2, String label2, String value2, String type2, String description2) {
        this.code = code2;
        this.label = label2;
        this.value = value2;
        this.type = type2;
        this.description = description2;
    }

    public CardRecord(int code2, String label2, String value2, String content2, String summary2, int flag) {
        this.code = code2;
        this.label = label2;
        this.value = value2;
        this.content = content2;
        this.summary = summary2;
    }
}
