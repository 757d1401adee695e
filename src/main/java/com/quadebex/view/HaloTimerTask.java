/*
 * Runs on the Timer's own thread and only sends message 12345, leaving the actual step to
 * HaloHandler on the main thread.
 */
package com.quadebex.view;

import java.util.TimerTask;

final class HaloTimerTask extends TimerTask
{
  private HaloAnimator owner;

  HaloTimerTask(HaloAnimator animator)
  {
    this.owner = animator;
  }

  public final void run()
  {
    this.owner.handler.sendEmptyMessage(12345);
  }
}
