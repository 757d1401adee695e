package com.quadebex.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decoding, saving and shaping of bitmaps. Uris are read through their file path, so only file
 * uris (or bare paths) can be decoded; anything else gives null.
 */
public final class BitmapUtils {

	/**
	 * Compresses the bitmap into the file. Returns false when the bitmap is null or writing fails.
	 */
	public static boolean saveBitmap(Bitmap bitmap, File file, int quality, Bitmap.CompressFormat format) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			ProviderErrorHandler.logError();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					ProviderErrorHandler.logError();
				}
			}
		}
	}

	/**
	 * Decodes the image, down-sampled by a power of two until it fits in maxWidth x maxHeight.
	 */
	public static Bitmap decodeUri(Uri uri, int maxWidth, int maxHeight) {
		return decode(uri, maxWidth, maxHeight, Long.MAX_VALUE);
	}

	/**
	 * Decodes the image, down-sampled by a power of two until it holds at most maxPixels pixels.
	 */
	static Bitmap decodeSampled(Uri uri, int maxPixels) {
		return decode(uri, Integer.MAX_VALUE, Integer.MAX_VALUE, maxPixels);
	}

	private static Bitmap decode(Uri uri, int maxWidth, int maxHeight, long maxPixels) {
		String path = pathOf(uri);
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight
				|| (long) (options.outWidth / sample) * (options.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * A mutable copy, so the caller may draw on it or recycle the source.
	 */
	public static Bitmap copy(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	/**
	 * The largest centred circle of the bitmap, on a transparent square.
	 */
	public static Bitmap toRounded(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return result;
	}

	private static String pathOf(Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || "file".equals(scheme)) {
			return uri.getPath();
		}
		return null;
	}
}
