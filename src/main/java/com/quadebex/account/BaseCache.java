package com.quadebex.account;

import android.content.Context;

/**
 * Base of the account's in-memory caches: holds the context they read their tables with.
 */
public abstract class BaseCache {
    protected Context context;

    protected BaseCache(Context context) {
        this.context = context;
    }
}
