/*
 * Factory that returns a click listener opening the zoom viewer for the given image path.
 */
package com.quadebex.tools;

import android.content.Context;
import android.view.View;

public final class ImageClickListeners
{
  public static View.OnClickListener createClickListener(Context context, String imagePath)
  {
    return new ZoomImageClickListener(context, imagePath);
  }
}
