/*
 * Adapts a list of StringIntPair entries for a list or dropdown, showing each entry's text with
 * its number formatted through the company_count string. Rows are recycled: a tag-held LabelHolder
 * keeps the two text views so lookups happen once per inflated view. getFilter hands out one
 * AdapterFilter created on first use. setItems swaps in a new list and notifies observers so the
 * rows redraw.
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
import com.quadebex.data.StringIntPair;

import java.util.List;

public final class CompanyCountAdapter extends BaseAdapter implements Filterable {

    private AdapterFilter filter;
    private Context context;
    /**
     * Package-visible list; getView casts each element to StringIntPair, so an element of any
     * other type throws ClassCastException when its row is drawn.
     */
    List items;

    public CompanyCountAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        LabelHolder labelHolder;
        // A row is inflated only when no recycled view is given; a recycled view must carry the
        // holder in its tag, which this branch sets.
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.org_count_entry, null);
            labelHolder = new LabelHolder(this);
            labelHolder.secondary = (TextView) view.findViewById(R.id.count);
            labelHolder.primary = (TextView) view.findViewById(R.id.text);
            view.setTag(labelHolder);
        } else {
            labelHolder = (LabelHolder) view.getTag();
        }
        StringIntPair stringIntPair = (StringIntPair) this.items.get(position);
        labelHolder.primary.setText(stringIntPair.getText());
        labelHolder.secondary.setVisibility(View.VISIBLE);
        // The pair's int is the only format argument; for example, a value of 5 is passed as
        // Integer 5 into R.string.company_count.
        labelHolder.secondary.setText(this.context.getString(R.string.company_count, new Object[]{Integer.valueOf(stringIntPair.getValue())}));
        return view;
    }

    @Override
    public final Filter getFilter() {
        // Created on first request and reused on later calls.
        if (this.filter == null) {
            this.filter = new AdapterFilter(this, (byte) 0);
        }
        return this.filter;
    }

    /**
     * The given list is stored as is, with no copy made; notifyDataSetChanged makes attached views
     * rebuild from it.
     */
    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
