/*
 * A capture screen that queues each composed card image for upload, then checks the usage limit to
 * decide whether capture may go on. The receiver is registered in onActivityCreated and
 * unregistered in onDestroy, so a usage-limit broadcast can end the host activity at any time in
 * between.
 */
package com.quadebex.camera;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadebex.account.CardCache;
import com.quadebex.activity.group.UsageLimitHelper;
import com.quadebex.broadcast.BroadcastHelper;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.NamecardUploader;

public final class CameraFragment extends CameraFragment2 {

	private NamecardUploader api;
	
	/**
	 * Holds a reference to this fragment so that, on the usage-limit broadcast, it can finish the
	 * hosting activity.
	 */
	private BroadcastReceiver limitReceiver = new ReachLimitReceiver(this);
	
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
    	// onSaveRequested dereferences api, so this assignment must run before any save can be
    	// requested.
    	api = CardCache.getInstance(getActivity()).getCardSelector();
    	
        // The default of 1 makes Single the starting mode. Stored values other than 1, 2 or 3
        // match no branch and leave mode as the superclass set it.
        final int modeInt = AppPreferences.getInt2(getActivity(), PrefKey.CAMERA_MODE, 1);
        if (modeInt == 1) {
        	this.mode = CaptureMode.Single;
        } else if (modeInt == 2) {
        	this.mode = CaptureMode.Multiple;
        } else if (modeInt == 3) {
        	this.mode = CaptureMode.Qr;
        }
        
		// The same receiver instance is passed to unregister in onDestroy, so the pair must keep
		// using this one field.
		BroadcastHelper.register(getActivity(), limitReceiver, "reach_usage_limit");
    }
    
    @Override
    protected void onResultOk() {
    	getActivity().setResult(Activity.RESULT_OK);
    	exitCapture();
    }

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		
		// 显示复查剩余数量。
		this.reviewCountView.setVisibility(View.VISIBLE);

		// 不显示完成。
		this.completeReviewBtn.setVisibility(View.GONE);
		
		return v;
	}
    
	@Override
	public void onDestroy() {
		BroadcastHelper.unregister(getActivity(), limitReceiver);
    	super.onDestroy();
	}
    
    @Override
    protected boolean onSaveRequested() {
		// 尝试使用卡提交当前的卡片
		final String filePath = composeResult();
		if (filePath != null) {
			// The last argument is true only for the two batch modes, Multiple and
			// MultipleProgress.
			api.enqueue(filePath, "", "", 0, (mode == CaptureMode.Multiple || mode == CaptureMode.MultipleProgress) );
		}
		
		// 检查使用次数限制
		return UsageLimitHelper.checkUsageLimit(getActivity());
    }
}
