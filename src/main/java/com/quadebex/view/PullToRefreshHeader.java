/*
 * Builds the header of a pull-to-refresh list: a label, an optional sub-label and an arrow image.
 * The constructor inflates the layout, builds three rotations, loads the labels for the mode and
 * then calls resetState. showPullState, showReleaseState and showRefreshing each set the label and
 * start an arrow or spinner animation. resetState restores the pull label and the still arrow.
 * Labels are rendered as HTML except in the layout editor.
 */
package com.quadebex.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;

public final class PullToRefreshHeader extends FrameLayout {

    private final TextView labelText;
    private final TextView subLabelText;
    private final ImageView arrowImage;

    private String pullLabel;
    private String refreshingLabel;
    private String releaseLabel;

    private final Animation spinAnimation;
    private final Animation releaseAnimation;
    private final Animation pullAnimation;

    public PullToRefreshHeader(Context context, PullToRefreshMode mode) {
        super(context);
        
        // Inflating with this view as root attaches the layout's views to this header and returns
        // this header.
        ViewGroup header = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.pull_to_refresh_header, this);
        labelText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        subLabelText = (TextView) header.findViewById(R.id.pull_to_refresh_sub_text);
        arrowImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);

        // Need to set the scale type of the ImageView so that it can be
        // matrix transformed
        arrowImage.setScaleType(ImageView.ScaleType.MATRIX);

        // Create Animations
        LinearInterpolator spinInterpolator = new LinearInterpolator();
        // A full turn around the center every 600 ms, repeated without end while refreshing.
        spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setInterpolator(spinInterpolator);
        spinAnimation.setDuration(600);
        spinAnimation.setRepeatCount(Animation.INFINITE);
        spinAnimation.setRepeatMode(Animation.RESTART);

        // Flips the arrow from 0 to -180 degrees in 150 ms. fillAfter keeps it flipped once the
        // animation ends.
        releaseAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        releaseAnimation.setInterpolator(spinInterpolator);
        releaseAnimation.setDuration(150);
        releaseAnimation.setFillAfter(true);

        // Reverses the flip, from -180 back to 0, so the arrow points the pull way again.
        pullAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        pullAnimation.setInterpolator(spinInterpolator);
        pullAnimation.setDuration(150);
        pullAnimation.setFillAfter(true);

        switch (mode) {
            case PULL_UP_TO_REFRESH:
                pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
                refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
                releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
                break;

            case PULL_DOWN_TO_REFRESH:
            default:
                pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
                refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
                releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
                break;
        }
        
        // apply text color
        ColorStateList stateList = ColorStateList.valueOf(0xFF000000);
        labelText.setTextColor(stateList);
        subLabelText.setTextColor(stateList);
        subLabelText.setTextColor(ColorStateList.valueOf(0xFF000000));
        final Drawable arrowDrawable = context.getResources().getDrawable(R.drawable.ic_pulltorefresh_arrow);
        arrowImage.setImageDrawable(arrowDrawable);

        resetState();
    }

    public final void resetState() {
        labelText.setText(toDisplayText(pullLabel));
        arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
        // Clearing the animation also drops any rotation kept by fillAfter.
        arrowImage.clearAnimation();

        // The sub-label is shown only when it has text.
        if (TextUtils.isEmpty(subLabelText.getText())) {
            subLabelText.setVisibility(View.GONE);
        } else {
            subLabelText.setVisibility(View.VISIBLE);
        }
    }

    public final void showReleaseState() {
        labelText.setText(toDisplayText(releaseLabel));
        arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
        arrowImage.startAnimation(releaseAnimation);
    }

    public final void showRefreshing() {
        labelText.setText(toDisplayText(refreshingLabel));
        // The image switches from the arrow to a spinner drawable. Each other state method sets
        // the arrow again.
        arrowImage.setImageResource(R.drawable.default_ptr_drawable);
        arrowImage.startAnimation(spinAnimation);
        // The Sub Label should only be visible when pulling
        subLabelText.setVisibility(View.GONE);
    }

    public final void showPullState() {
        labelText.setText(toDisplayText(pullLabel));
        arrowImage.setImageResource(R.drawable.ic_pulltorefresh_arrow);
        arrowImage.startAnimation(pullAnimation);
    }
    
    public static void noop() {}

    private CharSequence toDisplayText(String text) {
        // Plain text is shown in the layout editor preview instead of HTML.
        return isInEditMode() ? text : Html.fromHtml(text);
    }
}
