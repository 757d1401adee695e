/*
 * Filter for OrgCountAdapter that treats the part after "@" as a search key and the part before it
 * as a prefix to show. performFiltering picks matching entries from allItems. publishResults
 * copies them, prefixes each with the typed text before "@", and swaps them in as the adapter's
 * items.
 */
package com.quadebex.activity.group;

import android.widget.Filter;

import com.quadebex.data.TextHolder;

import java.util.ArrayList;
import java.util.List;

final class OrgFilter extends Filter
{

    private OrgCountAdapter adapter;

    private OrgFilter(OrgCountAdapter orgcountadapter)
    {
        super();
        adapter = orgcountadapter;
    }

    @Override
    protected final FilterResults performFiltering(CharSequence charsequence)
    {
        FilterResults filterresults = new FilterResults();
        // With no constraint, or no "@" in it, every stored entry is kept.
        if (charsequence == null || !charsequence.toString().contains("@"))
        {
            filterresults.values = adapter.allItems;
            filterresults.count = adapter.allItems.size();
        } else
        {
            String content = charsequence.toString();
            ArrayList textHolders = new ArrayList();
            // The key runs from "@" to the end: "bob@ex" gives "@ex", which keeps an entry such as
            // "@example.com".
            String subStr = content.substring(content.indexOf("@"), content.length());
            for (TextHolder textholder : (List<TextHolder>) adapter.allItems)
            {
                if (textholder.getText().contains(subStr))
                {
                    textHolders.add(textholder);
                }
            }
            filterresults.values = textHolders;
            filterresults.count = textHolders.size();
        }
        return filterresults;
    }

    @Override
    protected final void publishResults(CharSequence charsequence, FilterResults filterresults)
    {
        // A null constraint publishes nothing, so the shown items stay as they are.
        if (charsequence != null)
        {
            String text = charsequence.toString();
            charsequence = text;
            if (text.contains("@"))
            {
                // Only the part before "@" is kept as the prefix: "bob@ex" gives "bob", while
                // "bob" with no "@" is used whole.
                charsequence = text.substring(0, text.indexOf("@"));
            }
            ArrayList arraylist = new ArrayList();
            for (TextHolder textholder : (List<TextHolder>) filterresults.values)
            {
                // The results are copied first, so adding the prefix does not change the entries
                // in allItems.
                TextHolder new_textholder = new TextHolder();
                new_textholder.setText(textholder.getText());
                arraylist.add(new_textholder);
            }
            for (TextHolder textholder : (List<TextHolder>) arraylist)
            {
                textholder.setText((new StringBuilder()).append(charsequence).append(textholder.getText()).toString());
            }
            adapter.items = arraylist;
            if (filterresults.count > 0)
            {
                adapter.notifyDataSetChanged();
            } else
            {
                // An empty result invalidates the data set instead of only reporting a change.
                adapter.notifyDataSetInvalidated();
            }
        }
    }

    @Override
    public final CharSequence convertResultToString(Object obj)
    {
        // A chosen result is turned into its full, prefixed text.
        return ((TextHolder)obj).getText();
    }

    /**
     * The adapter builds its filter through this form; the byte argument only selects the
     * overload.
     */
    OrgFilter(OrgCountAdapter orgcountadapter, byte byte0)
    {
        this(orgcountadapter);
    }
}
