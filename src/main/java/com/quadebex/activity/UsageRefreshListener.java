package com.quadebex.activity;

import com.quadebex.view.dialog.ActionListener;

final class UsageRefreshListener implements ActionListener {
    private TodayUsageActivity activity;

    UsageRefreshListener(TodayUsageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        // Shows the updated usage once the limit-change dialog closes.
        activity.showUsage();
    }
}
