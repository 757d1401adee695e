/*
 * Callbacks a QR scan session uses to hand back a decoded code, retry later, or finish with its
 * results.
 */
package com.quadebex.activity;

interface QrScanCallback {
    //摄像头扫描到二维码，执行结果处理
    void onQrDecoded(com.google.zxing.Result result);

    //稍后重新开始扫描
    void restartScanning();

    //返回已收集的结果并结束界面
    void finishWithBitmaps();

}
