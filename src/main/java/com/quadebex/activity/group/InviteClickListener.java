/*
 * Shows a QuickSlideBar anchored to the tapped view, offering to invite the contact by SMS (action
 * id 20) or by email (action id 21). The choice is handled by the activity, not by this listener.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.R;
import com.quadebex.view.ActionItem;
import com.quadebex.view.QuickSlideBar;

import java.util.ArrayList;

final class InviteClickListener implements View.OnClickListener {

    private NameCardInfoController controller;

    InviteClickListener(NameCardInfoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        QuickSlideBar quickSlideBar = new QuickSlideBar(view);
        // The activity receives the chosen entry's action id.
        quickSlideBar.setOnSelectionListener(this.controller.activity);
        ArrayList arrayList = new ArrayList();
        arrayList.add(new ActionItem(this.controller.context.getString(R.string.invite_via_sms), 20));
        arrayList.add(new ActionItem(this.controller.context.getString(R.string.invite_via_email), 21));
        quickSlideBar.show(arrayList);
    }
}
