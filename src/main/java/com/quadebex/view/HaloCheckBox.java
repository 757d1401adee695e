/*
 * Shows a check box as one of three decoded bitmaps: unchecked, checked, or checked and locked.
 * Each constructor loads the bitmaps, shows the unchecked image and installs a click listener.
 * setChecked tells the HaloCheckListener only when the value really changes. applyChecked changes
 * the state without notifying, and setCheckedSilently changes it without notifying or repainting.
 * Every setter except setLockedChecked clears the locked flag.
 */
package com.quadebex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quadebex.R;

public class HaloCheckBox extends ImageView {
	
	public HaloCheckBox(Context context) {
		super(context);
		initBitmaps();
	}

	public HaloCheckBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}

	public HaloCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}
	
	private Bitmap checkedBitmap;
	private Bitmap uncheckedBitmap;
	private Bitmap lockedBitmap;
	
	private HaloCheckListener listener = null;
	
	private boolean checked = false;
	private boolean pending = false;
	private boolean locked = false;
	
	private void initBitmaps() {
		checkedBitmap = BitmapFactory.decodeResource(getResources(), 
				R.drawable.checkbox_checked);
		uncheckedBitmap = BitmapFactory.decodeResource(getResources(), 
				R.drawable.checkbox_unchecked);
		lockedBitmap = BitmapFactory.decodeResource(getResources(), 
				R.drawable.checkbox_lockchecked);
		// The listener is still null at this point, so this initial setChecked only sets the image
		// and notifies no one.
		setChecked(false);
		setOnClickListener(new HaloCheckBoxClickListener(this));
	}
		
	public final boolean isChecked() {
		return checked;
	}
	
	public final boolean isLocked() {
		return locked;
	}

	public final boolean isToggleable() {
		return false;
	}

	public final void setCheckedSilently(boolean checked) {
		this.checked = checked;
		this.locked = false;
	}
	
	public final void setChecked(boolean checked) {
		// The listener sees the new value before the fields change, so isChecked still returns the
		// old value during the callback.
		if (listener != null && checked != this.checked) {
			listener.onCheckedChange(this, checked);
		}
		this.checked = checked;
		this.locked = false;
		updateImage();
	}
	
	public final void applyChecked(boolean checked) {
		this.checked = checked;
		this.locked = false;
		updateImage();
	}
	
	public final void toggle() {
		// A locked box is first reset to unchecked, so the following setChecked(true) leaves it
		// plainly checked and reports a false-to-true change.
		if (locked) {
			this.checked = false;
			this.locked = false;
		}
		setChecked(!checked);
	}
	
	public final void setLockedChecked() {
		this.locked = true;
		this.checked = true;
		updateImage();
	}
	
	public final void setListener(HaloCheckListener listener) {
		this.listener = listener;
	}
	
	private void updateImage() {
		// The locked bitmap is used only when the box is also checked.
		setImageBitmap(checked 
				? (locked ? lockedBitmap : checkedBitmap) 
				: uncheckedBitmap);
	}
}
