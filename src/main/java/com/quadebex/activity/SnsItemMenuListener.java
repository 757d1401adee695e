/*
 * Acts on the two-item menu SnsVerifyItem shows for a bound account: index 0 (modify) binds again
 * and any other index deletes, both using the platform code of the item's type and its callback.
 */
package com.quadebex.activity;

import com.quadebex.tools.SnsTypes;
import com.quadebex.view.ItemSelectedListener;

final class SnsItemMenuListener implements ItemSelectedListener {
    private SnsVerifyItem parent;

    SnsItemMenuListener(SnsVerifyItem snsverifyitem) {
        parent = snsverifyitem;
    }

    @Override
    public final void onItemSelected(int i) {
        if (i == 0)
            parent.listener.bindSns(SnsTypes.toPlatformCode(parent.contact.getType()), parent.callback);
        else
            parent.listener.deleteSns(SnsTypes.toPlatformCode(parent.contact.getType()), parent.callback);
    }
}
