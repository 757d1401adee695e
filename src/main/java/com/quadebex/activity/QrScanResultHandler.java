/*
 * Drives QrScanActivity after each scan step. A decoded code goes to the server, or the scan goes
 * back to decoding. A retry waits before asking for a frame, and finishing hands the collected
 * bitmap strings back to the caller.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.quadebex.tools.ProviderErrorHandler;

import java.util.ArrayList;

final class QrScanResultHandler implements QrScanCallback {
    final QrScanActivity activity;

    QrScanResultHandler(QrScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void restartScanning() {
        activity.cameraManager.stopPreview();
        activity.qrMaskView.setVisibility(View.VISIBLE);
        activity.cameraShutter.setVisibility(View.INVISIBLE);
        // The Handler is bound to the calling thread's looper, and that thread must have one.
        // After 2000 ms, QrScanRetryRunnable asks for the next decode, with the preview stopped
        // and the mask shown in the meantime.
        new Handler().postDelayed(new QrScanRetryRunnable(this), 2000L);
    }

    @Override
    public final void onQrDecoded(com.google.zxing.Result result) {
        String key = QrScanActivity.parseUid(result);
        // A null key skips the server request and asks for the next frame.
        if (key != null) {
            //只有符合我们项目的二维码内容才进行请求服务器逻辑
            activity.cameraShutter.setVisibility(View.VISIBLE);
            ProviderErrorHandler.reportFailure();
            // The activity is the request callback, so the server reply goes to it and not to this
            // handler.
            activity.mRequestEngine.requestQrExchange(key, activity);
        } else {
            activity.requestDecode();
        }
    }

    //返回已收集的结果并结束界面
    @Override
    public final void finishWithBitmaps() {
        activity.cameraShutter.setVisibility(View.VISIBLE);
        Intent intent = new Intent();
        ArrayList bitmapStringList = new ArrayList();
        // Copies bitmapList into a new ArrayList for the extra.
        bitmapStringList.addAll(activity.bitmapList);
        // Callers read the result under the key "bitmapresult", as a string ArrayList, with
        // RESULT_OK.
        intent.putStringArrayListExtra("bitmapresult", bitmapStringList);
        activity.setResult(android.app.Activity.RESULT_OK, intent);
        activity.finish();
    }
}
