package com.quadebex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.quadebex.R;

/**
 * Radio button that draws a badge bitmap just after its label text.
 */
public class BadgeRadioButton extends RadioButton {
	private SilentBitmapDrawable badge;   // the badge drawable

	public BadgeRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBadge(context);
	}

	public BadgeRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBadge(context);
	}

	public BadgeRadioButton(Context context) {
		super(context);
		initBadge(context);
	}

	@Override
	public void onDraw(Canvas canvas) {   //overwrite to draw our badge
	    super.onDraw(canvas);
	    
	    // badge is drawn right after the first line of text, centered vertically
	    int columnNumber = getCompoundPaddingLeft() + (int) getLayout().getLineRight(0) + 5;
	    // Vertically centred, e.g. height 48 and badge 20 give top 14; the badge starts 5 px right
	    // of the first line's end.
	    int rowNumber = ((getHeight() - badge.getIntrinsicHeight()) / 2);
	    // Bounds are recomputed on every draw so the badge follows changes in label width.
	    badge.setBounds(columnNumber, rowNumber, columnNumber + badge.getIntrinsicWidth(), rowNumber + badge.getIntrinsicHeight());
	    badge.draw(canvas);
	}

	@Override
	public void setFreezesText(boolean invalidate) {
	}// intentionally does nothing

	private void initBadge(Context context){//init the badge we will display
		// The cast requires new_flag to be a bitmap drawable; any other drawable type throws here.
		Bitmap bitmap = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.new_flag)).getBitmap();
		badge = new SilentBitmapDrawable(context.getResources(), bitmap);
	}
}
