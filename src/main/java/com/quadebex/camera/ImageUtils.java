package com.quadebex.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.UriFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.IntBuffer;

/**
 * Static helpers for saving, sizing, rotating and converting camera images.
 */
public final class ImageUtils {

    /**
     * 保存onActivityResult 的 结果
     * @param filePath 需要保持的路径
     * @param data 选择照片 或 拍照 的 Intent
     * @return 布尔值true/false表示保持结果成功/失败
     */
	public static boolean saveImageFromIntent(final Context ctx, final String filePath, Intent data) {
		final Bundle extras;
		// An inline bitmap under "data" is used as is; without one, the image is decoded from the
		// Intent's Uri.
		if (data != null && (extras = data.getExtras()) != null) {
			Bitmap bitmap = (Bitmap) extras.getParcelable("data");
			if (bitmap == null) {
				try {
					// Resolves the Uri to a file path. 960*960 is a pixel budget of 921,600.
					final UriFileInfo info = new UriFileInfo(ctx, data.getData(), false);
					
					// 解码
					bitmap = DensityUtil.decodeSampledBitmap(info.getPath() != null ? Uri.fromFile(new File(info.getPath())) : data.getData(), 960*960); // SUPPRESS CHECKSTYLE
					if (bitmap == null) {
						return false;
					}

					// 创建临时图
					final File tempFile = new File(filePath);
					try {
						final FileOutputStream fos = new FileOutputStream(tempFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
					} catch (final Exception e) {
						e.printStackTrace();
					}
					// Once decoding returns, the result is true even if writing the file failed.
					// Only failures before the write give false.
					return true;
				} catch (final Exception e) {
					e.printStackTrace();
				}
				return false;

			} else {
				// 创建临时图
				final File tempFile = new File(filePath);
				try {
					final FileOutputStream fos = new FileOutputStream(tempFile);
					// Inline bitmaps are written at quality 50. Bitmaps decoded from a Uri are
					// written at 100 or 80.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos); // SUPPRESS CHECKSTYLE
					fos.close();
				} catch (final Exception e) {
					e.printStackTrace();
				}
				return true;
			}

		} else if (data != null && data.getData() != null) {
			try {
				final UriFileInfo info = new UriFileInfo(ctx, data.getData(), false);
				
				Bitmap bitmap;
				// Decodes from the resolved file path first. Falls back to the Uri itself when
				// there is no path or that decode returns null.
				if (info.getPath() != null  && (bitmap = DensityUtil.decodeSampledBitmap(Uri.fromFile(new File(info.getPath())), 960*960)) != null) { // SUPPRESS CHECKSTYLE
					
				} else {
					// 解码。
					bitmap = DensityUtil.decodeSampledBitmap(data.getData(), 960*960); // SUPPRESS CHECKSTYLE
				}
				if (bitmap == null) {
					return false;
				}

				// 创建临时图
				final File tempFile = new File(filePath);
				try {
					final FileOutputStream fos = new FileOutputStream(tempFile);
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos); // SUPPRESS CHECKSTYLE
					} finally {
						fos.close();
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
				return true;
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		// Reached for a null Intent, an Intent with neither extras nor a Uri, or a failure while
		// resolving or decoding.
		return false;
	}
    /**
     * Compute the sample size as a function of maxNumOfPixels.
     * maxNumOfPixels is used to specify the maximal size in pixels that is
     * tolerable in terms of memory usage; a negative value means no limit.
     *
     * Sample sizes up to 8 are rounded up to a power of two,
     * larger ones to a multiple of 8.
     *
     * @param options the options of BitmapFactory. Decoded bounds must be available.
     * @param minSideLength not used
     * @param maxNumOfPixels the max number of pixels
     * @return the appropriate sample size of the image
     */
    public static int calculateSampleSize(BitmapFactory.Options options,
			final int minSideLength, final int maxNumOfPixels) { 

        double w = options.outWidth;
        double h = options.outHeight;
        // Smallest factor whose square brings the pixel count under the budget. For example,
        // 4000x3000 with 921,600 gives ceil(sqrt(13.02)) = 4.
        int lowerBound = (maxNumOfPixels < 0) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

        if (128 >= lowerBound && maxNumOfPixels < 0) { // SUPPRESS CHECKSTYLE
            lowerBound = 1;
        }

        // Small factors round up to a power of two, so 3 becomes 4 and 5 becomes 8.
        if (lowerBound <= 8) { // SUPPRESS CHECKSTYLE
            int sampleSize = 1;
            
            while(sampleSize < lowerBound) {
                sampleSize <<= 1;
            }
            
            return sampleSize;
        } else {
            // Larger factors round up to a multiple of 8, so 9 becomes 16 and 17 becomes 24.
            return (lowerBound + 7) / 8 * 8; // SUPPRESS CHECKSTYLE
        }
    }

	/** 旋转bitmap得到新的bitmap，旋转失败时返回原图。 */
	public static Bitmap rotateBitmap(Bitmap src, final int degrees, final boolean isFrontCamera) {
		// Zero degrees or a null source returns the source unchanged.
		if (degrees != 0 && src != null) {
			Matrix matrix = new Matrix();
			if (degrees != 0) {
				// Rotates about the centre. createBitmap sizes the output to the rotated bounds,
				// so 90 or 270 degrees swaps width and height.
				matrix.postRotate(degrees, src.getWidth() / 2.0f, src.getHeight() / 2.0f); // SUPPRESS CHECKSTYLE
			}
			
            // Rotate the Bitmap
			try {
	            // On OutOfMemoryError the unrotated source is returned. The source is never
	            // recycled here.
	            Bitmap bmpRotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	            if (src != bmpRotated) {
	            	src = bmpRotated;
	            }
			} catch (OutOfMemoryError e) {
				
			}
		}
		
		return src;
	}

	/**
	 * * Converts yuv byte array to bitmap
	 * 
	 * @param data
	 *            byte array on yuv420sp
	 */
	public static Bitmap yuvToBitmap(final byte[] data, final int width, final int height) {
		// Reads width*height luma bytes, then one interleaved pair per 2x2 block, first byte as U
		// and second as V. data needs at least width*height*3/2 bytes.
		final Bitmap bmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final int frameSize = width * height;
		final IntBuffer buf = IntBuffer.allocate(frameSize);
    	buf.position(0);
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				int y = (0xff & ((int) data[j * width + i]));
				float u = (0xff & ((int) data[frameSize + (j / 2) * width + (i / 2) * 2])) - 128.0f;
				float v = (0xff & ((int) data[frameSize + (j / 2) * width + (i / 2) * 2 + 1])) - 128.0f;

				// YUV byte to RGB int
				final float y1164 = y * 1.164f - 16.0f;
				int r = (int) (1.596f * v + y1164);
				int g = (int) (y1164 - v * 0.813f - 0.391f * u);
				int b = (int) (y1164 + u * 2.018f);

				// Clamps each channel to 0..255 before packing.
				r = r < 0 ? 0 : (r > 255 ? 255 : r);
				g = g < 0 ? 0 : (g > 255 ? 255 : g);
				b = b < 0 ? 0 : (b > 255 ? 255 : b);

				// Packs as 0xFFRRGGBB, so r=255, g=128, b=0 gives 0xFFFF8000.
				buf.put(b + (g * 256 + (r * 65536 + 0xFF000000)));
			}
		}
		// flip resets the position to 0 and the limit to the written count, so the whole frame is
		// copied from the start.
		buf.flip();
		bmap.copyPixelsFromBuffer(buf);
		
		return bmap;
	}

}
