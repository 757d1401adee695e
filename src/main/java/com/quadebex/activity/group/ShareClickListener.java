/*
 * Shows a QuickSlideBar anchored to the tapped view, with one entry per string in
 * card_share_array. Each entry's id is its index (0, 1, 2, …) and its extra argument is 0. The
 * activity receives the choice, so the array's order fixes what each id means.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.R;
import com.quadebex.view.ActionItem;
import com.quadebex.view.QuickSlideBar;

import java.util.ArrayList;

final class ShareClickListener implements View.OnClickListener {

    private NameCardInfoController controller;

    ShareClickListener(NameCardInfoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        QuickSlideBar quickSlideBar = new QuickSlideBar(view);
        quickSlideBar.setOnSelectionListener(this.controller.activity);
        ArrayList arrayList = new ArrayList();
        String[] stringArray = this.controller.context.getResources().getStringArray(R.array.card_share_array);
        for (int i = 0; i < stringArray.length; i++) {
            arrayList.add(new ActionItem(stringArray[i].toString(), i, 0));
        }
        quickSlideBar.show(arrayList);
    }
}
