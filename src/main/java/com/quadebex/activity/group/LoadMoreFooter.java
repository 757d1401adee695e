/*
 * Inflates the load-more footer row and spins its icon while loading. startLoading clears the
 * text, sets the icon and starts the rotation, and isLoading reports the flag that it sets.
 */
package com.quadebex.activity.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;

final class LoadMoreFooter {
    private ImageView icon;
    private TextView text;
    private Animation animation;
    /**
     * Starts as true even before startLoading runs, and no method in this class sets it to false.
     */
    private boolean loading = true;
    private View view;
    
    public LoadMoreFooter(Context context ,ViewGroup root) {
        // Inflated against root without attaching, so the caller adds getView where it is needed.
        view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.load_more_footer, root, false);
        icon = (ImageView)view.findViewById(R.id.more_icon);
        text = (TextView) view.findViewById(R.id.more_text);
        text.setTextColor(0xff000000);
        
        final LinearInterpolator interpolator = new LinearInterpolator();
        // A full turn about the icon's center, since both pivots are 0.5 relative to the icon. It
        // takes 600 ms per turn at linear speed and restarts without end.
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(interpolator);
        animation.setDuration(600);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
    }
    
    public final View getView() {
        return view;
    }
    
    public final void startLoading() {
        text.setText("");
        icon.setImageResource(R.drawable.default_ptr_drawable);
        icon.startAnimation(animation);
        icon.setVisibility(View.VISIBLE);
        this.loading = true;
    }
    
    public final boolean isLoading() {
    	return loading;
    }
}
