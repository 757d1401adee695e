/*
 * Submits the start screen's form on Enter key up. Enter is consumed for every action, so the
 * field never acts on it, while any other key returns false and goes on to normal handling.
 */
package com.quadebex.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * {@link StartActivity}的回车监听回调
 */
final class StartEnterKeyListener implements View.OnKeyListener {
    private StartActivity activity;

    StartEnterKeyListener(StartActivity activity) {
        this.activity = activity;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean validInput = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:// 处理回车事件
                // Key down is swallowed without submitting; only the release triggers
                // StartActivity.submit.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    StartActivity.submit(activity);
                }
                validInput = true;
                break;
            default:
                break;
        }

        return validInput;
    }
}
