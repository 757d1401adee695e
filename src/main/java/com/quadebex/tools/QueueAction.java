/*
 * Base class for steps in an AnimationQueue. start() begins the step, and markDone() sets a
 * one-way flag the queue checks before advancing.
 */
package com.quadebex.tools;

public abstract class QueueAction
{
  private boolean done;

  boolean isDone()
  {
    return this.done;
  }

  final void markDone()
  {
    this.done = true;
  }

  public abstract void start(AnimationQueue queue);
}
