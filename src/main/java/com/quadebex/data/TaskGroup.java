/*
 * A named, ordered group of task ids on top of BaseItem's itemId; taskLoaded records whether
 * setTaskIds has ever been called.
 */
package com.quadebex.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class TaskGroup extends BaseItem {

	public TaskGroup(long l, String s, int i) {
		itemId = l;
		name = s;
		order = i;
		taskIds = new ArrayList();
	}

	public TaskGroup() {
		// itemId stays -1 from BaseItem and name stays null.
		taskIds = new ArrayList();
	}

	public final String getName() {
		return name;
	}

	public final void setName(String s) {
		name = s;
	}

	public final List getTaskIds() {
		return taskIds;
	}

	public final void setTaskIds(List list) {
		// Marks the group loaded even for a null list, which leaves taskIds empty; entries are
		// copied, so later changes to the argument list do not affect the group.
		taskLoaded = true;
		taskIds.clear();
		if (list != null)
			taskIds.addAll(list);
	}

	public final boolean isTaskLoaded() {
		return taskLoaded;
	}

	public final boolean equals(Object obj) {
		boolean flag = false;
		if (obj instanceof TaskGroup) {
			TaskGroup taskgroup = (TaskGroup) obj;
			// Groups are equal when itemId and name match; order, task ids and loaded state are
			// ignored, and TextUtils.equals treats two null names as equal.
			if (itemId == taskgroup.itemId
					&& TextUtils.equals(name, taskgroup.name))
				flag = true;
		}
		return flag;
	}

	public final String toString() {
		return (new StringBuilder()).append("GroupItem [mName=").append(name)
				.append(", mOrder=").append(order).append(", mTaskIds=")
				.append(taskIds).append(", isTaskLoaded=").append(taskLoaded)
				.append("]").toString();
	}

	private String name;
	public int order;
	private List taskIds;
	private boolean taskLoaded;
}
