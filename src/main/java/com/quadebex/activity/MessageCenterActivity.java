/*
 * Shows the signed-in user's notification list. On creation it cancels four posted notifications
 * by id and, if any locally stored notify, message or unread count is above zero, clears the
 * unread counts and asks for the owner's counts to be refreshed. It then requests the
 * notifications; the result fills the list adapter and switches between the list and an
 * empty-state view.
 */
package com.quadebex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quadebex.R;
import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.NotificationHelper;
import com.quadebex.account.ProfileManager;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.NotificationsRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.ProviderErrorHandler;

import java.util.List;

public class MessageCenterActivity extends BaseActivity {

    private View emptyView;
    private ListView listView;
    /**
     * Built once in onCreate around the list view and handed a new item list on each notification
     * result.
     */
    private MessageCenterClickListener adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center_activity);
        listView = (ListView) findViewById(R.id.list);
        emptyView = findViewById(R.id.no_item_text);
        adapter = new MessageCenterClickListener(this, listView);
        NotificationHelper.getInstance(this).cancel(19014179);
        NotificationHelper.getInstance(this).cancel(19014181);
        NotificationHelper.getInstance(this).cancel(19014185);
        NotificationHelper.getInstance(this).cancel(19014183);
        // The two count requests are sent only when at least one stored count is positive, so a
        // user with nothing unread triggers no extra traffic.
        if (AccountSettingsStore.getInstance(mContext).getNotifyCount() > 0
                || AccountSettingsStore.getInstance(mContext).getMessageCount() > 0
                || AccountSettingsStore.getInstance(mContext).getUnreadCount() > 0) {
            mRequestEngine.clearUnreadCounts(this);
            mRequestEngine.refreshOwnerCounts(ProfileManager.getInstance(this)
                    .getOwnerId(), this);
        }
        // Sent on every creation; its answer arrives in onHttpResult, which is where the list gets
        // filled.
        mRequestEngine.requestNotifications(this, this);
    }

    @Override
    public void onHttpResult(final BaseRequest request) {
        // The waiting dialog is dismissed for every result type, not just the notification
        // request.
        super.dismissWaitingDialog();
        if (request.getType() == RequestType.QUADEBEX_GET_NOTIFICATION) {
            final List items = ((NotificationsRequest) request).getNotifications();
            for (final Object o : items) {
                ProviderErrorHandler.reportFailure();
            }
            adapter.setItems(items);
            // With zero notifications the empty-state text replaces the list; otherwise the list
            // is shown and the text is hidden.
            if (items.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHttpStart(final BaseRequest request) {
        // Only the notification request reaches the base start handling; requests of any other
        // type skip it.
        if (request.getType() == RequestType.QUADEBEX_GET_NOTIFICATION) {
            super.onHttpStart(request);
        }
    }
}
