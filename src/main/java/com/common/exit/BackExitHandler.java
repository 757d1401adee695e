package com.common.exit;

import android.app.Activity;
import android.os.SystemClock;

import com.quadebex.R;
import com.quadebex.view.Toasts;

/**
 * "Press back again to exit": the first back press shows a hint, a second one within two seconds
 * finishes the activity. reset() forgets a pending first press.
 */
public final class BackExitHandler {
    private static final long EXIT_INTERVAL_MS = 2000L;

    private final Activity activity;
    private long firstPressTime;

    public BackExitHandler(Activity activity) {
        this.activity = activity;
    }

    public void handleBackPressed() {
        long now = SystemClock.elapsedRealtime();
        if (firstPressTime != 0L && now - firstPressTime <= EXIT_INTERVAL_MS) {
            firstPressTime = 0L;
            activity.finish();
        } else {
            firstPressTime = now;
            Toasts.showToastResource(activity, R.string.press_back_again_to_exit);
        }
    }

    public void reset() {
        firstPressTime = 0L;
    }
}
