/*
 * Plays an animation on a view through the queue and then sets the view to GONE, so it stops
 * taking layout space. A null view skips the hiding.
 */
package com.quadebex.tools;

import android.view.View;
import android.view.animation.Animation;

public final class GoneViewAction extends ViewAnimationAction
{
  public GoneViewAction(View view, int animationResId)
  {
    super(view, animationResId);
  }

  public GoneViewAction(View view, Animation animation)
  {
    super(view, animation);
  }

  protected final void onFinished()
  {
    if (this.view != null)
      this.view.setVisibility(View.GONE);
  }
}
