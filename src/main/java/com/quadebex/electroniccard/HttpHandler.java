/*
 * Runs on the main looper and turns progress messages from HttpTask into notification updates,
 * then opens the package installer for the downloaded file. It needs HttpClient.downloadUpdate to
 * have set notifier and client.downloadTask first; message codes other than 3 are ignored.
 */
package com.quadebex.electroniccard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quadebex.R;
import com.quadebex.account.NotificationHelper;

import java.io.File;

@SuppressLint({"HandlerLeak"})
final class HttpHandler extends Handler
{
  HttpHandler(HttpClient paramHttpClient, Looper paramLooper)
  {
    super(paramLooper);
    this.client = paramHttpClient;
  }

  NotificationHelper notifier;
  HttpClient client;

  @Override
  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 3:
      // Download progress: the notification is refreshed in steps of ten percent
      if (paramMessage.arg1 % 10 == 0)
      {
        // A value such as 110 passes the ten-percent test and is clamped to 100, so completion
        // still fires.
        if (paramMessage.arg1 > 100)
          paramMessage.arg1 = 100;
        this.notifier.setProgress(R.id.ProgeressBar, 100, paramMessage.arg1, false);
        this.notifier.setProgressText(R.id.ProgeressText, paramMessage.arg1 + "%");
        this.notifier.refreshProgress();
        if (paramMessage.arg1 == 100)
        {
          this.notifier.cancel(20062758);

          File localFile = this.client.downloadTask.getFile();
          Intent localIntent = new Intent();
          // Required because client.context is the application context, not an activity.
          localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          localIntent.setAction(Intent.ACTION_VIEW);
          localIntent.setDataAndType(Uri.fromFile(localFile), "application/vnd.android.package-archive");
          this.client.context.startActivity(localIntent);
        }
      }
      break;
    default:
      break;
    }
  }
}
