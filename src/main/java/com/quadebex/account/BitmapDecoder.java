package com.quadebex.account;

import android.content.Context;

import com.net.queue.ResponseListener;

/**
 * Loads the account's stored cards on the sync worker for CardCache's first refresh; the list
 * goes to the listener (LoadCallback).
 */
final class BitmapDecoder extends BatchTask {
    private Context context;

    BitmapDecoder(Context context, ResponseListener listener) {
        super(listener);
        this.context = context;
    }

    @Override
    protected final Object perform() {
        return CardCache.getInstance(context).cardTable.query();
    }
}
