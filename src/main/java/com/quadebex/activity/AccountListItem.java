/*
 * Builds a profile row for an email-style contact entry and handles its taps. createView shows the
 * verify area and, only for an entry whose priority is not positive, makes the verify text visible
 * with this item as its click listener. A tap on that text hands the entry and the shared
 * ActionCallback to the phone-binding fragment for verification. Any other tap opens a three-entry
 * list sheet whose choice goes to OptionSelectListener.
 */
package com.quadebex.activity;

import android.content.Context;
import android.view.View;

import com.quadebex.R;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.PhoneBindFragment;
import com.quadebex.data.ContactMethod;
import com.quadebex.tools.EmailValidator;
import com.quadebex.view.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系方式email类型item处理
 */
final class AccountListItem extends ProfileInfoItem {

	ContactMethod contactMethod;
	private ActionCallback callback;
	private PhoneBindFragment phoneFragment;

	public AccountListItem(ContactMethod property,
			PhoneBindFragment phoneBindFragment, ActionCallback callback) {
		super(property);
		contactMethod = property;
		this.phoneFragment = phoneBindFragment;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		Context c = v.getContext();
		
		// Identity comparison, so only the exact verify text view takes this path; a tap on the
		// row itself falls through to the sheet.
		if (v == verifyText) {
			phoneFragment.verifyProfileItem(contactMethod, callback);
			return;
		}

		List<ActionItem> items = new ArrayList<ActionItem>();
		// The first entry carries the contact value itself; the next two are the email and copy
		// actions.
		items.add(new ActionItem(contactMethod.getValue(), -1,
				1));
		items.add(new ActionItem(c.getString(R.string.field_operation_email),
				0, 0));
		items.add(new ActionItem(c.getString(R.string.copy), 1,
				0));
		EmailValidator.showListSheet(c, items, v,
				new OptionSelectListener(this, c));
	}

	@Override
	public final View createView(Context context) {
		View view = super.createView(context);
		verifyLayout.setVisibility(View.VISIBLE);

		// A positive priority counts as verified, so the status badge shows and the verify text
		// stays hidden with no listener. A priority of zero or less shows the clickable verify
		// text instead.
		if (contactMethod.getPriority() > 0) {
			verifyStatus.setVisibility(View.VISIBLE);
			verifyText.setVisibility(View.GONE);
		} else {
			verifyStatus.setVisibility(View.GONE);
			verifyText.setVisibility(View.VISIBLE);
			verifyText.setOnClickListener(this);
		}

		return view;
	}
}
