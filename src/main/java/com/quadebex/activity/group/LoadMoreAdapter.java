/*
 * List adapter that draws items through a CardItemFactory and, while hasMore is true, adds one
 * footer row after the items. appendItems adds a page, sets the flag and drops the footer, so the
 * next getView builds a new one. The footer's click only starts its loading state.
 */
package com.quadebex.activity.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoadMoreAdapter extends BaseAdapter
    implements View.OnClickListener
{

    private LoadMoreFooter footer;
    /**
     * Controls whether the footer row exists; set only by appendItems and false until then.
     */
    private AtomicBoolean hasMore;
    private List items;
    private CardItemFactory viewFactory;
    private Context context;

    public LoadMoreAdapter(Context context1, List list, CardItemFactory cardinfofactory)
    {
        hasMore = new AtomicBoolean(false);
        items = list;
        context = context1;
        viewFactory = cardinfofactory;
    }

    public final void appendItems(List list, boolean flag)
    {
        footer = null;
        items.addAll(list);
        hasMore.set(flag);
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled()
    {
        // False because the footer row is not enabled.
        return false;
    }

    @Override
    public int getCount()
    {
        // With 20 items and hasMore set there are 21 rows, and the footer sits at index 20.
        if (hasMore.get())
        {
            return items.size() + 1;
        } else
        {
            return items.size();
        }
    }

    @Override
    public Object getItem(int i)
    {
        // The footer index has no item, so it maps to null.
        if (i >= items.size())
        {
            return null;
        } else
        {
            return items.get(i);
        }
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public int getItemViewType(int i)
    {
        // The footer position returns -1, which AdapterView treats as a type it does not recycle;
        // item rows share type 1.
        if (i == items.size())
        {
            return -1;
        } else
        {
            return 1;
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // The footer is drawn only when more items are flagged, even though getItemViewType marks
        // that index either way.
        if (i == items.size() && hasMore.get())
        {
            // Last row is the "load more" footer
            if (footer == null)
            {
                footer = new LoadMoreFooter(context, viewgroup);
                CardItemFactory cardinfofactory = viewFactory;
                footer.getView().setOnClickListener(this);
            }
            // Loading starts each time the footer is drawn, so it shows as loading whenever it
            // scrolls into view.
            footer.startLoading();
            view = footer.getView();
        } else
        {
            // Item rows reuse the recycled view when given one and are always rebound to the item
            // at this position.
            if (view == null)
            {
                view = viewFactory.createView(LayoutInflater.from(viewgroup.getContext()), viewgroup);
            }
            viewFactory.bindView(viewgroup.getContext(), i, items.get(i), view);
        }
        return view;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public boolean isEnabled(int i)
    {
        // Only real items can be tapped; the footer index and beyond are disabled.
        return i < items.size();
    }

    @Override
    public void onClick(View view)
    {

        // A tap while the footer is already loading is ignored, so repeated taps do not restart
        // it.
        if (footer.isLoading())
        {
            return;
        } else
        {
            footer.startLoading();
            CardItemFactory cardinfofactory = viewFactory;
            return;
        }
    }
}
