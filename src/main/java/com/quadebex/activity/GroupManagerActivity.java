/*
 * Screen for managing card groups, with the list and local storage handled by GroupManager. A new
 * group is named in an input dialog checked by checkGroupName, then created through a request
 * whose success adds and persists the group. Leaving the screen sends a sort request when the
 * order changed, and that request's result closes the screen whatever its outcome.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quadebex.R;
import com.quadebex.activity.group.GroupManager;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.CreateGroupRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.StringUtils2;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;

import java.util.List;

public class GroupManagerActivity extends BaseActivity {
    private GroupManager groupManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.group_manager_activity);
        groupManager = new GroupManager(this);
    }
    
    @Override
    public void onHttpResult(BaseRequest request) {
        super.onHttpResult(request);
        
        if (request.getType() == RequestType.QUADEBEX_CREATE_GROUP) {
            if (request.isResultOk()) {
                CreateGroupRequest req = (CreateGroupRequest) request;
                // The group added here comes from the request's result, not from the typed name,
                // and it is added before mergeAndSave runs.
                groupManager.addGroup(req.getGroup());
                
                groupManager.mergeAndSave();
            } else {
                Toasts.showErrorToast(mContext, request.getErrorMessage());
            }
        } else if (request.getType() == RequestType.QUADEBEX_SORT_GROUPS) {
            if (request.isResultOk()) {
                Toasts.showSuccessToast(mContext, "");
                
                groupManager.saveGroups();
                groupManager.mergeAndSave();
            } else {
                Toasts.showErrorToast(mContext, request.getErrorMessage());
            }
            
            // Runs for success and failure alike, so a failed sort still closes the screen after
            // the error toast. Calling super bypasses this class's override, which re-checks
            // hasChanged and could start another sort request.
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // If the order changed, this only starts the sort request. The QUADEBEX_SORT_GROUPS result is
        // what closes the screen.
        if (groupManager.hasChanged()) {
            mRequestEngine.sortGroups(groupManager.getGroupIds(), this);
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onRightClick(View v) {
        // The dialog caps input at the max_group_name_length resource, and GroupNameInputListener
        // receives the typed name.
        DialogFactory.newInputDialog(this)
                .setTitleRes(R.string.group_name_new)
                .setMaxLength(getResources().getInteger(R.integer.max_group_name_length))
                .show(new GroupNameInputListener(this));
    }

    /**
     * Returns false for an empty or whitespace-only name, for a name equal to any entry of the
     * group list, and for the reserved item_ok_all label, showing an error toast in each case.
     * Example: "  " fails the first check and returns before the list is scanned.
     */
    public final boolean checkGroupName(String newGroupName) {
        if (TextUtils.isEmpty(newGroupName) || StringUtils2.isWhitespaceOnly(newGroupName)) {
            Toasts.showErrorToastResource(mContext, R.string.group_name_is_empty);
            return false;
        }
        
        boolean unique = true;
        List groupNames = groupManager.getGroupList();
        for (int i = 0; i < groupNames.size(); i++) {
           if (newGroupName.equals(groupNames.get(i))) {
               Toasts.showErrorToastResource(mContext, R.string.warning_group_name_exist);
               unique = false;
               break;
            }  
        }
        if (newGroupName.equals(getString(R.string.item_ok_all))) {
            Toasts.showErrorToastResource(mContext, R.string.warning_group_name_exist);
            return false;
        }
        
        return unique;
    }
}
