/*
 * Radio button that picks its button image each time it draws: the checked checkbox image when
 * checked, otherwise the unchecked one. The other overrides only pass through to RadioButton.
 */
package com.quadebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.quadebex.R;

public class CustomRadioButton extends RadioButton {
	private int checkedResId;
	private int uncheckedResId;

	public CustomRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDrawables();
	}

	public CustomRadioButton(Context context) {
		super(context);
		initDrawables();
	}

	@Override
	public boolean isChecked()
	{
		return super.isChecked();
	}

	@Override
	public void setButtonDrawable(int resid)
	{
		super.setButtonDrawable(resid);
	}

	private void initDrawables()
	{
		uncheckedResId = R.drawable.checkbox_unchecked;
		checkedResId = R.drawable.checkbox_checked;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// The drawable is set before super.onDraw so this frame already uses the image for the
		// current state.
		if(isChecked())
			setButtonDrawable(checkedResId);
		else
			setButtonDrawable(uncheckedResId);
		super.onDraw(canvas);
	}
}
