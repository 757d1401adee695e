/*
 * Supplies the group manager rows from a list of TaskGroup that GroupManager also holds and edits,
 * so edits made there appear after notifyDataSetChanged. Each row shows the group name and a
 * delete icon.
 */
package com.quadebex.activity.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.data.TaskGroup;

import java.util.ArrayList;

final class GroupAdapter extends BaseAdapter {
    final GroupManager owner;
    /**
     * The same list object as GroupManager's groups field; moveGroup reorders it in place.
     */
    private ArrayList groups;
    private LayoutInflater inflater;

    public GroupAdapter(GroupManager owner, ArrayList groups, LayoutInflater inflater) {
        super();
    	this.owner = owner;
        this.groups = groups;
        this.inflater = inflater;
    }

    public final TaskGroup getGroup(int position) {
        return (TaskGroup) this.groups.get(position);
    }

    @Override
    public final int getCount() {
        return this.groups.size();
    }

    /**
     * The removal shifts later items first, so position indexes the shortened list: moving A to 2
     * in [A, B, C] gives [B, C, A].
     */
    public final void moveGroup(TaskGroup group, int position) {
        this.groups.remove(group);
        this.groups.add(position, group);
        notifyDataSetChanged();
    }

    @Override
    public final long getItemId(int position) {
        // Row ids are the groups' itemId values, not their positions.
        return ((TaskGroup) this.groups.get(position)).itemId;
    }

    @Override
    public final Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, and every view is bound again below.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.group_manager_entry, parent, false);
        }
        ImageView delView = (ImageView) convertView.findViewById(R.id.del_group);
        TextView nameView = (TextView) convertView.findViewById(R.id.group_name);
        TaskGroup group = getGroup(position);
        nameView.setText(group.getName());
        nameView.setTag(group);
        convertView.setTag(group);
        // A new listener each time, so the delete icon on a recycled row acts on the group it now
        // shows.
        delView.setOnClickListener(new GroupDeleteClickListener(this, group));
        return convertView;
    }
}
