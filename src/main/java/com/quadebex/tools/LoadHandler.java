/*
 * Main-looper handler that completes downloads for ImageLoader: what 1 carries a finished
 * ImageDownloadTask, and what 2 carries a failure ImageMessage. Both cases clear the url from
 * pendingUrls so it can be requested again. They then either hand the bitmap to deliverBitmap or
 * report a null result to the global listener.
 */
package com.quadebex.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LoadHandler extends Handler
{
    private ImageLoader loader;

    public LoadHandler(ImageLoader imageloader, Looper looper)
    {
        super(looper);
        loader = imageloader;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(message.what == 1)
        {
            ImageDownloadTask imagedownloadtask = (ImageDownloadTask)message.obj;
            loader.pendingUrls.remove(imagedownloadtask.url);
            if(imagedownloadtask.bitmap != null) {
                loader.deliverBitmap(imagedownloadtask.bitmap, imagedownloadtask.url);
            } else {
                loader.notifyLoaded(null, imagedownloadtask.url, null);
            }
        } else
        if(message.what == 2)
        {
            ImageMessage imagemessage = (ImageMessage)message.obj;
            loader.pendingUrls.remove(imagemessage.url);
            loader.notifyLoaded(imagemessage.view, imagemessage.url, imagemessage.bitmap);
        }
    }
}
