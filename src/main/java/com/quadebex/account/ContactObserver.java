package com.quadebex.account;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the phone book while ContactSaver has it registered: any change drops the saver's
 * cached copy of the phone book, so the next save reads it again.
 */
final class ContactObserver extends ContentObserver {
    private final ContactSaver saver;

    ContactObserver(ContactSaver saver, Handler handler) {
        super(handler);
        this.saver = saver;
    }

    @Override
    public void onChange(boolean selfChange) {
        saver.clearCache();
    }
}
