package com.quadebex.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;

/**
 * Screen measures (dp and sp to pixels, screen size, view positions on screen), plus the bitmap
 * and colour helpers the views call through this class.
 */
public final class DensityUtil {

	private static final Log2 log = Log2.getLogger("DensityUtil");

	public static int dpToPx(Context context, float dp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) (dp * metrics.density + 0.5f);
	}

	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int toPixels(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int spToPx(Context context, float sp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) (sp * metrics.scaledDensity + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The longer side of the screen, the bound for full-screen images.
	 */
	public static int getDisplaySize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * Whether a point in screen coordinates (MotionEvent raw x and y) lies on the view.
	 */
	public static boolean isPointInView(Point point, View view) {
		if (view == null) {
			return false;
		}
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return point.x >= location[0] && point.x < location[0] + view.getWidth()
				&& point.y >= location[1] && point.y < location[1] + view.getHeight();
	}

	/**
	 * The view's top-left corner on the screen, moved by offset pixels on both axes.
	 */
	public static Point getViewOffset(View view, int offset) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		return new Point(location[0] + offset, location[1] + offset);
	}

	public static int toColor(int color) {
		return color;
	}

	public static int getColor(int color) {
		return color;
	}

	public static int toTextColor(int color) {
		return color;
	}

	public static int adjustColor(int color) {
		return color;
	}

	public static void logEvent(int event) {
		log.debug("event %d", event);
	}

	public static boolean saveBitmap(Bitmap bitmap, File file, int quality, Bitmap.CompressFormat format) {
		return BitmapUtils.saveBitmap(bitmap, file, quality, format);
	}

	/**
	 * Decodes the image at the uri's file path, down-sampled to fit in 1920 x 1920.
	 */
	public static Bitmap decodeBitmap(Uri uri) {
		return BitmapUtils.decodeUri(uri, 1920, 1920);
	}

	public static Bitmap decodeSampledBitmap(Uri uri, int maxPixels) {
		return BitmapUtils.decodeSampled(uri, maxPixels);
	}
}
