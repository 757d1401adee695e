package com.quadebex.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

import com.quadebex.R;
import com.quadebex.camera.common.OpenCameraInterface;
import com.quadebex.camera.common.OpenCameraManager;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.StoragePaths;
import com.quadebex.tools.ZipCompressor;

import java.io.File;
import java.io.IOException;

/**
 * This object wraps the Camera service object and expects to be the only one talking to it. The
 * implementation encapsulates the steps needed to take preview-sized images, which are used for
 * both preview and decoding.
 */
public final class CameraManager implements Camera.AutoFocusCallback {

	private static final String TAG = CameraManager.class.getSimpleName();

	private final CameraConfigManager configManager;
	private Camera camera;
	private Orientation orientation;
	private Rect framingRect;
	private Rect framingRectInPreview;
	private boolean initialized;
	private boolean previewing;
	private boolean focusing;
	/**
	 * Set by takePicture. onAutoFocus takes the picture only while this, focusing and previewing
	 * are all true.
	 */
	private boolean snapPending;
	/**
	 * A framing size asked for before the first open is kept here and applied once by openCamera.
	 * Zero means nothing is pending.
	 */
	private int requestedWidth;
	private int requestedHeight;
	private final PreviewFrameHandler previewCallbackHandler;

	/**
	 * new Handler() binds to the constructing thread's Looper, so this object must be built on a
	 * thread that has one. Posted focus requests run on that thread.
	 */
	private Handler handler = new Handler();
	private Camera.ShutterCallback shutterCallback;
	private Camera.PictureCallback pictureCallback;

	public CameraManager(Context context, Orientation orientation) {
		this.configManager = new CameraConfigManager(context, orientation);
		this.previewCallbackHandler = new PreviewFrameHandler(configManager);
		this.orientation = orientation;
	}

	public Orientation getOrientation() {
		return this.orientation;
	}

	public Point getCameraResolution() {
		return configManager.getPreviewSize();
	}

	public Point getScreenResolution() {
		return configManager.getPictureSize();
	}

	/**
	 * Opens the camera driver and initializes the hardware parameters.
	 *
	 * @param holder
	 *            The surface object which the camera will draw preview frames into.
	 * @throws java.io.IOException
	 *             Indicates the camera driver failed to open.
	 */
	public synchronized void openCamera(SurfaceHolder holder) throws IOException {
		// An already open camera is reused, so a second call only rebinds the preview surface and
		// reapplies parameters.
		if (camera == null) {
			camera = ((OpenCameraInterface) new OpenCameraManager().build()).openCamera();
			if (camera == null) {
				throw new java.io.IOException();
			}
		}
		camera.setPreviewDisplay(holder);

		// Sizes are computed on the first open only; later opens keep them.
		if (!initialized) {
			initialized = true;
			configManager.computeSizes(camera);

			// A framing size requested before init is applied now that the screen size is known,
			// then cleared.
			if (requestedWidth > 0 && requestedHeight > 0) {
				setManualFramingRect(requestedWidth, requestedHeight);
				requestedWidth = 0;
				requestedHeight = 0;
			}
		}

		// The current parameters are flattened before any change so they can be restored if the
		// driver rejects the configured set.
		Camera.Parameters parameters = camera.getParameters();
		String parametersFlattened = parameters == null ? null : parameters.flatten();
		try {
			configManager.applyParameters(camera, false);
		} catch (RuntimeException re) {
			Log.w(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
			Log.i(TAG, "Resetting to saved camera params: " + parametersFlattened);
			// Reset:
			if (parametersFlattened != null) {
				parameters = camera.getParameters();
				parameters.unflatten(parametersFlattened);
				try {
					camera.setParameters(parameters);
					// Second pass, with the safe-mode flag, on top of the restored snapshot.
					configManager.applyParameters(camera, true);
				} catch (RuntimeException re2) {
					// Well, darn. Give up
					Log.w(TAG, "Camera rejected even safe-mode parameters! No configuration");
				}
			}
		}

	}

	/**
	 * Closes the camera driver if still in use.
	 */
	public synchronized void closeCamera() {
		if (camera != null) {
			// lock() reclaims the camera in case it was unlocked for another user before it is
			// released.
			camera.lock();
			camera.release();
			camera = null;
			// Make sure to clear these each time we close the camera.
			framingRect = null;
			framingRectInPreview = null;
		}
	}

	/**
	 * Asks the camera hardware to begin drawing preview frames to the screen.
	 */
	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
			// Each new preview starts focusing. The loop then keeps itself going from onAutoFocus.
			requestAutoFocus();
		}
	}

	final synchronized void requestAutoFocus() {
		try {
			// The focusing flag allows only one autoFocus call at a time. It is cleared in
			// onAutoFocus and stopPreview.
			if (camera != null && previewing && !focusing) {
				focusing = true;
				camera.autoFocus(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
			focusing = false;
		}

	}

	/**
	 * Tells the camera to stop drawing preview frames.
	 */
	public synchronized void stopPreview() {
		ProviderErrorHandler.reportFailure();
		if (camera != null && previewing) {
			// previewing is cleared first, so later focus callbacks and frame requests are
			// ignored.
			previewing = false;
			camera.stopPreview();
			camera.setPreviewCallback(null);
			// Detaches the target set by requestPreviewFrame or startPreviewCallbacks.
			previewCallbackHandler.setHandler(null, 0);
			focusing = false;

		}
	}

	/**
	 * Switches the torch of the open camera on or off. Cameras without a torch mode are left as
	 * they are.
	 */
	public synchronized void toggleTorch() {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			java.util.List<String> modes = parameters.getSupportedFlashModes();
			if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())
						? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(parameters);
			}
		}
	}

	/**
	 * Applies the focus mode to the open camera.
	 */
	public synchronized void applyConfig(String strOrientation) {
		if (camera != null) {
			configManager.applyFocusMode(camera);
		}
	}

	/**
	 * A one-shot callback which delivers a single preview frame to the given handler, and then
	 * unsets itself as the preview frame callback.
	 *
	 * @param handler
	 *            The handler to send the message to.
	 * @param message
	 *            Unused; frames are sent with R.id.decode.
	 */
	public synchronized void requestPreviewFrame(Handler handler, int message) {
		// If the preview is not running, the request is dropped without notice.
		if (camera != null && previewing) {
			previewCallbackHandler.setHandler(handler, R.id.decode);
			camera.setOneShotPreviewCallback(previewCallbackHandler);
		}
	}

	/**
	 * A continuous callback which delivers preview frames to the given handler
	 *
	 * @param handler
	 *            The handler to send the message to.
	 * @param message
	 *            Unused; frames are sent with R.id.preview.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public synchronized void startPreviewCallbacks(Handler handler, int message) {
		// Below FROYO this does nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			if (camera != null && previewing) {
				previewCallbackHandler.setHandler(handler, R.id.preview);
				camera.setPreviewCallback(previewCallbackHandler);
			}
		}
	}

	/**
	 * Calculates the framing rect which the UI should draw to show the user where to place the
	 * barcode.
	 *
	 * @return The rectangle to draw on screen in window coordinates.
	 */
	public synchronized Rect getFramingRect() {
		// Cached until closeCamera or setManualFramingRect resets it.
		if (framingRect == null) {
			if (camera == null) {
				return null;
			}
			Point screenResolution = configManager.getScreenSize();
			if (screenResolution == null) {
				// Called early, before init even finished
				return null;
			}

			// Each side is three quarters of the screen, clamped to 240..600 px, then squared to
			// the shorter one. For 1080x1920: 810->600 and 1440->600, giving 600x600.
			int width = screenResolution.x * 3 / 4;
			if (width < 240) {
				width = 240;
			} else if (width > 600) {
				width = 600;
			}
			int height = screenResolution.y * 3 / 4;
			if (height < 240) {
				height = 240;
			} else if (height > 600) {
				height = 600;
			}
			// keep the frame square, using the shorter side
			if (width<height) {
				height = width;
			}
			else {
				width = height;
			}
			// Centered. For 1080x1920 the rect is (240,660)-(840,1260).
			int leftOffset = (screenResolution.x - width) / 2;
			int topOffset = (screenResolution.y - height) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
			Log.d(TAG, "Calculated framing rect: " + framingRect);
		}
		return framingRect;
	}

	/**
	 * Like {@link #getFramingRect} but coordinates are in terms of the preview frame, not UI.
	 */
	private synchronized Rect getFramingRectInPreview() {
		if (framingRectInPreview == null) {
			Rect rect = getFramingRect();
			if (rect == null) {
				return null;
			}
			Rect framingRect = new Rect(rect);
			Point cameraResolution = configManager.getPreviewSize();
			Point screenResolution = configManager.getScreenSize();
			if (cameraResolution == null || screenResolution == null) {
				// Called early, before init even finished
				return null;
			}

			float scaleFactor;
			// Scale along the axis where the screen is relatively narrower. For example, screen
			// 1080x1920 and preview 1920x1080 give 0.5625 < 1.78, so scale = 1920/1080 ≈ 1.778.
			if ((float) screenResolution.x / screenResolution.y < (float) cameraResolution.x / cameraResolution.y) {
				scaleFactor = (float) cameraResolution.x / screenResolution.x;
			}
			else {
				scaleFactor = (float) cameraResolution.y / screenResolution.y;
			}
			framingRectInPreview = new Rect();
			// Only the frame size comes from screen coordinates; the result is always centered in
			// the preview. The cast applies before /2. With the numbers above:
			// (int)(1920-1066.7)=853, /2=426, so the rect is (426,6)-(1492,1072).
			int left = (int) (cameraResolution.x-framingRect.width()*scaleFactor)/2;
			framingRectInPreview.left = left;
			int width = (int) (framingRect.width() * scaleFactor);
			framingRectInPreview.right = framingRectInPreview.left + width;
			int top = (int) (cameraResolution.y-framingRect.height()*scaleFactor)/2;
			framingRectInPreview.top = top;
			int height = (int) (framingRect.height() * scaleFactor);
			framingRectInPreview.bottom = framingRectInPreview.top + height;

		}
		return framingRectInPreview;
	}

	/**
	 * Sets the scanning rectangle dimensions, centered on the screen. Before the camera is
	 * initialized the dimensions are only remembered.
	 *
	 * @param width
	 *            The width in pixels to scan.
	 * @param height
	 *            The height in pixels to scan.
	 */
	private synchronized void setManualFramingRect(int width, int height) {
		if (initialized) {
			Point screenResolution = configManager.getScreenSize();
			// Clamped so the rect fits on the screen.
			if (width > screenResolution.x) {
				width = screenResolution.x;
			}
			if (height > screenResolution.y) {
				height = screenResolution.y;
			}
			int leftOffset = (screenResolution.x - width) / 2;
			int topOffset = (screenResolution.y - height) / 2;
			framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
			Log.d(TAG, "Calculated manual framing rect: " + framingRect);
			// The preview rect is derived from framingRect, so it must be rebuilt.
			framingRectInPreview = null;
		} else {
			requestedWidth = width;
			requestedHeight = height;
		}
	}

	/**
	 * Builds a luminance source for the part of a preview frame that lies inside the framing rect.
	 *
	 * @param data
	 *            A preview frame.
	 * @param width
	 *            The width of the image.
	 * @param height
	 *            The height of the image.
	 * @return The luminance source, or null if it cannot be built.
	 */
	public com.google.zxing.PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		if (rect == null) {
			return null;
		}
		// Stays null for any other orientation, or if construction throws.
		com.google.zxing.PlanarYUVLuminanceSource source = null;
		try {
			if (orientation == Orientation.Portrait) {
				// width and height are swapped in portrait
				source = new com.google.zxing.PlanarYUVLuminanceSource(data, height, width, rect.top, rect.left, rect.height(), rect.width(), false);
			} else if (orientation == Orientation.Landscape) {
				source = new com.google.zxing.PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return source;

	}

	/**
	 * Takes a picture once the camera has focused.
	 */
	public synchronized void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback jpegCallback) {

		// Ignored unless previewing. The callbacks are kept for onAutoFocus, which uses them when
		// the next focus completes.
		if (previewing) {
			this.snapPending = true;
			this.shutterCallback = shutter;
			this.pictureCallback = jpegCallback;
			// If a focus is already running, its completion takes the picture. Otherwise flash is
			// set to auto and a new focus is posted.
			if (!focusing) {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				camera.setParameters(parameters);
				handler.post(new AutoFocusStarter(this));
			}
		}

	}

	public boolean saveCroppedJpeg(String filename, byte[] data) {
		// previewSize holds the picture size and screenSize the preview size, whatever the names
		// say.
		Point previewSize = this.configManager.getPictureSize();
		Point screenSize = this.configManager.getPreviewSize();
		// use the smaller of the two sizes for the target ratio
		if (previewSize.x * previewSize.y < screenSize.x * screenSize.y) {
			screenSize = previewSize;
		}
		// Both ratios are short side over long side, so they are at most 1 and the same in either
		// orientation.
		double ratio = (double) screenSize.y / screenSize.x;
		if (screenSize.y > screenSize.x) {
			ratio = (double) screenSize.x / screenSize.y;
		}
		double displayRatio = (double) previewSize.y / previewSize.x;
		if (previewSize.y > previewSize.x) {
			displayRatio = (double) previewSize.x / previewSize.y;
		}

		boolean saved = false;
		try {
			System.gc();
			// A ratio above displayRatio trims the width, otherwise the height; the crop is
			// centered. For example, picture 3264x2448 (0.75) and preview 1920x1080 (0.5625): the
			// height is trimmed to 0.75h, so 2448 becomes 1836 with yOffset 306.
			if (ratio > displayRatio)
			{
				Bitmap srcBitmap = decodeSampled(data, previewSize.x * previewSize.y);

				int newWidth = (int) (displayRatio * srcBitmap.getWidth() / ratio);
				int newHeight = srcBitmap.getHeight();
				int xOffset = (srcBitmap.getWidth() - newWidth) / 2;
				int yOffset = 0;
				Bitmap saveBitmap = Bitmap.createBitmap(srcBitmap, xOffset, yOffset, newWidth, newHeight);
				saved = DensityUtil.saveBitmap(saveBitmap, new File(filename), 80, Bitmap.CompressFormat.JPEG);
				// createBitmap may return the source itself when the crop covers all of it, so
				// only a distinct result is recycled here.
				if (saveBitmap != srcBitmap) {
					saveBitmap.recycle();
				}
				srcBitmap.recycle();
			}

			else {
				Bitmap srcBitmap = decodeSampled(data, previewSize.x * previewSize.y);

				int newHeight = (int) (srcBitmap.getHeight() * ratio / displayRatio);
				int newWidth = srcBitmap.getWidth();
				int yOffset = (srcBitmap.getHeight() - newHeight) / 2;
				int xOffset = 0;
				Bitmap saveBitmap = Bitmap.createBitmap(srcBitmap, xOffset, yOffset, newWidth, newHeight);
				saved = DensityUtil.saveBitmap(saveBitmap, new File(filename), 80, Bitmap.CompressFormat.JPEG);

				if (saveBitmap != srcBitmap) {
					saveBitmap.recycle();
				}
				srcBitmap.recycle();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return saved;
	}

	/**
	 * Decodes at a sample size chosen so the bitmap stays near the given pixel budget. Returns
	 * null if the data cannot be decoded or memory runs out.
	 */
	private static Bitmap decodeSampled(byte[] data, int size) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A bounds-only pass reads the dimensions without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
				return null;
			}

			options.inSampleSize = ImageUtils.calculateSampleSize(options, -1, size);
			options.inJustDecodeBounds = false;
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (OutOfMemoryError ex) {
			Log.e(TAG, "Got oom exception ", ex);
		}
		return bitmap;
	}

	// the auto focus is done. If a snap was initiated, then take a picture
	@Override
	public void onAutoFocus(boolean success, Camera cam) {
		String.format("focus state: snap => %s, focusing => %s, previewing => %s",
					  String.valueOf(snapPending), String.valueOf(focusing), String.valueOf(previewing));
		ProviderErrorHandler.reportFailure();
		// A picture is taken only if takePicture asked for one and this is the focus this class
		// started while previewing. success is not consulted.
		if (snapPending&&focusing&&previewing) {
			this.focusing = false;
			this.snapPending = false;
			capturePicture(this.shutterCallback, this.pictureCallback);
			// The callbacks are dropped after use so they are not kept beyond one shot.
			this.pictureCallback = null;
			this.shutterCallback = null;
		} else {
			this.focusing = false;
			if (previewing) {
				// Otherwise focus is retried 2000 ms later while the preview runs, forming a
				// continuous focus loop.
				handler.postDelayed(new AutoFocusRetryRunnable(this), 2000);
			}

		}

	}

	private synchronized void capturePicture(Camera.ShutterCallback shutter, Camera.PictureCallback jpegCallback) {
		ProviderErrorHandler.reportFailure();
		try {

			Camera.Parameters parameters = camera.getParameters();

			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);

			if ( this.camera != null && previewing) {
				// previewing is cleared because taking a picture stops the preview. startPreview
				// must be called again afterwards.
				this.previewing = false;

				previewCallbackHandler.setHandler(null, 0);

				this.camera.setPreviewCallback(null);
				this.camera.takePicture(shutter, null, jpegCallback);

			}
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the JPEG callback gets null data so the caller is not left waiting.
			if (jpegCallback != null) {
				jpegCallback.onPictureTaken(null, camera);
			}
		}
	}

	public String packageSources(Context context, Bitmap jpegLeft, Bitmap jpegRight) {
		File directory = new File(StoragePaths.getNameCardDir(context));
		File[] files = directory.listFiles();
		// Empties the name card directory except .nomedia, so the zip holds only the files written
		// below.
		for (File file : files) {
			String name = file.getName();
			if (!name.equals(".nomedia") && !file.delete()) {
				ProviderErrorHandler.logError();
			}
		}

		String leftFilename = StoragePaths.getNameCardDir(context) + "source_1.jpg";
		String rightFilename = StoragePaths.getNameCardDir(context) + "source_2.jpg";
		boolean isRightRotationRequired = false;
		boolean isLeftRotationRequired = false;
		// Landscape bitmaps are turned 90 degrees so both are stored as portrait.
		if (jpegLeft != null && jpegLeft.getWidth() > jpegLeft.getHeight()) {
			isLeftRotationRequired = true;
		}
		if (jpegRight != null && jpegRight.getWidth() > jpegRight.getHeight()) {
			isRightRotationRequired = true;
		}
		boolean success_left = DensityUtil.saveBitmap(isLeftRotationRequired ? ImageUtils.rotateBitmap(jpegLeft, 90, false) : jpegLeft, new File(leftFilename), 80, Bitmap.CompressFormat.JPEG);
		boolean success_right = false;
		if (jpegRight != null) {
			success_right = DensityUtil.saveBitmap(isRightRotationRequired ? ImageUtils.rotateBitmap(jpegRight, 90, false) : jpegRight, new File(rightFilename), 80, Bitmap.CompressFormat.JPEG);
		}
		String zippedFilename=null;
		if (success_left||success_right) {
			// The zip and the jpg share one millisecond timestamp.
			String time = String.valueOf(System.currentTimeMillis());
			zippedFilename = StoragePaths.getUploadPath(context, time + ".zip");
			String finalFilename = StoragePaths.getUploadPath(context, time + ".jpg");
			ZipCompressor zc = new ZipCompressor();
			zc.zipFiles(StoragePaths.getNameCardDir(context), zippedFilename);

			String cmd = "mv " + leftFilename + " " + finalFilename;
			Runtime rt = Runtime.getRuntime();
			try {
				Process process = rt.exec(cmd);
				try {
					process.waitFor();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} finally {
					process.destroy();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null when neither image was saved.
		return zippedFilename;
	}
}
