/*
 * Handles the group-name dialog. On confirm it trims the input and, only if
 * SelectGroupsActivity.isValidGroupName accepts it, asks the request engine to create that group
 * with the activity as callback. It returns true in every case.
 */
package com.quadebex.activity;

import com.quadebex.view.dialog.InputConfirmListener;

final class GroupNameInputListener2 implements InputConfirmListener {
    private SelectGroupsActivity activity;

    GroupNameInputListener2(SelectGroupsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onInputConfirm(String input, boolean confirm) {
        if (confirm) {
            input = input.trim();
            if (SelectGroupsActivity.isValidGroupName(activity, input)) {
                activity.mRequestEngine.createGroup(input, activity);
            }
        }
        return true;
    }
}
