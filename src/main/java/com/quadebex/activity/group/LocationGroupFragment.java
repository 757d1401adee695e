/*
 * Shows one group's entries as a list headed by a map and loads them over HTTP. reloadData and
 * onFirstShow start the pull view's refresh. onRefresh asks HttpClient for the location groups of
 * groupId, with this fragment as listener. onHttpResult fills a new GroupListAdapter and turns
 * entry coordinates into map points. Those points, held in locations, reach the map through
 * updateMap on reload, on each show and after each success. A "card_modified" broadcast marks the
 * page dirty through LocationReceiver, which onRelease unregisters.
 */
package com.quadebex.activity.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.activity.WaitingDialogHost;
import com.quadebex.broadcast.BroadcastHelper;
import com.quadebex.data.NumericEntry;
import com.quadebex.map.MapOverlayView;
import com.quadebex.map.MapPoint;
import com.quadebex.map.MapViewProvider;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.LocationGroupsRequest;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.ListUtils;
import com.quadebex.view.PullToRefreshMode;
import com.quadebex.view.PullView;
import com.quadebex.view.RefreshListener;
import com.quadebex.view.Toasts;

import java.util.ArrayList;
import java.util.List;

public final class LocationGroupFragment extends GroupPage implements HttpListener, RefreshListener {
    private long groupId;
    private ListView listView;
    /**
     * Field initializers run after super(view), so view is set by then.
     */
    private View emptyView = view.findViewById(R.id.location_empty);
    private View failView = view.findViewById(R.id.location_fail);
    private ProgressBar progressBar;
    private MapOverlayView mapHelper;
    private PullView pullView;
    
    /**
     * A fallback point, used only when no entry has coordinates.
     */
    private MapPoint currentLocation;
    /**
     * Points for the map; null until the first successful load, and updateMap passes it on as it
     * is.
     */
    private ArrayList locations;
    
    private BroadcastReceiver receiver = new LocationReceiver(this);
    
    public LocationGroupFragment(long groupId, MapPoint currentLocation, View view, MapViewProvider provider) {
        super(view);
        this.groupId = groupId;
        this.currentLocation = currentLocation;
        listView = (ListView) view.findViewById(R.id.location_list);
        progressBar = (ProgressBar)view.findViewById(R.id.location_progress);
        
        // The map sits in a list header inflated against the list, so it scrolls with the rows.
        View headerView = LayoutInflater.from(context).inflate(R.layout.map_container, listView, false);
        headerView.setOnClickListener(null);
        mapHelper = provider.createMapView((ViewGroup) headerView.findViewById(R.id.container));
        // Passing false for isSelectable keeps the header from being selected like a row item.
        listView.addHeaderView(headerView, null, false);
        
        pullView = (PullView)view.findViewById(R.id.location_pull_container);
        pullView.setRefreshListener(this);
        pullView.setMode(PullToRefreshMode.DISABLED);
        BroadcastHelper.register(context, receiver, "card_modified");
    }
    
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.location_group_entry, root, false);
        ViewHolder holder = new ViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.icon = (ImageView) view.findViewById(R.id.pic);
        holder.root = view.findViewById(R.id.pic_container);
        holder.dateView = (TextView) view.findViewById(R.id.count);
        holder.countView = (TextView) view.findViewById(R.id.second_count);
        // The holder kept on the tag saves the lookups in bindView.
        view.setTag(holder);
        return view;
    }

    @Override
    public final void bindView(Context context, int position, Object item, View view) {
        NumericEntry location = (NumericEntry)item;
        ViewHolder holder = (ViewHolder)view.getTag();
        holder.nameView.setText(location.getName());

        // With no label the picture area is hidden and the level appears in parentheses. With a
        // label the image loads at 50 dp and the bare level is shown instead, so level 4 gives
        // "(4)" or "4".
        if (TextUtils.isEmpty(location.getLabel())) {
            holder.root.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.GONE);
        } else {
            ImageLoader.getInstance().load(location.getLabel(), holder.icon, DensityUtil.dpToPx(context, 50), -1);
            holder.root.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.GONE);
            holder.countView.setVisibility(View.VISIBLE);
        }

        // Both texts are always set, so a recycled row is right whichever of the two is visible.
        holder.dateView.setText(String.format("(%d)", location.getLevel()));
        holder.countView.setText(String.valueOf(location.getLevel()));
        // A new listener per bind ties a recycled row to the entry it now shows.
        view.setOnClickListener(new CardClickListener(this, location));
    }

    @Override
    public final void reloadData() {
        if(context instanceof WaitingDialogHost){
            ((WaitingDialogHost) context).startWaitingDialog(this);
        }
        pullView.startRefreshing();
        updateMap();
    }

    @Override
    public final void onRefresh() {
        HttpClient client = HttpClient.getInstance(context);
        // The card list timestamp from CardCache is sent along with groupId.
        client.requestLocationGroups(groupId, CardCache.getInstance(context).getCardListTimestamp(), this);
    }

    @Override
    public final void onRelease() {
        BroadcastHelper.unregister(context, receiver);
    }

    @Override
    public final void onShow() {
        // The map is updated before the base show logic runs.
        updateMap();
        super.onShow();
    }
    
    @Override
    protected final void onFirstShow() {
        pullView.startRefreshing();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onHttpStart(BaseRequest request) {
    }

    @Override
    public final void onHttpResult(BaseRequest request) {
        // Nothing is touched when context is null.
        if (context == null) return;
        if(context instanceof WaitingDialogHost){
            ((WaitingDialogHost) context).dismissWaitingDialog();
        }

        // Only location group results change the list; a result of any other type just dismisses
        // the dialog.
        if (request.getType() == RequestType.QUADEBEX_SMART_LOCATION_GROUPS) {
            pullView.stopRefreshing();
            progressBar.setVisibility(View.GONE);
            if (request.isResultOk()) {
                LocationGroupsRequest groups = (LocationGroupsRequest)request;
                listView.setAdapter(new GroupListAdapter(this, groups.getItems()));
                // Each success starts a fresh point list.
                locations = new ArrayList();
                
                // only entries with both coordinates set go on the map
                for (NumericEntry location : (List<NumericEntry>) groups.getItems()) {
                    // An entry with either value 0 is left off the map; height goes to latE6 and
                    // width to lngE6.
                    if (location.getHeight() == 0 || location.getWidth() == 0) continue;
                    
                    MapPoint point = new MapPoint();
                    point.latE6 = location.getHeight();
                    point.lngE6 = location.getWidth();
                    locations.add(point);
                }
                
                // If no entry had coordinates, the current location is shown when it is known;
                // otherwise the map gets an empty list.
                if (ListUtils.isEmpty(locations) && currentLocation != null) {
                	locations.add(currentLocation);
                }
                
                updateMap();
                listView.setEmptyView(emptyView);
                failView.setVisibility(View.INVISIBLE);
            } else {
                Toasts.showErrorToast(context, request.getErrorMessage());
                // The failure view shows only while the list has no items, so rows from an earlier
                // success stay visible.
                listView.setEmptyView(failView);
                emptyView.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    private void updateMap() {
        // Passes whatever locations holds at the time, including null before the first success.
        mapHelper.setPoints(locations);
    }
}
