/*
 * Asks the user to confirm deleting one group. It formats the group name into the prompt string
 * and shows a red-button dialog, whose answer goes to GroupDeleteConfirmListener.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.R;
import com.quadebex.data.TaskGroup;
import com.quadebex.view.dialog.DialogFactory;

final class GroupDeleteClickListener implements View.OnClickListener {
    /**
     * Package-private so GroupDeleteConfirmListener can reach the adapter's owner and the group.
     */
    final GroupAdapter adapter;
    final TaskGroup group;
    
    GroupDeleteClickListener(GroupAdapter adapter, TaskGroup group) {
        this.adapter = adapter;
        this.group = group;
    }
    
    @Override
    public final void onClick(View view) {
        String message = String.format(this.adapter.owner.activity.getString(R.string.query_delete_group_fmt), new Object[]{this.group.getName()});
        DialogFactory.newRedButtonDialog(this.adapter.owner.activity).setMessage(message).show(new GroupDeleteConfirmListener(this));
    }
}
