/*
 * Fragment without a view that opens the camera activity to capture or retake a card photo and
 * reports success to a callback the caller supplies. The caller gets the instance from attachTo,
 * then calls captureCard or retakeCard. Each call stores its callback, replacing any earlier one,
 * and starts the camera under request 5 or 6. onActivityResult maps those codes back to
 * UpdateProfileByCaptureCard or Retake, and other result codes send no callback at all.
 */
package com.quadebex.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.quadebex.activity.CameraActivity;
import com.quadebex.activity.group.BaseFragment;
import com.quadebex.tools.BitmapCache;

/**
 * capture card photo
 */
public final class CameraFragment extends BaseFragment {
  /**
   * Set by the latest capture or retake call, so only the most recent caller is notified.
   */
  private ActionCallback callback;

  /**
   * The activity's capture fragment under the tag "card_capturer": the one restored with the
   * activity, or else a new one added without a view.
   */
  public static CameraFragment attachTo(FragmentActivity activity) {
    FragmentManager manager = activity.getSupportFragmentManager();
    CameraFragment capturer = (CameraFragment) manager.findFragmentByTag("card_capturer");
    if (capturer == null) {
      capturer = new CameraFragment();
      // Added with no container, so the fragment shows nothing and exists only to receive activity
      // results.
      manager.beginTransaction().add(capturer, "card_capturer").commit();
    }
    return capturer;
  }

  public final void captureCard(ActionCallback callback) {
    this.callback = callback;
    Intent intent = new Intent(getActivity(), CameraActivity.class);
    intent.putExtra("capture_type", 2);
    startActivityForResult(intent, 5);
  }

  public final void retakeCard(long picRowId, ActionCallback callback) {
    this.callback = callback;
    Intent intent = new Intent(getActivity(), CameraActivity.class);
    intent.putExtra("capture_type", 1);
    intent.putExtra("retake_id", picRowId);
    startActivityForResult(intent, 6);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // quick capture card
    if (requestCode == 5) {
      // Capture counts as successful only when the camera returns result code 1.
      if (resultCode == 1) {
        if (callback != null) {
          callback.onActionResult(PendingAction.UpdateProfileByCaptureCard, true, null);
        }
      }
    }
    // retake card
    else if (requestCode == 6) {
      if (resultCode == Activity.RESULT_OK) {
        if (callback != null) {
          callback.onActionResult(PendingAction.Retake, true, null);
        }
      }
    }
    else if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 100:
          BitmapCache.clear();
          BitmapCache.decodeSampled(null, 1024);
          break;
        default:
          break;
      }
    }
  }
}
