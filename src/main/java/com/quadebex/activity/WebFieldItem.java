/*
 * A profile row for a web address contact. Tapping it opens a list sheet headed by the address,
 * with options to open it in a browser or copy it; WebActionListener handles the choice.
 */
package com.quadebex.activity;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.quadebex.R;
import com.quadebex.data.ContactMethod;
import com.quadebex.tools.EmailValidator;
import com.quadebex.view.ActionItem;

final class WebFieldItem extends ProfileInfoItem {
    ContactMethod contact;

    public WebFieldItem(ContactMethod contact) {
        super(contact);
        this.contact = contact;
    }

    @Override
    public final void onClick(View v) {
        Context context = v.getContext();
        List<ActionItem> items = new ArrayList<ActionItem>();
        // The header entry uses id -1 and 1 as its last argument. The two action entries use ids 0
        // and 1, which are the values WebActionListener checks.
        items.add(new ActionItem(contact.getValue(), -1, 1));
        items.add(new ActionItem(context.getString(R.string.field_operation_browser), 0, 0));
        items.add(new ActionItem(context.getString(R.string.copy), 1, 0));
        EmailValidator.showListSheet(context, items, v, new WebActionListener(this, context));
    }
}
