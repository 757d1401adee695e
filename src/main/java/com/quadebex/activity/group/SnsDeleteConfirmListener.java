/*
 * Runs after the delete warning: a declined answer does nothing, a confirmed one asks the HTTP
 * client to delete the binding for the menu's platform code and report back to the owning editor.
 */
package com.quadebex.activity.group;

import android.content.Context;

import com.quadebex.electroniccard.HttpClient;
import com.quadebex.view.dialog.ConfirmListener;

final class SnsDeleteConfirmListener implements ConfirmListener {

    private SnsMenuListener parent;
    
    SnsDeleteConfirmListener(SnsMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onConfirm(boolean doDelete) {
        if (!doDelete)
        	return;

        HttpClient.getInstance((Context) parent.owner.activity).deleteSnsBind(parent.snsType, parent.owner);
    }
}
