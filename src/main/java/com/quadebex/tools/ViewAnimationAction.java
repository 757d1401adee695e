/*
 * Queue step that makes a view visible and plays an animation on it. When the animation ends, an
 * AnimationEndListener calls onFinished, marks the step done and advances the queue. Without a
 * view or an animation the step completes at once. Subclasses override onFinished to act after the
 * animation.
 */
package com.quadebex.tools;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ViewAnimationAction extends QueueAction
{
  AnimationQueue owner;
  protected View view;
  private Animation animation;

  public ViewAnimationAction(View view, int animationResId)
  {
    this.view = view;
    // With a null view the animation stays null, so start() completes the step at once.
    if (this.view != null)
      this.animation = AnimationUtils.loadAnimation(view.getContext(), animationResId);
  }

  public ViewAnimationAction(View view, Animation animation)
  {
    this.view = view;
    this.animation = animation;
  }

  protected void onFinished()
  {
  }

  public final void start(AnimationQueue queue)
  {
    // The queue is kept so the end listener can post the next step through it.
    this.owner = queue;
    if ((this.view != null) && (this.animation != null))
    {
      // The view is made visible first so the animation can be seen.
      this.view.setVisibility(View.VISIBLE);
      this.animation.setAnimationListener(new AnimationEndListener(this));
      this.view.startAnimation(this.animation);
      return;
    }
    
    // The step must be marked done before posting, or QueueAdvancer would find current unfinished
    // and stop advancing.
    markDone();
    this.owner.post();
  }
}
