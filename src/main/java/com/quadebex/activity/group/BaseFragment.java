package com.quadebex.activity.group;

import android.os.Bundle;
import android.view.View;

import com.quadebex.activity.BaseFragmentActivity;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.view.CommonTopbar;

/**
 * Base fragment that keeps its host activity and topbar.
 */
public class BaseFragment extends android.support.v4.app.Fragment {

	public boolean isBackEnabled() {
        return false;
    }

	protected CommonTopbar topbar; 
	
	public void onViewReady(View view) {}
	
	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
        topbar = ((BaseFragmentActivity)getActivity()).getTopbar();
        activity = (BaseFragmentActivity)getActivity();
    }
	
	public BaseFragmentActivity activity;
	
	/**
	 * Both dialog helpers cast getActivity() to BaseFragmentActivity on every call.
	 */
	protected final void showWaitingDialog(HttpListener httplistener) {
        ((BaseFragmentActivity)getActivity()).startWaitingDialog(httplistener);
    }
	
	protected final void dismissWaitingDialog2() {
        ((BaseFragmentActivity)getActivity()).dismissWaitingDialog();
    }
	
	/**
	 * Hands the bundle to the fragment as its arguments; call it before the fragment is added.
	 */
	public final void applyArguments(Bundle args) {
		setArguments(args);
	}
}
