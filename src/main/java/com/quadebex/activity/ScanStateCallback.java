/*
 * Drives the scan screen's shutter animations and follow-up steps through the activity's shared
 * AnimationQueue. Each method adds actions to the queue and then starts it. restartScanning opens
 * the shutter and leads to a new decode after a delay, onQrDecoded closes the shutter quickly
 * before sending the decoded uid, and finishWithBitmaps closes it before returning the bitmap
 * list. The runnables it creates receive this object and reach the activity through its activity
 * field.
 */
package com.quadebex.activity;

import com.google.zxing.Result;
import com.quadebex.R;
import com.quadebex.tools.AnimationQueue;
import com.quadebex.tools.DelayedTask;
import com.quadebex.tools.QueueAction;
import com.quadebex.tools.ViewAnimationAction;

final class ScanStateCallback implements QrScanCallback {
    final QrScanActivity activity;

    private ScanStateCallback(QrScanActivity qrScanActivity) {
        activity = qrScanActivity;
    }

    ScanStateCallback(QrScanActivity qrscanactivity, byte unused) {
        this(qrscanactivity);
    }

    @Override
    public final void restartScanning() {
        // Queue order: start the camera preview, play both shutter-out animations passed in one
        // add call, hide the shutter, then DelayedHideRunnable, which schedules the next decode
        // request 2000 ms later.
        activity.cameraShutter.setVisibility(android.view.View.VISIBLE);
        AnimationQueue animationqueue = activity.animationQueue;
        animationqueue.add(new QueueAction[] {
            new DelayedTask(new StartPreviewRunnable(this))
        });
        animationqueue.add(new ViewAnimationAction(activity.leftShutter, R.anim.camera_shutter_left_out),
                new ViewAnimationAction(activity.rightShutter, R.anim.camera_shutter_right_out));
        animationqueue.add(new QueueAction[] {
            new DelayedTask(new HidePreviewRunnable(this))
        });
        animationqueue.add(new QueueAction[] {
            new DelayedTask(new DelayedHideRunnable(this))
        });
        animationqueue.start();
    }

    @Override
    public final void onQrDecoded(Result qrResult) {
        AnimationQueue animationqueue = activity.animationQueue;
        String s = QrScanActivity.parseUid(qrResult);
        // A null uid skips the shutter and the lookup request and asks for the next frame
        // instead; the queue is started on both paths.
        if (s != null) {
            activity.cameraShutter.setVisibility(android.view.View.VISIBLE);
            animationqueue.add(new ViewAnimationAction(activity.leftShutter, R.anim.camera_shutter_quick_left_in),
                    new ViewAnimationAction(activity.rightShutter, R.anim.camera_shutter_quick_right_in));
            animationqueue.add(new QueueAction[] {
                new DelayedTask(new DecodeResultRunnable(this, s))
            });
        } else {
            activity.requestDecode();
        }
        animationqueue.start();
    }

    @Override
    public final void finishWithBitmaps() {
        AnimationQueue animationqueue = activity.animationQueue;
        // The shutter is shown and both closing animations are queued before
        // FinishWithResultRunnable, which sets the result and finishes.
        activity.cameraShutter.setVisibility(android.view.View.VISIBLE);
        animationqueue.add(new ViewAnimationAction(activity.leftShutter, R.anim.camera_shutter_left_in),
                new ViewAnimationAction(activity.rightShutter, R.anim.camera_shutter_right_in));
        animationqueue.add(new QueueAction[] {
            new DelayedTask(new FinishWithResultRunnable(this))
        });
        animationqueue.start();
    }
}
