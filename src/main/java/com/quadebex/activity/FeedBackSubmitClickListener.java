/*
 * Submits the feedback text when the button is tapped, with whitespace at both ends trimmed first,
 * so "  hi " is sent as "hi".
 */
package com.quadebex.activity;

import android.view.View;

final class FeedBackSubmitClickListener implements View.OnClickListener {
    private UserFeedBackActivity activity;

    FeedBackSubmitClickListener(UserFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String trim = activity.mEditText.getText().toString();
        activity.submitFeedback(trim.trim());
    }
}
