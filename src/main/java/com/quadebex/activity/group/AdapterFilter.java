/*
 * A filter for a CompanyCountAdapter that does no narrowing. performFiltering returns the
 * adapter's current items whatever the constraint is. publishResults writes those items back to
 * the adapter and notifies it. A chosen result is turned back into text through its StringIntPair
 * text.
 */
package com.quadebex.activity.group;

import android.widget.Filter;

import java.util.List;

final class AdapterFilter extends Filter
{
  private CompanyCountAdapter adapter;

  private AdapterFilter(CompanyCountAdapter  paramAdapterFilter)
  {
    this.adapter = paramAdapterFilter;
  }

  /**
   * The byte argument is ignored and only sets this overload apart; the call forwards to the
   * private constructor.
   */
  AdapterFilter(CompanyCountAdapter paramAdapterFilter, byte unused)
  {
    this(paramAdapterFilter);
  }

  @Override
  protected final Filter.FilterResults performFiltering(CharSequence paramCharSequence)
  {
    Filter.FilterResults localFilterResults = new Filter.FilterResults();
    List localList = this.adapter.items;
    localFilterResults.values = localList;
    // A null item list gives count 0, so publishResults invalidates the data set instead of
    // notifying a change.
    localFilterResults.count = (localList == null) ? 0 : localList.size();
    return localFilterResults;
  }

  @Override
  protected final void publishResults(CharSequence localCharSequence, Filter.FilterResults localFilterResults)
  {
    this.adapter.items = ((List)localFilterResults.values);
    // count is the number of items from performFiltering; the data set is invalidated when there
    // are none.
    if (localFilterResults.count > 0)
      this.adapter.notifyDataSetChanged();
    else
      this.adapter.notifyDataSetInvalidated();
  }

  @Override
  public final CharSequence convertResultToString(Object paramObject)
  {
    return ((com.quadebex.data.StringIntPair)paramObject).getText();
  }
}
