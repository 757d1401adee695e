/*
 * Owns the message-center list: it creates the adapter and a shared inflater, installs new notice
 * lists and handles taps on rows. A tap is traced back to its row's holder and dispatched on the
 * notice's action code. The action either starts a screen or hands the notice's param to
 * SystemUtils or WebViewActivity. Action codes other than 1, 3, 5, 6 and 7 are ignored.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import com.quadebex.account.ProfileManager;
import com.quadebex.data.NoticeItem;
import com.quadebex.tools.SystemUtils;

/**
 * 信息中心，点击列表
 */
final class MessageCenterClickListener implements View.OnClickListener {
    final MessageCenterActivity activity;
    private ListView listView;
    private MessageCenterAdapter adapter;
    /**
     * Shared with the adapter so that every row is inflated from the activity's context.
     */
    LayoutInflater inflater;

    public MessageCenterClickListener(MessageCenterActivity activity,
                                      ListView listView) {
        this.activity = activity;
        this.listView = listView;
        inflater = LayoutInflater.from(this.activity.mContext);
        adapter = new MessageCenterAdapter(this);
    }

    /**
     * Replacing the list and setting the adapter again makes the list view rebind every row.
     */
    public void setItems(List r) {
        adapter.items = r;
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Rows register this listener on their first child, so the parent view carries the holder
        // tag; a view without a holder is ignored.
        View fgViewGroup = (View) v.getParent();
        MessageCenterViewHolder holder = (MessageCenterViewHolder) fgViewGroup
                .getTag();

        if (holder != null) {
            NoticeItem entry = holder.entry;

            switch (entry.getAction()) {
                case 1:
                    // If the target package has no launcher activity, YConnectAdvActivity opens
                    // instead. Otherwise the param picks the launch code: id=1, id=2 and any other
                    // text each map to a different number.
                    String launcherName = SystemUtils.getLauncherActivityName(
                            activity.mContext, "com.ycontact");

                    if (launcherName == null) {
                        activity.mContext.startActivity(new Intent(
                                activity.mContext, YConnectAdvActivity.class));
                    } else {
                        if (entry.getParam().equals("id=1")) {
                            SystemUtils.launchFromNotification(
                                    activity.mContext,
                                    "com.ycontact", launcherName,
                                    2236966);
                        } else if (entry.getParam().equals("id=2")) {
                            SystemUtils.launchFromNotification(
                                    activity.mContext,
                                    "com.ycontact", launcherName,
                                    2236965);
                        } else {
                            SystemUtils.launchFromNotification(
                                    activity.mContext,
                                    "com.ycontact", launcherName,
                                    2236967);
                        }
                    }

                    break;
                case 3:
                    Intent intent1 = new Intent(activity.mContext,
                            ProfileInfoActivity.class);
                    activity.startActivity(intent1);
                    break;
                case 5:

                    // An empty param or the literal text null is skipped, so no web view opens for
                    // it.
                    if (!TextUtils.isEmpty(entry.getParam())
                            && !"null".equals(entry.getParam())) {
                        WebViewActivity.start(activity.mContext,
                                entry.getParam());
                    }

                    break;
                case 6:
                    SystemUtils.openUrl(activity.mContext, entry.getParam());
                    break;
                case 7:

                    // Completeness 3 opens the profile screen; any other value opens card
                    // creation.
                    if (ProfileManager.getInstance(activity)
                            .getCompleteness() == 3) {
                        Intent confirmUserIntent = new Intent(
                                activity.mContext,
                                ProfileInfoActivity.class);
                        activity.startActivity(confirmUserIntent);
                    } else {
                        Intent createCardIntent = new Intent(
                                activity.mContext,
                                CreateMyECardActivity.class);
                        activity.startActivity(createCardIntent);
                    }

                    break;
            }
        }
    }
}
