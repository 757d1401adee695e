/*
 * On confirm, the name is trimmed and checked by the activity, and only a name that passes is sent
 * through its request engine, with the activity as callback.
 */
package com.quadebex.activity;

import com.quadebex.view.dialog.InputConfirmListener;

/**
 * 用户点击添加联系人分组的监听事件。完成联系人分组名称的输入后，调用这个方法，向服务器提交联系人分组的名字。
 */
final class GroupNameInputListener implements InputConfirmListener {
    private GroupManagerActivity activity;

    GroupNameInputListener(GroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInputConfirm(String input, boolean ok) {
        if (ok) {
            input = input.trim();

            if (activity.checkGroupName(input)) {
                activity.mRequestEngine.addGroup(input, activity);
            }
        }

        // Returns true on every path, including cancel and a rejected name.
        return true;
    }
}
