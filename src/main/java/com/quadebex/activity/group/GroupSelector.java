/*
 * Builds the group-choice list for a set of member ids and tracks which groups the user adds or
 * removes. The constructor loads the groups from GroupDao and puts a GroupAdapter2 on the
 * ListView. It then sorts each group id into the selected, partial or unselected lists, either
 * from the memberships array or by counting matches against each group's cached task ids. The
 * adapter edits selectedIds and unselectedIds in place. getAddedIds and getRemovedIds then compare
 * them with the state taken at construction. addGroup appends a new group, selects it and stores
 * it.
 */
package com.quadebex.activity.group;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.quadebex.account.CardCache;
import com.quadebex.database.dao.GroupDao;

import java.util.ArrayList;
import java.util.List;

public final class GroupSelector
{
  private List          memberIds;
  private GroupDao dbHelper;
  private List groups;
  private GroupAdapter2 adapter;
  private ListView listView;
  private View emptyView;
  /**
   * selectedIds, unselectedIds and partialIds are package-visible so that GroupAdapter2 can read
   * and change them directly.
   */
  List                 selectedIds;
  List                 unselectedIds;
  /**
   * These are the groups that were fully selected at construction. Nothing in this class changes
   * the list afterwards, so it stays the baseline for the two diff methods.
   */
  private List                 initialIds;
  List                 partialIds;
  private Context               context;
  OnSelectionChangedListener    listener;

  public GroupSelector(Context context, ListView listView, View emptyView, List memberIds, OnSelectionChangedListener listener, long[] memberships)
  {
    this.context = context;
    this.memberIds = memberIds;
    this.listView = listView;
    this.emptyView = emptyView;

    this.dbHelper = new GroupDao(this.context);
    this.groups = this.dbHelper.listGroups();
    this.adapter = new GroupAdapter2(this, this.context, this.groups);
    this.listView.setAdapter(this.adapter);

    this.selectedIds = new ArrayList();
    this.unselectedIds = new ArrayList();
    this.initialIds = new ArrayList();
    this.partialIds = new ArrayList();
    com.quadebex.data.TaskGroup group;
    long groupId;
    // 成员为空
    if (memberships == null){
      // Example: with three member ids and a group whose task ids hold two of them, count is 2, so
      // the group goes only into partialIds and is neither selected nor unselected.
      for (int x = 0; x < this.groups.size(); x++) {
        group = (com.quadebex.data.TaskGroup)this.groups.get(x);
        groupId = group.itemId;
        // 判断这个分组是否包含了正在处理的任务。
        int count = countMatches(groupId);
        // 成员数匹配上，全选
        if (count == this.memberIds.size()){
          // An empty memberIds list makes count 0 equal to size 0, so every group ends up here as
          // fully selected.
          this.initialIds.add(Long.valueOf(groupId));
          this.selectedIds.add(Long.valueOf(groupId));
        }else if (count > 0){
          // 部分匹配，半选
          this.partialIds.add(Long.valueOf(groupId));
        }else{
          //不匹配
          this.unselectedIds.add(Long.valueOf(groupId));
        }
      }
    }else{
      for (int x = 0; x < this.groups.size(); x++){
        group = (com.quadebex.data.TaskGroup)this.groups.get(x);
        groupId = group.itemId;
        // The partial state never arises on this path; each group is either selected or
        // unselected.
        if (com.quadebex.tools.ListUtils.containsLong(memberships, groupId)) {
          this.selectedIds.add(Long.valueOf(groupId));
          this.initialIds.add(Long.valueOf(groupId));
        } else {
          this.unselectedIds.add(Long.valueOf(groupId));
        }
      }
    }

    this.listener = listener;

    updateEmptyState();
  }

  private void updateEmptyState(){
    // The empty view replaces the list when there are no groups. addGroup calls this again, so the
    // list comes back once a first group exists.
    if (this.groups.size() == 0){
      this.emptyView.setVisibility(View.VISIBLE);
      this.listView.setVisibility(View.GONE);
    } else {
      this.emptyView.setVisibility(View.GONE);
      this.listView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Returns the ids selected now that were not selected at construction, in selectedIds order.
   * Example: initial [1] and selected [1, 4] give [4].
   */
  public final List getAddedIds() {
    List addedIds = new ArrayList();
    for (int index = 0; index < this.selectedIds.size(); index++) {
      if (!this.initialIds.contains(this.selectedIds.get(index)))
        addedIds.add(this.selectedIds.get(index));
    }
    return addedIds;
  }

  /**
   * Removed ids are the groups fully selected at first that are no longer selected, plus the
   * partial groups that the user cleared into unselectedIds.
   */
  public final List getRemovedIds() {
    List removeIds = new ArrayList();
    for (int index = 0; index < this.initialIds.size(); index++) {
      if (!this.selectedIds.contains(this.initialIds.get(index))) {
        removeIds.add(this.initialIds.get(index));
      }
    }
    for (int index = 0; index < this.partialIds.size(); index++) {
      if (this.unselectedIds.contains(this.partialIds.get(index))) {
        removeIds.add(this.partialIds.get(index));
      }
    }
    return removeIds;
  }

  /**
   * Counts how many memberIds appear among the group's task ids. If the cached group has no tasks
   * loaded, getPageCards is called first and its return value is ignored; taskIds is then read
   * from the same group object. A null task list counts as zero matches.
   */
  private int countMatches(long groupId) {
    int matchCount = 0;
    com.quadebex.data.TaskGroup group = CardCache.getInstance(this.context).findPage(groupId);
    if (!group.isTaskLoaded()) {
      CardCache.getInstance(this.context).getPageCards(groupId);
    }
    List taskIds = group.getTaskIds();
    if (taskIds != null) {
      for (Long taskId : (List<Long>)this.memberIds) {
        if (taskIds.contains(taskId)) {
          matchCount++;
        }
      }
    }
    return matchCount;
  }

  public final List getGroups()
  {
    return this.groups;
  }

  /**
   * The new group joins selectedIds but not initialIds, so getAddedIds reports it. Every group's
   * order is renumbered 0..n-1 by list position. If the cache has no page list, the groups list
   * itself is handed to the cache.
   */
  public final void addGroup(com.quadebex.data.TaskGroup group, boolean paramBoolean)
  {
    this.groups.add(group);
    this.selectedIds.add(Long.valueOf(group.itemId));
    for (int x = 0; x < this.groups.size(); x++) {
      ((com.quadebex.data.TaskGroup)this.groups.get(x)).order = x;
    }
    List pageList = CardCache.getInstance(this.context).getPageList();
    if (pageList != null)
      pageList.add(group);
    else
      CardCache.getInstance(this.context).setPageList(this.groups);
    // The row is written to the database after the cache is updated. The adapter refresh, the
    // empty-state check and the listener call follow in that order.
    this.dbHelper.insertRow(group);
    this.adapter.notifyDataSetChanged();
    updateEmptyState();
    this.listener.onChanged();
  }
}
