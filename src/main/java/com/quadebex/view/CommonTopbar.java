/*
 * Title bar with a left button, a centred title and a right button, each filled from XML
 * attributes or replaced at runtime. The constructor inflates the layout, reads texts and icons
 * from the TopbarView attributes, wires clicks and calls updateDrawables, which sets the title
 * icon and shows or hides each side. Clicks go to one TitleBarClickListener, chosen by the view's
 * identity or id. The setters for views and icons change the same fields that updateDrawables
 * reads, so icon setters refresh the bar at once, while view replacements clear the matching icon.
 */
package com.quadebex.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ViewHelper;

public class CommonTopbar extends FrameLayout implements View.OnClickListener {
	private TitleBarClickListener listener;
	private Drawable titleDrawable;
	private Drawable leftDrawable;
	private Drawable rightDrawable;
	private TextView leftBadge;
	private TextView titleText;
	private TextView leftText, rightText;
	private ImageView leftImage, rightImage;
	private View leftView, rightView;
	private View progressView;
	private LinearLayout titleLayout;

	public CommonTopbar(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		DensityUtil.logEvent(10395294);
		setId(R.id.topbar);
		LayoutInflater.from(context).inflate(R.layout.common_topbar_view, this);

		TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.TopbarView);
		// Attributes are read by position in R.styleable.TopbarView: 0 title text, 1 title icon, 2
		// left text, 3 left icon, 4 right text, 5 right icon. Reordering the styleable changes
		// these values.
		CharSequence leftText = attrsArray.getText(2);
		CharSequence rightText = attrsArray.getText(4);
		CharSequence titleText = attrsArray.getText(0);
		leftDrawable = attrsArray.getDrawable(3);
		rightDrawable = attrsArray.getDrawable(5);
		titleDrawable = attrsArray.getDrawable(1);
		// The TypedArray must be recycled after reading; the drawables already taken stay valid.
		attrsArray.recycle();

		leftBadge = (TextView) findViewById(R.id.left_new_count);
		findViewById(R.id.right_new_count);

		this.leftText = (TextView) findViewById(R.id.left_text);
		this.rightText = (TextView) findViewById(R.id.right_text);
		leftImage = (ImageView) findViewById(R.id.left_image);
		rightImage = (ImageView) findViewById(R.id.right_image);
		this.titleText = (TextView) findViewById(R.id.title_text);
		// The left and right containers, not the inner text or image, receive the clicks.
		leftView = (LinearLayout) findViewById(R.id.left_layout);
		leftView.setOnClickListener(this);
		rightView = (LinearLayout) findViewById(R.id.right_layout);
		rightView.setOnClickListener(this);

		this.leftText.setText(leftText);
		this.rightText.setText(rightText);
		this.titleText.setText(titleText);
		titleLayout = (LinearLayout) findViewById(R.id.title_layout);
		titleLayout.setOnClickListener(this);
		this.rightText.getTextColors().getDefaultColor();

		updateDrawables();
	}

	/**
	 * Applies the current icons. The title icon is bound to its minimum size because
	 * setCompoundDrawables draws nothing without bounds.
	 */
	private void updateDrawables() {
		if (titleDrawable != null && titleText != null) {
			titleDrawable.setBounds(0, 0, titleDrawable.getMinimumWidth(), titleDrawable.getMinimumHeight());
			titleText.setCompoundDrawables(titleDrawable, null, null, null);
			final int padding = DensityUtil.dp2px(getContext(), 5.0F);
			titleText.setCompoundDrawablePadding(padding);
		}

		// A side with neither text nor icon is hidden; with text it is shown and its image appears
		// only when an icon exists. If the text view is null but an icon is set, visibility is
		// left as it was.
		if (leftView != null) {
			if ((leftText == null || TextUtils.isEmpty(leftText.getText()))
					&& leftDrawable == null) {
				leftView.setVisibility(GONE);
			} else if (leftText != null) {
				leftView.setVisibility(VISIBLE);
				if (leftDrawable != null) {
					leftImage.setImageDrawable(leftDrawable);
					leftImage.setVisibility(VISIBLE);
				} else {
					leftImage.setVisibility(GONE);
				}
			}
		}

		if (rightView != null) {
			if ((rightText == null || TextUtils.isEmpty(rightText.getText()))
					&& rightDrawable == null) {
				rightView.setVisibility(GONE);
			} else if (rightText != null) {
				rightView.setVisibility(VISIBLE);
				if (rightDrawable != null) {
					rightImage.setImageDrawable(rightDrawable);
					rightImage.setVisibility(VISIBLE);
				} else {
					rightImage.setVisibility(GONE);
				}
			}
		}
	}

	public final void setListener(TitleBarClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(final View v) {
		if (listener != null) {
			// The id check also matches the stock containers; the identity check matches
			// replacement views set through setLeftView or setRightView.
			if (v == leftView || v.getId() == R.id.left_layout) {
				listener.onLeftClick(v);
			} else if (v == rightView || v.getId() == R.id.right_layout) {
				listener.onRightClick(v);
			} else if (v.getId() == R.id.title_layout) {
				listener.onTitleClick(v);
			}
		}
	}

	public final void setTitle(int stringId) {
		if (titleText != null) {
			titleText.setText(stringId);
		}
	}

	/**
	 * true applies the visibility to the right side, false to the left.
	 */
	public final void setRightVisibility(int visibility, boolean setRight) {
		if (setRight) {
			if (rightView != null) {
				rightView.setVisibility(visibility);
			}
		} else if (leftView != null) {
			leftView.setVisibility(visibility);
		}
	}

	/**
	 * Replaces the title content. titleText is kept only when the new view is a TextView;
	 * otherwise it becomes null and both setTitle methods do nothing.
	 */
	public final void setTitleView(View view) {
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleLayout.removeAllViews();
		titleDrawable = null;
		titleLayout.addView(view, params);
		if (view instanceof TextView) {
			titleText = (TextView) view;
		} else {
			titleText = null;
		}
	}

	public final void setTitle(String title) {
		if (titleText != null) {
			titleText.setText(title);
		}
	}

	/**
	 * Dims both the container and its image, so a side with a custom image looks disabled as a
	 * whole.
	 */
	public final void setLeftRightEnabled(boolean pEnabled, boolean setRight) {
		if (setRight) {
			if (rightView != null) {
				ViewHelper.setEnabledDimmed(rightView, pEnabled);
			}
			if (rightImage != null) {
				ViewHelper.setEnabledDimmed(rightImage, pEnabled);
			}
		} else {
			if (leftView != null) {
				ViewHelper.setEnabledDimmed(leftView, pEnabled);
			}

			if (leftImage != null) {
				ViewHelper.setEnabledDimmed(leftImage, pEnabled);
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.setLeftRightEnabled(enabled, true);
		this.setLeftRightEnabled(enabled, false);
	}

	public final void setBadgeText(String paramString) {
		// Null or empty hides the badge; any other string is shown as it is.
		if (paramString == null || TextUtils.isEmpty(paramString)) {
			leftBadge.setVisibility(GONE);
		} else {
			leftBadge.setText(paramString);
			leftBadge.setVisibility(VISIBLE);
		}
	}

	/**
	 * Clears the whole right frame before adding the view; passing null leaves it empty and sets
	 * rightView to null. rightText changes only when the view is a TextView.
	 */
	public final void setRightView(View view) {
		FrameLayout layout = (FrameLayout) findViewById(R.id.right_frame);
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		layout.removeAllViews();
		this.rightDrawable = null;
		if (view != null) {
			layout.addView(view, params);
			view.setOnClickListener(this);
		}
		rightView = view;
		if (view instanceof TextView) {
			rightText = (TextView) view;
		}
	}

	/**
	 * Shows the view (a progress indicator) in the right frame beside its content; null takes the
	 * last one away.
	 */
	public final void setProgressView(View view) {
		FrameLayout frame = (FrameLayout) findViewById(R.id.right_frame);
		// Only the previous progress view is removed, so the other content of the frame stays.
		if (progressView != null) {
			frame.removeView(progressView);
		}
		progressView = view;
		if (view != null) {
			frame.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.RIGHT | Gravity.CENTER_VERTICAL));
		}
	}

	/**
	 * Same replacement rules as setRightView, applied to the left frame.
	 */
	public final void setLeftView(View view) {
		FrameLayout frame = (FrameLayout) findViewById(R.id.left_frame);
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.CENTER_VERTICAL);
		frame.removeAllViews();
		leftDrawable = null;
		if (view != null) {
			frame.addView(view, params);
			view.setOnClickListener(this);
		}
		leftView = view;
		if (view instanceof TextView) {
			leftText = (TextView) view;
		}
	}

	/**
	 * A 0 or missing resource yields null, which can hide that side when it also has no text.
	 */
	public final void setRightIcon(int drawableId) {
		rightDrawable = loadDrawable(drawableId);
		updateDrawables();
	}

	public final void setLeftIcon(int drawableId) {
		leftDrawable = loadDrawable(drawableId);
		updateDrawables();
	}

	public final void setTitleIcon(int drawableId) {
		titleDrawable = loadDrawable(drawableId);
		updateDrawables();
	}

	/**
	 * Padding is read before and reapplied after setBackgroundResource, because a new background
	 * can replace the view's padding with its own.
	 */
	public final void setRightButtonStyle(int pPaddingLeft) {
		if (rightView != null) {
			final int paddingBottom = rightView.getPaddingBottom();
			final int paddingTop = rightView.getPaddingTop();
			final int paddingLeft = rightView.getPaddingLeft();
			final int paddingRight = rightView.getPaddingRight();
			rightView.setBackgroundResource(R.drawable.btn_red_normal_s);
			rightView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
	}

	/**
	 * Returns null for id 0 or for a resource that cannot be found, instead of throwing.
	 */
	private Drawable loadDrawable(final int id) {
		Drawable drawable = null;
		if (id != 0) {
			try {
				drawable = getContext().getResources().getDrawable(id);
			} catch (final Resources.NotFoundException e) {
			}
		}
		return drawable;
	}
}
