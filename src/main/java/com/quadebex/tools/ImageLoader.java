/*
 * Singleton that binds image urls to ImageViews. A load first shows a placeholder. If the
 * in-memory LRU already holds the bitmap, it is returned at once; otherwise an ImageRequest is
 * recorded for the view and an ImageDownloadTask is queued. Finished tasks come back through
 * LoadHandler on the main looper, which calls deliverBitmap to set the bitmap on every request
 * waiting for that url and store it in the LRU. Download tasks reach back into the loader only
 * through cacheStore, handler, getTargetSize and the static queue and executor.
 */
package com.quadebex.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.quadebex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

public final class ImageLoader {
    static ExecutorService executor;
    /**
     * ImageDownloadTasks are added here and remove themselves once they report back.
     */
    public static com.quadebex.data.TaskQueue memoryCache = new com.quadebex.data.TaskQueue(20);
    private static ImageLoader instance = null;
    FileCache cacheStore = FileCache.getInstance();
    /**
     * Urls with a download in flight; only http urls are added, and LoadHandler removes a url when
     * its result arrives.
     */
    HashSet pendingUrls = new HashSet();
    /**
     * At most one ImageRequest per ImageView; deliverBitmap removes the ones it serves.
     */
    private ArrayList pendingRequests = new ArrayList();
    private ImageLoadCallback listener = null;
    private Context context;
    private Integer placeholderResIds[] = {
        Integer.valueOf(R.drawable.round_rect_mask), Integer.valueOf(R.drawable.profile_avator_mask)
    };
    /**
     * Bound to the main looper, so results are applied on the UI thread whichever thread posts
     * them.
     */
    LoadHandler handler = new LoadHandler(this, Looper.getMainLooper());
    /**
     * LRU keyed by url; with LruCache's default sizeOf, 30 counts entries, not bytes.
     */
    private LruCache bitmapCache = new LruCache(30);
    /**
     * Decoded placeholders keyed by index into placeholderResIds; only index 0 is used.
     */
    private HashMap defaultBitmaps = new HashMap();

    private ImageLoader()
    {
    }

    public static ImageLoader getInstance()
    {
        if(instance == null)
            instance = new ImageLoader();
        return instance;
    }

    /**
     * getDefaultBitmap and getCachedBitmap read resources and the display size through this
     * context.
     */
    public final void setContext(Context context1)
    {
        context = context1;
    }

    public final void setListener(ImageLoadCallback imageloadcallback)
    {
        listener = imageloadcallback;
    }

    /**
     * The global listener sees every result, including failures with a null view or bitmap; s is
     * not passed on.
     */
    final void notifyLoaded(View view, String s, Bitmap bitmap)
    {
        if(listener != null)
            listener.onImageLoaded(view, bitmap);
    }

    /**
     * i is the wanted size in pixels, capped at 480; j is a placeholder drawable id, and 0 or less
     * clears the view instead.
     */
    public final Bitmap load(String s, ImageView imageview, int i, int j)
    {
        return loadWithCallback(s, imageview, i, j, null);
    }

    public final Bitmap loadWithCallback(String s, ImageView imageview, int i, int j, ImageLoadCallback imageloadcallback)
    {
        // A non-null result is an LRU hit, so the bitmap is applied and both listeners run now
        // rather than later from deliverBitmap.
        Bitmap bitmap = loadResource(s, imageview, i, j, false, imageloadcallback);
        if(bitmap != null && imageview != null)
        {
            imageview.setImageBitmap(bitmap);
            if(imageloadcallback != null)
                imageloadcallback.onImageLoaded(imageview, bitmap);
            notifyLoaded(imageview, s, bitmap);
        }
        return bitmap;
    }

    /**
     * Like load, but the placeholder is the image at URI s1 rather than a drawable resource.
     */
    public final Bitmap loadFromUri(String s, ImageView imageview, int i, String s1)
    {
        Bitmap bitmap = loadUri(s, imageview, i, s1, false);
        if(bitmap != null && imageview != null)
        {
            imageview.setImageBitmap(bitmap);
            notifyLoaded(imageview, s, bitmap);
        }
        return bitmap;
    }

    public final Bitmap getDefaultBitmap()
    {
        Bitmap bitmap = (Bitmap)defaultBitmaps.get(Integer.valueOf(0));
        if(bitmap == null && context != null && context.getResources() != null)
        {
            bitmap = BitmapFactory.decodeResource(context.getResources(), placeholderResIds[0].intValue());
            defaultBitmaps.put(Integer.valueOf(0), bitmap);
        }
        return bitmap;
    }
    
    /**
     * Drops waiting requests, so downloads still running find no target and deliverBitmap recycles
     * their bitmaps.
     */
    public final void clearCache(){
    	pendingRequests.clear();
    	bitmapCache.evictAll();
    	defaultBitmaps.clear();
    	System.gc();
    }

    /**
     * Checks the LRU, then the file cache, decoding the file at the display size; a bitmap decoded
     * from file is returned without entering the LRU, and decode errors give null.
     */
    public final Bitmap getCachedBitmap(String s)
    {
        Bitmap bitmap = (Bitmap)bitmapCache.get(s);
        if(bitmap == null) {
        	String s1;
        	synchronized(cacheStore) {
        		s1 = cacheStore.getCachedPath(s);
        	}
        	if(s1 != null) {
        		try {
					return decodeSampledBitmap(s1, DensityUtil.getDisplaySize(context));
				} catch (OutOfMemoryError e) {
					System.gc();
				}catch(Exception e){
				}
        	}
        	bitmap = null;
        }
        return bitmap;
    }

    /**
     * Same flow as loadResource, except that an unparsable placeholder URI leaves the view empty.
     */
    private synchronized Bitmap loadUri(String s, ImageView imageview, int i, String uri, boolean cache)
    {
        Object obj = null;
        if(s != null && imageview != null) {
        	try {
				imageview.setImageURI(Uri.parse(uri));
			} catch (Exception e) {
				imageview.setImageBitmap(null);
			}
            if(bitmapCache.get(s) != null) {
                Bitmap bitmap1 = (Bitmap)bitmapCache.get(s);
                obj = bitmap1;
            } else {
                ImageRequest imagerequest1 = findRequest(imageview);
                if(imagerequest1 == null)
                {
                    // cacheEnabled false means deliverBitmap will put the result into the LRU.
                    imagerequest1 = new ImageRequest(s, imageview, Math.min(i, 480));
                    imagerequest1.cacheEnabled = false;
                    pendingRequests.add(imagerequest1);
                    enqueueDownload(s);
                } else
                if(!imagerequest1.url.equals(s))
                {
                    // The view was waiting for another url; it is retargeted, so the old url's
                    // bitmap no longer reaches it.
                    imagerequest1.url = s;
                    enqueueDownload(s);
                }
            }
        }
        else if(s == null)
        {
            try {
				imageview.setImageURI(Uri.parse(uri));
			} catch (Exception e) {
				imageview.setImageBitmap(null);
			}
        }
        return ((Bitmap) (obj));
    }

    private synchronized Bitmap loadResource(String s, ImageView imageview, int i, int j, boolean flag, ImageLoadCallback imageloadcallback)
    {
        Object obj = null;
        if(s != null && imageview != null)
        {
            // The placeholder is shown before the cache check, so a reused view never keeps its
            // previous image while loading.
            if(j > 0)
                imageview.setImageResource(j);
            else
                imageview.setImageBitmap(null);
            if(bitmapCache.get(s) != null) {
                Bitmap bitmap1 = (Bitmap)bitmapCache.get(s);
                obj = bitmap1;
            } else {
                // Requests are found by view, so a view given a new url keeps a single request
                // rather than gaining a second one.
                ImageRequest imagerequest1 = findRequest(imageview);
                if(imagerequest1 == null)
                {
                    // Sizes over 480 are capped, e.g. 800 becomes 480; a negative size later falls
                    // back to 480 in decodeSampledBitmap.
                    imagerequest1 = new ImageRequest(s, imageview, Math.min(i, 480));
                    imagerequest1.cacheEnabled = false;
                    imagerequest1.listener = imageloadcallback;
                    pendingRequests.add(imagerequest1);
                    enqueueDownload(s);
                } else
                if(!imagerequest1.url.equals(s))
                {
                    imagerequest1.url = s;
                    enqueueDownload(s);
                }
            }
        }
        else if(s == null)
        {
            if(j > 0)
                imageview.setImageResource(j);
            else
                imageview.setImageBitmap(null);
        }
        return ((Bitmap) (obj));
    }

    private void enqueueDownload(String s)
    {
        // Urls already downloading are skipped; non-http urls are never marked, so each load of a
        // local path queues its own task.
        if(s != null && !pendingUrls.contains(s))
        {
            if(s.startsWith("http"))
                pendingUrls.add(s);
            ImageDownloadTask imagedownloadtask = new ImageDownloadTask(this, s);
            memoryCache.add(imagedownloadtask);
        }
    }

    private ImageRequest findRequest(ImageView imageview)
    {
        Iterator iterator = pendingRequests.iterator();
        while(iterator.hasNext())
        {
            ImageRequest imagerequest = (ImageRequest)iterator.next();
            if(imagerequest.target == imageview)
                return imagerequest;
        }
        return null;
    }

    /**
     * Returns the size of the first waiting request for url s, or -1 if there is none, which makes
     * decodeSampledBitmap use 480.
     */
    final synchronized int getTargetSize(String s)
    {
        Iterator iterator = pendingRequests.iterator();
        ImageRequest imagerequest;
        do
        {
            if(!iterator.hasNext())
                break;
            imagerequest = (ImageRequest)iterator.next();
            if(imagerequest.url != null && imagerequest.url.equals(s)) {  
            	return imagerequest.size >= 0 ? imagerequest.size : -1;
            }
        } while(true);
        
        return -1;
    }

    static Bitmap decodeSampledBitmap(String bitmapUri, int maxThumbDimension){
    	if(maxThumbDimension < 0){
    		maxThumbDimension = 480;
    	}
    	// The same limit is passed to BitmapUtils.decodeUri as both width and height.
    	return BitmapUtils.decodeUri(Uri.parse(bitmapUri), maxThumbDimension, maxThumbDimension);
    }

    final synchronized void deliverBitmap(Bitmap bitmap, String s)
    {
        boolean flag = false;
        Iterator iterator = pendingRequests.iterator();
        ImageRequest imagerequest = null;
        ArrayList matched = new ArrayList();
        // Every pending request for s is taken out of the list and then served.
        while(iterator.hasNext())
        {
            imagerequest = (ImageRequest)iterator.next();
            if(imagerequest.url.equals(s))
            {
                flag = true;
                matched.add(imagerequest);
                iterator.remove();
            }
        }
        // Requests are served after the loop, so listener code that starts new loads cannot modify
        // the list while it is being iterated.
        for(int j = 0; j < matched.size(); j++)
        {
            imagerequest = (ImageRequest)matched.get(j);
            imagerequest.target.setImageBitmap(bitmap);
            if(imagerequest.listener != null)
            {
                ImageLoadCallback imageloadcallback = imagerequest.listener;
                ImageView imageview = imagerequest.target;
                String s1 = imagerequest.url;
                imageloadcallback.onImageLoaded(imageview, bitmap);
            }
            notifyLoaded(imagerequest.target, s, bitmap);
            // The bitmap is put once per matching request; repeated puts for one url just replace
            // the entry.
            if(!imagerequest.cacheEnabled)
                bitmapCache.put(s, bitmap);
        }
        // No view wanted this bitmap, e.g. after clearCache or a retarget, so its memory is freed
        // at once.
        if(!flag)
        {
            bitmap.recycle();
        }
    }
}
