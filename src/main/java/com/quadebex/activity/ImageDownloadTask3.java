/*
 * Downloads one image over HTTP into the shared file cache, away from the UI thread, for the zoom
 * viewer. doInBackground fetches the first URL and writes the response body to FileCache.
 * onPostExecute then shows the image or an error toast, but only if the activity has not been
 * destroyed.
 */
package com.quadebex.activity;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.quadebex.R;
import com.quadebex.tools.BackgroundTask;
import com.quadebex.tools.FileCache;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.view.Toasts;

final class ImageDownloadTask3 extends BackgroundTask {
    private ZoomImageActivity activity;
    private FileCache imageCache;
    /**
     * Set in downloadImage on the background thread and read in onPostExecute to choose which
     * image to show.
     */
    private String imageUrl;

    private ImageDownloadTask3(ZoomImageActivity activity) {
        this.activity = activity;
    }

    ImageDownloadTask3(ZoomImageActivity activity, byte b) {
        this(activity);
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        return downloadImage((String[]) arg0);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // downloadImage returns a boxed boolean that is never null, so unboxing it here cannot
        // throw.
        boolean success = (Boolean) result;
        if (!activity.destroyed) {
            if (success) {
                ZoomImageActivity.showDownloadedImage(activity, imageUrl);
            } else {
                Toasts.showErrorToast(activity.mContext,
                        activity.getString(R.string.faild_load_image));
            }
        }
    }

    private Boolean downloadImage(String... arg) {
        boolean success = false;
        // Only arg[0] is used. An empty array throws here, before the try block and before any
        // request is made.
        imageUrl = arg[0];
        imageCache = FileCache.getInstance();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(imageUrl);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            InputStream inputStream = response.getEntity().getContent();
            try {
                // Locks the shared cache instance, so this write cannot overlap other writers that
                // synchronize on the same instance.
                synchronized (imageCache) {
                    imageCache.writeToCache(imageUrl, inputStream);
                }
            } finally {
                // The stream is closed even when writing to the cache fails.
                inputStream.close();
            }
            success = true;
        } catch (Exception e) {
            // Any exception leaves success false, so onPostExecute shows the load-failure toast.
            ProviderErrorHandler.logError();
        } finally {
            // The connection manager is shut down on every path, whether the download succeeded or
            // failed.
            httpClient.getConnectionManager().shutdown();
        }
        return success;
    }
}
