/*
 * Shows one group's event entries as a list with a drawn timeline and loads them over HTTP.
 * reloadData and onFirstShow start the pull view's refresh. onRefresh asks HttpClient for the
 * smart event groups, with this fragment as listener. onHttpResult then installs a new
 * GroupListAdapter built from the items, whose rows come from createView and bindView, or shows
 * the failure view. A "card_modified" broadcast only marks the page dirty through
 * EventGroupReceiver, and the receiver registered in the constructor must be released through
 * onRelease.
 */
package com.quadebex.activity.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.activity.WaitingDialogHost;
import com.quadebex.broadcast.BroadcastHelper;
import com.quadebex.data.TextEntry;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.SmartEventGroupsRequest;
import com.quadebex.tools.DateUtils;
import com.quadebex.view.CustomListView;
import com.quadebex.view.ListDrawCallback;
import com.quadebex.view.PullToRefreshMode;
import com.quadebex.view.PullView;
import com.quadebex.view.RefreshListener;
import com.quadebex.view.Toasts;

public final class EventGroupFragment extends GroupPage implements HttpListener, RefreshListener {
	/**
	 * Package-private so EventGroupClickListener can pass it along when it opens the group.
	 */
	long groupId;
	private CustomListView listView;
	/**
	 * Field initializers run after super(view) returns, so view is already set by the
	 * GroupPage constructor.
	 */
	private View emptyView = view.findViewById(R.id.event_empty);
	/**
	 * Used only through setEmptyView: it becomes the list's empty view after a failed load and is
	 * hidden after a successful one.
	 */
	private View failView = view.findViewById(R.id.event_fail);
	private ProgressBar progressBar;
    private PullView pullView;
    
    /**
     * Built with this fragment so a broadcast can reach markDirty; the same instance must be
     * passed to unregister in onRelease.
     */
    private BroadcastReceiver receiver = new EventGroupReceiver(this);
    private ListDrawCallback decorator = new GroupTimelineDecorator(this);
    
	public EventGroupFragment(long groupId, View view) {
		super(view);
		
		this.groupId = groupId;
		progressBar = (ProgressBar)view.findViewById(R.id.event_progress);
        listView = (CustomListView)view.findViewById(R.id.event_list);
        // The decorator draws the timeline over the list's rows.
        listView.setDrawListener(decorator);
        pullView = (PullView)view.findViewById(R.id.event_pull_container);
        pullView.setRefreshListener(this);
        pullView.setMode(PullToRefreshMode.DISABLED);
        // Registered for "card_modified" here and unregistered in onRelease.
        BroadcastHelper.register(context, receiver, "card_modified");
	}
	
	@Override
	public final View createView(LayoutInflater inflater, ViewGroup root) {
	    // Inflated without attaching to root, because the list adds the row itself.
	    View view = inflater.inflate(R.layout.event_group_entry, root, false);
	    
	    EventGroupViewHolder holder = new EventGroupViewHolder();
	    holder.timeText = (TextView) view.findViewById(R.id.time);
	    holder.nameText = (TextView) view.findViewById(R.id.name);
	    holder.addrText = (TextView) view.findViewById(R.id.addr);
	    holder.countText = (TextView) view.findViewById(R.id.count);
	    holder.blockView = view.findViewById(R.id.block);
	    
	    // The holder kept on the tag lets bindView skip findViewById on recycled rows.
	    view.setTag(holder);
	    view.setOnClickListener(null);
	    
	    return view;
	}

	@Override
	public final void bindView(Context context, int position, Object item, View view) {
		TextEntry event = (TextEntry)item;
	    EventGroupViewHolder holder = (EventGroupViewHolder)view.getTag();
		// The entry's count is formatted as a day, and its level fills the count field, so level 3
		// shows "3".
		holder.timeText.setText(DateUtils.formatDay(event.getCount()));
		holder.nameText.setText(event.getName());
		holder.addrText.setText(event.getText());
		holder.countText.setText(String.valueOf(event.getLevel()));
		// A new listener on every bind, so a recycled row opens the entry it now shows and not the
		// one it was built for.
		holder.blockView.setOnClickListener(new EventGroupClickListener(this, event));
	}

	@Override
	public final void reloadData() {
	    // The waiting dialog appears only when the hosting context supports one; onHttpResult
	    // dismisses it.
	    if(context instanceof WaitingDialogHost){
            ((WaitingDialogHost) context).startWaitingDialog(this);
        }
	    
		pullView.startRefreshing();
	}
	
	@Override
	protected final void onFirstShow() {
		// The progress bar shown here is hidden again by onHttpResult.
		pullView.startRefreshing();
		if (progressBar != null) {
		    progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onHttpStart(BaseRequest baseRequest) {
	}

	@Override
	public final void onHttpResult(BaseRequest request) {
	    // Nothing is touched when context is null.
	    if (context == null) return;
	    
	    if (context instanceof WaitingDialogHost) {
            ((WaitingDialogHost) context).dismissWaitingDialog();
        }

		// Only smart event group results change the list; a result of any other type just
		// dismisses the dialog.
		if (request.getType() == RequestType.QUADEBEX_SMART_EVENT_GROUPS) {
		    pullView.stopRefreshing();
		    progressBar.setVisibility(View.GONE);
			if (request.isResultOk()) {
			    SmartEventGroupsRequest groups = (SmartEventGroupsRequest)request;
			    // A fresh adapter on each success replaces the earlier rows entirely.
			    listView.setAdapter(new GroupListAdapter(this, groups.getItems()));
			    listView.setEmptyView(emptyView);
			    failView.setVisibility(View.INVISIBLE);
			} else {
			    Toasts.showErrorToast(context, request.getErrorMessage());
			    // AdapterView shows the empty view only while it has no adapter or no items, so
			    // rows from an earlier success stay visible after a failed refresh.
			    listView.setEmptyView(failView);
			    emptyView.setVisibility(View.INVISIBLE);
			}
		}
	}

    @Override
    public final void onRefresh() {
        HttpClient client = HttpClient.getInstance(context);
        // The card list timestamp from CardCache goes with the request, and the result comes back
        // to onHttpResult here.
        client.requestSmartEventGroups(CardCache.getInstance(context).getCardListTimestamp(), this);
    }

    @Override
    public final void onRelease() {
        // Pairs with the registration in the constructor and must run once the page is dropped.
        BroadcastHelper.unregister(context, receiver);            
    }
}
