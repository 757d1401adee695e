/*
 * Handles a tap on the negative feedback button of a card page. It marks the icon pressed and
 * shows a QuickSlideBar anchored to the tapped view with three entries, so the activity receives
 * the chosen one. The first entry uses id -1 with an extra argument 1, while the other two use ids
 * 1001 and 1002.
 */
package com.quadebex.activity.group;

import android.view.View;
import android.widget.ImageView;

import com.quadebex.R;
import com.quadebex.view.ActionItem;
import com.quadebex.view.QuickSlideBar;

import java.util.ArrayList;

final class FeedNoClickListener implements View.OnClickListener {

    final CardPageView page;

    final ImageView icon;

    FeedNoClickListener(CardPageView cardPageView, ImageView imageView) {
        this.page = cardPageView;
        this.icon = imageView;
    }

    @Override
    public final void onClick(View view) {
        // The pressed drawable stays until something rebinds the icon, such as
        // CardPageView.bindFeedIcon.
        this.icon.setImageDrawable(this.page.controller.activity.getResources().getDrawable(R.drawable.ckbox_pearl_blue_pressed));
        QuickSlideBar quickSlideBar = new QuickSlideBar(view);
        quickSlideBar.setOnSelectionListener(this.page.controller.activity);
        ArrayList arrayList = new ArrayList();
        arrayList.add(new ActionItem(this.page.controller.context.getString(R.string.feed_not_accuracy), -1, 1));
        arrayList.add(new ActionItem(this.page.controller.context.getString(R.string.card_feedback_redo), 1001));
        arrayList.add(new ActionItem(this.page.controller.context.getString(R.string.card_feedback_bad), 1002));
        quickSlideBar.show(arrayList);
        // The dismiss listener is attached after show() and wraps this listener, so the handler
        // can reach the page and the icon.
        quickSlideBar.setOnDismissListener(new GroupItemClickHandler(this));
    }
}
