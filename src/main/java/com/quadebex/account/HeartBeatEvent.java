package com.quadebex.account;

import com.quadebex.tools.Iks;

/**
 * Heartbeat counters that the server sends in the <info> element of every response, each as a
 * child element holding an integer:
 * new_card, new_failed, new_exchange, card_update (cards recognised, failed, exchanged, updated),
 * notice (notices on the user's own card) and notice_type (1 FailLanguage, 2 FailCard, 3 FailSee),
 * notify, message, unread (message centre), profile_update, profile_unread,
 * group_unread, group_pending, group_change, today_upload (cards uploaded today),
 * limit (cards allowed per day), verified (own card verified).
 * A missing element counts as 0.
 */
public final class HeartBeatEvent {
    static final String[] KEYS = { "new_card", "new_failed", "new_exchange", "card_update",
            "notice", "notice_type", "notify", "message", "unread", "profile_update",
            "profile_unread", "group_unread", "group_pending", "group_change", "today_upload",
            "limit", "verified" };
    // The counters whose growth means the card or group data changed.
    private static final String[] CHANGE_KEYS = { "new_card", "new_failed", "new_exchange",
            "card_update", "profile_update", "group_change" };

    final int[] values = new int[KEYS.length];
    private boolean success;

    /** Notices on the user's own card. */
    public int count;
    public int newCardCount;

    /**
     * Returns null when the response has no <info> element.
     */
    public static HeartBeatEvent fromResponse(Iks parser) {
        int info = parser.find(parser.root(), "info");
        if (info == 0) {
            return null;
        }
        HeartBeatEvent event = new HeartBeatEvent();
        for (int i = 0; i < KEYS.length; i++) {
            String text = parser.findCdata(info, KEYS[i]);
            if (text != null) {
                event.success = true;
                try {
                    event.values[i] = Integer.parseInt(text.trim());
                } catch (NumberFormatException e) {
                }
            }
        }
        event.count = event.get("notice");
        event.newCardCount = event.get("new_card");
        return event;
    }

    final int get(String key) {
        for (int i = 0; i < KEYS.length; i++) {
            if (KEYS[i].equals(key)) {
                return values[i];
            }
        }
        return 0;
    }

    /** True when the response carried at least one heartbeat counter. */
    public boolean isSuccess() {
        return success;
    }

    /** True when a card, group or profile counter is above 0. */
    public boolean hasChanges() {
        for (String key : CHANGE_KEYS) {
            if (get(key) > 0) {
                return true;
            }
        }
        return false;
    }
}
