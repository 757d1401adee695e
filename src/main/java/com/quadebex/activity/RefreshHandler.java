/*
 * Handles the polling message: a message whose what is 1 asks the activity's HttpClient for the
 * card list, with the activity as listener; RefreshTask posts these messages.
 */
package com.quadebex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 处理轮循Message的Handler
 *
 */
final class RefreshHandler extends Handler {
    private CardsInProgressActivity activity;
    
    /**
     * 构造函数
     * @param act CardsInProgressActivity
     */
    RefreshHandler(CardsInProgressActivity act) {
        this.activity = act;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.mRequestEngine.getCardList(0, activity);
        }
        super.handleMessage(msg);
    }
}
