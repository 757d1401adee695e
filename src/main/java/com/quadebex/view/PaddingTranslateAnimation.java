package com.quadebex.view;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * Animates left and top padding linearly; the translation itself is zero, and top padding always
 * ends at 0.
 */
public final class PaddingTranslateAnimation extends TranslateAnimation {

    /**
     * The left pointer to view.
     * 
     */
    private View target;

    /**
     * Start padding left.
     * 
     */
    private float startPaddingLeft;

    /**
     * Start padding top.
     * 
     */
    private float startPaddingTop;
    
    /**
     * Delta padding x.
     * 
     */
    private float deltaX;

    /**
     * Delta padding y.
     * 
     */
    private float deltaY;
    
    
    /**
     * Animates the target's padding; the top padding always moves to 0.
     * 
     * @param target
     *            - animation target
     * @param padding
     *            - target left padding
     * @param top
     *            - not used
     * @param duration
     *            - duration
     */
    public PaddingTranslateAnimation(View target, int padding, int top, int duration) {
        // A zero translation keeps the base class from moving the view, so only the padding
        // changes.
        super(0, 0, 0, 0);
        this.target = target;
        setInterpolator(new LinearInterpolator());
        setDuration(duration);
        startPaddingLeft = target.getPaddingLeft();
        startPaddingTop = target.getPaddingTop();
        // Deltas are fixed here; e.g. left padding 10 toward 40 gives deltaX 30, and top padding
        // 20 gives deltaY -20.
        deltaX = padding - target.getPaddingLeft();
        deltaY = 0 - target.getPaddingTop();
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        int left = (int) (startPaddingLeft + deltaX * interpolatedTime);
        int selectTop = (int) (startPaddingTop + deltaY * interpolatedTime);
        // Right and bottom padding are always set to 0.
        target.setPadding(left, selectTop, 0 , 0);
    }
}
