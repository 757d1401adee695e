/*
 * A one-shot camera preview callback that hands a single frame to a Handler. setHandler arms it;
 * the next frame is sent as a message and the handler is cleared, so the caller must re-arm it for
 * every further frame.
 */
package com.quadebex.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class PreviewFrameHandler implements Camera.PreviewCallback {

	private static final String TAG = PreviewFrameHandler.class.getSimpleName();
	private final CameraConfigManager resolutionProvider;
	private Handler handler;
	private int messageWhat;
	
	PreviewFrameHandler(final CameraConfigManager resolutionProvider) {
		this.resolutionProvider = resolutionProvider;
	}
	
	final void setHandler(final Handler handler, final int message) {
		this.handler = handler;
		this.messageWhat = message;
	}
	
	@Override
	public void onPreviewFrame(final byte[] data, final Camera camera) {
		final Point cameraResolution = this.resolutionProvider.getPreviewSize();
		final Handler theHandler = this.handler;
		if (cameraResolution != null && theHandler != null) {
			// The message carries the preview width as arg1, the height as arg2 and the raw frame
			// bytes as obj.
			final Message message = theHandler.obtainMessage(this.messageWhat, cameraResolution.x, cameraResolution.y, data);
			message.sendToTarget();
			// Clearing the handler drops later frames until setHandler is called again.
			this.handler = null;
		} else {
			Log.d(TAG, "Got preview callback, but no handler or resolution available");
		}
	}

}
