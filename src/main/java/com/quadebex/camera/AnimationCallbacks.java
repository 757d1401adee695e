/*
 * Carries out the camera control callbacks as animated transitions. Each handler gets an
 * AnimationQueue from CameraFragment2.createTouchLock, adds groups of view animations and
 * DelayedTask-wrapped runnables in the order they must happen, and then calls start. The runnables
 * receive this object and reach the fragment's views and state through its owner field, so mode
 * changes and visibility switches fall between animation groups. Most exits follow one of two
 * patterns: shutter-in with the bars going out, or shutter-out with the bars coming in.
 * ControlCallbacks handles the same callbacks with direct, unanimated changes.
 */
package com.quadebex.camera;

import android.view.View;

import com.quadebex.R;
import com.quadebex.tools.AnimationQueue;
import com.quadebex.tools.GoneViewAction;
import com.quadebex.tools.DelayedTask;
import com.quadebex.tools.ViewAnimationAction;

// control panel callbacks that switch the panels through queued animations
final class AnimationCallbacks implements CameraCallbacks {
	/**
	 * Fragment whose views, mode and counters each handler and each runnable below reads and
	 * writes; the runnables reach it as owner.owner.
	 */
	final CameraFragment2 owner;
	
	AnimationCallbacks(CameraFragment2 owner) {
		this.owner = owner;
	}

	/**
	 * FinishActivityTask is added after the group that closes the shutters and removes both bars,
	 * so finishing the activity is the last entry in the queue.
	 */
	@Override
	public void onCancel() {
		AnimationQueue queue = CameraFragment2.createTouchLock(owner);
		// The shutter container is shown before start so the two shutter halves have a visible
		// parent while they animate.
		owner.shutterView.setVisibility(View.VISIBLE);
		
		queue.add(
				new ViewAnimationAction(owner.leftShutter, R.anim.camera_shutter_left_in),
				new ViewAnimationAction(owner.rightShutter, R.anim.camera_shutter_right_in),
				new ViewAnimationAction(owner.rightBar, R.anim.camera_right_bar_out),
				new ViewAnimationAction(owner.leftBar, R.anim.camera_left_bar_out));
		queue.add(
				new DelayedTask(new FinishActivityTask(this)));
		
		queue.start();
	}

	/**
	 * old is the view to remove and keep is the one to bring back, chosen from the current mode
	 * and the requested modeId. Example: in Multiple mode, modeId 1 swaps completeBtn out and
	 * galleryBtn in, while 2 or 3 removes the whole right bar and leaves keep null.
	 */
	@Override
	public void onModeSelected(int modeId) {
		View old = null;
		View keep = null;
		View hide = owner.rightBar;
		
		if (owner.mode == CaptureMode.Single) {
			if (modeId == 2) {
				old = owner.galleryBtn;
				keep = owner.completeBtn;
			} else {
				old = owner.rightBar;
			}
		} else if (owner.mode == CaptureMode.Multiple) {
			if (modeId == 1) {
				old = owner.completeBtn;
				keep = owner.galleryBtn;
			} else {
				old = owner.rightBar;
			}
		} else {
			// In any mode other than Single or Multiple, nothing is removed and the right bar is
			// brought back.
			keep = owner.rightBar;
		}
		
		owner.shutterView.setVisibility(View.VISIBLE);
		AnimationQueue queue = CameraFragment2.createTouchLock(owner);
		
		queue.add(
				new ViewAnimationAction(owner.leftShutter, R.anim.camera_shutter_left_in),
				new ViewAnimationAction(owner.rightShutter, R.anim.camera_shutter_right_in),
				new GoneViewAction(old, R.anim.camera_right_bar_out));
		
		// The mode task goes between the closing group and the reopening group. A modeId other
		// than 1, 2 or 3 adds no task and only replays the animations.
		if (modeId == 1) {
			queue.add(
					new DelayedTask(new SelectSingleModeTask(this, keep)));
		} else if (modeId == 2) {
			queue.add(
					new DelayedTask(new SelectMultipleModeTask(this, keep)));
		} else if (modeId == 3) {
			queue.add(
					new DelayedTask(new SelectQrModeTask(this, keep)));
		}
		
		// keep slides in while the shutters open. When a selection removed the whole right bar,
		// keep is null and is passed to ViewAnimationAction as it is.
		queue.add(
				new ViewAnimationAction(owner.leftShutter, R.anim.camera_shutter_left_out),
				new ViewAnimationAction(owner.rightShutter, R.anim.camera_shutter_right_out),
				new ViewAnimationAction(keep, R.anim.camera_right_bar_in));
		queue.add(
				new DelayedTask(new HideHintViewTask(this)));
		
		queue.start();
	}

	/**
	 * Review modes reopen the review bars over the picture and end with HideReviewRunnable. Every
	 * other mode reopens the capture bars and ends with HideOverlayTask.
	 */
	@Override
	public void onAccept() {
		if (owner.mode == CaptureMode.Review || owner.mode == CaptureMode.ReviewBackside) {
			AnimationQueue queue = CameraFragment2.createTouchLock(owner);
			
			owner.shutterView.setVisibility(View.VISIBLE);
			// The review bars are hidden before start so each stays out of sight until its
			// slide-in animation.
			owner.reviewActionBar.setVisibility(View.INVISIBLE);
			owner.reviewCloseBar.setVisibility(View.INVISIBLE);
			owner.reviewPic.setVisibility(View.VISIBLE);
			
			// ShowShutterRunnable runs first: it sets camera state 3 and shows the shutter
			// container again before the shutters animate out.
			queue.add(
					new DelayedTask(new ShowShutterRunnable(this)));
			queue.add(
					new ViewAnimationAction(owner.leftShutter, R.anim.camera_shutter_left_out),
					new ViewAnimationAction(owner.rightShutter, R.anim.camera_shutter_right_out),
					new ViewAnimationAction(owner.reviewActionBar, R.anim.camera_right_bar_in),
					new ViewAnimationAction(owner.reviewCloseBar, R.anim.camera_left_bar_in));
			queue.add(
					new DelayedTask(new HideReviewRunnable(this)));
			
			queue.start();
		} else {
			AnimationQueue queue = CameraFragment2.createTouchLock(owner);
			
			owner.shutterView.setVisibility(View.VISIBLE);
			// Both capture bars are hidden before start so their slide-in begins from an invisible
			// bar.
			owner.leftBar.setVisibility(View.INVISIBLE);
			owner.rightBar.setVisibility(View.INVISIBLE);
			
			queue.add(
					new DelayedTask(new ShowIndicatorTask(this)));
			// the QR mode shows no right bar
			View shownRightBar = owner.mode == CaptureMode.Qr ? null : owner.rightBar;
			queue.add(
					new ViewAnimationAction(owner.leftShutter, R.anim.camera_shutter_left_out),
					new ViewAnimationAction(owner.rightShutter, R.anim.camera_shutter_right_out),
					new ViewAnimationAction(shownRightBar, R.anim.camera_right_bar_in),
					new ViewAnimationAction(owner.leftBar, R.anim.camera_left_bar_in));
			queue.add(
					new DelayedTask(new HideOverlayTask(this)));
			
			queue.start();
		}
	}
	
	/**
	 * Closes the panel like onCancel but ends with ClearPanelRunnable instead of a finishing task,
	 * so the activity stays open.
	 */
	@Override
	public void onPickFromGallery() {
		AnimationQueue queue = CameraFragment2.createTouchLock(owner);
		owner.shutterView.setVisibility(View.VISIBLE);
		
		queue.add(
				new ViewAnimationAction(owner.leftShutter, R.anim.camera_shutter_left_in),
				new ViewAnimationAction(owner.rightShutter, R.anim.camera_shutter_right_in),
				new ViewAnimationAction(owner.rightBar, R.anim.camera_right_bar_out),
				new ViewAnimationAction(owner.leftBar, R.anim.camera_left_bar_out));
		queue.add(
				new DelayedTask(new ClearPanelRunnable(this)));
		queue.start();
	}

	/**
	 * Unlike most handlers, this one does not touch the shutter container first. The shutters and
	 * capture bars animate out, HidePreviewRunnable switches to a review mode and hides the review
	 * bars, the review bars slide in, and ReturnToPreviewRunnable refreshes the views.
	 */
	@Override
	public void onReviewOpened() {
		AnimationQueue queue = CameraFragment2.createTouchLock(owner);
		
		queue.add(
				new ViewAnimationAction(owner.leftShutter, R.anim.camera_shutter_left_out),
				new ViewAnimationAction(owner.rightShutter, R.anim.camera_shutter_right_out),
				new ViewAnimationAction(owner.rightBar, R.anim.camera_right_bar_out),
				new ViewAnimationAction(owner.leftBar, R.anim.camera_left_bar_out));
		queue.add(
				new DelayedTask(new HidePreviewRunnable(this)));
		queue.add(
				new ViewAnimationAction(owner.reviewCloseBar, R.anim.camera_left_bar_in),
				new ViewAnimationAction(owner.reviewActionBar, R.anim.camera_right_bar_in));
		queue.add(
				new DelayedTask(new ReturnToPreviewRunnable(this)));
		
		queue.start();
	}

	@Override
	public void onReviewDelayed() {
		// The mode changes at once; the shutters closed for the picker then open as in onReviewOpened.
		if (owner.mode == CaptureMode.Single) {
			CameraFragment2.changeMode(owner, CaptureMode.Review, 3);
		} else if (owner.mode == CaptureMode.Backside) {
			CameraFragment2.changeMode(owner, CaptureMode.ReviewBackside, 3);
		}
		// The review bars are hidden at once, and HidePreviewRunnable hides them again just before
		// their slide-in group.
		owner.reviewCloseBar.setVisibility(View.INVISIBLE);
		owner.reviewActionBar.setVisibility(View.INVISIBLE);
		AnimationQueue queue = CameraFragment2.createTouchLock(owner);
		queue.add(
				new ViewAnimationAction(owner.leftShutter, R.anim.camera_shutter_left_out),
				new ViewAnimationAction(owner.rightShutter, R.anim.camera_shutter_right_out));
		queue.add(
				new DelayedTask(new HidePreviewRunnable(this)));
		queue.add(
				new ViewAnimationAction(owner.reviewCloseBar, R.anim.camera_left_bar_in),
				new ViewAnimationAction(owner.reviewActionBar, R.anim.camera_right_bar_in));
		queue.start();
	}

	/**
	 * Flips the root view. ShowReviewImageRunnable switches to Review and draws the captured
	 * frame. The root rotates with angles 0 and -90 and is set gone. ShowLivePreviewRunnable then
	 * swaps in the review layout with the cached front image. The root rotates back with angles 90
	 * and 0, and ResetBarsRunnable shows the activity page again.
	 */
	@Override
	public void onReviewStart() {
		AnimationQueue queue = CameraFragment2.createTouchLock(owner);
		
		queue.add(
				new DelayedTask(new ShowReviewImageRunnable(this)));
		queue.add(
				new GoneViewAction(owner.rootView, CameraFragment2.createRotateAnimation(owner, owner.rootView, 0.0f, -90.0f, true)));
		queue.add(
				new DelayedTask(new ShowLivePreviewRunnable(this)));
		queue.add(
				new ViewAnimationAction(owner.rootView, CameraFragment2.createRotateAnimation(owner, owner.rootView, 90.0f, 0.0f, false)));
		queue.add(
				new DelayedTask(new ResetBarsRunnable(this)));
		
		queue.start();
	}

	/**
	 * Same closing sequence as onCancel but over the two review bars, ending with
	 * FinishActivityRunnable.
	 */
	@Override
	public void onClose() {
		AnimationQueue queue = CameraFragment2.createTouchLock(owner);
		owner.shutterView.setVisibility(View.VISIBLE);
		
		queue.add(
				new ViewAnimationAction(owner.leftShutter, R.anim.camera_shutter_left_in),
				new ViewAnimationAction(owner.rightShutter, R.anim.camera_shutter_right_in),
				new ViewAnimationAction(owner.reviewActionBar, R.anim.camera_right_bar_out),
				new ViewAnimationAction(owner.reviewCloseBar, R.anim.camera_left_bar_out));
		queue.add(
				new DelayedTask(new FinishActivityRunnable(this)));
		queue.start();
	}

	/**
	 * RestoreSingleRunnable first leaves the review mode and shows the review layout. The review
	 * bars and picture are then removed, ShowRetakeHintRunnable shows the preview and the retake
	 * hint, and the capture bars slide in last.
	 */
	@Override
	public void onRetake() {
		AnimationQueue queue = CameraFragment2.createTouchLock(owner);
		
		queue.add(
				new DelayedTask(new RestoreSingleRunnable(this)));
		queue.add(
				new GoneViewAction(owner.reviewCloseBar, R.anim.camera_left_bar_out),
				new GoneViewAction(owner.reviewActionBar, R.anim.camera_right_bar_out),
				new GoneViewAction(owner.reviewPic, R.anim.camera_review_fade_out));
		queue.add(
				new DelayedTask(new ShowRetakeHintRunnable(this)));
		queue.add(
				new ViewAnimationAction(owner.rightBar, R.anim.camera_right_bar_in),
				new ViewAnimationAction(owner.leftBar, R.anim.camera_left_bar_in));
		
		queue.start();
	}

	/**
	 * Flips the root the other way from onReviewStart, with angles 0 and 90 and then -90 and 0.
	 * ShowBacksideRunnable runs before the flip, ShowCapturedImageRunnable runs between the two
	 * rotations, and the backside hint comes last.
	 */
	@Override
	public void onBacksideCapture() {
		AnimationQueue queue = CameraFragment2.createTouchLock(owner);
		
		queue.add(
				new DelayedTask(new ShowBacksideRunnable(this)));
		queue.add(
				new ViewAnimationAction(owner.rootView, CameraFragment2.createRotateAnimation(owner, owner.rootView, 0.0f, 90.0f, true)));
		queue.add(
				new DelayedTask(new ShowCapturedImageRunnable(this)));
		queue.add(
				new ViewAnimationAction(owner.rootView, CameraFragment2.createRotateAnimation(owner, owner.rootView, -90.0f, 0.0f, false)));
		queue.add(
				new DelayedTask(new ShowBacksideHintRunnable(this)));
		
		queue.start();
	}

	/**
	 * RestoreLiveRunnable records saveOnFinish and switches to Single. HideBarsRunnable adds one
	 * to shotCount only after the review bars leave and the picture slides out.
	 */
	@Override
	public void onNextSingle() {
		AnimationQueue queue = CameraFragment2.createTouchLock(owner);
		
		queue.add(
				new DelayedTask(new RestoreLiveRunnable(this)));
		queue.add(
				new GoneViewAction(owner.reviewCloseBar, R.anim.camera_left_bar_out),
				new GoneViewAction(owner.reviewActionBar, R.anim.camera_right_bar_out),
				new ViewAnimationAction(owner.reviewPic, R.anim.camera_review_left_out));
		queue.add(
				new DelayedTask(new HideBarsRunnable(this)));
		queue.add(
				new ViewAnimationAction(owner.rightBar, R.anim.camera_right_bar_in),
				new ViewAnimationAction(owner.leftBar, R.anim.camera_left_bar_in));
		
		queue.start();
	}

	@Override
	public void onNextMultiple() {
		// hide is the left bar only in Multiple mode; otherwise it is null and is passed to
		// GoneViewAction as it is.
		View hide = null;
		if (owner.mode == CaptureMode.Multiple) {
			hide = owner.leftBar;
		}
		
		AnimationQueue queue = CameraFragment2.createTouchLock(owner);
		
		queue.add(
				new DelayedTask(new StartMultipleRunnable(this)));
		queue.add(
				new GoneViewAction(hide, R.anim.camera_left_bar_out),
				new ViewAnimationAction(owner.leftShutter, R.anim.camera_shutter_left_out),
				new ViewAnimationAction(owner.rightShutter, R.anim.camera_shutter_right_out));
		queue.add(
				new DelayedTask(new AfterMultipleShotRunnable(this)));
		queue.start();
	}
	
	/**
	 * ShowHintTask runs before the quick shutter-in animations. ClearHintFlagTask is given to
	 * setLast rather than add.
	 */
	@Override
	public void onShowPanel() {
		AnimationQueue queue = CameraFragment2.createTouchLock(owner);
		queue.add(new DelayedTask(new ShowHintTask(this)));
		queue.add(
				new ViewAnimationAction(owner.leftShutter, R.anim.camera_shutter_quick_left_in),
				new ViewAnimationAction(owner.rightShutter, R.anim.camera_shutter_quick_right_in));
		queue.setLast(new DelayedTask(new ClearHintFlagTask(this)));
		queue.start();
	}
	
}
