/*
 * A LoadMoreAdapter built from a GroupPage's context, which also serves as its item factory.
 */
package com.quadebex.activity.group;

import java.util.List;

final class GroupListAdapter extends LoadMoreAdapter {

    public GroupListAdapter(GroupPage groupPage, List list) {
        super(groupPage.context, list, groupPage);
    }
}
