/*
 * Timer task that, on each run, posts message 1 to the activity's handler, so the card-list
 * request starts on that handler's thread.
 */
package com.quadebex.activity;

import java.util.TimerTask;

/**
 * 轮循扫Message的Task
 */
final class RefreshTask extends TimerTask {
    private CardsInProgressActivity activity;

    /**
     * 构造函数
     * @param act CardsInProgressActivity
     */
    RefreshTask(CardsInProgressActivity act) {
        this.activity = act;
    }
    @Override
    public final void run() {
        this.activity.handler.sendEmptyMessage(1);
    }
}
