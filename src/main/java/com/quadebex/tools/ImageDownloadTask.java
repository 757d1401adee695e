/*
 * Background job that turns one image url into a decoded bitmap and reports the outcome to
 * ImageLoader's main-thread handler. An absolute path is used directly; any other url is looked up
 * in the shared file cache and, on a miss, downloaded over HTTP into that cache. The bitmap is
 * decoded at the size the waiting request asked for. On success the task sends itself as a what-1
 * message; on interruption or failure it sends a what-2 ImageMessage instead. start runs the task
 * on a shared pool of five threads.
 */
package com.quadebex.tools;

import android.graphics.Bitmap;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ImageDownloadTask implements com.quadebex.data.QueueTask, Runnable{

	String url;
	private ImageLoader loader;
	Bitmap bitmap;

	public ImageDownloadTask(ImageLoader imageloader, String s)
	{
		loader = imageloader;
		url = s;
	}

	@Override
	public final void run()
	{
		String s = null;
		try{
			Message message;
			// An interrupt before any work is reported as a failure, and the task is dropped from
			// the queue.
			if(Thread.interrupted()) {
				message = new Message();
				message.what = 2;
				message.obj = new ImageMessage(loader, null, url, null);
				loader.handler.sendMessage(message);
				ImageLoader.memoryCache.removeMatching(this);
				return;
			}

			if(url != null) {
				StringBuilder stringbuilder = new StringBuilder("image loader get url: ");
			    stringbuilder.append(url.toString());
			    ProviderErrorHandler.notifyRetry();
			}
			
			// Local files bypass both the cache lookup and the network.
			if(FileCache.isAbsolutePath(url))
				s = url;
			else {
				// cacheStore is shared with ImageLoader and the other tasks, so reads and writes
				// lock on it.
				synchronized(loader.cacheStore) {
					s = loader.cacheStore.getCachedPath(url);
				}
				
				if(s == null){
					ProviderErrorHandler.notifyRetry();
					HttpClient httpclient = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					try {
						HttpResponse response = httpclient.execute(get);
						HttpEntity entity = response.getEntity();
						BufferedInputStream input = new BufferedInputStream(entity.getContent(),8192);
						// The stream is closed even if the cache write throws; the catch below
						// then reports the failure.
						synchronized (loader.cacheStore) {
							try {
								loader.cacheStore.writeToCache(url, input);
							} finally {
								input.close();
							}
						}
						// The path is read back from the cache after writing; a null here leads to
						// the failure message further down.
						s = loader.cacheStore.getCachedPath(this.url);
						httpclient.getConnectionManager().shutdown();
					} catch (Exception e) {
						httpclient.getConnectionManager().shutdown();
						StringBuilder log = new StringBuilder();
						log.append("image download error");
						log.append(e.getMessage());
						ProviderErrorHandler.notifyRetry();
						message = new Message();
						message.what = 2;
						message.obj = new ImageMessage(loader, null, url, null);
						loader.handler.sendMessage(message);
						ImageLoader.memoryCache.removeMatching(this);
						return;
					}			
				}else{
					ProviderErrorHandler.notifyRetry();
				}
			} 

			if(s != null) {
				int i = loader.getTargetSize(this.url);
				try{
					bitmap = ImageLoader.decodeSampledBitmap(s, i);
					// A file that fails to decode is deleted so a later request downloads it
					// again; bitmap stays null and the what-1 message still goes out, which
					// LoadHandler reports as a null load.
					if(bitmap == null){
						File file = new File(s);
						file.delete();
					}
				}catch(OutOfMemoryError e){
					System.gc();
				}catch(Exception e){}
			} else {
				message = new Message();
				message.what = 2;
				message.obj = new ImageMessage(loader, null, url, null);
				loader.handler.sendMessage(message);
				ImageLoader.memoryCache.removeMatching(this);
				return;
			}
			
			if(Thread.interrupted()) {
				message = new Message();
				message.what = 2;
				message.obj = new ImageMessage(loader, null, url, null);
				loader.handler.sendMessage(message);
				ImageLoader.memoryCache.removeMatching(this);
				return;
			} else {
				// obtainMessage puts the task itself in obj, and LoadHandler reads url and bitmap
				// from it on the main thread.
				Message msg = loader.handler.obtainMessage(1, this);
				msg.sendToTarget();
				ImageLoader.memoryCache.removeMatching(this);
			}
		}catch(OutOfMemoryError e){
			System.gc();
			Message message = new Message();
			message.what = 2;
			message.obj = new ImageMessage(loader, null, url, null);
			loader.handler.sendMessage(message);
		}
	}

	@Override
	public final void start()
	{
		// The pool is created on the first start and shared by every task through the static
		// field.
		if(ImageLoader.executor == null)
			ImageLoader.executor = Executors.newFixedThreadPool(5);
		ImageLoader.executor.execute(this);   
	}

	@Override
	public final boolean matches(Object obj)
	{
		// Matches only this very instance.
		return this == (ImageDownloadTask) obj;
	}

}
