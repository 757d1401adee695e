/*
 * Handles the rename dialog's answer. It trims the text and rejects an empty or blank name with an
 * error toast. A rename is sent only when the name differs from the current one and the activity's
 * checkGroupName accepts it.
 */
package com.quadebex.activity.group;

import android.content.Context;
import android.text.TextUtils;

import com.quadebex.R;
import com.quadebex.data.TaskGroup;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.tools.StringUtils2;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.InputConfirmListener;

final class GroupRenameCallback implements InputConfirmListener {
    private GroupManager manager;
    private TaskGroup group;
    
    GroupRenameCallback(GroupManager manager, TaskGroup group) {
        this.manager = manager;
        this.group = group;
    }

    @Override
    public final boolean onInputConfirm(String text, boolean isConfirm) {
        if (isConfirm) {
            String newName = text.trim();
            if (TextUtils.isEmpty(newName) || StringUtils2.isWhitespaceOnly(newName)) {
                Toasts.showErrorToastResource(this.manager.activity, R.string.group_name_is_empty);
            } else if (!newName.equals(this.group.getName()) && this.manager.activity.checkGroupName(newName)) {
                // GroupManager receives the result and applies the new name to its list.
                HttpClient.getInstance((Context) this.manager.activity).modifyGroup(this.group.itemId, newName, this.manager);
            }
        }
        // Returns true in every case, including a cancel and the error toast.
        return true;
    }
}
