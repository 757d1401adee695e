/*
 * Connects an animation's end event back to its queue step. When the animation ends it runs the
 * step's onFinished hook, marks the step done and asks the queue to advance.
 */
package com.quadebex.tools;

import android.view.animation.Animation;

final class AnimationEndListener
  implements Animation.AnimationListener
{
  private ViewAnimationAction owner;

  AnimationEndListener(ViewAnimationAction action)
  {
    this.owner = action;
  }

  public final void onAnimationEnd(Animation animation)
  {
    this.owner.onFinished();
    this.owner.markDone();
    this.owner.owner.post();
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
