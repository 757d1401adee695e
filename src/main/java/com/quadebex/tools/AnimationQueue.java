/*
 * Runs queued actions one at a time through a Handler bound to the thread that created the queue.
 * add() queues one action as is and wraps several into a single CompositeCondition entry. start()
 * puts the optional first and last actions at the two ends and posts a QueueAdvancer, which starts
 * the head entry. Each finishing action calls post() again, and that keeps the chain moving.
 */
package com.quadebex.tools;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class AnimationQueue
{
  List queue;
  private Handler handler;
  QueueAction current;
  private QueueAction first;
  private QueueAction last;
  
  public AnimationQueue() {
	    this.queue = new ArrayList();
	    this.handler = new Handler();
	  }

  public final void add(QueueAction... actions)
  {
    // With zero actions nothing is queued.
    if (actions.length == 1)
    {
      this.queue.add(actions[0]);
      return;
    }
    if (actions.length > 1)
    {
      this.queue.add(new CompositeCondition(actions));
      return;
    }
  }

  public final void setFirst(QueueAction action)
  {
    this.first = action;
  }

  public final void setLast(QueueAction action)
  {
    this.last = action;
  }

  /**
   * Calling start again would insert first and last a second time, so it is meant to run once per
   * filled queue.
   */
  public final void start()
  {
    if (this.first != null)
      this.queue.add(0, this.first);
    if (this.last != null)
      this.queue.add(this.last);
    post();
  }

  final void post()
  {
    this.handler.post(new QueueAdvancer(this));
  }
}
