/*
 * Works out and applies camera sizes and focus modes for a given screen orientation. computeSizes
 * must run first: it reads the display size, orders it for the orientation, and stores a screen
 * size, a preview size matched to the screen's aspect ratio and a picture size of at least 800
 * pixels wide where one exists. applyParameters then writes a focus mode and the two sizes into
 * the camera's parameters, swapping width and height in Portrait. applyFocusMode only picks the
 * focus mode again. The getters return the stored Points as they are.
 */
package com.quadebex.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import com.quadebex.tools.ProviderErrorHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 相机配置管理辅助类
 * 
 */
final class CameraConfigManager {

	private final Context context;
	private Point pictureSize;
	/**
	 * Set by computeSizes; in Landscape x is the longer side, in Portrait x is the shorter side.
	 */
	private Point screenSize;
	/**
	 * Flipped to the same side order as screenSize.
	 */
	private Point previewSize;

	private Orientation orientation;

	/**
	 * Both apply methods set this to null before choosing, so no earlier choice carries over
	 * between calls.
	 */
	private String focusMode;

	CameraConfigManager(final Context context, final Orientation orientation) {
		this.context = context;
		this.orientation = orientation;
	}

	/**
	 * 根据当前显示的屏幕的朝向确定画面尺寸和预览尺寸
	 */
	@SuppressWarnings("deprecation")
	final void computeSizes(final Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		final Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// The three branches order width and height so that the Point built below has the right
		// side order.
		if (orientation == Orientation.Landscape) {
			// 确保宽的尺寸放在前面
			if (width >= height) {
				// XOR swap without a temporary; afterwards width holds the smaller side.
				height = height ^ width;
				width = height ^ width;
				height = width ^ height;
			}
		} else if (orientation == Orientation.Portrait) {
			// 确保窄的尺寸放在前面
			if (width <= height) {
				// Here the swap leaves width holding the larger side.
				height = height ^ width;
				width = height ^ width;
				height = width ^ height;
			}
			// Portrait also turns the preview display by 90 degrees.
			camera.setDisplayOrientation(90);
		} else {
			// Any other orientation always swaps, which together with the reversed Point below
			// keeps the display's own width and height.
			height = height ^ width;
			width = height ^ width;
			height = width ^ height;
		}

		// Built as (height, width), so a 1080x1920 display ends as (1920, 1080) in Landscape and
		// (1080, 1920) in Portrait.
		screenSize = new Point(height, width);
		previewSize = findBestPreviewSize(parameters, screenSize);
		// The picture size does not depend on the screen size.
		pictureSize = findBestPictureSize(parameters);

		StringBuilder log = new StringBuilder();
		log.append("screen: ").append(screenSize.toString()).append("(")
				.append((float) screenSize.x / (float) screenSize.y).append(")");
		ProviderErrorHandler.reportFailure();

		log.setLength(0);
		log.append("preview: ").append(previewSize.toString());
		ProviderErrorHandler.reportFailure();

		log.setLength(0);
		log.append("picture: ").append(pictureSize.toString());
		ProviderErrorHandler.reportFailure();

		final List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
		log.setLength(0);
		for (Camera.Size size : previewSizes) {
			log.append(
					size.width
							+ " x "
							+ size.height
							+ "("
							+ ((float) size.width / (float) size.height) + ")")
					.append("  ");
		}
		log.insert(0, "support preview: ");
		ProviderErrorHandler.reportFailure();

		final List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
		log.setLength(0);
		for (Camera.Size size : pictureSizes) {
			log.append(size.width + " x " + size.height).append("  ");
		}
		log.insert(0, "support picture: ");

		ProviderErrorHandler.reportFailure();
	}

	/**
	 * 应用设备参数设置
	 */
	final void applyParameters(final android.hardware.Camera camera,
			boolean keepFocusMode) {
		Camera.Parameters parameters = camera.getParameters();
		if (parameters == null) {
			// 获取不到参数时不做设置
			return;
		}
		// Because this is cleared first, keepFocusMode true leaves it null, setFocusMode is
		// skipped and the camera keeps its current focus mode.
		focusMode = null;
		if (!keepFocusMode && focusMode == null) {
			// Tries macro, then auto, then extended depth of field; null if the camera lists none
			// of them.
			focusMode = findSupportedValue(
					parameters.getSupportedFocusModes(),
					Camera.Parameters.FOCUS_MODE_MACRO,
					Camera.Parameters.FOCUS_MODE_AUTO,
					Camera.Parameters.FOCUS_MODE_EDOF);
		}
		if (focusMode != null) {
			parameters.setFocusMode(focusMode);
		}

		// Needs computeSizes to have run. Portrait stores the short side in x, so the sizes are
		// swapped back here; other orientations set no sizes.
		if (orientation == Orientation.Landscape) {
			parameters.setPreviewSize(previewSize.x, previewSize.y);
			parameters.setPictureSize(pictureSize.x, pictureSize.y);
		} else if (orientation == Orientation.Portrait) {
			parameters.setPreviewSize(previewSize.y, previewSize.x);
			parameters.setPictureSize(pictureSize.y, pictureSize.x);
		}
		camera.setParameters(parameters);
	}
	
	/**
	 * Prefers auto over macro, the reverse of applyParameters, and any failure to read or write
	 * the parameters is caught and its stack trace printed.
	 */
	final void applyFocusMode(final android.hardware.Camera camera) {
		try {
		Camera.Parameters parameters = camera.getParameters();

		focusMode = null;
		if (focusMode == null) {
			focusMode = findSupportedValue(
					parameters.getSupportedFocusModes(),
					Camera.Parameters.FOCUS_MODE_AUTO,
					Camera.Parameters.FOCUS_MODE_MACRO);
		}
		if (focusMode != null) {
			parameters.setFocusMode(focusMode);
		}

		camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the previewSize
	 */
	final Point getPreviewSize() {
		return previewSize;
	}

	/**
	 * @return the screenSize
	 */
	final Point getScreenSize() {
		return screenSize;
	}

	/**
	 * @return the pictureSize
	 */
	final Point getPictureSize() {
		return pictureSize;
	}

	/**
	 * 计算与屏幕比例最接近的预览尺寸
	 */
	private Point findBestPreviewSize(final Camera.Parameters parameters,
			final Point screenSize) {

		// 如果无法分析出支持的预览尺寸，则直接返回系统默认值
		List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
		// Without a supported list, the camera's current preview size is used as it stands, with
		// no flipping.
		if (rawSupportedSizes == null) {
			Camera.Size defaultSize = parameters.getPreviewSize();
			return new Point(defaultSize.width, defaultSize.height);
		}

		// Sorting a copy leaves the parameters' own list in its order; the comparator puts the
		// largest pixel counts first.
		List<Camera.Size> supportedSizes = new ArrayList<Camera.Size>(rawSupportedSizes);
		Collections.sort(supportedSizes, new CameraSizeComparator());

		Point bestSize = null;
		final float screenRatio = (float) screenSize.x
				/ (float) screenSize.y;
		float diff = Float.POSITIVE_INFINITY;
		for (Camera.Size size : supportedSizes) {
			int realWidth = size.width;
			int realHeight = size.height;
			int resolution = realWidth * realHeight;
			// For a 1920x1080 screen, 1280x720 (921600 pixels) passes, while 1920x1080 (2073600)
			// is over the upper bound and is skipped.
			if (resolution < 150400
					|| resolution > 1024000
					|| resolution > screenSize.x * screenSize.y)
				continue;
			int maybeFlippedWidth = realWidth;
			int maybeFlippedHeight = realHeight;
			// Flips each candidate into the screen's side order before comparing.
			if (orientation == Orientation.Landscape && realWidth < realHeight) {
				maybeFlippedWidth = realHeight;
				maybeFlippedHeight = realWidth;
			} else if (orientation == Orientation.Portrait
					&& realWidth > realHeight) {
				maybeFlippedWidth = realHeight;
				maybeFlippedHeight = realWidth;
			}

			// An exact match with the screen ends the search at once.
			if (maybeFlippedWidth == screenSize.x && maybeFlippedHeight == screenSize.y) {
				return new Point(maybeFlippedWidth, maybeFlippedHeight);
			}
			float aspectRatio = (float) maybeFlippedWidth
					/ (float) maybeFlippedHeight;
			float new_diff = Math.abs(aspectRatio - screenRatio);
			// Strict less-than keeps the earlier, larger size on ties; for a 1.78 screen, 1280x720
			// gives a difference of 0 and 640x480 about 0.44.
			if (new_diff < diff) {
				bestSize = new Point(maybeFlippedWidth, maybeFlippedHeight);
				diff = new_diff;
			}
		}
		// Reached when no size passes the pixel filter.
		if (bestSize == null) {
			Camera.Size defaultSize = parameters.getPreviewSize();
			bestSize = new Point(defaultSize.width, defaultSize.height);
		}
		return bestSize;
	}

	/**
	 * 计算拍摄尺寸
	 */
	@SuppressWarnings("deprecation")
	private Point findBestPictureSize(final Camera.Parameters parameters) {
		Point bestSize = null;

		// The list must be non-empty, since its first element is read.
		final List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		int index = 0;
		// Checks whether widths rise or fall from first to last; if the list is ordered by width,
		// either scan stops at the smallest size at least 800 wide.
		if (sizes.get(0).width < sizes.get(sizes.size() - 1).width) {
			for (index = 0; index < sizes.size(); index++) {
				if (sizes.get(index).width >= 800) {
					break;
				}
			}
		} else {
			for (index = sizes.size() - 1; index >= 0; index--) {
				if (sizes.get(index).width >= 800) {
					break;
				}
			}
		}

		// If no width reaches 800, the descending scan ends at -1 and the ascending one at size();
		// both are clamped to the end that holds the widest size.
		if (index < 0) {
			index = 0;
		}

		if (index >= sizes.size()) {
			index = sizes.size() - 1;
		}

		if (orientation == Orientation.Landscape) {
			bestSize = new Point(sizes.get(index).width,
					sizes.get(index).height);
			// A pick 800 wide but shorter than 600, such as 800x480, is replaced by 800x600 when
			// the camera lists that size.
			if (bestSize.x == 800 && bestSize.y < 600) {
				boolean support800_600 = false;
				for (Camera.Size size : sizes) {
					if (size.width == 800 && size.height == 600) {
						support800_600 = true;
						break;
					}
				}
				if (support800_600) {
					bestSize = new Point(800, 600);
				}
			}
		} else if (orientation == Orientation.Portrait) {
			int bestSizeX = sizes.get(index).width;
			int bestSizeY = sizes.get(index).height;
			// Portrait keeps the shorter side in x.
			if (sizes.get(index).width > sizes.get(index).height) {
				bestSizeX = sizes.get(index).height;
				bestSizeY = sizes.get(index).width;
			}
			bestSize = new Point(bestSizeX, bestSizeY);
			// Swaps in 600x800 when x is 600, y is under 800 and the camera lists 800x600.
			if (bestSize.x == 600 && bestSize.y < 800) {
				boolean support600_800 = false;
				for (Camera.Size size : sizes) {
					if ((size.height == 600) && size.width == 800) {
						support600_800 = true;
						break;
					}
				}
				if (support600_800) {
					bestSize = new Point(600, 800);
				}
			}
		}

		ProviderErrorHandler.logError();
		return bestSize;
	}

	/**
	 * @return the first desired value that is supported, or null
	 */
	private static String findSupportedValue(Collection<String> supported,
			String... desiredArray) {
		// Returns the first desired value, in the caller's order, that the camera lists; a null
		// collection gives null.
		if (supported != null) {
			for (String desired : desiredArray) {
				if (supported.contains(desired)) {
					return desired;
				}
			}
		}
		return null;
	}
}
