/*
 * Posted by AnimationQueue.post(), it starts the next queued action only when no action is current
 * or the current one is done. When the queue is empty it clears current.
 */
package com.quadebex.tools;

final class QueueAdvancer implements Runnable
{
  private AnimationQueue queue;

  QueueAdvancer(AnimationQueue queue)
  {
    this.queue = queue;
  }

  public final void run()
  {
    if ((this.queue.current == null) || (this.queue.current.isDone()))
    {
      if (this.queue.queue.size() > 0)
      {
        this.queue.current = ((QueueAction)this.queue.queue.remove(0));
        this.queue.current.start(this.queue);
      }
      else
      {
        this.queue.current = null;
      }
    }
  }
}
