/*
 * Drives a screen of group pages in one of two modes, chosen by whether a Bundle is given. Without
 * one, it builds company, location and event pages keyed by radio button id and shows the page of
 * the checked tab. It sets the event tab's visibility first from a cached preference and then from
 * a server check. With a Bundle, it reads the keys written by startGroupActivity and shows only
 * the single page of that type. The hosting activity calls showCurrent, reloadCurrent and
 * releaseAll, which act on the current page or on every page.
 */
package com.quadebex.activity.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioGroup;

import com.quadebex.R;
import com.quadebex.activity.SmartGroupGoogleActivity;
import com.quadebex.activity.SmartGroupSydedexActivity;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.BaseEntry;
import com.quadebex.data.NumericEntry;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.map.MapPoint;
import com.quadebex.map.MapViewProvider;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.CheckEventGroupRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.view.CommonTopbar;
import com.quadebex.view.TabIndicator;
import com.quadebex.view.TabRadioGroup;

public final class GroupActivityController implements RadioGroup.OnCheckedChangeListener, HttpListener {

    private Activity activity;
    /**
     * Maps a radio button id to its GroupPage; built only in tab mode and left null when a Bundle
     * is given.
     */
    private SparseArray pageByRadioId;
    private GroupPage current; // currently shown groupPage
    /**
     * Set only in tab mode; setEventRadioVisible relies on it being null otherwise.
     */
    private TabRadioGroup radioGroup;

    /**
     * Picks the Google Maps based activity when the Maps library is present, else the Sydedex one.
     */
    public static Class getGroupActivityClass() {
        Class class1;
        try {
            // Probing for the Maps class decides the map flavour; any exception, including
            // ClassNotFoundException, falls back to the Sydedex activity.
            Class.forName("com.google.android.maps.MapActivity");
            class1 = SmartGroupGoogleActivity.class;
        } catch(Exception e) {
            class1 = SmartGroupSydedexActivity.class;
        }
        return class1;
    }

    /**
     * A null entry starts the activity with no extras at all; group_type is written only when an
     * entry is given.
     */
    public static void startGroupActivity(Context context, BaseEntry entry, int group_type) {
        Intent intent = new Intent(context, getGroupActivityClass());
        if(entry != null) {
            intent.putExtra("group_id", entry.getId());
            intent.putExtra("group_type", group_type);
            intent.putExtra("group_name", entry.getName());
            intent.putExtra("group_pic", entry.getLabel());
            if(entry instanceof NumericEntry) {
                NumericEntry numericentry = (NumericEntry) entry;
                // A zero height or width counts as no position, so no group_coord extra is
                // written; e.g. height 0 and width 5 leave it out. Height becomes latE6 and width
                // lngE6.
                if(numericentry.getHeight() != 0 && numericentry.getWidth() != 0) {
                    MapPoint mappoint = new MapPoint();
                    mappoint.latE6 = numericentry.getHeight();
                    mappoint.lngE6 = numericentry.getWidth();
                    intent.putExtra("group_coord", mappoint);
                }
            }
        }
        context.startActivity(intent);
    }

    public GroupActivityController(MapViewProvider provider, Activity activity1, Bundle bundle) {
        // The Bundle picks both the layout and the mode: null gives the tabbed group screen,
        // non-null a single sub-group page.
        if(bundle == null)
            activity1.setContentView(R.layout.smart_group_activity);
        else
            activity1.setContentView(R.layout.smart_sub_group_activity);
        activity = activity1;
        if(bundle == null) {
            pageByRadioId = new SparseArray();
            radioGroup = (TabRadioGroup) activity.findViewById(R.id.group_selector);
            radioGroup.setIndicator((TabIndicator) activity.findViewById(R.id.tab_indicator));
            radioGroup.setOnCheckedChangeListener(this);
            // All three pages must be registered before the check below, since onCheckedChanged
            // finds pages only through this map.
            pageByRadioId.put(R.id.company_radio, new CompanyGroupFragment(0L, null, activity.findViewById(R.id.company_group)));
            pageByRadioId.put(R.id.location_radio, new LocationGroupFragment(0L, null, activity.findViewById(R.id.location_group), provider));
            pageByRadioId.put(R.id.event_radio, new EventGroupFragment(0L, activity.findViewById(R.id.event_group)));
            // Uses the cached preference until the server answers the checkEventGroup call in
            // onHttpResult.
            setEventRadioVisible(AppPreferences.getBoolean2(activity1, PrefKey.IS_EVENT_EXIST, false));
            radioGroup.setVisibility(View.VISIBLE);
            // The listener is already set, so this check goes through onCheckedChanged, which
            // shows the company page, makes it current and hides the other two.
            radioGroup.check(R.id.company_radio);
            // The answer arrives in onHttpResult, which may then show or hide the event tab.
            HttpClient.getInstance(activity1).checkEventGroup(this);
        } else {
            // Keys mirror startGroupActivity; group_type 0, 1 and 2 select the company, location
            // and event pages.
            String name = bundle.getString("group_name");
            long id = bundle.getLong("group_id", 0L);
            int type = bundle.getInt("group_type", 0);
            String pic_url = bundle.getString("group_pic");
            MapPoint mappoint = (MapPoint) bundle.getParcelable("group_coord");

            ((CommonTopbar) activity1.findViewById(R.id.topbar)).setTitle(name);

            GroupPage subPage = null;
            if(type == 0) {
                subPage = new CompanyGroupFragment(id, pic_url, activity.findViewById(R.id.company_group));
                activity.findViewById(R.id.company_group).setVisibility(View.VISIBLE);
            } else if(type == 1) {
                subPage = new LocationGroupFragment(id, mappoint, activity.findViewById(R.id.location_group), provider);
                activity.findViewById(R.id.location_group).setVisibility(View.VISIBLE);
            } else if(type == 2) {
                subPage = new EventGroupFragment(id, activity.findViewById(R.id.event_group));
                activity.findViewById(R.id.event_group).setVisibility(View.VISIBLE);
            }
            // Only this page is kept, as current; no tab map exists in this mode.
            current = subPage;
            subPage.show();
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup radiogroup, int i) {
        // Shows the page whose key equals the checked id and hides every other; e.g. checking
        // event_radio hides company and location and makes the event page current. An id matching
        // no key, such as -1 when the group is cleared, hides all pages and leaves current
        // unchanged.
        for(int j = 0; j < pageByRadioId.size(); j++) {
            GroupPage fragment = (GroupPage) pageByRadioId.valueAt(j);
            if(pageByRadioId.keyAt(j) == i) {
                current = fragment;
                fragment.show();
            } else {
                fragment.hide();
            }
        }
    }

    @Override
    public final void onHttpResult(BaseRequest baserequest) {
        // Failed requests and other request types are ignored, so the event tab keeps the
        // visibility taken from the cached preference.
        if(baserequest.isResultOk() && baserequest.getRequestType() == RequestType.QUADEBEX_CHECK_EVENT_GROUP) {
            setEventRadioVisible(((CheckEventGroupRequest) baserequest).hasEventGroup());
        }
    }

    @Override
    public final void onHttpStart(BaseRequest s) {
    }

    /**
     * Showing again runs the page's onShow, which reloads it if it was marked dirty.
     */
    public final void showCurrent() {
        if(current != null) {
            current.show();
        }
    }

    public final void releaseAll() {
        // pageByRadioId is null in sub-group mode, so only the single page is released there.
        if(pageByRadioId != null) {
            for(int i = 0; i < pageByRadioId.size(); i++)
                ((GroupPage) pageByRadioId.valueAt(i)).release();

        } else if(current != null) {
            current.release();
        }
    }

    public final void reloadCurrent() {
        if(current != null) {
            current.reloadData();
        }
    }

    private void setEventRadioVisible(boolean flag) {
        // Null in sub-group mode, where there is no tab bar, so the call does nothing there.
        if(radioGroup != null) {
            radioGroup.findViewById(R.id.event_radio).setVisibility(flag ? View.VISIBLE : View.GONE);
            radioGroup.refreshIndicator();
        }
    }
}
