/*
 * Sends the delete request for the click listener's group once the dialog is confirmed; a cancel
 * does nothing.
 */
package com.quadebex.activity.group;

import android.content.Context;

import com.quadebex.electroniccard.HttpClient;
import com.quadebex.view.dialog.ConfirmListener;

final class GroupDeleteConfirmListener implements ConfirmListener {
    private GroupDeleteClickListener click;
    
    GroupDeleteConfirmListener(GroupDeleteClickListener click) {
        this.click = click;
    }
    
    @Override
    public final void onConfirm(boolean isConfirm) {
        if (isConfirm) {
            // GroupManager is passed as the HTTP listener, so its onHttpResult updates the list
            // afterwards.
            HttpClient.getInstance((Context) this.click.adapter.owner.activity).deleteGroup(this.click.group.itemId, this.click.adapter.owner);
        }
    }
}
