/*
 * Click handler that opens SmartGroupCardsActivity for one group card. It passes the fragment's
 * context, the card, the fragment's groupId and 0.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.activity.SmartGroupCardsActivity;
import com.quadebex.data.FlagEntry;

final class GroupCardClickListener implements View.OnClickListener
{

    private FlagEntry card;
    /**
     * groupId is read at click time, not when the listener is built.
     */
    private CompanyGroupFragment fragment;

    GroupCardClickListener(CompanyGroupFragment companyGroupFragment, FlagEntry entry)
    {
        fragment = companyGroupFragment;
        card = entry;
    }

    @Override
    public final void onClick(View view)
    {
        SmartGroupCardsActivity.openGroup(fragment.context, card, fragment.groupId, 0);
    }
}
