/*
 * A capture screen for replacing a card picture. It hides the mode switch and the next button, and
 * on save it uploads the composed image through HttpClient, first showing an update warning unless
 * the user turned it off. The upload reports back through the HttpListener methods, which show and
 * dismiss a waiting dialog, set the result and leave capture.
 */
package com.quadebex.camera;

import android.app.Activity;
import android.view.View;

import com.quadebex.R;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.CheckDialogBuilder;

public final class CameraUpdateFragment extends CameraFragment2 implements HttpListener {

	@Override
    protected void onResultOk() {
    	// NOTHING
    }

    @Override
    protected void refreshViews() {
    	super.refreshViews();
    	
    	// 改变视图的显隐性。
    	modeContainer.setVisibility(View.INVISIBLE);
    	nextBtn.setVisibility(View.INVISIBLE);
    }
    
    /**
     * Always returns false: the upload is started here or after dialog confirmation, and its
     * result arrives later in onHttpResult.
     */
    @Override
    protected boolean onSaveRequested() {
    	// 需要提示时先弹出更新警告，用户确认后再上传
		boolean showUpdateECardHint = AppPreferences.getBoolean2(activity, PrefKey.UPDATE_ECARDHINT, true);
		// The default of true means the warning is shown until the user ticks "no longer hint".
		// UpdateHintListener then calls isIcsOrLater only on confirm.
		if (showUpdateECardHint) {
			new CheckDialogBuilder(activity)
			.showUpdateWarning(R.string.update_not_intime_warning)
			.showNoLongerHint(R.string.no_longer_hint, true)
			.show(new UpdateHintListener(this));
		} else {
			isIcsOrLater();
		}
		return false;
    }

    void isIcsOrLater() {
    	// 取到刚才裁剪下来的名片图片。
		String filePath = composeResult();
		if (filePath != null) {
			HttpClient.getInstance(getActivity()).uploadPictureCert(filePath, this);
		}
    }

	@Override
	public void onHttpStart(final BaseRequest req) {
		showWaitingDialog(this);
	}

	@Override
	public void onHttpResult(final BaseRequest req) {
		// If the fragment is detached when the response arrives, nothing is done, not even
		// dismissing the dialog.
		if (getActivity() != null) {
			dismissWaitingDialog2();
			if (req.isResultOk()) {
				getActivity().setResult(Activity.RESULT_FIRST_USER);
			} else {
				Toasts.showErrorToast(activity, req.getErrorMessage());
			}
	    	// Capture ends after both success and failure. Only success sets RESULT_FIRST_USER for
	    	// the caller.
	    	exitCapture();
		}
	}
}
