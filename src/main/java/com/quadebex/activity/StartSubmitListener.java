package com.quadebex.activity;

import android.view.View;

/**
 * {@link StartActivity}的提交按钮点击回调
 */
final class StartSubmitListener implements View.OnClickListener {
    private StartActivity activity;

    StartSubmitListener(StartActivity activity) {
        this.activity = activity;
    }

    /**
     * Same StartActivity.submit path that the Enter key listeners use.
     */
    public final void onClick(View view) {
        StartActivity.submit(activity);
    }
}
