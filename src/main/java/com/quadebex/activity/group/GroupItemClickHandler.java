/*
 * When dismissed, resets the owning listener's icon to the ckbox_pearl_blue_s drawable, loaded
 * through the owner's page controller context.
 */
package com.quadebex.activity.group;

import com.quadebex.R;
import com.quadebex.view.DismissCallback;

final class GroupItemClickHandler implements DismissCallback {

    private FeedNoClickListener owner;

    GroupItemClickHandler(FeedNoClickListener feednoclicklistener) {
        owner = feednoclicklistener;
    }

    @Override
    public final void onDismiss() {
        owner.icon.setImageDrawable(owner.page.controller.context.getResources().getDrawable(R.drawable.ckbox_pearl_blue_s));
    }
}
