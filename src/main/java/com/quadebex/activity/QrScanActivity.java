/*
 * Runs a full-screen camera preview for scanning QR codes and shows up to four user thumbnails
 * under it. onCreate builds the views and picks a scan controller by API level. onResume creates a
 * fresh CameraManager and opens the camera, either at once if the surface already exists or
 * through the surface callback. startCamera reports the outcome to uiHandler as message 11
 * (opened) or 13 (failed), and requestDecode asks for preview frames that come back as
 * R.id.decode. Exchange results show a toast and restart scanning; a successful exchange also
 * requests the four most recent history users.
 */
package com.quadebex.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.quadebex.R;
import com.quadebex.camera.CameraManager;
import com.quadebex.camera.Orientation;
import com.quadebex.camera.QrMaskView;
import com.quadebex.camera.ShutterDrawable;
import com.quadebex.camera.ShutterDrawable2;
import com.quadebex.data.NamePair;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.GetHistoryUsersRequest;
import com.quadebex.net.request.GetUserCardRequest;
import com.quadebex.tools.AnimationQueue;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.view.Toasts;
import com.quadebex.view.events.BorderDrawable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Scans QR codes to exchange cards and shows the thumbnails of up to four users.
 */
public class QrScanActivity extends BaseActivity {
  /**
   * Filled in index order by showThumbnails: entry 0 goes to photoView1, entry 3 to photoView4.
   */
  private ImageView photoView1, photoView2, photoView3, photoView4;
  private SurfaceView surfaceView;
  /**
   * cameraShutter covers the preview while no scanning runs: onPause makes it visible and
   * startScanning hides it again.
   */
  View cameraShutter, leftShutter, rightShutter;
  QrMaskView qrMaskView;
  CameraManager cameraManager;
  /**
   * Chosen once in onCreate; handles the back key and is told to resume scanning after every
   * exchange reply.
   */
  QrScanCallback scanController;
  /**
   * Removed from uiHandler in onPause so no queued action runs while the activity is paused.
   */
  Runnable pendingRunnable;
  /**
   * onResume reads this to choose between opening the camera now and registering surfaceCallback;
   * onPause reads it to know whether that callback is still registered.
   */
  boolean surfaceCreated;// whether the preview surface is ready
  /**
   * Counts consecutive exchange replies that failed at the HTTP level; reset to 0 on success, on a
   * server-side error, and after every third failure.
   */
  private int failCount = 0;
  final Handler uiHandler = new ScanHandler(this, (byte) 0);
  final AnimationQueue animationQueue = new AnimationQueue();

  /**
   * Replaced wholesale by showThumbnails, so it holds the same entries as the photos currently
   * shown.
   */
  List bitmapList = new ArrayList(4);
  
  private final ImageLoader imageLoader = ImageLoader.getInstance();
  private SurfaceHolder.Callback surfaceCallback = new QrScanSurfaceCallback(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Full screen and keep-screen-on stop the display from dimming while the user aims at a code.
    getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
    getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.act_qr_scan);
    // API 14 and above get ScanStateCallback; older versions get QrScanResultHandler.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      scanController = new ScanStateCallback(this, (byte) 0);
    } else {
      scanController = new QrScanResultHandler(this);
    }
    qrMaskView = (QrMaskView) findViewById(R.id.qr_mask);
    surfaceView = (SurfaceView) findViewById(R.id.surface_view);
    View cameraFrame = findViewById(R.id.camera_frame);
    photoView1 = (ImageView) findViewById(R.id.photo1);
    photoView2 = (ImageView) findViewById(R.id.photo2);
    photoView3 = (ImageView) findViewById(R.id.photo3);
    photoView4 = (ImageView) findViewById(R.id.photo4);
    cameraShutter = findViewById(R.id.camera_shutter);
    leftShutter = findViewById(R.id.left_shutter);
    rightShutter = findViewById(R.id.right_shutter);
    leftShutter.setBackgroundDrawable(new ShutterDrawable(this));
    rightShutter.setBackgroundDrawable(new ShutterDrawable2(this));
    ((ImageView) findViewById(R.id.confirm_btn)).setOnClickListener(new QrScanTorchListener(this));
    cameraFrame.setBackgroundDrawable(new BorderDrawable(this, R.drawable.bg_camera,
        R.drawable.bg_camera_inner, new int[] {
            (int) getResources().getDimension(R.dimen.camera_vborder_length),
            (int) getResources().getDimension(R.dimen.camera_hborder_length),
            (int) getResources().getDimension(R.dimen.camera_vborder_length),
            (int) getResources().getDimension(R.dimen.camera_hborder_length) }));
    List thumbnails = getIntent().getStringArrayListExtra("bitmaplist");
    showThumbnails(thumbnails);
  }

  @Override
  public void onResume() {
    super.onResume();
    ProviderErrorHandler.reportFailure();
    // A new manager on each resume, because onPause closes the camera; the mask view receives the
    // same instance.
    cameraManager = new CameraManager(this, Orientation.Portrait);
    qrMaskView.setCameraManager(cameraManager);
    // If the surface survived the pause, the camera can open right away; otherwise surfaceCallback
    // is registered to learn when the surface exists.
    if (surfaceCreated) {
      startCamera();
    } else {
      surfaceView.getHolder().addCallback(surfaceCallback);
      // Push-buffers type is needed for camera preview surfaces on old Android versions.
      surfaceView.getHolder().setType(/* SURFACE_TYPE_PUSH_BUFFERS */0x3);
    }
  }

  @Override
  public void onPause() {
    // clear listener and pending action
    imageLoader.setListener(null);
    uiHandler.removeCallbacks(pendingRunnable);

    // clear hardware and UI data
    cameraManager.stopPreview();
    cameraManager.closeCamera();
    // The callback was added in onResume only when no surface existed, so it is removed only in
    // that same case.
    if (!surfaceCreated) {
      surfaceView.getHolder().removeCallback(surfaceCallback);
    }
    // Restores the closed look that startScanning undoes.
    qrMaskView.setVisibility(View.GONE);
    cameraShutter.setVisibility(View.VISIBLE);
    super.onPause();
  }

  @Override
  public void onBackPressed() {
    // Back does not simply finish; the controller decides how to leave, passing the thumbnails
    // along.
    scanController.finishWithBitmaps();
  }

  final void startCamera() {
    // Any exception while opening the camera becomes message 13 instead of 11.
    try {
      cameraManager.openCamera(surfaceView.getHolder());
      uiHandler.sendEmptyMessage(11);
    } catch (Exception e) {
      e.printStackTrace();
      uiHandler.sendEmptyMessage(13);
    }
  }

  /**
   * Message 11: the camera is open. Starts the preview with the mask shown and asks for the first
   * frame.
   */
  final void startScanning() {
    cameraManager.startPreview();
    qrMaskView.setVisibility(View.VISIBLE);
    cameraShutter.setVisibility(View.INVISIBLE);
    requestDecode();
  }

  /**
   * Asks for the next preview frame, which arrives at uiHandler as R.id.decode. The preview is
   * started again first, in case a result had stopped it.
   */
  final void requestDecode() {
    cameraManager.startPreview();
    cameraManager.requestPreviewFrame(uiHandler, R.id.decode);
  }

  // returns the uid from the last "Y-YOLU-UID" line of the scanned text
  static String parseUid(com.google.zxing.Result rawResult) {
    // Each line that starts with the prefix overwrites uid with the text after its last colon,
    // e.g. "Y-YOLU-UID:12345" gives "12345". A line with no colon gives the whole line, because
    // lastIndexOf returns -1 and -1 + 1 = 0. With no matching line the result is null.
    String resultString = rawResult.getText();
    BufferedReader br = null;
    String uid = null;
    br = new BufferedReader(new StringReader(resultString));
    String line = null;
    try {
      while ((line = br.readLine()) != null) {
        if (line.startsWith("Y-YOLU-UID")) {
          uid = line.substring(line.lastIndexOf(":") + 1);
          ProviderErrorHandler.reportFailure();
        }
      }
    } catch (IOException e1) {
      e1.printStackTrace();
    }
    return uid;
  }

  @Override
  public void onHttpStart(BaseRequest request) {
    // Only the exchange request shows a waiting dialog; other request types start silently.
    switch (request.getType()) {
    case QUADEBEX_QR_EXCHANGE:
      try {
        startWaitingDialog(request.getListener());
      } catch (Exception e) {
        e.printStackTrace();
      }
      break;
    }
  }

  @Override
  public void onHttpResult(final BaseRequest request) {
    super.onHttpResult(request);
    switch (request.getType()) {
    // Each user's secondary value becomes one thumbnail entry, replacing the current set.
    case QUADEBEX_QR_HISTORY_USERS: {
      GetHistoryUsersRequest upb = (GetHistoryUsersRequest) request;
      List thumbnails = new ArrayList();
      for (NamePair namePair : upb.getUsers()) {
        thumbnails.add(namePair.getSecondary());
      }
      showThumbnails(thumbnails);
      break;
    }
    case QUADEBEX_QR_EXCHANGE: {
      // On success the failure streak ends, the toast names the exchanged user, and the four
      // latest history users are requested to refresh the thumbnails.
      if (request.isResultOk()) {
        failCount = 0;
        GetUserCardRequest upb = (GetUserCardRequest) request;
        Toasts.showToast(this,
            String.format(getResources().getString(R.string.qr_exchange_success), upb.getUserName()));
        mRequestEngine.requestQrHistoryUsers(4L, this);
      } else {
        // Transport-level failure: e.g. three failures in a row give "fail", "fail", then the
        // error toast, with the count back at 0.
        if (!request.isHttpOk()) {
          failCount++;
          if (failCount == 3) {
            failCount = 0;
            Toasts.showToast(this, getResources().getString(R.string.qr_exchange_error));
          } else {
            Toasts.showToast(this, getResources().getString(R.string.qr_exchange_fail));
          }
        } else {
          // The server answered but refused, so the HTTP streak is broken; both branches show the
          // request's error message.
          failCount = 0;
          if (request.hasResultDesc()) {
            Toasts.showErrorToast(QrScanActivity.this, request.getErrorMessage());
          } else {
            Toasts.showErrorToast(QrScanActivity.this, request.getErrorMessage());
          }
        }
      }
      // Scanning resumes after every exchange reply, whether it succeeded or not.
      scanController.restartScanning();
      break;
    }
    }
  }

  /**
   * All four views are hidden first, so a shorter list leaves no stale photo visible; then only
   * the first size() views are shown again.
   */
  private void showThumbnails(List thumbnails) {
    bitmapList.clear();
    bitmapList.addAll(thumbnails);
    photoView1.setVisibility(View.INVISIBLE);
    photoView2.setVisibility(View.INVISIBLE);
    photoView3.setVisibility(View.INVISIBLE);
    photoView4.setVisibility(View.INVISIBLE);
    for (int i = 0; i < thumbnails.size(); i++) {
      imageLoader.setListener(new QrScanImageCallback(this));
      ImageView photoView;
      switch (i) {
      case 0:
        photoView1.setVisibility(View.VISIBLE);
        photoView = photoView1;
        break;
      case 1:
        photoView2.setVisibility(View.VISIBLE);
        photoView = photoView2;
        break;
      case 2:
        photoView3.setVisibility(View.VISIBLE);
        photoView = photoView3;
        break;
      case 3:
        photoView4.setVisibility(View.VISIBLE);
        photoView = photoView4;
        break;
      default:
        photoView = null;
        break;
      }
      // Each entry is passed to the loader as a String for its view, with default_thumbnail as the
      // drawable argument.
      imageLoader.load((String) thumbnails.get(i), photoView, 200,
          R.drawable.default_thumbnail);
    }
  }
}
