/*
 * Steps a listener through a precomputed list of values at a fixed pace. A Timer runs
 * HaloTimerTask every tick milliseconds, and the task sends message 12345 to a HaloHandler on the
 * main looper. The handler passes values[index] to onPageSelected and advances index, then calls
 * onReset and stop once the list is used up. Timer callbacks thus reach the listener on the main
 * thread.
 */
package com.quadebex.view;

import android.os.Handler;
import android.os.Looper;

import com.quadebex.tools.SpreadUtils;

import java.util.ArrayList;
import java.util.Timer;

public final class HaloAnimator
{
  int index;
  boolean running;
  ArrayList values = new ArrayList();

  private Timer timer = null;

  Handler handler = new HaloHandler(this, Looper.getMainLooper());
  private int interval;
  private int tick;
  PanoramaCallback listener;

  public HaloAnimator(int value, int duration, int steps, PanoramaCallback listener)
  {
    this.interval = duration;
    // Integer division sets the pace: 1000 over 3 steps gives 333. Zero steps throws
    // ArithmeticException, and a result of 0 makes Timer.schedule reject the period.
    this.tick = (this.interval / steps);
    this.values = SpreadUtils.spread(value, steps);
    this.listener = listener;
  }

  public final void start(int value)
  {
    // Each start begins again from the first value.
    this.index = 0;
    // Call stop() before starting again, because the field keeps only the newest Timer.
    this.timer = new Timer("Halo Timer");
    this.timer.schedule(new HaloTimerTask(this), 0L, this.tick);
    this.running = true;
  }

  public final void stop()
  {
    // Pending step messages are removed so none arrives after stopping.
    this.handler.removeMessages(12345);
    this.running = false;
    if ((this.timer != null))
    {
      this.timer.cancel();
      this.timer = null;
    }
  }

  public final boolean isRunning()
  {
    return this.running;
  }
}
