package com.quadebex.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadebex.tools.DensityUtil;

public class AutoScaleTextView extends TextView
{
  private Paint paint = new Paint();

  public AutoScaleTextView(Context context)
  {
    super(context);
  }

  public AutoScaleTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public void setTextSize(float size)
  {
    super.setTextSize(size);
    // The paint is kept in pixels to match getTextSize.
    this.paint.setTextSize(DensityUtil.spToPx(getContext(), size));
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    float availableWidth = right - left - getPaddingLeft() - getPaddingRight();
    String text = getText().toString();
    this.paint.setTextSize(getTextSize());

    float textSize = getTextSize();
    // One sp in pixels is the shrink step, e.g. 2 px at a scale of 2.
    int step = DensityUtil.spToPx(getContext(), 1.0F);
    // shrink the text until it fits the available width
    while (textSize > 0.0F)
    {
      this.paint.setTextSize(textSize);
      if (this.paint.measureText(text) <= availableWidth)
        break;
      textSize -= step;
    }
    // The reduced size stays in place, so later layouts start from it and the
    // text never grows back on its own; it can end at 0 or below if nothing fits.
    setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
  }
}
