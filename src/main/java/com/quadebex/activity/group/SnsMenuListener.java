/*
 * Acts on the choice made in a bound network's menu in SnsBindingEditor. Index 0 requests a new
 * OAuth URL to rebind the network. Other indices delete the binding, normally after a red-button
 * warning whose confirmation goes to SnsDeleteConfirmListener.
 */
package com.quadebex.activity.group;

import android.content.Context;

import com.quadebex.R;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.view.ItemSelectedListener;
import com.quadebex.view.dialog.DialogFactory;

final class SnsMenuListener implements ItemSelectedListener {

    /**
     * Package-visible so SnsDeleteConfirmListener can reach the editor and platform code.
     */
    final SnsBindingEditor owner;
    final int snsType;
    
    SnsMenuListener(SnsBindingEditor e, int snsType) {
        this.owner = e;
        this.snsType = snsType;
    }

    @Override
    public final void onItemSelected(int selectedItemIndex) {
        if (selectedItemIndex == 0) {
            // The editor is the HTTP listener, so the outcome lands in its onHttpStart and
            // onHttpResult; pending stays false from the tap on the bound row.
            HttpClient.getInstance((Context) owner.activity).requestSnsOauthUrlFor(snsType, owner);
            return;
        }
        // type 4 is removed without asking for confirmation
        if (snsType == 4) {
            HttpClient.getInstance((Context) owner.activity).deleteSnsBind(snsType, owner);
            return;
        }
        
        DialogFactory.newRedButtonDialog(owner.activity)
            .setMessageRes(R.string.limit_lower_delete_sns)
			.show(new SnsDeleteConfirmListener(this));
        return;
    }
}
