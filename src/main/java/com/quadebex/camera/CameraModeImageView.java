/*
 * An ImageView that shows a tooltip through a TooltipManager while it is pressed. setListener
 * supplies the manager and two ints: mode goes into the tooltip's position field and position into
 * its delay field. A touch-down on a view with a non-empty content description hides every tooltip
 * and then shows one anchored to this view; touch-up or cancel hides it again. Without a manager,
 * touches go straight to ImageView.
 */
package com.quadebex.camera;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.quadebex.view.events.TooltipInfo;
import com.quadebex.view.events.TooltipManager;

public class CameraModeImageView extends ImageView {

  private TooltipManager listener;
  private int mode;
  private int position;
  private boolean pressed = false;

  public CameraModeImageView(Context context) {
    super(context);
  }

  public CameraModeImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CameraModeImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public final void setListener(TooltipManager listener, int mode) {
    setListener(listener, mode, 0);
  }

  /**
   * The two-argument overload passes a position of 0, which becomes a delay of 0.
   */
  public final void setListener(TooltipManager listener, int mode, int position) {
    this.listener = listener;
    this.mode = mode;
    this.position = position;
  }

  public final void showTooltip(boolean show) {
    if (listener != null) {
      TooltipManager manager = listener;
      TooltipInfo info = new TooltipInfo();
      info.anchor = this;
      info.position = mode;
      manager.show(info);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (listener != null) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          if (!TextUtils.isEmpty(getContentDescription())) {
            TooltipManager manager = listener;
            TooltipInfo info = new TooltipInfo();
            info.anchor = this;
            info.position = mode;
            // Unlike showTooltip, this sets a duration of -1 and a delay; the tooltip is hidden
            // again in the ACTION_UP branch.
            info.duration = -1;
            info.delay = position;
            manager.hideAll();
            manager.show(info);
          }
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          this.listener.hide(this);
          break;
        default:
          break;
      }
    }
    // Always passes the event on, so ImageView's normal handling still runs.
    return super.onTouchEvent(event);
  }
}
