package com.quadebex.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.quadebex.R;

/**
 * The handles above and below the group sidebar: touching the top one scrolls the sidebar to its
 * first group, the bottom one to its last.
 */
final class CardGroupSlideTouchListener implements View.OnTouchListener {
    private CardGroupActivity activity;

    private CardGroupSlideTouchListener(CardGroupActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored.
     */
    CardGroupSlideTouchListener(CardGroupActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ListView list = activity.sidebarView.getListView();
            if (v.getId() == R.id.top_handle) {
                list.smoothScrollToPosition(0);
            } else if (list.getCount() > 0) {
                list.smoothScrollToPosition(list.getCount() - 1);
            }
        }
        return true;
    }
}
