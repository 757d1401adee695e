/*
 * Applies the choice from the top-bar menu: index 2 enters selection mode, while 0 and 1 pick
 * sorting by time or by name.
 */
package com.quadebex.activity.group;

import com.quadebex.R;
import com.quadebex.view.ItemSelectedListener;
import com.quadebex.view.Toasts;

final class SortOptionListener implements ItemSelectedListener {
	
	private CardListFragment fragment;

	SortOptionListener(CardListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onItemSelected(int index) {
        if (index == 2) {
            fragment.setSelectionMode(true);
        } else {
            boolean changed = false;
            if (index == 0) {
                if (fragment.sortMode != 0) {
                    fragment.sortMode = 0;
                    changed = true;
                }
            } else if (index == 1) {
                if (fragment.sortMode != 1) {
                    fragment.sortMode = 1;
                    changed = true;
                }
            }
            // The list is refreshed only if the mode changed, but the toast always names the
            // current mode, so picking the active option still confirms it.
            if (changed) {
                fragment.refreshList();
            }
            Toasts.showSuccessToastResource(fragment.activity, fragment.sortMode == 0 ? R.string.sort_time : R.string.sort_name);
        }
    }
}
