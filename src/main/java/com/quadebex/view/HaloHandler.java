/*
 * Runs on the main looper and performs each step that HaloTimerTask requests, finishing the
 * sequence when values run out.
 */
package com.quadebex.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class HaloHandler extends Handler
{
  private HaloAnimator owner;

  HaloHandler(HaloAnimator animator, Looper looper)
  {
    super(looper);
    this.owner = animator;
  }

  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 12345:
      // With 3 values, the first three messages deliver values 0 to 2 and the fourth reaches the
      // reset branch.
      if (this.owner.index <= this.owner.values.size() - 1)
      {
        if (this.owner.index == 0)
        {
          PanoramaCallback callback = this.owner.listener;
        }
        this.owner.listener.onPageSelected(((Integer)this.owner.values.get(this.owner.index)).intValue());
        this.owner.index = (1 + this.owner.index);
        break;
      }
      // Because stop() clears running, onReset fires once even if more queued messages arrive.
      if (this.owner.running)
      {
        this.owner.listener.onReset();
        this.owner.stop();
      }
      break;
    default:
      break;
    }
  }
}
