/*
 * Shows the user's card upload tasks in a pull-to-refresh list backed by the CardCache file cache.
 * The list is kept current from three sources: task-list replies from the request engine,
 * upload-finished callbacks from the NamecardUploader, and heartbeat events. Each source re-reads
 * mergeItems() into the same CardProgressAdapter. Replies and upload callbacks also re-decide
 * whether the empty view or the list is shown. The adapter is created on the first onResume, so
 * the callbacks that use it rely on a resume having run. While resumed, the activity is the
 * uploader's listener and a timer fires a refresh task every 10 seconds; onPause undoes both.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.quadebex.R;
import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.CardCache;
import com.quadebex.account.HeartBeatEvent;
import com.quadebex.activity.group.CardProgressAdapter;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.NamecardUploader;
import com.quadebex.electroniccard.UploadCallback;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.GetCardTasksRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.view.NoItemView;
import com.quadebex.view.PullDownListView;
import com.quadebex.view.SettleListener;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.ActionListener;
import com.quadebex.view.dialog.DialogFactory;

import java.util.Timer;

public class CardsInProgressActivity extends BaseActivity implements
		UploadCallback, SettleListener {
	private PullDownListView listView;
	private CardProgressAdapter adapter;
	private CardCache manager;
	/**
	 * True only from a settle until the next task-list reply, and it decides whether a failed
	 * reply shows an error toast. Follow-up page requests reply after it has been cleared, so
	 * their failures show no toast.
	 */
	private boolean refreshing = false;
	private NoItemView noItemView;
	private NamecardUploader cardQuery;
	private Timer timer;
	/**
	 * Guards the one-time adapter creation in onResume.
	 */
	private boolean firstLoad = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inprogress_card_list_activity);
		listView = (PullDownListView) findViewById(R.id.common_card_list);
		noItemView = (NoItemView) findViewById(R.id.no_item);
		manager = CardCache.getInstance(mContext);
		cardQuery = manager.getCardSelector();
		listView.setSettleListener(this);
		noItemView.setSettleListener(this);
		noItemView.setStyle(3);
		handler = new RefreshHandler(this);
	}

	Handler handler;

	@Override
	public void onHttpResult(BaseRequest request) {
		super.onHttpResult(request);
		if (request.getType() == RequestType.QUADEBEX_GET_CARD_TASKS) {
			// Both refresh indicators are stopped on any task-list reply, success or failure,
			// before the result is checked.
			listView.onRefreshComplete();
			noItemView.onRefreshComplete();
			if (request.isResultOk()) {
				// Finished uploads (mode 2) are dropped and getFileCache() reloads the rest before
				// the adapter reads mergeItems(), so the list shows the state this response produced.
				manager.getFileCache().removeType2Items();
				GetCardTasksRequest getCardTasksRequest = (GetCardTasksRequest) request;
				adapter.setCards(manager.getFileCache().mergeItems());
				// While the server reports more, another request is sent with 1 instead of the 0
				// used by onSettle. The failed count is stored only when the last page arrives;
				// e.g. two extra pages mean three replies, and setPageSizes runs on the third.
				if (getCardTasksRequest.hasMore) {
					mRequestEngine.getCardTasks(1, this);
				} else {
					manager.setPageSizes(-1, getCardTasksRequest.failedCount);
					adapter.setFailedCount(getCardTasksRequest.failedCount);
				}
				updateEmptyState();
			} else {
				if (refreshing) {
					Toasts.showErrorToast(mContext, request.getErrorMessage());
				}
			}
			refreshing = false;
		}
	}

	@Override
	public void onHttpStart(BaseRequest request) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 101 is the request code onResume uses to open CardsFailedActivity from a notification;
		// coming back from it reloads the cards and clears the unread marker.
		if (requestCode == 101 && adapter != null) {
			adapter.setCards(CardCache.getInstance(mContext).getFileCache().mergeItems());
			adapter.setHasUnread(false);
		}
		updateEmptyState();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Records the cards not still pending, together with the failed count, before leaving;
		// e.g. 7 cards in the adapter with 3 pending gives 4.
		CardCache.getInstance(mContext).setPageSizes(
				adapter.getCardCount() - cardQuery.getPendingCount(),
				adapter.getFailedCount());
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter is built once, on the first resume, with the cached failed count; later
		// resumes only swap its card list, and each task-list reply hands it the server's count.
		if (firstLoad) {
			firstLoad = false;
			int failedCount = manager.getFailedCardList().size();
			adapter = new CardProgressAdapter(this, manager.getFileCache()
					.mergeItems(), failedCount);
			listView.setAdapter(adapter);
		}
		adapter.setCards(manager.getFileCache().mergeItems());
		// The uploader gets this activity as listener before resumeIfIdle, so uploads it resumes
		// report to onUploadFinished.
		cardQuery.retryFailed();
		cardQuery.setListener(this);
		cardQuery.resumeIfIdle();
		// The extra is removed after use so later resumes of the same intent do not open the
		// failed-cards screen again. At most one of the three branches runs per resume. Each hint
		// flag is cleared when its dialog is shown, so each hint appears once, and the cloud hint
		// also needs at least one card.
		if (getIntent().getBooleanExtra("from_notification", false)) {
			getIntent().removeExtra("from_notification");
			startActivityForResult(new Intent(mContext,
					CardsFailedActivity.class), 101);
		} else if (AppPreferences.getBoolean2(mContext,
				PrefKey.CLOUD_RECOGNIZE_HINT, true)
				&& adapter.getCardCount() > 0) {
			AppPreferences.setBoolean(mContext,
					PrefKey.CLOUD_RECOGNIZE_HINT, false);
			DialogFactory.newActionDialog(this)
					.setMessage(R.string.cloud_not_waiting_info)
					.setPositiveButton(R.string.known).show((ActionListener) null);
		} else if (AppPreferences.getBoolean2(mContext, PrefKey.NET_FLOW_HINT,
				true) && cardQuery.isReady()) {
			AppPreferences.setBoolean(mContext, PrefKey.NET_FLOW_HINT, false);
			DialogFactory.newActionDialog(this).setMessage(R.string.note_3g_mode)
					.setPositiveButton(R.string.known).show((ActionListener) null);
		}
		listView.startRefresh();
		// A fresh Timer is made on each resume because onPause cancels and drops the previous one;
		// the first RefreshTask runs 10 seconds after resume and then every 10 seconds.
		timer = new Timer();
		timer.schedule(new RefreshTask(this), 10000, 10000);
	}

	@Override
	protected void onPause() {
		// Detaching the listener keeps upload callbacks from reaching the activity while paused;
		// onResume reattaches it.
		cardQuery.setListener(null);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onPause();
	}

	@Override
	public final void onUploadFinished() {
		adapter.setCards(manager.getFileCache().mergeItems());
		updateEmptyState();
	}

	@Override
	public final void onSettle() {
		// A settle from either the list or the empty view requests the first page and marks the
		// request for error toasts.
		refreshing = true;
		mRequestEngine.getCardTasks(0, this);
	}

	private void updateEmptyState() {
		// The empty view appears only when the cache has no items and the adapter's failed count
		// is zero; 0 items with 2 failed still shows the list.
		if (manager.getFileCache().mergeItems().size() == 0
				&& adapter.getFailedCount() == 0) {
			noItemView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noItemView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		adapter.setHasUnread(AccountSettingsStore.getInstance(mContext).getUnreadCount() > 0 ? true
				: false);
	}

	@Override
	public void onHeartBeat(HeartBeatEvent event, boolean readCount) {
		super.onHeartBeat(event, readCount);
		// A successful heartbeat only sets the unread marker when the count is above 0 and never
		// clears it; a failed one always clears it.
		if (event.isSuccess()) {
			if (AccountSettingsStore.getInstance(mContext).getUnreadCount() > 0) {
				adapter.setHasUnread(true);
			}
		} else {
			adapter.setHasUnread(false);
		}
		adapter.setCards(manager.getFileCache().mergeItems());
	}

}
