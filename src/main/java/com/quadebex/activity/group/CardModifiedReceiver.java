/*
 * Receives the "card_modified" broadcast that CompanyGroupFragment registers for. Each such
 * broadcast, whatever its extras, only marks that fragment dirty.
 */
package com.quadebex.activity.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CardModifiedReceiver extends BroadcastReceiver
{
    private CompanyGroupFragment fragment;
    
    CardModifiedReceiver(CompanyGroupFragment companyGroupFragment)
    {
        this.fragment = companyGroupFragment;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // The intent's contents are not read; the broadcast arriving is the only signal.
        this.fragment.markDirty();
    }
}
