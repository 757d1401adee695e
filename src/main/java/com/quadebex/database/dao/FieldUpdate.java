/*
 * Holds one column name and long value for FieldUpdateTask; the store argument is not kept.
 */
package com.quadebex.database.dao;

public final class FieldUpdate {
    public String name;
    public long value;

    public FieldUpdate(AccountStore accountStore, String str, long j) {
        this.name = str;
        this.value = j;
    }
}
