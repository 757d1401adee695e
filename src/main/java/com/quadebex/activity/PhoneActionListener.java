/*
 * Carries out the action chosen from a phone number's menu, using the number held by the owning
 * PhoneFieldItem.
 */
package com.quadebex.activity;

import android.content.Context;

import com.quadebex.tools.PhoneCaller;
import com.quadebex.tools.SmsSender;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.ItemSelectedListener;

final class PhoneActionListener implements ItemSelectedListener {
    private PhoneFieldItem owner;
    private Context context;

    PhoneActionListener(PhoneFieldItem owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onItemSelected(int position) {
        // Matches the menu built in PhoneFieldItem.onClick, where dial, SMS and copy carry ids 0,
        // 1 and 2. Any value other than 0 or 1 copies the number to the clipboard.
        if (position == 0) {
            PhoneCaller.call(context, owner.contact.getValue());
        } else if (position == 1) {
            SmsSender.sendSms(context, owner.contact.getValue());
        } else {
            SystemUtils.copyToClipboard(context, owner.contact.getValue());
        }
    }
}
