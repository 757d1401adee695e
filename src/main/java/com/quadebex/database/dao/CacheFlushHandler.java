package com.quadebex.database.dao;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

final class CacheFlushHandler extends Handler {
    private BaseSyncCache owner;

    CacheFlushHandler(BaseSyncCache baseSyncCache) {
        // The main looper: the DAOs are also made on the sync worker, a thread without a looper.
        super(Looper.getMainLooper());
        this.owner = baseSyncCache;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                this.owner.updateItems(this.owner.pendingItems);
                this.owner.pendingItems = new ArrayList();
                return;
            default:
                return;
        }
    }
}
