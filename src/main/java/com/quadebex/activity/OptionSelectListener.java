/*
 * Acts on a chosen option for an account list item: position 0 opens mail to the item's contact
 * value, and every other position copies that value to the clipboard.
 */
package com.quadebex.activity;

import android.content.Context;

import com.quadebex.tools.SystemUtils;
import com.quadebex.view.ItemSelectedListener;

final class OptionSelectListener implements ItemSelectedListener {

	private AccountListItem owner;
	private Context context;

	OptionSelectListener(AccountListItem owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onItemSelected(int position) {
		if (position == 0) { // 发邮件
			SystemUtils.sendMail(context, owner.contactMethod.getValue());
		} else {
			SystemUtils.copyToClipboard(context, owner.contactMethod.getValue());
		}
	}

}
