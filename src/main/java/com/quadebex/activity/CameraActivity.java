/*
 * Hosts a full-screen camera screen that keeps the display on; the capture_type extra chooses the
 * fragment that drives it. The activity owns a landscape CameraManager and the preview SurfaceView
 * and frame, and exposes them through public final methods for the preview mask, aspect ratio and
 * surface holder. Back presses go first to the hosted fragment. setTouchEnabled adds a second
 * touch gate on top of the base class's debounce. The controller is dropped in onDestroy, so these
 * accessors only work while the activity lives.
 */
package com.quadebex.activity;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.quadebex.R;
import com.quadebex.activity.group.BaseFragment;
import com.quadebex.camera.CameraFragment;
import com.quadebex.camera.CameraManager;
import com.quadebex.camera.CameraUpdateFragment;
import com.quadebex.camera.CardCameraFragment;
import com.quadebex.camera.Orientation;
import com.quadebex.camera.PreviewFrameLayout;

/**
 * <p>定制的Camera Activity</p>
 */
public class CameraActivity extends BaseFragmentActivity {
	
    private CameraManager cameraController;// Camera Controller
    /**
     * 0 selects CameraFragment, 1 CardCameraFragment and 2 CameraUpdateFragment; any other value
     * leaves the layer empty.
     */
    private int captureType;// 拍摄的类型
    /**
     * When false, dispatchTouchEvent swallows every touch.
     */
    private boolean touchEnabled = true;
    
    private SurfaceView previewSurface;
    private PreviewFrameLayout previewFrame;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // A missing extra falls back to 0, the plain CameraFragment.
        captureType = getIntent().getIntExtra("capture_type", 0);
        
        setContentView(R.layout.camera_activity);
        previewSurface = (SurfaceView) findViewById(R.id.preview_view);
        previewFrame = (PreviewFrameLayout) findViewById(R.id.preview_frame);
        
        // Built with the application object and fixed to landscape.
        cameraController = new CameraManager(getApplication(), Orientation.Landscape);
        
        // replace keeps at most one fragment in namecard_layer, which onBackPressed reads back.
        if (captureType == 0) {
            getSupportFragmentManager().beginTransaction().replace(R.id.namecard_layer, new CameraFragment()).commit();
        } else if (captureType == 1) {
            // A missing retake_id passes 0 to CardCameraFragment.newInstance.
            long id = getIntent().getLongExtra("retake_id", 0);
            getSupportFragmentManager().beginTransaction().replace(R.id.namecard_layer, CardCameraFragment.newInstance(id)).commit();
        } else if (captureType == 2) {
            getSupportFragmentManager().beginTransaction().replace(R.id.namecard_layer, new CameraUpdateFragment()).commit();
        }
    }
    
    @Override
    protected void onDestroy() {
        // From here on getCameraController returns null, so updatePreviewRatio must not run after
        // destroy.
        cameraController = null;
        System.gc();
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onResume() {
        super.onResume();
        // The low-profile flag dims the system bars; the version check skips it before Honeycomb.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    public void onBackPressed() {
        // The cast assumes any fragment in this layer is a BaseFragment.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.namecard_layer);
        // With no fragment, or when the fragment does not handle back, the default back handling
        // runs.
        if (fragment == null || !fragment.isBackEnabled()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super still applies BaseFragmentActivity's TouchGuard check, so a touch must pass both
        // gates.
        return touchEnabled ? super.dispatchTouchEvent(ev) : true;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the preview aspect ratio whenever a configuration change reaches this
        // activity.
        updatePreviewRatio();
    }
    
    /**
     * 获取camera控制器
     *
     * @return the cameraController
     */
    public final CameraManager getCameraController() {
        return cameraController;
    }

    /**
     * 获取预览区
     *
     * @return the previewSurface Holder
     */
    public final SurfaceHolder getSurfaceHolder() {
        return previewSurface.getHolder();
    }
    
    /**
     * 设置预览layer
     *
     * @param visibility 为0时隐藏遮罩，否则显示
     */
    public final void setPreviewMaskVisible(int visibility) {
        View mask = findViewById(R.id.preview_mask);
        // Only exactly 0 hides the mask; any other value, such as 1, shows it.
        if (visibility == 0) {
            mask.setVisibility(View.GONE);
        } else {
            mask.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 更新预览Layout的长宽比
     */
    public final void updatePreviewRatio() {
        CameraManager camera = cameraController;
        Point point = camera.getCameraResolution();
        // On one specific device model the screen resolution replaces the camera resolution.
        if ("Nexus 4".equals(Build.MODEL)) {
            point = camera.getScreenResolution();
        }
        // Width over height as doubles, so 1280 by 720 gives about 1.78 where integer division
        // would give 1; a zero height gives Infinity instead of an exception.
        previewFrame.setAspectRatio(((double) point.x / (double) point.y));
    }
    
    /**
     * 设置是否响应Touch事件
     * @param enabled 是否触发
     */
    public final void setTouchEnabled(boolean enabled) {
        // Takes effect from the next touch event.
        this.touchEnabled = enabled;
    }
}
