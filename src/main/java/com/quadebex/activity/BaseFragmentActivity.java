/*
 * Gives support-library fragment activities the same setup as BaseActivity. onCreate adds the
 * screen to ActivityStack and to the heartbeat listeners, onDestroy removes it, and the HTTP start
 * and result callbacks show and hide one waiting dialog. The waiting dialog and the percentage
 * dialog share the private waitDialog field, so one blocks the other while it shows, and either
 * dismiss method closes it. Most helpers are final and the fields private, so subclasses reach the
 * dialog and topbar only through these methods. Unlike BaseActivity it keeps no destroyed flag,
 * and the caller supplies the progress dialog's cancel listener.
 */
package com.quadebex.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.AccountSettingsStore;
import com.quadebex.account.ActivityStack;
import com.quadebex.account.AppUpdateManager;
import com.quadebex.account.HeartBeatEvent;
import com.quadebex.account.HeartBeatListener;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.CommonTopbar;
import com.quadebex.view.TitleBarClickListener;

public abstract class BaseFragmentActivity extends FragmentActivity
        implements WaitingDialogHost, HeartBeatListener, HttpListener, TitleBarClickListener {

    /**
     * Set to this activity in onCreate.
     */
    protected Context context;
    
    /**
     * Shared client from HttpClient.getInstance; subclasses send requests through it.
     */
    protected HttpClient requestEngine;

    /**
     * Private cache of the topbar; subclasses go through getTopbar.
     */
    private CommonTopbar topbar;
    
    // 风火轮
    private ProgressDialog waitDialog = null;
    
    // 防抖用工具
    private TouchGuard dispatchHelper = new TouchGuard();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SystemUtils.setupActivityWindow(this);
        
        context = this;
        ActivityStack.getInstance().push(this);
        AccountSettingsStore.getInstance(this).addHeartBeatListener(this);// 注册HeartBeat监听
        requestEngine = HttpClient.getInstance(this);
    }


    @Override
    public void onHttpResult(BaseRequest request) {
        // Closes whichever dialog waitDialog holds.
        dismissWaitingDialog();
    }
    
    @Override
    public void onHttpStart(BaseRequest request) {
        // Only BadTokenException is caught, which Android throws when a window is added with a
        // token that is no longer valid; other exceptions reach the caller.
        try {
            startWaitingDialog(request.getListener());
        } catch (WindowManager.BadTokenException e) {}
    }

    /**
     * 显示风火轮
     */
    public final void showWaitingDialog() {
        // When the dialog is cancelled, FragmentCancelListener receives a null listener.
        startWaitingDialog(null);
    }

    @Override
    public void startWaitingDialog(HttpListener listener) {
        // Reuses a showing dialog instead of stacking a second one; its cancel listener stays the
        // first caller's.
        if (waitDialog == null || !waitDialog.isShowing()) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setOnCancelListener(new FragmentCancelListener(this, listener));
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
            // Set after show, since ProgressDialog builds its own view during show.
            waitDialog.setContentView(R.layout.progress_dialog);
        }
    }
    
    /**
     * 开启进度的dialog（显示百分比进度）
     * @param listener 取消时的回调
     */
    public final void startProgressDialog(DialogInterface.OnCancelListener listener) {
        // Does nothing while any dialog in waitDialog is showing.
        if (waitDialog == null || !waitDialog.isShowing()) {
            waitDialog = new ProgressDialog(this);
            // The caller's listener runs on back-press cancel; null means no callback.
            waitDialog.setOnCancelListener(listener);
            waitDialog.setCanceledOnTouchOutside(false);
            waitDialog.show();
            waitDialog.setContentView(R.layout.progress2_dialog);
            
            TextView textview = (TextView)(waitDialog.findViewById(R.id.text));
            if (textview != null) {
                textview.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Clamps to 0..100, so 250 shows 100%; unlike in BaseActivity, exceptions here are not caught.
     */
    public final void updateProgressDialog(int progress) {
        if (waitDialog != null && waitDialog.isShowing()) {
            TextView textview = (TextView)(waitDialog.findViewById(R.id.text));
            if (textview != null) {
                textview.setText(String.format("%d%%", Math.min(Math.max(0, progress), 100)));
                textview.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * 关闭显示百分比进度的风火轮
     */
    public final void dismissProgressDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 returns a spinner that is already showing; other ids use the default.
        if (id == 0) {
            // 显示风火轮
            Dialog dialog = new ProgressDialog(this);
            dialog.show();
            dialog.setContentView(R.layout.progress_dialog);
            return dialog;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public void dismissWaitingDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // The dialog is dropped on pause, so a later onHttpResult finds null and does nothing.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        ImageLoader.getInstance().setContext(getApplicationContext());// re-initialize the context
        
        // Cached here, after subclasses have set their content, so the listener is attached
        // whenever the layout has a topbar.
        topbar = getTopbar();
        if (topbar != null) {
            topbar.setListener(this);
        }
        // Runs on every resume.
        AppUpdateManager.getInstance(this).showUpdateDialog(this);
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        // Clears the reference only; onPause has already dismissed the dialog.
        waitDialog = null;
        AccountSettingsStore.getInstance(this).removeHeartBeatListener(this);// 注销HeartBeat监听
        
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
    
    /**
     * Caches the first non-null lookup and returns null for layouts without R.id.topbar.
     */
    public final CommonTopbar getTopbar() {
        if (topbar == null) {
            topbar = (CommonTopbar) findViewById(R.id.topbar);
        }
        return topbar;
    }

    @Override
    public void onRightClick(View v) {}

    @Override
    public void onLeftClick(View v) {}

    @Override
    public void onTitleClick(View v) {}

    @Override
    public void setTitle(CharSequence str) {
        // Looked up lazily because setTitle can run before onResume caches the topbar.
        if (topbar == null) {
            topbar = getTopbar();
        }
        if (topbar != null) {
            topbar.setTitle(str.toString());
        }
        super.setTitle(str);
    }
    
    @Override
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }
    
    @Override
    public void onHeartBeat(HeartBeatEvent event, boolean isSuccessful) {}
    
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Starts the debounce after each launch for a result.
        super.startActivityForResult(intent, requestCode);
        disableTouchEventForAWhile();
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consumes every event while the guard is disabled.
        return dispatchHelper.isEnabled() ? super.dispatchTouchEvent(ev) : true;
    }

    @Override
    public void disableTouchEventFor(long timeout) {
        // The topbar passed here may be null.
        dispatchHelper.debounce(this, getTopbar(), timeout);
    }

    @Override
    public void disableTouchEventForAWhile() {
        dispatchHelper.debounce(this, getTopbar());
    }
}
