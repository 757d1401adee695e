package com.quadebex.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quadebex.electroniccard.HttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the heartbeat counters of the signed-in account (saved from every response's <info>, see
 * HeartBeatEvent), tells the heartbeat listeners, and sends the periodic heartbeat request.
 */
public final class AccountSettingsStore {
    private static final long HEART_BEAT_INTERVAL = 60 * 1000L;
    private static AccountSettingsStore instance;

    private final Context context;
    private final SharedPreferences prefs;
    private final List<HeartBeatListener> listeners = new ArrayList<HeartBeatListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.isEmpty(AccountManager.getInstance(context).getSid())) {
                HttpClient.getInstance(context).heartBeat(null);
            }
            handler.postDelayed(this, HEART_BEAT_INTERVAL);
        }
    };
    private boolean beating;

    private AccountSettingsStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("heartbeat", Context.MODE_PRIVATE);
    }

    public static synchronized AccountSettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new AccountSettingsStore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Stores the counters of a response and tells the listeners. Status-bar notifications are
     * updated only from heartbeat replies.
     */
    public void save(HeartBeatEvent event, boolean heartBeat) {
        if (event == null) {
            return;
        }
        boolean increased = false;
        if (event.isSuccess()) {
            SharedPreferences.Editor editor = prefs.edit();
            for (int i = 0; i < HeartBeatEvent.KEYS.length; i++) {
                String key = HeartBeatEvent.KEYS[i];
                if (event.values[i] > prefs.getInt(key, 0)) {
                    increased = true;
                }
                editor.putInt(key, event.values[i]);
            }
            editor.commit();
            if (heartBeat) {
                NotificationHelper notifier = NotificationHelper.getInstance(context);
                notifier.updateScanDone(getNewCardCount());
                notifier.updateScanError(getNewFailedCount());
                notifier.updateSystemCount(getNotifyCount());
                notifier.updateMyCardDone(getNoticeCount(), getNoticeType());
                notifier.updateVerified(prefs.getInt("verified", 0));
            }
        }
        for (HeartBeatListener listener : new ArrayList<HeartBeatListener>(listeners)) {
            listener.onHeartBeat(event, increased);
        }
    }

    /** Drops all counters, as after a logout. */
    public void clear() {
        prefs.edit().clear().commit();
    }

    /** Sends a heartbeat now and then every minute while an account is signed in. */
    public void startHeartBeat() {
        if (!beating) {
            beating = true;
            handler.post(heartBeatTask);
        }
    }

    public void release() {
        beating = false;
        handler.removeCallbacks(heartBeatTask);
    }

    public void addHeartBeatListener(HeartBeatListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeHeartBeatListener(HeartBeatListener listener) {
        listeners.remove(listener);
    }

    public void registerListener(HeartBeatListener listener) {
        addHeartBeatListener(listener);
    }

    public void unregisterListener(HeartBeatListener listener) {
        removeHeartBeatListener(listener);
    }

    public int getNewCardCount() { return prefs.getInt("new_card", 0); }
    public int getNewFailedCount() { return prefs.getInt("new_failed", 0); }
    public int getNewExchangeCount() { return prefs.getInt("new_exchange", 0); }
    public int getCardUpdateCount() { return prefs.getInt("card_update", 0); }
    public int getNoticeCount() { return prefs.getInt("notice", 0); }
    public FailReason getNoticeType() { return FailReason.fromCode(prefs.getInt("notice_type", 0)); }
    public int getNotifyCount() { return prefs.getInt("notify", 0); }
    public int getMessageCount() { return prefs.getInt("message", 0); }
    public int getUnreadCount() { return prefs.getInt("unread", 0); }
    public int getProfileUpdateCount() { return prefs.getInt("profile_update", 0); }
    public int getProfileUnreadCount() { return prefs.getInt("profile_unread", 0); }
    public int getCardGroupUnreadCount() { return prefs.getInt("group_unread", 0); }
    public int getCardGroupPendingCount() { return prefs.getInt("group_pending", 0); }
    public int getGroupChangeCount() { return prefs.getInt("group_change", 0); }
    /** Cards the server counted today; with the cards still queued here they meet the limit. */
    public int getPendingCount() { return getTodayUploadCount(); }
    public int getTodayUploadCount() { return prefs.getInt("today_upload", 0); }
    public int getLimit() { return prefs.getInt("limit", 0); }
}
