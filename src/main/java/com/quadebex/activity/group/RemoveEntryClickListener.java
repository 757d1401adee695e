/*
 * Handles the cut icon of one entry row. When canDeleteEntry reports a priority number, a warning
 * dialog is shown and RemoveConfirmListener does the removal. Otherwise the entry is removed at
 * once in the same way: the id of a saved entry goes to deletedNumberIds and the editor rebuilds.
 */
package com.quadebex.activity.group;

import android.view.View;
import android.view.View.OnClickListener;

import com.quadebex.R;
import com.quadebex.data.ContactMethod;
import com.quadebex.view.dialog.DialogFactory;

import java.util.List;

final class RemoveEntryClickListener implements OnClickListener {
    final ProfileEditor2 editor;
    private ContactMethod entry;
    final List entries;
    /**
     * The position is captured at build time and stays valid because each removal rebuilds the
     * views, which creates new listeners.
     */
    final int index;

    RemoveEntryClickListener(ProfileEditor2 editor2, ContactMethod nm, List field_entries, int index) {
        editor = editor2;
        entry = nm;
        entries = field_entries;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        if (editor.canDeleteEntry(entry)) {
            DialogFactory.newRedButtonDialog(editor.activity)
                         .setMessageRes(R.string.limit_lower_mod_phone)
                         .show(new RemoveConfirmListener(this));
        } else {
            if (((ContactMethod)entries.get(index)).itemId > 0L) {
                editor.deletedNumberIds.add(Long.valueOf(((ContactMethod)entries.get(index)).itemId));
            }
            entries.remove(index);
            editor.rebuildViews();
        }
    }
}
