/*
 * Shows smart groups on the Google map base activity and hands their display to a
 * GroupActivityController built from the launch extras. The controller shows the current group on
 * each resume, reloads it from the top bar's right button and is released before the base class is
 * destroyed. Starting any activity for a result, or calling disableTouchEventFor, starts a
 * TouchGuard debounce, and touches are swallowed while the guard is not enabled.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quadebex.activity.group.GroupActivityController;
import com.quadebex.map.google.BaseMapActivity;

/**
 * Shows smart groups on a Google map.
 */
public class SmartGroupGoogleActivity extends BaseMapActivity {

    private GroupActivityController mapController;
    private TouchGuard touchGuard = new TouchGuard();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        mapController = new GroupActivityController(this, this, intent.getExtras());
    }

    @Override
    public void onRightClick(View v) {
        mapController.reloadCurrent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapController.showCurrent();
    }

    @Override
    protected void onDestroy() {
        mapController.releaseAll();
        super.onDestroy();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        disableTouchEventForAWhile();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchGuard.isEnabled()) {
            return super.dispatchTouchEvent(ev);
        }
        // Returning true reports the event as handled, so no view receives touches while the guard
        // is off.
        return true;
    }

    @Override
    public void disableTouchEventFor(long timeout) {
        touchGuard.debounce(this, getTopbar(), timeout);
    }

    @Override
    public void disableTouchEventForAWhile() {
        touchGuard.debounce(this, getTopbar());
    }

}
