/*
 * Decodes one preview frame for a QR code on its own thread and reports the result to the
 * fragment's handler. CameraHandler starts a new thread for each decode message, and each thread
 * builds its own reader limited to QR_CODE. A hit sends decode_succeeded with the Result and a
 * thumbnail bitmap under "barcode_bitmap". A miss, including a null luminance source or a decode
 * exception, sends decode_failed, and CameraHandler answers that by restarting the preview.
 */
package com.quadebex.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.quadebex.R;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * 二维码解析线程
 * 
 */
final class DecodeThread extends Thread {

	private CameraFragment2 fragment;
	private MultiFormatReader reader;
	private byte[] frame;
	private int width;
	private int height;

	public DecodeThread(CameraFragment2 main, byte[] data, int width,
			int height) {
		fragment = main;
		frame = data;
		this.width = width;
		this.height = height;
		reader = new MultiFormatReader();
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(
				DecodeHintType.class);
		Vector<BarcodeFormat> decodeFormat = new Vector<BarcodeFormat>();
		decodeFormat.add(BarcodeFormat.QR_CODE);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormat);
		reader.setHints(hints);
	}

	@Override
	public void run() {
		Result qr = null;
		PlanarYUVLuminanceSource source = fragment.getCameraView()
				.buildLuminanceSource(frame, width, height);
		// A null source skips decoding, and the frame is reported as a failure.
		if (source != null) {
			BinaryBitmap bitmap = new BinaryBitmap(
					new com.google.zxing.common.HybridBinarizer(source));
			try {
				qr = reader.decodeWithState(bitmap);
			} catch (Exception e) {
			} finally {
				// reset clears the reader's state whether or not decoding threw.
				reader.reset();
			}
		}
		if (qr != null) {
			// If the handler is null, nothing is sent.
			if (fragment.handler != null) {
				final Message message = Message.obtain(fragment.handler,
						R.id.decode_succeeded, qr);
				Bundle bundle = new Bundle();
				// The thumbnail comes from the luminance source rather than the full frame, and
				// its pixels are copied row by row into an ARGB_8888 bitmap.
				final int[] pixels = source.renderThumbnail();
				int width = source.getThumbnailWidth();
				int height = source.getThumbnailHeight();
				Bitmap bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
				bundle.putParcelable("barcode_bitmap",
						bitmap);
				message.setData(bundle);
				message.sendToTarget();
			}
		} else if (fragment.handler != null) {
			Message.obtain(fragment.handler, R.id.decode_failed)
					.sendToTarget();
		}
	}

}
