/*
 * Base class for the app's plain activities. It connects each screen to shared app services and
 * gives subclasses one waiting dialog and a touch debounce. onCreate adds the activity to
 * ActivityStack and registers it as a heartbeat listener, and onDestroy undoes both, so subclasses
 * must call through to super in both. The HTTP callbacks drive the dialog: onHttpStart shows it
 * with the request's listener and onHttpResult hides it. The waiting dialog and the percentage
 * progress dialog share the single mWaitDlg field, so only one shows at a time and either dismiss
 * method closes whichever is up.
 */
package com.quadebex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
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

public abstract class BaseActivity extends Activity
        implements WaitingDialogHost, HeartBeatListener, HttpListener, TitleBarClickListener {

    public static final String ACTIVITY_EXTRA = "activity_extra";
    
    public static final int RESULT_NEED_REFRESH = 1;
    public static final int RESULT_QUIT = 2;
    public static final int RESULT_USER = 3;
    public static final int RESULT_NEED_REFRESH_SUCCESS = 4;
    public static final int RESULT_NEED_REFRESH_ERROR = 5;
    public static final int RESULT_NEED_REFRESH_FAILED = 6;
      
    /**
     * Becomes true in onDestroy and is never reset; isActivityDestroyed exposes it.
     */
    protected boolean mIsActivityDestroyed;
    
    /**
     * Refers to this same activity and is assigned in onCreate; it is null before then, so
     * setCommonButtonClickable must not be called earlier.
     */
    protected Context mContext; 
    
    /**
     * Shared HttpClient taken in onCreate; subclasses send requests through it with the activity
     * as listener.
     */
    protected HttpClient mRequestEngine;

    /**
     * Cached R.id.topbar view, null when the layout has none; the base class checks for null
     * before each use.
     */
    protected CommonTopbar mTopbar;
    
    // 风火轮
    protected ProgressDialog mWaitDlg = null;
    
    // 防抖用工具
    private TouchGuard mDispatchHelper = new TouchGuard();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        SystemUtils.setupActivityWindow(this);
        mContext = this;
        // Added here and removed in onDestroy, so the stack holds the activity only between these
        // two calls.
        ActivityStack.getInstance().push(this);
        mRequestEngine = HttpClient.getInstance(this);
        AccountSettingsStore.getInstance(this).addHeartBeatListener(this);// 注册HeartBeat监听
    }

    @Override
    public void onHttpResult(BaseRequest request) {
        // Hides whatever mWaitDlg shows, including a percentage dialog opened by
        // startProgressDialog.
        dismissWaitingDialog();
    }
    
    @Override
    public void onHttpStart(BaseRequest request) {
        // Any exception thrown while building or showing the dialog is swallowed, so the request
        // goes on without a spinner.
        try {
            startWaitingDialog(request.getListener());
        } catch (Exception e) {
        }
    }
    
    /**
     * Changes only clickability and text colour (common_black or button_disable); it does not call
     * setEnabled.
     */
    public void setCommonButtonClickable(TextView button, boolean enabled) {
        if (enabled) {
            button.setClickable(true);
            button.setTextColor(mContext.getResources().getColor(R.color.common_black));
        } else {
            button.setClickable(false);
            button.setTextColor(mContext.getResources().getColor(R.color.button_disable));        
        }
    }

    public void startWaitingDialog() {
        startWaitingDialog(null);
    }

    @Override
    public void startWaitingDialog(HttpListener listener) {
        // A new dialog is built only when none is showing, so repeated starts reuse the visible
        // one and keep its first cancel listener.
        if (mWaitDlg == null || !mWaitDlg.isShowing()) {
            mWaitDlg = new ProgressDialog(this);
            // On cancel, the request's listener goes to ActivityCancelListener; the no-argument
            // overload passes null.
            mWaitDlg.setOnCancelListener(new ActivityCancelListener(this, listener));
            mWaitDlg.setCanceledOnTouchOutside(false);
            mWaitDlg.show();
            // Called after show because ProgressDialog builds its own layout during show, which
            // would replace content set earlier.
            mWaitDlg.setContentView(R.layout.progress_dialog);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 returns a spinner that is already showing; other ids fall through to Activity.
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
        if (mWaitDlg != null && mWaitDlg.isShowing()) {
            mWaitDlg.dismiss();
        }
    }
    
    /**
     * 开启进度的dialog（显示百分比进度）
     */
    public void startProgressDialog() {
        // If any dialog in mWaitDlg is showing, including a plain waiting dialog, this call does
        // nothing.
        if (mWaitDlg == null || !mWaitDlg.isShowing()) {
            mWaitDlg = new ProgressDialog(this);
            // Back-press cancel goes to NoOpCancelListener, not to a request listener.
            mWaitDlg.setOnCancelListener(new NoOpCancelListener(this));
            mWaitDlg.setCanceledOnTouchOutside(false);
            mWaitDlg.show();
            mWaitDlg.setContentView(R.layout.progress2_dialog);
            
            TextView textview = (TextView)(mWaitDlg.findViewById(R.id.text));
            if (textview != null) {
                // The percentage text starts hidden and appears on the first updateProgressDialog
                // call.
                textview.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Clamps to 0..100 before formatting, so 150 shows 100% and -5 shows 0%. It does nothing
     * unless mWaitDlg is showing and contains a text view.
     */
    public void updateProgressDialog(int progress) {
        try {
            if (mWaitDlg != null && mWaitDlg.isShowing()) {
                TextView textview = (TextView)(mWaitDlg.findViewById(R.id.text));
                if (textview != null) {
                    textview.setText(String.format("%d%%", Math.min(Math.max(0, progress), 100)));
                    textview.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 关闭显示百分比进度的风火轮
     */
    public void dismissProgressDialog() {
        if (mWaitDlg != null && mWaitDlg.isShowing()) {
            mWaitDlg.dismiss();
        }
    }

    @Override
    protected void onPause() {
        // After dismissing and clearing here, the next start builds a fresh dialog. A request
        // still running when the user leaves then finds no dialog to dismiss.
        if (mWaitDlg != null) {
            mWaitDlg.dismiss();
            mWaitDlg = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        ImageLoader.getInstance().setContext(getApplicationContext()); // re-initialize the context
        
        // Looked up here, after subclasses have called setContentView in onCreate, so the listener
        // is attached whenever the layout has a topbar.
        mTopbar = getTopbar();
        if (mTopbar != null) {
            mTopbar.setListener(this);
        }
        // Runs on every resume, so the update-dialog check repeats each time the screen comes to
        // the front.
        AppUpdateManager.getInstance(this).showUpdateDialog(this);
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        mIsActivityDestroyed = true;
        // Only the reference is dropped; onPause has already dismissed the dialog.
        mWaitDlg = null;
        AccountSettingsStore.getInstance(this).removeHeartBeatListener(this);// 注销HeartBeat监听
        
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
    
    /**
     * Caches the first non-null result; a null result is looked up again on the next call.
     */
    public CommonTopbar getTopbar() {
        if (mTopbar == null) {
            mTopbar = (CommonTopbar)findViewById(R.id.topbar);
        }

        return mTopbar;
    }

    /**
     * Empty topbar callbacks for subclasses to override.
     */
    @Override
    public void onRightClick(View v) {}

    @Override
    public void onLeftClick(View v) {}

    @Override
    public void onTitleClick(View v) {}

    @Override
    public void setTitle(CharSequence str) {
        // Looked up lazily because setTitle may run before onResume has cached the topbar.
        if (mTopbar == null) {
            mTopbar = getTopbar();
        }
        if (mTopbar != null) {
            mTopbar.setTitle(str.toString());
        }
        super.setTitle(str);
    }
    
    @Override
    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    @Override
    public void onHeartBeat(HeartBeatEvent event, boolean isSuccessful) {}
    
    public boolean isActivityDestroyed() {
        return mIsActivityDestroyed;
    }
    
    /**
     * Starts the debounce right after each launch for a result.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        disableTouchEventForAWhile();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the guard reports disabled, the event is reported as handled without reaching any
        // view.
        return mDispatchHelper.isEnabled() ? super.dispatchTouchEvent(ev) : true;
    }

    @Override
    public void disableTouchEventFor(long timeout) {
        // Both debounce variants pass the topbar, which is null when the layout has none.
        mDispatchHelper.debounce(this, getTopbar(), timeout);
    }

    @Override
    public void disableTouchEventForAWhile() {
        mDispatchHelper.debounce(this, getTopbar());
    }
}
