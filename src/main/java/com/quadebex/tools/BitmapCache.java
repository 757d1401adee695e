/*
 * Caches decoded bitmaps in a static map from file path to SoftReference, so the garbage collector
 * can reclaim the pixels under memory pressure. Because the map is a WeakHashMap, an entry can
 * also vanish once its path string is no longer referenced elsewhere. decodeIntoCache decodes at
 * full size and deletes files that cannot be decoded. decodeSampled shrinks wide images. getBitmap
 * serves from the map and falls back to decodeSampled when the entry is missing or its bitmap has
 * been cleared.
 */
package com.quadebex.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.WeakHashMap;

public final class BitmapCache {
	private static WeakHashMap cache = new WeakHashMap();
	
	public static boolean decodeIntoCache(String imagePath){
		boolean result = false;
		ProviderErrorHandler.logError();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decoding happens without density scaling, so the bitmap keeps the file's pixel size.
		options.inScaled = false;
		try{
		    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		    if (bitmap == null) {
		    	File f = new File(imagePath);
		    	f.delete();  // remove a file that cannot be decoded
		    } else {
			    cache.put(imagePath, new SoftReference(bitmap));
			    result =  true;
			}
		}catch(Exception e){
		} catch (OutOfMemoryError e) {
		}
		// Returns false when decoding yields null, throws, or runs out of memory.
		return result;
	}
	
	public static boolean decodeSampled(String imagePath, int maxWidth) {
	    ProviderErrorHandler.logError();
		boolean result = false;
	    // First decode with inJustDecodeBounds=true to check dimensions
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(imagePath, options);
	    // A negative outWidth means the bounds pass could not read the file.
	    if(options.outWidth < 0) return result; //error
	    
	    // Calculate inSampleSize
	    options.inJustDecodeBounds = false;
	    options.inSampleSize = 1;
	    // A 2048-pixel-wide image gives 2048/682 = 3 and is decoded at a third per side. A
	    // 1300-pixel width gives 1, which keeps full size.
	    int sampleSize = options.outWidth / 682;
	    if (options.outWidth > 1024 && sampleSize > 1) {
	        options.inSampleSize = sampleSize;
	    }
	    try{
		    Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
		    cache.put(imagePath, new SoftReference(bitmap));
		    result = true;
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		}
	    
	    return result;
	}
	
	public static boolean decodeByKey(String key){
	    ProviderErrorHandler.logError();
		FileCache fileCache = FileCache.getInstance();
		String filePath = fileCache.getCachedPath(key);
		// Returns false when FileCache holds no path for the key.
		if(filePath!=null)return BitmapCache.decodeIntoCache( filePath);
		return false;
	}
	
	public static Bitmap getBitmap(String image){
		Bitmap result = null;
		if(image != null){
			if(cache.containsKey(image)) {
				// The soft reference may already be cleared, which yields null here.
				result = (Bitmap) ((SoftReference)(cache.get(image))).get();
			} else {
				ProviderErrorHandler.logError();
			}
			// Reloads from disk when the entry was absent or its bitmap had been reclaimed.
			if(result == null && decodeSampled(image, 1024)) {
				result = (Bitmap) ((SoftReference)(cache.get(image))).get();
			}
		}
		return result;
	}
	
	public static void clear(){
		ProviderErrorHandler.logError();
		cache.clear();
	}
}
