/*
 * Opens the share menu anchored to the view given at construction, which need not be the tapped
 * view passed to onClick.
 */
package com.quadebex.activity;

import android.view.View;

import com.quadebex.tools.ShareUtils;

final class ProfileViewClickListener implements View.OnClickListener {
    private QuadeBexProfileActivity activity;
    private View view;

    ProfileViewClickListener(QuadeBexProfileActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        ShareUtils.showShareMenu(activity, view);
    }
}
