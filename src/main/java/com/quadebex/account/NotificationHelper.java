/*
 * Wraps the system NotificationManager behind a lazily created singleton that posts and cancels
 * the app's notifications. Count-based notifications for scan done, scan error, system, my-card
 * and verified events are posted only when a new count is higher than the last one stored, and are
 * cancelled when the count drops to zero or below. Cards reported as modified each get their own
 * notification, and their ids are kept in a set so cancelAll can remove them. The update
 * notification and the download-progress notification share the notification field with
 * postNotification. The progress setters and refreshProgress depend on showDownloadProgress having
 * built the progress view first.
 */
package com.quadebex.account;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quadebex.R;
import com.quadebex.activity.InitActivity;
import com.quadebex.activity.QuadeBexMainActivity;
import com.quadebex.data.Card;
import com.quadebex.tools.ListUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class NotificationHelper {

	/**
	 * Fixed notification ids. All are below 0x20000000, so bit 29 is clear and they cannot equal a
	 * card notification id, which always has that bit set.
	 */
	private static final int scan_finished = 19014178;
	private static final int mycard_notify = 19014179;
	private static final int mycard_finished = 19014181;
	private static final int scan_failed = 19014182;
	private static final int system_notify = 19014183;
	private static final int mycard_verified = 19014185;
	private static final int app_update = 20062757;
	private static final int app_downloading = 20062758;

	private static NotificationHelper instance = null;
	/**
	 * Ids of cards that currently have a modified-card notification; filled by notifyCardsModified
	 * and emptied by cancelCard.
	 */
	private HashSet<Long> cardIdsNotified = new HashSet<Long>();

	private Context context;

	private NotificationManager notificationManager = null;
	/**
	 * Holds whichever Notification was built last; the update, download and postNotification paths
	 * each overwrite it.
	 */
	private Notification notification = null;
	private RemoteViews notification_progress_details = null;

	/**
	 * NotificationHelper constructor
	 */
	private NotificationHelper(Context context) {
		this.context = context;
		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * NotificationHelper creator
	 * 
	 * @param context
	 *            Android context
	 */
	public static NotificationHelper getInstance(Context context) {
		if (instance == null) {
			// The context from the first call is kept for the process; contexts passed on later
			// calls are ignored.
			instance = new NotificationHelper(context);
		}
		return instance;
	}

	public final void cancelAll() {
		// Only the six count-style ids and the card notifications are cancelled; app_update and
		// app_downloading stay.
		cancel(mycard_notify);
		cancel(system_notify);
		cancel(mycard_finished);
		cancel(scan_finished);
		cancel(scan_failed);
		cancel(mycard_verified);
		// 新增倍名片未读更新消息
		for (long cardId : new HashSet<Long>(cardIdsNotified)) {
			// Loops over a copy because cancelCard removes each id from cardIdsNotified, and
			// removing from the set being iterated would throw ConcurrentModificationException.
			cancelCard(cardId);
		}
	}

	/**
	 * Show update notification
	 */
	public final void showUpdateNotification() {
		if (AppUpdateManager.getInstance(context).hasUpdate()) {
			notification = new Notification();
			notification.icon = R.drawable.notification_icon;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.ledARGB = 0xff00ff00;
			notification.ledOnMS = 500;
			notification.ledOffMS = 2000;
			Intent notificationIntent = new Intent(context, InitActivity.class);
			// FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the extras of this
			// new intent.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			CharSequence contentText = context.getString(R.string.udpate_notification);
			notification.setLatestEventInfo(context, context.getString(R.string.app_name),
					contentText, contentIntent);
			notificationManager.notify(app_update, notification);
		}
	}

	public final void showDownloadProgress() {
		// Replaces both the shared notification and the progress view that setProgress,
		// setProgressText and refreshProgress later modify.
		notification = new Notification(R.drawable.notification_icon,
				context.getString(R.string.update_software_title), System.currentTimeMillis());
		notification_progress_details = new RemoteViews(context.getPackageName(),
				R.layout.notification_progress);
		notification_progress_details.setTextViewText(R.id.ProgeressTitle,
				context.getString(R.string.app_name)
						+ context.getString(R.string.update_software_content));
		notification_progress_details.setTextViewText(R.id.ProgeressText, "0%");
		notification_progress_details.setImageViewResource(R.id.ProgeressImage,
				R.drawable.notification_icon_download);
		// The bar runs from 0 to a fixed maximum of 100, so callers pass a percentage.
		notification_progress_details.setProgressBar(R.id.ProgeressBar, 100, 0, false);
		notification.contentView = notification_progress_details;
		// FLAG_NO_CLEAR keeps the user from swiping this away; it stays until app_downloading is
		// cancelled.
		notification.flags = Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.ledARGB = 0xff00ff00;
		notification.ledOnMS = 500;
		notification.ledOffMS = 2000;
		Intent notificationIntent = new Intent(context, InitActivity.class);
		notification.contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notificationManager.notify(app_downloading, notification);
	}

	/** scan count */
	private int scanDoneCount = 0;
	private int myCardDoneCount = 0;

	private int scanErrorCount = 0;
	private int systemCount = 0;

	private int verifiedCount = 0;

	// 最后一次通知时间
	private long last_notify = 0;

	/**
	 * Update scan count information.
	 * 
	 * @param count
	 *            Scan count
	 */
	public final void updateScanDone(int count) {
		// Example: 0→3 posts, 3→3 posts nothing, 3→2 only stores 2, and then 2→4 posts again,
		// because the comparison is against the last stored count.
		if (count <= 0) { // clear
			cancel(scan_finished);
		} else {// update
			if (count > scanDoneCount) { // 数量增加，提示一下
				Intent intent = new Intent(context, QuadeBexMainActivity.class);
				System.out.println("19014178" + intent.toString() + "\n" + intent.hashCode());
				String text = context.getString(R.string.notification_scan_done_fmt);
				intent.putExtra("from_notification", true);
				intent.putExtra("tab_index", 1);
				// tab_action 0 here, while updateScanError uses the same tab_index with tab_action
				// 1.
				intent.putExtra("tab_action", 0);
				postNotification(scan_finished, String.format(text, count), intent);
			}
		}
		// Stored on every call, including decreases and clears, so it always acts as the baseline
		// for the next call.
		scanDoneCount = count;
	}

	/**
	 * Update scan error information.
	 * 
	 * @param count
	 *            Scan count
	 */
	public final void updateScanError(int count) {
		if (count <= 0) { // clear
			cancel(scan_failed);
		} else {// update
			if (count > scanErrorCount) { // 数量增加，提示一下
				Intent intent = new Intent(context, QuadeBexMainActivity.class);
				System.out.println("19014182" + intent.toString() + "\n" + intent.hashCode());
				String text = context.getString(R.string.notification_scan_error_fmt);
				intent.putExtra("from_notification", true);
				intent.putExtra("tab_index", 1);
				intent.putExtra("tab_action", 1);
				postNotification(scan_failed, String.format(text, count), intent);
			}
		}
		scanErrorCount = count;
	}

	/**
	 * Update system notification count information.
	 * 
	 * @param count
	 *            Scan count
	 */
	public final void updateSystemCount(int count) {
		if (count <= 0) { // clear
			cancel(system_notify);
		} else {// update
			if (count > systemCount) { // 数量增加，提示一下
				Intent intent = new Intent(context, QuadeBexMainActivity.class);
				System.out.println("19014183" + intent.toString() + "\n" + intent.hashCode());
				String text = context.getString(R.string.notification_system_fmt);
				intent.putExtra("from_notification", true);
				// tab_index 5 is also used by the my-card and verified notifications.
				intent.putExtra("tab_index", 5);
				postNotification(system_notify, String.format(text, count), intent);
			}
		}
		systemCount = count;
	}

	/**
	 * Update myCard notification count information.
	 * 
	 * @param count
	 *            Scan count
	 */
	public final void updateMyCardDone(int count, FailReason reason) {
		if (count <= 0) { // clear
			cancel(mycard_finished);
		} else {// update
			if (count > myCardDoneCount) { // 数量增加，提示一下
				Intent intent = new Intent(context, QuadeBexMainActivity.class);
				System.out.println("19014181" + intent.toString() + "\n" + intent.hashCode());
				// The count is not formatted into this text; only the reason picks the message.
				String text = context.getString(R.string.notification_mycard_done);
				// A null reason, or a FailReason other than the three listed, keeps the default
				// done message.
				if (reason != null) {
					switch (reason) {
					case FailLanguage: {
						text = context.getString(R.string.notification_mycard_fail_lang);
						break;
					}
					case FailSee: {
						text = context.getString(R.string.notification_mycard_fail_see);
						break;
					}
					case FailCard: {
						text = context.getString(R.string.notification_mycard_fail_card);
						break;
					}
					default:
						break;
					}
				}
				intent.putExtra("from_notification", true);
				intent.putExtra("tab_index", 5);
				postNotification(mycard_finished, text, intent);
			}
		}
		myCardDoneCount = count;
	}

	/**
	 * Update myCard verified notification count information.
	 * 
	 * @param count
	 *            Scan count
	 */
	public final void updateVerified(int count) {
		if (count <= 0) { // clear
			cancel(mycard_verified);
		} else {// update
			if (count > verifiedCount) { // 数量增加，提示一下
				Intent intent = new Intent(context, QuadeBexMainActivity.class);
				System.out.println("19014185" + intent.toString() + "\n" + intent.hashCode());
				String text = context.getString(R.string.notification_mycard_verified);
				intent.putExtra("from_notification", true);
				intent.putExtra("tab_index", 5);
				postNotification(mycard_verified, text, intent);
			}
		}
		verifiedCount = count;
	}

	/**
	 * Notify the cards have updates
	 * 
	 * @param cardIds
	 *            List of ID of card modified
	 */
	public final void notifyCardsModified(List cardIds) {
		try {
			// Nothing is posted unless a CardCache already exists; this method never creates one.
			if (!ListUtils.isEmpty(cardIds) && CardCache.isInstantiated()) {
				CardCache cache = CardCache.getInstance(context);
				// 数量增加，提示一下
				for (Iterator i = cardIds.iterator(); i.hasNext();) {
					// Elements must be Long. A wrong type throws, and the empty catch below then
					// silently skips that id and all the ids after it.
					long id = (Long) i.next();
					Card card = cache.findCard(id);
					// Cards that are missing from the cache, or that have no alt label, get no
					// notification and are not recorded.
					if (card != null && card.getAltLabel() != null) {
						cardIdsNotified.add(id);
						Intent intent = new Intent(context, QuadeBexMainActivity.class);
						intent.putExtra("from_notification", true);
						intent.putExtra("tab_index", 0);
						intent.putExtra("tab_action", 2);
						intent.putExtra("card_id", id);

						String title = context.getString(R.string.namecard_info_modified,
								card.getAltLabel());
						// The notification id comes from the card id, so each card has its own
						// slot. Reposting for the same card replaces its earlier notification.
						postNotification(toNotificationId(id), title, intent);

					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Map a card id to its notification id.
	 * 
	 * @param cardId
	 *            The card id
	 */
	private static int toNotificationId(long cardId) {
		// set bit 29, clear bit 29 of the id
		return 0x20000000 | ((int) cardId) & 0xDFFFFFFF;
	}

	/**
	 * Cancel notification for the card
	 * 
	 * @param cardId
	 *            The card id
	 */
	public final void cancelCard(long cardId) {
		// The id passes through the same toNotificationId mapping used when posting, so it finds
		// the card's notification.
		cancel(toNotificationId(cardId));
		cardIdsNotified.remove(cardId);
	}

	/**
	 * 发通知
	 * 
	 * @param id
	 *            Notification id
	 * @param title
	 *            Notification text
	 * @param intent
	 *            Intent to open on click
	 */
	private void postNotification(int id, String title, Intent intent) {
		// Sound is throttled: it plays only if more than 30000 ms have passed since the last post
		// that played sound. Example: posts at 0 s, 10 s and 35 s sound, stay silent and sound,
		// since 35 − 0 > 30.
		boolean bUpdateTag = false;
		if (System.currentTimeMillis() - last_notify > 30000) {
			bUpdateTag = true;
			// The timestamp is updated only when sound is granted, so silent posts do not push the
			// next sound further away.
			last_notify = System.currentTimeMillis();
		}
		notification = new Notification(R.drawable.notification_icon,
				context.getString(R.string.app_name), System.currentTimeMillis());
		if (bUpdateTag) {
			notification.defaults = Notification.DEFAULT_SOUND;
		}
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.ledARGB = 0xff00ff00;
		notification.ledOnMS = 500;
		notification.ledOffMS = 2000;

		// The notification id is used as the request code, so different notifications get separate
		// PendingIntents. With flags 0, a repost under the same id reuses the earlier
		// PendingIntent with its original extras.
		PendingIntent mainPending = PendingIntent.getActivity(context, id, intent, 0);
		notification.setLatestEventInfo(context, context.getString(R.string.app_name), title,
				mainPending);
		// Posting under an id that is already showing replaces that notification.
		this.notificationManager.notify(id, notification);
	}

	public final void setProgressText(int percent, String speed) {
		// percent is not used; the text shown is the speed string. This requires
		// showDownloadProgress to have run, because the progress view is null before that.
		notification_progress_details.setTextViewText(R.id.ProgeressText, speed);
	}

	public final void setProgress(int complete, int full, int percent, boolean withText) {
		// Only percent is used, against a fixed maximum of 100; complete, full and withText have
		// no effect.
		notification_progress_details.setProgressBar(R.id.ProgeressBar, 100, percent, false);
	}

	public final void refreshProgress() {
		// Changes made to the view appear only after this repost. It posts whatever the
		// notification field holds, so no other post may have replaced it since
		// showDownloadProgress.
		notification.contentView = notification_progress_details;
		notificationManager.notify(app_downloading, notification);
	}

	/**
	 * Remove notification
	 * 
	 * @param id
	 *            Notification id
	 */
	public final void cancel(int id) {
		if (notificationManager != null) {
			notificationManager.cancel(id);
			// Resetting these counters lets the next positive count post again. Cancelling the
			// other count ids leaves their stored counts unchanged.
			if (id == mycard_notify) {
				systemCount = 0;
				myCardDoneCount = 0;
				verifiedCount = 0;
			} else if (id == mycard_finished) {
				myCardDoneCount = 0;
			}
		}
	}

}
