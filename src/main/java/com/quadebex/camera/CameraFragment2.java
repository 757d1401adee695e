/*
 * Abstract camera screen that runs a capture flow through three page states (live preview,
 * captured-picture review, stopped) and a CaptureMode. Clicks and camera callbacks go to a
 * CameraCallbacks controller, chosen by platform level, which calls back into the static helpers
 * here to change mode and page. setMode stores the mode, restarts preview callbacks on the
 * handler, and then setCameraState updates the page and calls refreshViews to show the matching
 * controls. Camera shots and gallery picks are written to a front or backside temp JPEG, decoded
 * into BitmapCache, and later packed by composeResult, while subclasses decide what saving and
 * finishing mean.
 */
package com.quadebex.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.activity.CameraActivity;
import com.quadebex.activity.QRDecodeResultActivity;
import com.quadebex.activity.group.BaseFragment;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.tools.AnimationQueue;
import com.quadebex.tools.BitmapCache;
import com.quadebex.tools.DelayedTask;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.StoragePaths;
import com.quadebex.tools.ViewHelper;
import com.quadebex.view.events.BorderDrawable;
import com.quadebex.view.events.FlipAnimation;
import com.quadebex.view.events.TooltipManager;

/**
 * Implements the picture and shutter callbacks itself, so takePicture(this, this) routes onShutter
 * and onPictureTaken back into this class.
 */
abstract class CameraFragment2 extends BaseFragment
        implements Camera.PictureCallback, Camera.ShutterCallback, View.OnClickListener {
    /* Live camera preview */
    private static final int PAGE_CAMERA = 0;
    /* Showing the captured picture for review */
    private static final int PAGE_CAPTURED = 3;
    /* Preview stopped */
    private static final int PAGE_STOPPED = 4;

    protected TextView reviewCountView;
    protected CameraModeImageView nextBtn;
    protected View completeReviewBtn;
    View rootView;
    View previewLayout;
    CameraModeImageView qrModeBtn;
    CameraModeImageView singleModeBtn;
    CameraModeImageView multipleModeBtn;
    protected View modeContainer;
    TextView completeBtn;
    CameraModeImageView captureBtn;
    CameraModeImageView galleryBtn;
    CameraModeImageView retakeBtn;
    CameraModeImageView takeBacksideBtn;
    private View closeBtn;
    private View backBtn;
    View shutterView;
    View leftShutter;
    View rightShutter;
    TextView hintText;
    private QrMaskView qrMask;
    View reviewLayout;
    ImageView reviewPic;
    View reviewCloseBar;
    private View closeReviewBtn;
    View reviewActionBar;
    View rightBar;
    View leftBar;
    /**
     * Assigned in onCreateView; most clicks and the shutter callback are delegated to it.
     */
    CameraCallbacks cameraController;
    /**
     * Temp JPEG paths set in onActivityCreated; they also serve as the BitmapCache keys read by
     * the review page and by composeResult.
     */
    String frontPath;
    private String backsidePath;
    /**
     * Holds one of the PAGE_ constants and starts as STOPPED, so a capture click does nothing
     * until setCameraState(PAGE_CAMERA) has run.
     */
    private int cameraState = PAGE_STOPPED;
    private TooltipManager captureOverlay;
    /**
     * Shown as "(n)" on the complete button in the multiple modes and as n + 1 on the review
     * count.
     */
    int shotCount;
    protected CaptureMode mode = CaptureMode.Single;
    /**
     * Set from onSaveRequested when review is completed; while it is true the capture button is
     * ignored.
     */
    boolean saveOnFinish;
    /**
     * Blocks a second takePicture before the first one is handled; cleared by resetShutter.
     */
    private boolean capturing;
    /**
     * True only between saving a gallery image and onPictureSaved, which then calls
     * onReviewDelayed instead of onReviewOpened and clears it.
     */
    private boolean returnToSave;
    byte[] pictureData;
    int pictureWidth;
    int pictureHeight;
    /**
     * While true, onPictureTaken hands the data to a PictureRunnable posted 100 ms later, which
     * calls onPictureTaken again, so the data is handled only once this flag is cleared.
     */
    boolean shutterDelayed;

    /**
     * Lets showModeHint point at the current mode's button on its first call, after the one-time
     * hint for all mode buttons has already been shown.
     */
    boolean firstRun = true;

    // Helpers used by the camera callbacks and the handler

    static void showCaptureHint(CameraFragment2 fragment) {
        fragment.captureBtn.setListener(fragment.getOverlay(), 3, 300);
        // One-time hint: the preference defaults to true and is set to false as soon as the
        // tooltip is shown, so later calls only register the listener.
        if (AppPreferences.getBoolean2(fragment.getActivity(), PrefKey.SHOW_CAMERA_MULTIPLE_HINT, true)) {
            fragment.captureBtn.showTooltip(false);
            AppPreferences.setBoolean(fragment.getActivity(), PrefKey.SHOW_CAMERA_MULTIPLE_HINT, false);
        }
    }

    static Animation createRotateAnimation(CameraFragment2 fragment, View view, float fromDegrees,
            float toDegrees, boolean reverse) {
        // The pivot comes from the current size, so the view must already be laid out or the flip
        // turns around 0,0; fill-after keeps the final angle once the 500 ms run ends.
        float centerX = view.getWidth() / 2.0F;
        float centerY = view.getHeight() / 2.0F;
        FlipAnimation animation = new FlipAnimation(fromDegrees, toDegrees, centerX, centerY,
                310.0F, reverse);
        animation.setDuration(500L);
        animation.setFillAfter(true);
        return animation;
    }

    static void openQrResult(CameraFragment2 fragment, com.google.zxing.Result result, Bitmap barcode) {
        // Only the decoded text is passed, under "raw_data"; request code 200 comes back to
        // onActivityResult, which finishes the host activity with RESULT_OK.
        Intent intent = new Intent(fragment.getActivity(), QRDecodeResultActivity.class);
        intent.putExtra("raw_data", result.getText());
        fragment.startActivityForResult(intent, 200);
    }

    /**
     * Unlike setMode, this changes the mode and the preview callbacks without touching
     * cameraState, then redraws the current page.
     */
    static void applyMode(CameraFragment2 fragment, CaptureMode newMode) {
        fragment.mode = newMode;
        fragment.startPreview();
        fragment.refreshViews();
    }

    static void changeMode(CameraFragment2 fragment, CaptureMode newMode, int newState) {
        fragment.setMode(newMode, newState);
    }

    static void resetController(CameraFragment2 fragment) {
        fragment.cameraController.onAccept();
    }

    static void changeCameraState(CameraFragment2 fragment, int page) {
        fragment.setCameraState(page);
    }

    static void showActivityPage(CameraFragment2 fragment, int page) {
        ((CameraActivity) fragment.getActivity()).setPreviewMaskVisible(page);
    }

    static void enableTouch(CameraFragment2 fragment, boolean enabled) {
        fragment.setLoading(true);
    }

    static void showHint(CameraFragment2 fragment, int resId) {
        fragment.hintText.setText(resId);
        fragment.hintText.setVisibility(View.VISIBLE);
    }

    // Locks touch and returns a chain that unlocks it again when run
    static AnimationQueue createTouchLock(CameraFragment2 fragment) {
        AnimationQueue chain = new AnimationQueue();
        // setLoading(false) blocks touch; the chain's last task runs EnableCaptureRunnable, so
        // touch stays off until the caller has run the chain to its end.
        fragment.setLoading(false);
        // Open tooltips are dismissed so none stay on screen while input is blocked.
        fragment.getOverlay().hideAll();
        chain.setLast(new DelayedTask(new EnableCaptureRunnable(fragment)));
        return chain;
    }

    static void showReviewHint(CameraFragment2 fragment) {
        if (AppPreferences.getBoolean2(fragment.getActivity(), PrefKey.SHOW_CAMERA_REVIEW_HINT, true)) {
            // The next button's tooltip is skipped while that button is hidden (CardCameraFragment
            // keeps it INVISIBLE), but the preference is still cleared.
            if (fragment.nextBtn.getVisibility() == View.VISIBLE) {
                fragment.nextBtn.showTooltip(false);
            }
            fragment.retakeBtn.showTooltip(false);
            fragment.takeBacksideBtn.showTooltip(false);
            AppPreferences.setBoolean(fragment.getActivity(), PrefKey.SHOW_CAMERA_REVIEW_HINT, false);
        }
    }

    static void showModeHint(CameraFragment2 fragment) {
        // First choice is the one-time tooltips on all three mode buttons; otherwise, only on the
        // first call, just the current mode's button gets one. For example, with the preference
        // already false, firstRun true and mode Multiple, only multipleModeBtn shows a tooltip.
        if (AppPreferences.getBoolean2(fragment.getActivity(), PrefKey.SHOW_CAMERA_MODE_HINT, true)
                && fragment.modeContainer.getVisibility() == View.VISIBLE) {
            fragment.singleModeBtn.showTooltip(false);
            fragment.multipleModeBtn.showTooltip(false);
            fragment.qrModeBtn.showTooltip(false);
            AppPreferences.setBoolean(fragment.getActivity(), PrefKey.SHOW_CAMERA_MODE_HINT, false);
        } else if (fragment.firstRun && fragment.modeContainer.getVisibility() == View.VISIBLE) {
            if (fragment.mode == CaptureMode.Single) {
                fragment.singleModeBtn.showTooltip(false);
            } else if (fragment.mode == CaptureMode.Multiple) {
                fragment.multipleModeBtn.showTooltip(false);
            } else if (fragment.mode == CaptureMode.Qr) {
                fragment.qrModeBtn.showTooltip(false);
            }
        }
        // Cleared on every call, even when the mode bar is hidden, so the per-mode tooltip can
        // appear at most once per fragment instance.
        fragment.firstRun = false;
    }

    private static boolean isIcsOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // API 14 and later get AnimationCallbacks, older platforms get ControlCallbacks;
        // refreshViews uses the same check to decide whether the review page restores touch
        // itself.
        if (isIcsOrLater()) {
            cameraController = new AnimationCallbacks(this);
        } else {
            cameraController = new ControlCallbacks(this);
        }

        View view = inflater.inflate(R.layout.camera_namecard_fragment, container, false);
        rootView = view;

        previewLayout = view.findViewById(R.id.preview_layout);

        View cameraFrame = view.findViewById(R.id.camera_frame);
        // The four border lengths alternate the horizontal and vertical dimens, so opposite sides
        // of the frame match.
        cameraFrame.setBackgroundDrawable(new BorderDrawable(getActivity(), R.drawable.bg_camera,
                R.drawable.bg_camera_inner, new int[] {
                        (int) getActivity().getResources().getDimension(R.dimen.camera_hborder_length),
                        (int) getActivity().getResources().getDimension(R.dimen.camera_vborder_length),
                        (int) getActivity().getResources().getDimension(R.dimen.camera_hborder_length),
                        (int) getActivity().getResources().getDimension(R.dimen.camera_vborder_length) }));

        closeBtn = view.findViewById(R.id.close_btn);
        backBtn = view.findViewById(R.id.back_btn);
        qrModeBtn = (CameraModeImageView) view.findViewById(R.id.qr_mode_btn);
        captureBtn = (CameraModeImageView) view.findViewById(R.id.capture_btn);
        galleryBtn = (CameraModeImageView) view.findViewById(R.id.gallery_btn);
        singleModeBtn = (CameraModeImageView) view.findViewById(R.id.single_mode_btn);
        multipleModeBtn = (CameraModeImageView) view.findViewById(R.id.multiple_mode_btn);
        modeContainer = view.findViewById(R.id.camera_mode_container);
        completeBtn = (TextView) view.findViewById(R.id.complete_btn);

        // Every listener is this fragment; onClick tells the views apart by identity against the
        // fields assigned here.
        closeBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        qrModeBtn.setOnClickListener(this);
        singleModeBtn.setOnClickListener(this);
        multipleModeBtn.setOnClickListener(this);
        captureBtn.setOnClickListener(this);
        galleryBtn.setOnClickListener(this);
        completeBtn.setOnClickListener(this);

        shutterView = view.findViewById(R.id.camera_shutter);
        leftShutter = view.findViewById(R.id.left_shutter);
        rightShutter = view.findViewById(R.id.right_shutter);
        // Each shutter half gets its own drawable; ShutterDrawable2 paints only the right half of
        // its bounds.
        leftShutter.setBackgroundDrawable(new ShutterDrawable(getActivity()));
        rightShutter.setBackgroundDrawable(new ShutterDrawable2(getActivity()));

        reviewLayout = view.findViewById(R.id.review_layout);
        reviewPic = (ImageView) view.findViewById(R.id.review_pic);

        reviewCloseBar = view.findViewById(R.id.review_close_bar);
        reviewActionBar = view.findViewById(R.id.review_action_bar);
        closeReviewBtn = view.findViewById(R.id.close_review_btn);
        reviewCountView = (TextView) view.findViewById(R.id.complete_review_count_btn);
        completeReviewBtn = view.findViewById(R.id.complete_review_btn);
        nextBtn = (CameraModeImageView) view.findViewById(R.id.next_btn);
        retakeBtn = (CameraModeImageView) view.findViewById(R.id.retake_btn);
        takeBacksideBtn = (CameraModeImageView) view.findViewById(R.id.take_backside_btn);

        closeReviewBtn.setOnClickListener(this);
        completeReviewBtn.setOnClickListener(this);
        reviewCountView.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        retakeBtn.setOnClickListener(this);
        takeBacksideBtn.setOnClickListener(this);

        qrMask = (QrMaskView) view.findViewById(R.id.qr_mask);
        // The mask gets the activity's CameraManager, so the host must already be an attached
        // CameraActivity at this point.
        qrMask.setCameraManager(getCameraView());

        hintText = (TextView) view.findViewById(R.id.text_hint);
        rightBar = view.findViewById(R.id.right_bar);
        leftBar = view.findViewById(R.id.left_bar);

        // Buttons register with the single lazily created TooltipManager, so
        // getOverlay().hideAll() can dismiss all their tooltips at once.
        singleModeBtn.setListener(getOverlay(), 5);
        multipleModeBtn.setListener(getOverlay(), 5);
        qrModeBtn.setListener(getOverlay(), 5);
        nextBtn.setListener(getOverlay(), 3, 300);
        retakeBtn.setListener(getOverlay(), 3, 300);
        takeBacksideBtn.setListener(getOverlay(), 3, 300);
        galleryBtn.setListener(getOverlay(), 3);

        // cameraState is still PAGE_STOPPED here, so this first refresh hides the preview, review
        // and QR mask until the camera is started.
        refreshViews();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The temp directory string is joined directly to the file name, so it has to end with a
        // path separator.
        frontPath = (StoragePaths.getTempDir(getActivity()) + "captured1.jpg");
        backsidePath = (StoragePaths.getTempDir(getActivity()) + "captured2.jpg");
    }

    @Override
    public void onResume() {
        super.onResume();
        // With the surface already available the camera opens now; otherwise
        // PreviewSurfaceCallback opens it from surfaceChanged. PUSH_BUFFERS is the surface type
        // older platforms need for camera preview.
        if (surfaceReady) {
            startCamera();
        } else {
            getSurfaceHolder().addCallback(surfaceCallback);
            getSurfaceHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void onPause() {
        getOverlay().hideAll();
        // Preview is stopped and the page set to STOPPED before the camera is closed, so a capture
        // click during teardown is ignored.
        cameraState = PAGE_STOPPED;
        getCameraView().stopPreview();
        setCameraState(PAGE_STOPPED);
        getCameraView().closeCamera();
        // The callback is removed only if the surface never became ready; otherwise it stays
        // registered so surfaceDestroyed can clear surfaceReady, and onResume does not add it a
        // second time.
        if (!surfaceReady) {
            getSurfaceHolder().removeCallback(surfaceCallback);
        }
        super.onPause();
    }

    @Override
    public boolean isBackEnabled() {
        // Back is always consumed: from either review mode it closes through the controller, and
        // anywhere else it cancels capture.
        if (mode == CaptureMode.Review || mode == CaptureMode.ReviewBackside) {
            exitCapture();
        } else {
            cancelCapture();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 brings a picked image, which is written to the backside path when capturing
        // the backside and to the front path otherwise, then handled like a camera shot.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            String path = mode == CaptureMode.Backside ? backsidePath : frontPath;
            if (ImageUtils.saveImageFromIntent(getActivity(), path, data)) {
                // picture has been saved, save to backside or display review screen
                returnToSave = true;
                onPictureSaved();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            // Request 200 is the QR result screen; an OK result there ends the whole camera
            // activity with OK.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void onShutter() {
        // Runs when the hardware shutter fires, before the JPEG data arrives.
        cameraController.onShowPanel();
    }

    @Override
    public void onPictureTaken(byte[] data, final Camera camera) {
        // The same bytes and camera are re-delivered through PictureRunnable on the shutter view's
        // queue instead of being handled now.
        if (shutterDelayed) {
            Runnable runnable = new PictureRunnable(this, data, camera);
            shutterView.postDelayed(runnable, 100);
        } else {
            // Null data and a failed save both re-arm the capture button, restore touch and return
            // to the live page in the current mode.
            if (data == null) {
                // sometimes callback invoked with null data
                resetShutter();
                setLoading(true);
                setMode(mode, CameraFragment2.PAGE_CAMERA);
            } else if (savePicture(mode != CaptureMode.Backside ? frontPath : backsidePath, data)) {
                onPictureSaved();
            } else {
                resetShutter();
                setLoading(true);
                setMode(mode, CameraFragment2.PAGE_CAMERA);
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // Clicks after detach are dropped, because setLoading and getCameraView cast
        // getActivity().
        if (getActivity() == null) {
            return;
        }

        // Any click first closes the open tooltips.
        getOverlay().hideAll();
        if (v == closeBtn) {
            cancelCapture();
        } else if (v == qrModeBtn) {
            // A mode button notifies the controller only when it selects a mode different from the
            // current one.
            if (mode != CaptureMode.Qr) {
                switchMode(3);
            }
        } else if (v == singleModeBtn) {
            if (mode != CaptureMode.Single) {
                switchMode(1);
            }
        } else if (v == multipleModeBtn) {
            if (mode != CaptureMode.Multiple) {
                switchMode(2);
            }
        } else if (v == backBtn) {
            cameraController.onReviewStart();
        } else if (v == captureBtn) {
            // call camera take picture
            if (cameraState == PAGE_CAMERA && !capturing && !saveOnFinish) {
                // A capture starts only from the live page with no capture or finish pending; the
                // button is dimmed, capturing is set and touch is blocked until the picture
                // callback re-arms them through resetShutter.
                System.gc();
                ViewHelper.setEnabledDimmed(captureBtn, false);
                capturing = true;
                setLoading(false);
                getCameraView().takePicture(this, this);
            }
        } else if (v == galleryBtn) {
            cameraController.onPickFromGallery();
        } else if (v == closeReviewBtn) {
            exitCapture();
        } else if (v == reviewCountView || v == completeReviewBtn) {
            // The subclass's answer is stored so the capture button stays locked while it is true;
            // onResultOk then finishes the flow.
            saveOnFinish = onSaveRequested();
            onResultOk();
        } else if (v == nextBtn) {
            // Review actions work only while a review mode is active; next is disabled here and
            // enabled again by the next refresh of the captured page.
            if (mode == CaptureMode.Review || mode == CaptureMode.ReviewBackside) {
                ProviderErrorHandler.reportFailure();
                nextBtn.setEnabled(false);
                cameraController.onNextSingle();
            }
        } else if (v == retakeBtn) {
            if (mode == CaptureMode.Review || mode == CaptureMode.ReviewBackside) {
                cameraController.onRetake();
            }
        } else if (v == takeBacksideBtn) {
            // A backside shot can be started only from the front review, not from ReviewBackside.
            if (mode == CaptureMode.Review) {
                cameraController.onBacksideCapture();
            }
        } else if (v == completeBtn) {
            cancelCapture();
        }
    }

    private void cancelCapture() {
        cameraController.onCancel();
    }

    private void switchMode(int id) {
        cameraController.onModeSelected(id);
    }

    protected final void exitCapture() {
        cameraController.onClose();
    }

    private void finishBatch() {
        cameraController.onNextMultiple();
    }

    /**
     * Decodes the saved file into BitmapCache so the review page and composeResult can read it by
     * path. Single and Backside go on to review, directly or through onReviewDelayed after a
     * gallery pick; both multiple modes pass the shot to the batch step; any other mode only
     * re-arms the shutter.
     */
    private void onPictureSaved() {
        if (mode != CaptureMode.Backside) {
            BitmapCache.decodeIntoCache(frontPath);
        } else {
            BitmapCache.decodeIntoCache(backsidePath);
        }

        if (mode == CaptureMode.Single || mode == CaptureMode.Backside) {
            if (!returnToSave) {
                cameraController.onReviewOpened();
            } else {
                cameraController.onReviewDelayed();
                returnToSave = false;
            }
        } else if (mode == CaptureMode.Multiple) {
            finishBatch();
        } else if (mode == CaptureMode.MultipleProgress) {
            finishBatch();
        }
        resetShutter();
    }

    /**
     * PAGE_CAMERA restarts the camera preview, refreshes, then re-registers the preview or decode
     * callbacks; PAGE_CAPTURED shows the cached picture that matches the review mode. Any other
     * value is ignored and leaves cameraState unchanged.
     */
    private void setCameraState(int page) {
        switch (page) {
        case PAGE_CAMERA:
            cameraState = page;
            getCameraView().startPreview();
            refreshViews();
            startPreview();
            break;
        case PAGE_CAPTURED:
            cameraState = page;
            if (mode == CaptureMode.Review) {
                reviewPic.setImageBitmap(BitmapCache.getBitmap(frontPath));
            } else if (mode == CaptureMode.ReviewBackside) {
                reviewPic.setImageBitmap(BitmapCache.getBitmap(backsidePath));
            }
            refreshViews();
            break;
        case PAGE_STOPPED:
            cameraState = page;
            refreshViews();
            break;
        }
    }

    private void setMode(CaptureMode newMode, int newState) {
        // The mode is stored first so that startPreview and the refresh inside setCameraState read
        // the new mode.
        mode = newMode;
        startPreview();
        setCameraState(newState);
    }

    final void startPreview() {
        // QR mode requests frames for decoding, delivered as R.id.decode; other modes get preview
        // frames as R.id.preview, both on this fragment's handler.
        if (mode == CaptureMode.Qr) {
            getCameraView().requestPreviewFrame(handler, R.id.decode);
        } else {
            getCameraView().startPreviewCallbacks(handler, R.id.preview);
        }
    }

    private boolean savePicture(String path, byte[] data) {
        return getCameraView().saveCroppedJpeg(path, data);
    }

    private void setLoading(boolean enabled) {
        // Passes its argument to setTouchEnabled unchanged: true enables touch and false blocks
        // it.
        CameraActivity c = (CameraActivity) getActivity();
        c.setTouchEnabled(enabled);
    }

    /**
     * Sets visibility for the current page and mode; subclasses override it and hide more views
     * after calling super.
     */
    protected void refreshViews() {
        String msg = "click reset view:  camera state " + cameraState + ",  state "
                + mode;
        ProviderErrorHandler.reportFailure();

        // The hint text is hidden in every mode but Single, which leaves it as it was.
        if (mode != CaptureMode.Single) {
            hintText.setVisibility(View.GONE/* 8 */);
        }

        // On the live page the shutter is re-armed and touch restored before the controls for the
        // mode are laid out; modes with no case keep their earlier layout.
        if (cameraState == PAGE_CAMERA) { // taking picture
            previewLayout.setVisibility(View.VISIBLE);
            reviewLayout.setVisibility(View.INVISIBLE);
            reviewPic.setVisibility(View.GONE);
            resetShutter();
            setLoading(true);
            switch (mode) {
            case Single:
                closeBtn.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.GONE);
                modeContainer.setVisibility(View.VISIBLE);
                ViewHelper.setDimmed(singleModeBtn, false);
                ViewHelper.setDimmed(multipleModeBtn, true);
                ViewHelper.setDimmed(qrModeBtn, true);
                galleryBtn.setVisibility(View.VISIBLE);
                completeBtn.setVisibility(View.GONE);
                qrMask.setVisibility(View.GONE);
                rightBar.setVisibility(View.VISIBLE);

                break;
            case Backside:
                modeContainer.setVisibility(View.INVISIBLE);
                backBtn.setVisibility(View.VISIBLE);
                closeBtn.setVisibility(View.GONE);
                galleryBtn.setVisibility(View.VISIBLE);
                completeBtn.setVisibility(View.GONE);
                completeBtn.setVisibility(View.GONE);
                qrMask.setVisibility(View.GONE);
                rightBar.setVisibility(View.VISIBLE);
                break;
            case MultipleProgress:
                modeContainer.setVisibility(View.INVISIBLE);
                galleryBtn.setVisibility(View.INVISIBLE);
                closeBtn.setVisibility(View.INVISIBLE);
                backBtn.setVisibility(View.GONE);
                completeBtn.setVisibility(View.VISIBLE);
                // During batch progress the count is shown and the button stays enabled even at
                // zero shots.
                completeBtn.setText(formatCount(shotCount));
                ViewHelper.setEnabledDimmed(completeBtn, true);
                qrMask.setVisibility(View.GONE);
                leftBar.setVisibility(View.GONE);
                rightBar.setVisibility(View.VISIBLE);

                break;
            case Multiple:
                closeBtn.setVisibility(View.VISIBLE);
                backBtn.setVisibility(View.GONE);
                modeContainer.setVisibility(View.VISIBLE);
                ViewHelper.setDimmed(singleModeBtn, true);
                ViewHelper.setDimmed(multipleModeBtn, false);
                ViewHelper.setDimmed(qrModeBtn, true);
                galleryBtn.setVisibility(View.INVISIBLE);

                completeBtn.setVisibility(View.VISIBLE);
                completeBtn.setText(formatCount(shotCount));

                // Plain Multiple enables the button only once shotCount is above 0, so with no
                // shots it shows "(0)" dimmed.
                ViewHelper.setEnabledDimmed(completeBtn, shotCount > 0);
                qrMask.setVisibility(View.GONE);
                rightBar.setVisibility(View.VISIBLE);

                break;
            case Qr:
                ViewHelper.setDimmed(singleModeBtn, true);
                ViewHelper.setDimmed(multipleModeBtn, true);
                ViewHelper.setDimmed(qrModeBtn, false);

                backBtn.setVisibility(View.GONE);

                rightBar.setVisibility(View.GONE);
                galleryBtn.setVisibility(View.GONE);
                completeBtn.setVisibility(View.GONE);
                reviewLayout.setVisibility(View.GONE);
                qrMask.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        } else if (cameraState == PAGE_CAPTURED) {
            nextBtn.setEnabled(true);
            // On API 14 and later touch is not restored here.
            if (!isIcsOrLater()) {
                setLoading(true);
            }
            // The count includes the picture under review, so with 2 saved shots it shows "(3)".
            reviewCountView.setText(formatCount(shotCount + 1));
            previewLayout.setVisibility(View.GONE);
            qrMask.setVisibility(View.GONE);
            reviewLayout.setVisibility(View.VISIBLE);
            reviewPic.setVisibility(View.VISIBLE);

            switch (mode) {
            // Only front review offers a backside shot, and the retake button's description
            // changes to match which side will be retaken.
            case Review:
                takeBacksideBtn.setVisibility(View.VISIBLE);
                retakeBtn.setContentDescription(getString(R.string.camera_retake_hint));
                break;
            case ReviewBackside:
                takeBacksideBtn.setVisibility(View.INVISIBLE);
                retakeBtn.setContentDescription(getString(R.string.camera_retake_backside_hint));
                break;
            default:
                break;
            }
        } else if (cameraState == PAGE_STOPPED) {
            previewLayout.setVisibility(View.GONE);
            reviewLayout.setVisibility(View.GONE);
            qrMask.setVisibility(View.GONE);
            reviewPic.setVisibility(View.GONE);
        }
    }

    /**
     * Wraps a count in parentheses, for example 4 becomes "(4)", using the default locale's
     * digits.
     */
    private static String formatCount(int count) {
        return String.format("(%d)", count);
    }

    /**
     * Set in PreviewSurfaceCallback.surfaceChanged and cleared in surfaceDestroyed; onResume opens
     * the camera directly only while it is true.
     */
    boolean surfaceReady;

    /**
     * Opens the camera on the activity's surface and reports the outcome to the handler: message
     * 11 on success, 13 if opening throws.
     */
    final void startCamera() {
        try {
            ProviderErrorHandler.reportFailure();
            getCameraView().openCamera(getSurfaceHolder());
            Handler callback = handler;
            callback.sendEmptyMessage(11);
        } catch (Exception e) {
            e.printStackTrace();
            Handler callback = handler;
            callback.sendEmptyMessage(13);
        }
    }

    /**
     * Created once with the fragment, so onResume and onPause add and remove the same instance.
     */
    private SurfaceHolder.Callback surfaceCallback = new PreviewSurfaceCallback(this);
    final Handler handler = new CameraHandler(this);

    /**
     * Called when review is completed; its result becomes saveOnFinish.
     */
    protected abstract boolean onSaveRequested();

    /**
     * Called right after onSaveRequested to end the flow.
     */
    protected abstract void onResultOk();

    protected final String composeResult() {
        // The backside bitmap is packed only when finishing from ReviewBackside; in every other
        // mode null is passed for it. The pictures have to still be in BitmapCache.
        if (mode == CaptureMode.ReviewBackside) {
            return getCameraView().packageSources(getActivity(), BitmapCache.getBitmap(frontPath),
                    BitmapCache.getBitmap(backsidePath));
        } else {
            return getCameraView().packageSources(getActivity(), BitmapCache.getBitmap(frontPath), null);
        }

    }

    /**
     * Re-arms the capture button and clears the flag so the next takePicture is allowed.
     */
    private void resetShutter() {
        ViewHelper.setEnabledDimmed(captureBtn, true);
        capturing = false;
    }

    /**
     * Both accessors cast the host to CameraActivity, so the fragment works only inside one and
     * only while attached.
     */
    final CameraManager getCameraView() {
        CameraActivity a = (CameraActivity) getActivity();
        return a.getCameraController();
    }

    private SurfaceHolder getSurfaceHolder() {
        CameraActivity a = (CameraActivity) getActivity();
        return a.getSurfaceHolder();
    }

    /**
     * One lazily created TooltipManager is shared by all buttons, so hideAll reaches every tooltip
     * that was registered with it.
     */
    final TooltipManager getOverlay() {
        if (captureOverlay == null) {
            captureOverlay = new TooltipManager();
        }
        return captureOverlay;
    }
}
