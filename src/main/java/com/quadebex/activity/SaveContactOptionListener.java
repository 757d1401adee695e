/*
 * Turns the confirm dialog answer into a contact edit: the avatar uri, the contact and the value 1
 * are always passed, and the stored name is passed only when the user confirmed, null otherwise.
 */
package com.quadebex.activity;

import android.net.Uri;

import com.quadebex.data.Contact;
import com.quadebex.view.dialog.ConfirmListener;

final class SaveContactOptionListener implements ConfirmListener {
    private Uri avatarUri;
    private Contact contact;
    private String name;
    private SaveToPbkActivity activity;

    SaveContactOptionListener(SaveToPbkActivity savetopbkactivity, Uri uri, String s, Contact contact1) {
        activity = savetopbkactivity;
        avatarUri = uri;
        name = s;
        contact = contact1;
    }

    @Override
    public final void onConfirm(boolean flag) {
        if (flag) 
            activity.startEditContact(avatarUri, name, contact, 1);
        else 
            activity.startEditContact(avatarUri, null, contact, 1);
    }
}
