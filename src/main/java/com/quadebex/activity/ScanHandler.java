/*
 * Dispatches scan messages on the handler's thread. What 11 starts scanning, decode spawns a
 * DecodeThread for the frame, decode_succeeded hands the Result to the activity's scanController,
 * and decode_failed asks for another frame. Other codes are ignored.
 */
package com.quadebex.activity;

import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.quadebex.R;
import com.quadebex.tools.ProviderErrorHandler;

final class ScanHandler extends Handler {
    private QrScanActivity activity;

    private ScanHandler(QrScanActivity qrscanactivity) {
        activity = qrscanactivity;
    }

    ScanHandler(QrScanActivity qrscanactivity, byte unused) {
        this(qrscanactivity);
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        	case 11: 
        		activity.startScanning(); 
        		break;
        	
        	case R.id.decode :
		    	// The frame bytes ride in obj, with the width in arg1 and the height in arg2; each
		    	// decode message gets a fresh thread.
		    	ProviderErrorHandler.reportFailure();
		      	(new DecodeThread(activity, (byte[])message.obj, message.arg1, message.arg2)).start();
		      	break;
        	
        	case R.id.decode_succeeded :
        		ProviderErrorHandler.reportFailure();
        		activity.scanController.onQrDecoded((Result)message.obj);
        		break;
        	case R.id.decode_failed :
        		ProviderErrorHandler.reportFailure();
        		activity.requestDecode(); 
        		break;
        	default:
        		break;
        }
    }
}
