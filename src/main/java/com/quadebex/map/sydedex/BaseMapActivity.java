/*
 * Abstract base for screens built on the sydedex map library. It mirrors the Google variant but
 * inflates R.layout.sydedex_map_view and wraps it in SydeDexView. HTTP start and result callbacks
 * open and close the tracked dialog, onPause discards it, onResume rebinds the top bar and image
 * loader, and onDestroy undoes what onCreate registered. Subclasses get empty defaults for heart
 * beats and title-bar clicks.
 */
package com.quadebex.map.sydedex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sydedex.mapapi.MapActivity;
import com.sydedex.mapapi.MapView;
import com.quadebex.R;
import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.ActivityStack;
import com.quadebex.account.AppUpdateManager;
import com.quadebex.account.HeartBeatEvent;
import com.quadebex.account.HeartBeatListener;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.map.MapOverlayView;
import com.quadebex.map.MapViewProvider;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.CommonTopbar;
import com.quadebex.view.TitleBarClickListener;

/**
 * Base for sydedex map screens. It joins the activity stack and heart-beat listeners, and keeps at
 * most one waiting dialog.
 */
public abstract class BaseMapActivity extends MapActivity implements HeartBeatListener, HttpListener, MapViewProvider, TitleBarClickListener{
	/**
	 * Replaced only when null or not showing, and set to null in onPause and onDestroy.
	 */
	private ProgressDialog waitingDialog = null;
	/**
	 * Set in onCreate; WaitingCancelListener reads it at cancel time, so it is null before
	 * onCreate.
	 */
	protected HttpClient dataManager;
	/**
	 * Filled lazily by getTopbar; null while the layout lacks R.id.topbar.
	 */
	private CommonTopbar topbar;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setupActivityWindow(this);
		AccountSettingsStore.getInstance(this).registerListener((HeartBeatListener) this);
        ActivityStack.getInstance().push(this);
        dataManager = HttpClient.getInstance(this);
    }
    
	@Override
	public final MapOverlayView createMapView(ViewGroup container) {
		// Inflated unattached so the container supplies layout params, then added explicitly.
		MapView mapView = (MapView) getLayoutInflater().inflate(R.layout.sydedex_map_view, container, false);
		container.addView(mapView);
		mapView.setEnabled(false);
		return new SydeDexView(mapView);
	}

	@Override
	public void onHttpResult(BaseRequest request) {
		// Any finished request closes the dialog, whichever method opened it.
		dismissWaitingDialog();
	}

	@Override
	public void onHttpStart(BaseRequest request) {
		// Catching BadTokenException lets the request go ahead without a dialog when the window
		// cannot show one.
		try {
			if (waitingDialog == null || !waitingDialog.isShowing()) {
				waitingDialog = new ProgressDialog(this);
				// Cancelling only closes the dialog; no listener is detached.
				waitingDialog.setOnCancelListener(new NoOpCancelListener(this));
				waitingDialog.setCanceledOnTouchOutside(false);
				waitingDialog.show();
				// Set after show() because showing builds the progress dialog's own layout, which
				// would replace an earlier content view.
				waitingDialog.setContentView(R.layout.progress_dialog);
			}
		}
		catch (WindowManager.BadTokenException e) {
			
		}
	}
	
	@Override
	public void startWaitingDialog(HttpListener callback) {
		if (waitingDialog == null || !waitingDialog.isShowing()) {
			waitingDialog = new ProgressDialog(this);
			waitingDialog.setOnCancelListener(new WaitingCancelListener(this, callback));
			// Unlike onHttpStart, this dialog is marked indeterminate; cancelling it detaches
			// callback, and BadTokenException is not caught.
			waitingDialog.setIndeterminate(true);
			waitingDialog.setCanceledOnTouchOutside(false);
			waitingDialog.show();
			waitingDialog.setContentView(R.layout.progress_dialog);
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 0 returns a progress dialog that is already shown; other ids use the default.
		if (id == 0) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.show();
			progressDialog.setContentView(R.layout.progress_dialog);
			return progressDialog;
		} else {
			return super.onCreateDialog(id);
		}
	}


	@Override
	public void dismissWaitingDialog() {
		// The reference is kept; the next start finds it not showing and creates a new dialog.
		if (waitingDialog != null && waitingDialog.isShowing()) {
			waitingDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		// Discarded before pausing so it cannot outlive the visible window.
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Uses the application context, not the activity, for the image loader on each resume.
		ImageLoader.getInstance().setContext(getApplicationContext());
		// Title-bar clicks are routed here only if the layout contains a top bar.
		if ((topbar = getTopbar()) != null) {
			topbar.setListener(this);
		}
		
		AppUpdateManager.getInstance(this).showUpdateDialog(this);
		super.onResume();
	}
	
	@Override
	public void onHeartBeat(HeartBeatEvent event, boolean refresh) {
		
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the heart-beat listener and leaves the activity stack, undoing onCreate.
		waitingDialog = null;
		AccountSettingsStore.getInstance(this).unregisterListener(this);
        ActivityStack.getInstance().remove(this);
		super.onDestroy();
	}
	
	public final CommonTopbar getTopbar() {
		// Looked up again on each call while null.
		if (topbar == null) {
			topbar = (CommonTopbar)findViewById(R.id.topbar);
		}
		return topbar;
	}
	
	/**
	 * Empty click handlers for subclasses to override.
	 */
	@Override
	public void onRightClick(View view) {
		
	}

	@Override
	public void onLeftClick(View view) {
		
	}

	@Override
	public void onTitleClick(View view) {
		
	}

	@Override
	public void setTitle(CharSequence title) {
		// title must be non-null because toString() is called on it; both the top bar and the
		// window title get it.
		if (topbar == null) {
			topbar = getTopbar();
		}
		if (topbar != null) {
			topbar.setTitle(title.toString());
		}
		super.setTitle(title);
	}

	@Override
	public void setTitle(int titleId) {
		// Resolved to a string and routed through setTitle(CharSequence), so the top bar updates
		// too.
		setTitle(getString(titleId));
	}
}
