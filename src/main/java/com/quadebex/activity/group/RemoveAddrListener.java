/*
 * Removes the address at a fixed index from the editor's list and then rebuilds the editor's
 * views. When the address has a positive itemId, that id is first recorded in deletedEmailIds;
 * other addresses are dropped without a record.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.data.PostalAddress;

final class RemoveAddrListener implements View.OnClickListener {

    RemoveAddrListener(ProfileEditor2 profileeditor, int i) {
        editor = profileeditor;
        itemIdx = i;
    }

    private final ProfileEditor2 editor;
    
    private final int itemIdx;
    
    @Override
    public final void onClick(View view) {
        if(((PostalAddress)editor.addressEntries.get(itemIdx)).itemId > 0L)
            editor.deletedEmailIds.add(Long.valueOf(((PostalAddress)editor.addressEntries.get(itemIdx)).itemId));
        editor.addressEntries.remove(itemIdx);
        editor.rebuildViews();
    }
}
