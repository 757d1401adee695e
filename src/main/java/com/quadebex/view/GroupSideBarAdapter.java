/*
 * Feeds a list of TaskGroup entries to the group side bar, one row per group showing its name. Row
 * styling reads selectedIndex and highlightedIndex from the owning GroupSideBarView, and it is
 * applied only when getView runs for a row. Rows are reused through a SideBarViewHolder kept in
 * each row's tag.
 */
package com.quadebex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.data.TaskGroup;

import java.util.List;

/**
 * Adapter for the group side bar.
 *
 */
public final class GroupSideBarAdapter extends BaseAdapter {

    /**
     * Owning side bar; its indexes and resources style each row.
     */
    private GroupSideBarView sideBar;

    /**
     * Reference to context.
     *
     */
    private Context context;

    /**
     * Reference to group list.
     *
     */
    private List items;

    /**
     * Ctor.
     *
     * @param context
     *            - context
     * @param items
     *            - group list
     */
    public GroupSideBarAdapter(GroupSideBarView sideBar, Context context, List items) {
        super();
        this.sideBar = sideBar;
        this.context = context;
        this.items = items;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    public final int getCount() {
        // Count follows the list passed in, so the list must be non-null.
        return this.items.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    public final Object getItem(final int index) {
        return this.items.get(index);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    public final long getItemId(final int position) {
        // The cast means every item must be a TaskGroup, or a ClassCastException follows.
        return ((TaskGroup) this.items.get(position)).itemId;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    public final View getView(final int index, final View convertView, final ViewGroup parent) {
        View row = convertView;
        SideBarViewHolder holder = null;
        // A fresh row is inflated and its holder filled once; a recycled row brings its holder
        // back from the tag, skipping the findViewById lookups.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.group_sidebar_item, null);

            holder = new SideBarViewHolder(sideBar);
            holder.nameView = (TextView) row.findViewById(R.id.sidebar_item_name);
            holder.itemView = row.findViewById(R.id.item_view);
            row.setTag(holder);
        } else {
            holder = (SideBarViewHolder) row.getTag();
        }

        // Name, background and text colour are set on every call, so a reused row drops the look
        // of its earlier position.
        holder.nameView.setText(((TaskGroup) this.items.get(index)).getName());

        // Only the row at selectedIndex gets the focus background and white text; every other row,
        // including the one whose next index is selected, gets the normal background and black
        // text.
        if (sideBar.selectedIndex == index || sideBar.selectedIndex == index + 1) {
            if (sideBar.selectedIndex == index) {
                holder.itemView.setBackgroundResource(R.drawable.left_focus);
                holder.nameView.setTextColor(0xFFFFFFFF);
            } else {
                holder.itemView.setBackgroundResource(R.drawable.left_normal);
                holder.nameView.setTextColor(sideBar.getResources().getColor(R.color.common_black));
            }
        } else {
            holder.itemView.setBackgroundResource(R.drawable.left_normal);
            holder.nameView.setTextColor(sideBar.getResources().getColor(R.color.common_black));
        }

        // A highlighted row other than the selected one swaps only its background; its text colour
        // from above stays, and a negative highlightedIndex turns this off.
        if (sideBar.highlightedIndex >= 0 && sideBar.highlightedIndex != sideBar.selectedIndex
                && sideBar.highlightedIndex == index) {
            holder.itemView.setBackgroundResource(R.drawable.left_temp_focus);
        }

        return row;
    }
}
