/*
 * Adapter for a filterable list of text entries with the count label hidden. On construction it
 * stores the caller's list as items and builds allItems, a separate list of new TextHolder copies.
 * OrgFilter searches allItems and then replaces items with new prefixed copies.
 */
package com.quadebex.activity.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.data.TextHolder;

import java.util.ArrayList;
import java.util.List;

public final class OrgCountAdapter extends BaseAdapter
    implements Filterable
{

    /**
     * Fresh TextHolder copies, so rewriting the shown rows never alters these source texts.
     */
    List allItems = new ArrayList();
    private Context context;
    /**
     * At first the caller's own list; after any published filter, the list OrgFilter built.
     */
    List items;
    private OrgFilter filter;

    public OrgCountAdapter(Context context1, List list)
    {
        context = context1;
        items = list;
        for (TextHolder textholder : (List<TextHolder>) list)
        {
            TextHolder copy = new TextHolder();
            copy.setText(textholder.getText());
            allItems.add(copy);
        }
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Filter getFilter()
    {
        if (filter == null)
        {
            // Built once and reused for every later call.
            filter = new OrgFilter(this, (byte)0);
        }
        return filter;
    }

    @Override
    public final Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i)
    {
        // Every row reports id 0.
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        OrgCountViewHolder holder;
        if (view == null)
        {
            // The row is inflated without a parent, and its count view is hidden since only text
            // is shown.
            view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.org_count_entry, null);
            holder = new OrgCountViewHolder(this);
            holder.name = (TextView)view.findViewById(R.id.text);
            view.setTag(holder);
            view.findViewById(R.id.count).setVisibility(View.GONE);
        } else
        {
            holder = (OrgCountViewHolder)view.getTag();
        }
        // Rows show the text from items, which after filtering includes the typed prefix.
        holder.name.setText(((TextHolder)items.get(i)).getText());
        return view;
    }
}
