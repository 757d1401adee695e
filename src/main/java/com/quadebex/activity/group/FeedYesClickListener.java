package com.quadebex.activity.group;

import android.view.View;
import android.widget.ImageView;

import com.quadebex.R;

final class FeedYesClickListener implements View.OnClickListener {

    private ImageView icon;
    private CardPageView page;

    FeedYesClickListener(CardPageView cardPageView, ImageView imageView) {
        this.page = cardPageView;
        this.icon = imageView;
    }

    @Override
    public final void onClick(View view) {
        // The yes icon is marked pressed at once, then sendCardFeedback is called with an empty
        // string and true for this card.
        this.icon.setImageDrawable(this.page.controller.activity.getResources().getDrawable(R.drawable.ckbox_pearl_blue_pressed));
        this.page.controller.electronicCardManager.sendCardFeedback("", true, this.page.controller.cardId, this.page.controller.activity);
    }
}
