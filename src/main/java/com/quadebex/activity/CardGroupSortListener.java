package com.quadebex.activity;

import com.quadebex.R;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.view.ItemSelectedListener;
import com.quadebex.view.Toasts;

/**
 * index follows the menu built in onRightClick: 0 time, 1 name, 2 multi-select, 3 export all
 * cards (all-cards entry only). A sort choice is saved and confirmed even when it did not change.
 */
final class CardGroupSortListener implements ItemSelectedListener {
    private CardGroupActivity activity;

    CardGroupSortListener(CardGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(int index) {
        if (index == 2) {
            activity.setMultiSelect(true);
        } else if (index == 3) {
            // The identity check opens the export screen when it succeeds.
            activity.authenticator.startAuth(activity.snsAuthorizer);
        } else if (index == 0 || index == 1) {
            if (activity.sortType != index) {
                activity.sortType = index;
                activity.refreshSortedList();
            }
            AppPreferences.setInt(activity.context, PrefKey.CARDS_ORDER_TYPE, activity.sortType);
            Toasts.showSuccessToastResource(activity.context,
                    activity.sortType == 0 ? R.string.sort_time : R.string.sort_name);
        }
    }
}
