/*
 * A pull-to-refresh header with an arrow, a label, a progress bar and a percent text. initViews()
 * must run after the children exist, because it looks them up and builds the two arrow flips that
 * setState() uses. setState() switches among the release, pull, refreshing and finished looks.
 * Finishing from refreshing hands off to a HaloAnimator with a TopWaitingViewCallback; finishing
 * from any other state hides the header by setting its top padding to minus pullDistance.
 */
package com.quadebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.tools.ActionListener;

/**
 * 顶部等待条
 * 
 * 
 */
public class TopWaitingView extends LinearLayout implements ActionListener {
	private RotateAnimation flipUp;
	private RotateAnimation flipDown;
	private int state;
	TextView labelText;
	ImageView arrowImage;
	ProgressBar progressBar;
	private TextView updatedAtText;
	/**
	 * The header height to hide, which must be set before setState(3) uses it as negative top
	 * padding.
	 */
	int pullDistance;
	private int refreshCount;

	public TopWaitingView(Context context) {
		super(context);
	}

	public TopWaitingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void initViews() {
		// Both flips pivot on the arrow's centre, last 200 ms and keep their end angle, so the
		// arrow stays turned.
		flipUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUp.setInterpolator(new DecelerateInterpolator());
		flipUp.setDuration(200);
		flipUp.setFillAfter(true);

		flipDown = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDown.setInterpolator(new DecelerateInterpolator());
		flipDown.setDuration(200);
		flipDown.setFillAfter(true);

		labelText = (TextView) findViewById(R.id.pull_to_refresh_text);
		arrowImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);

		updatedAtText = (TextView) findViewById(R.id.pull_to_refresh_updated_at);
	}

	public final void setPullDistance(int pullDistance) {
		this.pullDistance = pullDistance;
	}

	/**
	 * 设置进度百分比
	 * 
	 * @param number
	 */
	public final void setUpdatedPercent(int number) {
		// Only positive values are shown; for example, 42 shows "  (42%)". A value of 0 or less
		// leaves the text unchanged.
		if (number > 0) {
			updatedAtText.setVisibility(View.VISIBLE);
			updatedAtText.setText("  (" + number + "%)");
		}
	}

	/**
	 * 设置状态
	 * 
	 * @param state
	 *            0 释放刷新 1拖动刷新 2刷新中 3结束
	 */
	public final void setState(final int state, boolean needAnimation) {
		switch (state) {
		case 0:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			updatedAtText.setVisibility(View.GONE);

			labelText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(flipUp);
			labelText.setText(R.string.pull_to_refresh_release_label);
			break;
		case 1:
			progressBar.setVisibility(View.GONE);
			updatedAtText.setVisibility(View.GONE);
			labelText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			if (needAnimation) {
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDown);
				labelText.setText(R.string.pull_to_refresh_pull_label);
			} else {
				labelText.setText(R.string.pull_to_refresh_pull_label);
			}
			break;
		case 2:
			// Zero padding shows the whole header while refreshing.
			this.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			labelText.setText(R.string.pull_to_refresh_refreshing_label);
			break;
		case 3:
			// this.state still holds the previous state here, because it is updated only after the
			// switch; the animated collapse runs only when ending a refresh.
			if (this.state == 2) {
				new HaloAnimator(pullDistance, 400, 40,
						new TopWaitingViewCallback(this)).start(0);
			} else {
				this.setPadding(0, pullDistance * -1, 0, 0);
				progressBar.setVisibility(View.GONE);
				arrowImage.clearAnimation();
				arrowImage
						.setImageResource(R.drawable.ic_pulltorefresh_arrow);
				labelText.setText(R.string.pull_to_refresh_pull_label);
			}
			break;
		}
		// Values other than 0–3 are still stored, although they change no views.
		this.state = state;
	}

	@Override
	public final void onTriggered() {
		refreshCount++;
	}

}
