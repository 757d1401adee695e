/*
 * Decodes one camera frame for QR codes on its own thread and reports the outcome to the scan
 * activity's uiHandler. ScanHandler starts a new instance for each decode message, passing the
 * frame bytes and size. The result returns as a decode_succeeded message carrying the Result, or
 * as a decode_failed message with no payload, which ScanHandler turns into onQrDecoded or a
 * request for another frame.
 */
package com.quadebex.activity;

import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quadebex.R;
import com.quadebex.tools.ProviderErrorHandler;

import java.util.EnumMap;
import java.util.Vector;

final class DecodeThread extends Thread {
    private QrScanActivity activity;
    private byte data[];
    private MultiFormatReader decoder;
    private int height;
    private int width;

    public DecodeThread(QrScanActivity qrscanactivity, byte frameData[], int frameWidth, int frameHeight) {
        activity = qrscanactivity;
        data = frameData;
        width = frameWidth;
        height = frameHeight;
        decoder = new MultiFormatReader();
        EnumMap enummap = new EnumMap(DecodeHintType.class);
        Vector vector = new Vector();
        vector.add(BarcodeFormat.QR_CODE);
        enummap.put(DecodeHintType.POSSIBLE_FORMATS, vector);
        // The hint map limits the reader to the QR_CODE format, so other barcode types in the
        // frame are not reported.
        decoder.setHints(enummap);
    }

    @Override
    public final void run() {
        Result qrresult = null;
        new StringBuilder("length:").append(data.length).append(" width:").append(width).append(" height:").append(height).toString();
        ProviderErrorHandler.reportFailure();
        LuminanceSource luminanceSource = activity.cameraManager.buildLuminanceSource(data, width, height);
        // A null luminance source skips decoding and falls through to decode_failed.
        if (luminanceSource != null) {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(luminanceSource));
            try {
                // Any decode exception, including no code found, is swallowed and leaves qrresult
                // null, which counts as a failure.
                qrresult = decoder.decodeWithState(binaryBitmap);
            } catch (Exception exception) { }
            finally {
                // Resetting in finally clears the reader's state whether decoding returned or
                // threw.
                decoder.reset();
            }
        }
        if (qrresult != null) {
            // obtain targets uiHandler, so sendToTarget delivers the message on that handler's
            // thread.
            Message message = Message.obtain(activity.uiHandler, R.id.decode_succeeded, qrresult);
            if (message != null)
                message.sendToTarget();
        } else {
            Message message = Message.obtain(activity.uiHandler, R.id.decode_failed);
            if (message != null)
                message.sendToTarget();
        }
    }
}
