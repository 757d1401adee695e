/*
 * A list adapter that shows each group in the list it is given as one row, with a name and a
 * three-state check box. It reads and writes the selection lists held by its GroupSelector.
 * getView sets each box from selectedIds, partialIds and unselectedIds. A click on the row or on
 * its box moves the group's id between selectedIds and unselectedIds, updates the box and then
 * calls the selector's listener.
 */
package com.quadebex.activity.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.view.HaloCheckBox;

import java.util.List;

final class GroupAdapter2 extends BaseAdapter
  implements View.OnClickListener
{
  private GroupSelector owner;
  private List groups;
  private LayoutInflater inflater;

  public GroupAdapter2(GroupSelector arg2, Context context, List dataList)
  {
    this.owner = arg2;
    this.groups = dataList;
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  @Override
  public final int getCount()
  {
    return this.groups.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return (com.quadebex.data.TaskGroup)this.groups.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return ((com.quadebex.data.TaskGroup)this.groups.get(position)).itemId;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent)
  {
    if (view == null){
      view = this.inflater.inflate(R.layout.select_groups_entry, null);
    }

    TextView subtitle = (TextView)view.findViewById(R.id.group_name);
    HaloCheckBox checkBox = (HaloCheckBox)view.findViewById(R.id.check);
    subtitle.setText(((com.quadebex.data.TaskGroup)this.groups.get(position)).getName());
    Long groupId = Long.valueOf(((com.quadebex.data.TaskGroup)this.groups.get(position)).itemId);
    // Full selection wins: an id in selectedIds is checked even when it is also in partialIds. A
    // partial id shows the locked state only until the user's click puts it into unselectedIds.
    if (this.owner.selectedIds.contains(groupId)) {
      checkBox.setChecked(true);
    }  else if ((this.owner.partialIds.contains(groupId)) && (!this.owner.unselectedIds.contains(groupId))) {
      checkBox.setLockedChecked();
    } else {
      checkBox.setChecked(false);
    }
    // The row and its box both carry the group id as a Long tag, so onClick can read the id from
    // whichever of the two was clicked. findViewById on the box finds the box itself.
    view.setTag(Long.valueOf(((com.quadebex.data.TaskGroup)this.groups.get(position)).itemId));
    view.setOnClickListener(this);

    checkBox.setTag(Long.valueOf(((com.quadebex.data.TaskGroup)this.groups.get(position)).itemId));
    checkBox.setOnClickListener(this);
    return view;
  }

  @Override
  public final void onClick(View view) {
    HaloCheckBox checkBox = (HaloCheckBox)view.findViewById(R.id.check);
    long groupId = ((Long)view.getTag()).longValue();
    boolean isChecked = checkBox.isChecked();

    // A locked (partial) box always becomes fully checked on click, and its id joins selectedIds.
    // The id is left in partialIds.
    if (checkBox.isLocked()) {
      isChecked = true;
      if (!this.owner.selectedIds.contains(Long.valueOf(groupId))) {
        this.owner.selectedIds.add(Long.valueOf(groupId));
      }
    } else {
      // isChecked is the state before the click. A checked group moves to unselectedIds and an
      // unchecked one moves to selectedIds, then the box is set to the flipped state. Each add is
      // guarded, so neither list gets a duplicate id.
      if (isChecked) {
        if (this.owner.selectedIds.contains(Long.valueOf(groupId))) {
          this.owner.selectedIds.remove(Long.valueOf(groupId));
        }
        if (!this.owner.unselectedIds.contains(Long.valueOf(groupId))) {
          this.owner.unselectedIds.add(Long.valueOf(groupId));
        }
      } else {
        if (!this.owner.selectedIds.contains(Long.valueOf(groupId))) {
          this.owner.selectedIds.add(Long.valueOf(groupId));
        }
        if (this.owner.unselectedIds.contains(Long.valueOf(groupId))) {
          this.owner.unselectedIds.remove(Long.valueOf(groupId));
        }
      }
      isChecked = !isChecked;
    }
    checkBox.setChecked(isChecked);

    // This fires after every click, whether the box was locked or not.
    this.owner.listener.onChanged();
  }
}
