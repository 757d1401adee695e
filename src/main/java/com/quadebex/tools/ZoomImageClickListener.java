/*
 * Click listener that opens ZoomImageActivity's viewer with the context and image path captured at
 * creation; the clicked view itself is ignored.
 */
package com.quadebex.tools;

import android.content.Context;
import android.view.View;

import com.quadebex.activity.ZoomImageActivity;

final class ZoomImageClickListener implements View.OnClickListener
{
  private Context context;
  private String imagePath;

  ZoomImageClickListener(Context context, String imagePath)
  {
    this.context = context;
    this.imagePath = imagePath;
  }

  public final void onClick(View view)
  {
    ZoomImageActivity.startViewer(this.context, this.imagePath);
  }
}
