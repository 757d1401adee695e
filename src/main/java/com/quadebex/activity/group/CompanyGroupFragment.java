/*
 * Lists company groups in a pull-to-refresh ListView and serves as the row factory for its
 * GroupListAdapter through createView and bindView. A refresh calls HttpClient with this page as
 * listener, and the reply comes back in onHttpResult. A first-page reply is sorted by name and
 * replaces the adapter, and later pages are appended. A "card_modified" broadcast marks the page
 * dirty. The receiver is registered in the constructor and must be released through onRelease.
 */
package com.quadebex.activity.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.activity.WaitingDialogHost;
import com.quadebex.broadcast.BroadcastHelper;
import com.quadebex.data.FlagEntry;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.SmartCompanyGroupsRequest;
import com.quadebex.net.request.PageParams;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.ContactFilter;
import com.quadebex.tools.DensityUtil;
import com.quadebex.view.PullToRefreshMode;
import com.quadebex.view.PullView;
import com.quadebex.view.RefreshListener;
import com.quadebex.view.Toasts;

import java.util.ArrayList;
import java.util.List;

public final class CompanyGroupFragment extends GroupPage implements HttpListener, RefreshListener
{

    /**
     * Sent with every refresh request and passed on when a group row is opened.
     */
    long groupId;
    private GroupListAdapter adapter;
    private ListView listView;
    private PullView pullView;
    private ProgressBar progressBar;
    /**
     * After each groups response, one of emptyView and failView becomes the list's empty view and
     * the other is hidden.
     */
    private View emptyView = view.findViewById(R.id.company_empty);
    private View failView = view.findViewById(R.id.company_fail);
    private int nameMaxWidth;
    /**
     * Registered in the constructor and unregistered in onRelease; any card_modified broadcast
     * calls markDirty on this page.
     */
    private BroadcastReceiver cardReceiver = new CardModifiedReceiver(this);

    public CompanyGroupFragment(long i, String s, View view1)
    {
        super(view1);
        // Name labels are capped at the screen width minus DensityUtil's pixel value for 90 dip.
        // For example, 1080 px minus 270 px gives 810 px.
        nameMaxWidth = DensityUtil.getScreenWidth(view1.getContext()) - DensityUtil.dipToPx(view1.getContext(), 90F);
        groupId = i;
        progressBar = (ProgressBar)view1.findViewById(R.id.company_progress);
        listView = (ListView)view1.findViewById(R.id.company_list);
        pullView = (PullView)view1.findViewById(R.id.company_pull_container);
        pullView.setRefreshListener(this);
        // The pull gesture is off, so refreshes start only from onFirstShow and reloadData.
        pullView.setMode(PullToRefreshMode.DISABLED);
        BroadcastHelper.register(context, cardReceiver, "card_modified");
    }

    @Override
    public final void bindView(Context context1, int i, Object obj, View view)
    {
        FlagEntry card = (FlagEntry) obj;
        GroupViewHolder holder = (GroupViewHolder) view.getTag();
        holder.name.setText(card.getName());
        // An enabled card shows its level bare, for example "5". A disabled card shows it in
        // parentheses, for example "(5)".
        if (card.isEnabled())
        {
            holder.count.setText(String.valueOf(card.getLevel()));
        } else
        {
            holder.count.setText(String.format("(%d)", new Object[] {
                Integer.valueOf(card.getLevel())
            }));
        }
        // A fresh listener is set on every bind, so a recycled row always opens the card it
        // currently shows.
        view.setOnClickListener(new GroupCardClickListener(this, card));
    }

    @Override
    public final View createView(LayoutInflater layoutinflater, ViewGroup viewgroup)
    {
        // The row is inflated without attaching it; the adapter returns it to the list.
        View view = layoutinflater.inflate(R.layout.company_group_entry, viewgroup, false);
        GroupViewHolder holder = new GroupViewHolder();
        holder.name = (TextView)view.findViewById(R.id.name);
        holder.count = (TextView)view.findViewById(R.id.count);
        holder.name.setMaxWidth(nameMaxWidth);
        view.setTag(holder);
        return view;
    }

    @Override
    public final void onHttpResult(BaseRequest baserequest)
    {
        // With no context the result is dropped entirely, including the waiting dialog and the
        // spinner.
        if (this.context != null)
        {
            // The waiting dialog started by reloadData is dismissed for a result of any request
            // type.
            if (this.context instanceof WaitingDialogHost)
            {
                ((WaitingDialogHost)this.context).dismissWaitingDialog();
            }
            // Only the groups request updates this page; other request types stop after the dialog
            // is dismissed.
            if (baserequest.getType() == RequestType.QUADEBEX_SMART_COMPANY_GROUPS)
            {
                pullView.stopRefreshing();
                if (progressBar != null)
                {
                    progressBar.setVisibility(View.GONE);
                }
                if (baserequest.isResultOk())
                {
                    SmartCompanyGroupsRequest response = (SmartCompanyGroupsRequest) baserequest;
                    // A first page replaces the whole adapter, so a refresh never keeps rows from
                    // an earlier load.
                    if (response.isFirstPage())
                    {
                        // Wrap the groups as contacts so they can be sorted by name
                        List arraylist = new ArrayList();
                        // Each group is wrapped in a GroupContact so ContactFilter can sort it as
                        // a contact.
                        for (FlagEntry card : (List<FlagEntry>) response.getGroups())
                        {
                            GroupContact contact = new GroupContact();
                            contact.setName(card.getName());
                            contact.setCard(card);
                            arraylist.add(contact);
                        }

                        ContactFilter.sortContacts(arraylist, 1);
                        // The sorted wrappers are unwrapped back into FlagEntry cards, keeping the
                        // sorted order for the adapter.
                        List list = new ArrayList(arraylist.size());
                        for (GroupContact contact : (List<GroupContact>) arraylist)
                        {
                            list.add(contact.getCard());
                        }

                        adapter = new GroupListAdapter(this, list);
                        listView.setAdapter(adapter);
                    } else
                    if (adapter != null)
                    {
                        // A later page is appended as it arrives, without sorting; if no adapter
                        // exists yet, the page is dropped.
                        adapter.appendItems(response.getGroups(), false);
                    }
                    // On success, an empty result shows emptyView and the fail view is hidden.
                    listView.setEmptyView(emptyView);
                    failView.setVisibility(View.INVISIBLE);
                    return;
                } else
                {
                    // On failure, the server's message is toasted and failView stands in for the
                    // list's empty view.
                    Toasts.showErrorToast(this.context, baserequest.getErrorMessage());
                    listView.setEmptyView(failView);
                    emptyView.setVisibility(View.INVISIBLE);
                    return;
                }
            }
        }
    }

    @Override
    public final void onHttpStart(BaseRequest baserequest)
    {
    }

    @Override
    public final void onRefresh()
    {
        // Requests the groups for groupId with the card cache's list timestamp and new page
        // parameters; the reply arrives in onHttpResult.
        HttpClient.getInstance(context).requestCompanyGroups(groupId, CardCache.getInstance(context).getCardListTimestamp(), PageParams.create(), this);
    }

    @Override
    public final void onRelease()
    {
        // Pairs with the registration in the constructor; skipping it leaves the receiver
        // registered on the context.
        BroadcastHelper.unregister(context, cardReceiver);
    }

    @Override
    protected final void onFirstShow()
    {
        // The first showing starts a refresh and shows the spinner, which onHttpResult hides
        // again.
        pullView.startRefreshing();
        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void reloadData()
    {
        // The waiting dialog is shown only when the host supports it; onHttpResult dismisses it.
        if (context instanceof WaitingDialogHost)
        {
            ((WaitingDialogHost)context).startWaitingDialog(this);
        }
        pullView.startRefreshing();
    }
}
