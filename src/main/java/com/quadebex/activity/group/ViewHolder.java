/*
 * Groups one row's root view, icon and three text views in public fields for direct access.
 */
package com.quadebex.activity.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
    public View root;

    public ImageView icon;

    public TextView nameView;

    public TextView countView;

    public TextView dateView;
}
