/*
 * Flow step that builds a PhoneVerifyFragment with a copy of every incoming argument, so phone,
 * country_code and vcode from earlier steps all reach it.
 */
package com.quadebex.activity.flow;

import android.os.Bundle;

public class PhoneVerifyFlow extends FragmentStep {
	@Override
	protected final android.support.v4.app.Fragment createFragment(Bundle arguments) {
		PhoneVerifyFragment fragment = new PhoneVerifyFragment();
		Bundle args = new Bundle();
		args.putAll(arguments);
		fragment.setArguments(args);
		return fragment;
	}
}
