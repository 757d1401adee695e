package com.quadebex.activity;

import com.quadebex.electroniccard.HttpListener;

/**
 * 显示与隐藏等待框的接口
 */
public interface WaitingDialogHost extends TouchEventBlocker {
    /**
     * 显示转菊花
     */
    void startWaitingDialog(HttpListener listener);

    /**
     * 隐藏转菊花
     */
    void dismissWaitingDialog();
}
