/*
 * A profile row for a phone contact method. createView shows a status marker for contacts with
 * priority above 0, or a verify link for mobile numbers that hands the contact to
 * PhoneBindFragment.editPhone. Tapping anywhere else opens a list sheet to dial, text or copy the
 * number.
 */
package com.quadebex.activity;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.quadebex.R;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.PhoneBindFragment;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;
import com.quadebex.tools.EmailValidator;
import com.quadebex.view.ActionItem;

final class PhoneFieldItem extends ProfileInfoItem {
    /**
     * Read directly by PhoneActionListener when a menu action runs.
     */
    ContactMethod contact;
    private PhoneBindFragment fragment;
    private ActionCallback callback;

    public PhoneFieldItem(ContactMethod contact, PhoneBindFragment fragment, ActionCallback callback) {
        super(contact);
        this.contact = contact;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        Context context = v.getContext();
        // The comparison is by identity, so only the verify link set up in createView leads to
        // editPhone. Any other clicked view opens the action sheet.
        if (v == verifyText) {
            fragment.editPhone(contact, callback);
        } else {
            List<ActionItem> items = new ArrayList<ActionItem>();
            items.add(new ActionItem(contact.getValue(), -1, 1));
            items.add(new ActionItem(context.getString(R.string.field_operation_dial), 0, 0));
            items.add(new ActionItem(context.getString(R.string.field_operation_sms), 1, 0));
            items.add(new ActionItem(context.getString(R.string.copy), 2, 0));
            EmailValidator.showListSheet(v.getContext(), items, v, new PhoneActionListener(this, context));
        }
    }

    @Override
    public final View createView(Context context) {
        View view = super.createView(context);
        verifyLayout.setVisibility(View.VISIBLE);

        // A contact with priority above 0 gets the marker and no link, even if it is a mobile
        // number. A non-mobile contact with priority 0 or less leaves both views as the base class
        // set them.
        if (contact.getPriority() > 0) {
            verifyStatus.setVisibility(View.VISIBLE);
            verifyText.setVisibility(View.GONE);
        } else if (contact.getType() == FieldType.TYPE_MOBILE) {
            verifyStatus.setVisibility(View.GONE);
            verifyText.setVisibility(View.VISIBLE);
            // The listener is attached only in this branch, so the link responds only for mobile
            // numbers with priority 0 or less.
            verifyText.setOnClickListener(this);
        }
        return view;
    }
}
