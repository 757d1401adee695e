/*
 * Click handler that removes one entry from a list by position and then has the editor rebuild its
 * views.
 */
package com.quadebex.activity.group;

import android.view.View;

import java.util.ArrayList;

final class RemoveItemClickListener
    implements View.OnClickListener
{

    private int index;
    private ArrayList list;
    private ProfileEditor owner;

    RemoveItemClickListener(ProfileEditor profileeditor, ArrayList arraylist, int i)
    {
        owner = profileeditor;
        list = arraylist;
        // The index is fixed when the listener is made, so it is right only while the list keeps
        // that order until the views are rebuilt.
        index = i;
    }

    @Override
    public final void onClick(View view)
    {
        list.remove(index);
        owner.rebuildViews();
    }
}
