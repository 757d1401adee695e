/*
 * Carries out the action chosen from a web address row's menu. Id 0 opens the address with
 * SystemUtils.openUrl, and any other value copies it to the clipboard.
 */
package com.quadebex.activity;

import android.content.Context;

import com.quadebex.tools.SystemUtils;
import com.quadebex.view.ItemSelectedListener;

final class WebActionListener implements ItemSelectedListener {
    private WebFieldItem owner;
    private Context context;

    /**
     * The owner's contact is read when an item is selected, not when the listener is built.
     */
    WebActionListener(WebFieldItem owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onItemSelected(int position) {
        if (position == 0) {
            SystemUtils.openUrl(context, owner.contact.getValue());
        } else {
            SystemUtils.copyToClipboard(context, owner.contact.getValue());
        }
    }
}
