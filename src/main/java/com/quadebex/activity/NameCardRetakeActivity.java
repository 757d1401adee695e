/*
 * Shows the photo of a card that is to be retaken, as one image or as front and back images, and
 * finishes with RESULT_OK once the camera flow reports a successful retake. onCreate reads the
 * image url and the has-negative flag and derives the back image path from the front one. For each
 * image it either shows the cached bitmap or starts an ImageDownloadTask. updateImageView routes a
 * loaded url to its view, and onDestroy empties the views before clearing BitmapCache. The retake
 * button and CameraFragment start the capture, and the outcome comes back through onActionResult.
 */
package com.quadebex.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.CameraFragment;
import com.quadebex.activity.account.PendingAction;
import com.quadebex.tools.BitmapCache;
import com.quadebex.tools.FileCache;
import com.quadebex.tools.ImagePathUtils;
import com.quadebex.tools.ProviderErrorHandler;

public class NameCardRetakeActivity extends BaseFragmentActivity implements ActionCallback {
    /**
     * Intent extra keys read in onCreate, one for the image url and one for whether the card has a
     * back side.
     */
    public static String extraUrlKey = "extra_url";
    public static String extraHasNegativeKey = "extra_has_nega";

    long activityExtra;

    // the url to retake
    private String imagePath;

    ImageView positiveImageView;
    ImageView negativeImageView;
    ImageView singleImageView;

    /**
     * Stays the remote url while its image downloads, so updateImageView can recognise it; it is
     * replaced by the cached path when the image is already cached.
     */
    String negativeImagePath;

    CameraFragment captureFragment;

    boolean hasNegative;

    private LinearLayout retakeButton;

    // shows a downloaded image in the view that belongs to it
    void updateImageView(String url) {
        // The url decides the view: the back path goes to the negative view, any other url goes to
        // the front view when there is a back side, and to the single view otherwise.
        ProviderErrorHandler.trace();
        BitmapCache.decodeByKey(url);
        String cachedPath = FileCache.getInstance().getCachedPath(url);
        if (url.equals(negativeImagePath)) {
            negativeImageView.setImageBitmap(BitmapCache.getBitmap(cachedPath));
        } else if (hasNegative) {
            positiveImageView.setImageBitmap(BitmapCache.getBitmap(cachedPath));
        } else {
            singleImageView.setImageBitmap(BitmapCache.getBitmap(cachedPath));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.namecard_retake_activity);

        activityExtra = getIntent().getLongExtra("activity_extra", 0);
        imagePath = getIntent().getStringExtra(extraUrlKey);
        hasNegative = getIntent().getBooleanExtra(extraHasNegativeKey, false);
        positiveImageView = (ImageView) findViewById(R.id.positive_imgeview);
        negativeImageView = (ImageView) findViewById(R.id.negative_imgeview);
        singleImageView = (ImageView) findViewById(R.id.imgeview);
        retakeButton = (LinearLayout) findViewById(R.id.retake_btn);
        if (hasNegative) {
            singleImageView.setVisibility(View.GONE);
            positiveImageView.setVisibility(View.VISIBLE);
            negativeImageView.setVisibility(View.VISIBLE);
            negativeImagePath = ImagePathUtils.replacePositiveWithNegative(imagePath);
            // load card image
            if (BitmapCache.decodeByKey(imagePath)) {
                imagePath = FileCache.getInstance().getCachedPath(imagePath);
                Bitmap orginalBmp = BitmapCache.getBitmap(imagePath);
                positiveImageView.setImageBitmap(orginalBmp);
            } else {
                new ImageDownloadTask(this, (byte) 0).execute(imagePath);
            }
            if (BitmapCache.decodeByKey(negativeImagePath)) {
                negativeImagePath = FileCache.getInstance().getCachedPath(negativeImagePath);
                Bitmap orginalBmp = BitmapCache.getBitmap(negativeImagePath);
                negativeImageView.setImageBitmap(orginalBmp);
            } else {
                new ImageDownloadTask(this, (byte) 0).execute(negativeImagePath);
            }
        } else {
            positiveImageView.setVisibility(View.GONE);
            negativeImageView.setVisibility(View.GONE);
            singleImageView.setVisibility(View.VISIBLE);
            // load card image
            if (BitmapCache.decodeByKey(imagePath)) {
                imagePath = FileCache.getInstance().getCachedPath(imagePath);
                Bitmap orginalBmp = BitmapCache.getBitmap(imagePath);
                singleImageView.setImageBitmap(orginalBmp);
            } else {
                new ImageDownloadTask(this, (byte) 0).execute(imagePath);
            }
        }

        retakeButton.setOnClickListener(new NameCardRetakeClickListener(this));
        captureFragment = CameraFragment.attachTo(this);

    }

    boolean destroyed = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views are emptied before BitmapCache.clear() runs, and destroyed is set only after
        // both steps.
        if (hasNegative) {
            positiveImageView.setImageBitmap(null);
            negativeImageView.setImageBitmap(null);
        } else {
            singleImageView.setImageBitmap(null);
        }
        BitmapCache.clear();
        destroyed = true;
    }

    @Override
    public final void onActionResult(PendingAction action, boolean resultOk, Object data) {
        // Only a successful Retake action ends the screen; the button is disabled and its text
        // greyed first, so it can't be pressed again before finish.
        if (action == PendingAction.Retake && resultOk) {
            retakeButton.setClickable(false);
            TextView text = (TextView) findViewById(R.id.retake_text);
            text.setTextColor(getResources().getColor(R.color.button_disable));
            // post a result
            setResult(RESULT_OK);
            finish();
        }
    }
}
