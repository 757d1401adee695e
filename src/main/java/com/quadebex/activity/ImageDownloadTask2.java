/*
 * Downloads one image URL in the background into the shared file cache. It then tells
 * FailNameCardActivity that the URL is ready, unless the activity was destroyed in the meantime.
 * The URL is kept in a field so that onPostExecute can hand it back.
 */
package com.quadebex.activity;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.quadebex.tools.BackgroundTask;
import com.quadebex.tools.FileCache;
import com.quadebex.tools.ProviderErrorHandler;

/**
 * 下载图片
 */
final class ImageDownloadTask2 extends BackgroundTask {
    private String url;
    private FileCache fileCache;
    private FailNameCardActivity activity;

    ImageDownloadTask2(FailNameCardActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadImage((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        if (!activity.destroyed) {
            FailNameCardActivity.onImageDownloaded(activity, url);
        }
    }

    private Boolean downloadImage(String... params) {
        // params[0] must be the URL string; any further entries are ignored.
        url = params[0];
        fileCache = FileCache.getInstance();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);

        try {
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();
            try {
                // FileCache.getInstance returns one shared object, so writes from concurrent
                // downloads are serialized on it.
                synchronized (fileCache) {
                    fileCache.writeToCache(url, inputStream);
                }
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            ProviderErrorHandler.reportFailure();
        } finally {
            // A new client is created for each call, so its connection manager is shut down
            // whatever happened.
            httpClient.getConnectionManager().shutdown();
        }

        return null;
    }
}
