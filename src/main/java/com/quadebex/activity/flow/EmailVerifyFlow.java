/*
 * Flow step that builds an EmailVerifyFragment. It copies only the "email" argument into a fresh
 * Bundle, so no other incoming argument reaches the fragment.
 */
package com.quadebex.activity.flow;

import android.os.Bundle;

/**
 * 输入邮件的的Flow
 * <p/>
 * 参数：
 * email
 */
public class EmailVerifyFlow extends FragmentStep {
	@Override
	protected final android.support.v4.app.Fragment createFragment(Bundle arguments) {
		EmailVerifyFragment fragment = new EmailVerifyFragment();
		Bundle args = new Bundle();
		args.putString("email", arguments.getString("email"));
		fragment.setArguments(args);
		return fragment;
	}
}
