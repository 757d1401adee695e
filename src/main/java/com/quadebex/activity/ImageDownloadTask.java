/*
 * Downloads one image in the background with Apache HttpClient and writes its stream into the
 * shared FileCache under its URL. Afterwards, NameCardRetakeActivity is told to reload its image
 * view from that URL, unless the activity has been destroyed.
 */
package com.quadebex.activity;

import com.quadebex.tools.BackgroundTask;
import com.quadebex.tools.FileCache;
import com.quadebex.tools.ProviderErrorHandler;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ImageDownloadTask extends BackgroundTask {
    private FileCache imageCache;
    private NameCardRetakeActivity activity;
    private String url;

    private ImageDownloadTask(NameCardRetakeActivity activity2) {
        this.activity = activity2;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    ImageDownloadTask(NameCardRetakeActivity activity2, byte ignored) {
        this(activity2);
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The first parameter must be the image URL.
        return downloadImage((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs whether or not the download worked, because the result is always null.
        if (!this.activity.destroyed) {
            this.activity.updateImageView(this.url);
        }
    }

    private Boolean downloadImage(String... params) {
        // Kept in a field so onPostExecute can pass the same URL to the activity.
        this.url = params[0];
        this.imageCache = FileCache.getInstance();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet request = new HttpGet(this.url);
        InputStream ins = null;
        try {
            ins = httpClient.execute(request).getEntity().getContent();
            // Writers that lock the one FileCache instance take turns, so two tasks never write to
            // it at once.
            synchronized (this.imageCache) {
                this.imageCache.writeToCache(this.url, ins);
            }
        } catch (Exception e) {
            new StringBuilder("image download error").append(e.getMessage());
            // Any failure, from the request or from the cache write, is reported and the task
            // still ends normally.
            ProviderErrorHandler.reportFailure();
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException ignored) {
                }
            }
            // A new client is made on every call, so its connection manager is shut down each
            // time, after the stream is closed.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }
}
