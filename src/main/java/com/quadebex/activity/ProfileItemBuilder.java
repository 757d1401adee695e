/*
 * Lets a profile row build its own view and, as a click listener, handle taps on it.
 */
package com.quadebex.activity;

import android.content.Context;
import android.view.View;

interface ProfileItemBuilder extends View.OnClickListener {
    
    public abstract View createView(Context context);
}
