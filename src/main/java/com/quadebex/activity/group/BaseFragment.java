package com.quadebex.activity.group;

import android.os.Bundle;
import android.view.View;

import com.quadebex.activity.BaseFragmentActivity;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.view.CommonTopbar;

/**
 * Base fragment that keeps its host activity and topbar.
 */
public class BaseFragment extends android.support.v4.app.e {

	public boolean isBackEnabled() {
        return false;
    }

	protected CommonTopbar topbar; 
	
	public void onViewReady(View view) {}
	
	@Override
	public void d(Bundle bundle) {
		super.d(bundle);
        topbar = ((BaseFragmentActivity)c()).getTopbar();
        activity = (BaseFragmentActivity)c();
    }
	
	public BaseFragmentActivity activity;
	
	/**
	 * Both dialog helpers cast c() to BaseFragmentActivity on every call.
	 */
	protected final void showWaitingDialog(HttpListener httplistener) {
        ((BaseFragmentActivity)c()).startWaitingDialog(httplistener);
    }
	
	protected final void dismissWaitingDialog2() {
        ((BaseFragmentActivity)c()).dismissWaitingDialog();
    }
}
