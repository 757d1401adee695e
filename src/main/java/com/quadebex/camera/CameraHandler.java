package com.quadebex.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.quadebex.R;
import com.quadebex.activity.CameraActivity;

/**
 * 处理相机预览与二维码解析的消息
 * 
 */

final class CameraHandler extends Handler {
	private CameraFragment2 fragment;

	CameraHandler(CameraFragment2 fr) {
		this.fragment = fr;
	}

	CameraHandler(CameraFragment2 fr, byte ignored) {
		this(fr);
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.preview:
			// Replaces any earlier frame; arg1 and arg2 carry its width and height.
			fragment.pictureData = (byte[]) msg.obj;
			fragment.pictureWidth = msg.arg1;
			fragment.pictureHeight = msg.arg2;
			break;
		case R.id.decode:
			// Each decode request gets a new thread, so this handler's thread is not blocked.
			new DecodeThread(fragment, (byte[]) msg.obj, msg.arg1, msg.arg2)
					.start();
			break;
		// Messages 12 and 13 both call finish on getActivity() when it is non-null.
		case 12:
			if (fragment.getActivity() != null) {
				fragment.getActivity().finish();
			}
			break;
		case 13:
			if (fragment.getActivity() != null) {
				fragment.getActivity().finish();
			}
			break;
		// Expects getActivity(), when non-null, to be a CameraActivity. A review (e.g. of a picture from
		// the gallery) stays on the captured page.
		case 11:
			if (fragment.getActivity() != null) {
				((CameraActivity) fragment.getActivity())
						.updatePreviewRatio();
				CameraFragment2.changeCameraState(fragment, fragment.mode == CaptureMode.Review
						|| fragment.mode == CaptureMode.ReviewBackside ? 3 : 0);
			}
			break;
		case R.id.decode_succeeded: {
			if (fragment.getActivity() != null) {
				Bundle bundle = msg.getData();
				// A missing bundle passes a null barcode bitmap to openQrResult.
				Bitmap barcode = bundle == null ? null : (Bitmap) bundle
						.getParcelable("barcode_bitmap");

				CameraFragment2.openQrResult(fragment, (Result) msg.obj, barcode);
			}
			break;
		}
		case R.id.decode_failed: {
			if (fragment.getActivity() != null) {
				// After a failed decode the preview is started again.
				fragment.startPreview();
			}
			break;
		}
		default:
			break;
		}
	}

}
