/*
 * Switches the camera fragment to Qr mode and hides the given view; unlike the single and multiple
 * tasks, it sets no focus mode and saves no CAMERA_MODE preference.
 */
package com.quadebex.camera;

import android.view.View;

final class SelectQrModeTask implements Runnable {
  private AnimationCallbacks camera;
  private View view;

  SelectQrModeTask(AnimationCallbacks callbacks, View view) {
    this.camera = callbacks;
    this.view = view;
  }

  @Override
  public void run() {
    CameraFragment2.applyMode(camera.owner, CaptureMode.Qr);

    // 隐藏传入的视图
    if (view != null) {
      view.setVisibility(View.INVISIBLE);
    }
  }
}
