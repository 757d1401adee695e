/*
 * Removes the entry at a fixed index from the given list and then rebuilds the editor's views.
 * When the entry has a positive itemId, that id is first recorded in deletedOrgIds; other entries
 * are dropped without a record.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.data.ContactMethod;

import java.util.List;

final class RemoveItemClickListener2 implements View.OnClickListener {

    RemoveItemClickListener2(ProfileEditor2 profileeditor, List list1, int i) {
        editor = profileeditor;
        list = list1;
        itemIdx = i;
    }

    private final ProfileEditor2 editor;
    
    private final List list;
    private final int itemIdx;
    
    @Override
    public final void onClick(View view) {
        if(((ContactMethod)list.get(itemIdx)).itemId > 0L)
            editor.deletedOrgIds.add(Long.valueOf(((ContactMethod)list.get(itemIdx)).itemId));
        list.remove(itemIdx);
        editor.rebuildViews();
    }
}
