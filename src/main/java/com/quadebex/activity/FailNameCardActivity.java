/*
 * Displays a card from the failed-card cache, showing its one or two images and the failure text,
 * with actions to retake, send feedback or delete it. onCreate looks the card up by the id from
 * the intent, shows images already cached and starts ImageDownloadTask2 for the others, whose
 * results come back through onImageDownloaded. Retaking goes through the attached CameraFragment,
 * which reports to onActionResult, while feedback and delete go through the request engine and are
 * answered in onHttpResult. A delete finishes the activity once the server confirms it, and
 * destroying the activity releases the bitmaps held by BitmapCache.
 */
package com.quadebex.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.activity.account.ActionCallback;
import com.quadebex.activity.account.CameraFragment;
import com.quadebex.activity.account.PendingAction;
import com.quadebex.data.Card;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.BitmapCache;
import com.quadebex.tools.FileCache;
import com.quadebex.view.ActionItem;
import com.quadebex.view.ItemSelectedListener;
import com.quadebex.view.QuickSlideBar;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to show a failed namecard
 */
public class FailNameCardActivity extends BaseFragmentActivity implements View.OnClickListener, ActionCallback, ItemSelectedListener {
    /**
     * Key of the card's getNameFor(true) image in two-image mode; onImageDownloaded uses it to
     * route that image to negativeImageView.
     */
    String positivePath;
    ImageView positiveImageView;
    ImageView negativeImageView;
    /**
     * Taken from the card's isUseSpell flag; chooses between the two side views and the single
     * imageView.
     */
    boolean hasDualImages;
    ImageView imageView;
    private View retakeButton;
    private View complainButton;
    private CameraFragment capturerFragment;
    private TextView failReasonView;
    /**
     * Ids of the slide bar items built in onClick; only feedbackItemId leads to a request in
     * onItemSelected.
     */
    private static int titleItemId = 100;
    private static int feedbackItemId = 101;
    private static int noFeedbackItemId = 102;
    /**
     * Id of the failed card, read from the intent extra with a default of 0.
     */
    long cardId;
    private Card card;
    /**
     * Becomes true in onDestroy, after the image views and BitmapCache are cleared.
     */
    boolean destroyed = false;

    /**
     * Sends a one-element delete request. The activity finishes once QUADEBEX_DELETE_CARDS succeeds.
     */
    static void deleteCard(FailNameCardActivity activity) {
        List<Long> ids = new ArrayList<Long>();
        ids.add(Long.valueOf(activity.cardId));
        activity.requestEngine.deleteCards(ids, activity);
    }

    // Shows a downloaded card image in the view that belongs to its key
    static void onImageDownloaded(FailNameCardActivity activity, String key) {
        // decodeByKey loads the file for the key into the bitmap cache, so getBitmap can then
        // return it by its cached path.
        BitmapCache.decodeByKey(key);
        String path = FileCache.getInstance().getCachedPath(key);
        // Follows onCreate's layout: the getNameFor(true) image goes to negativeImageView, any
        // other key goes to positiveImageView in two-image mode, or to imageView otherwise.
        if (key.equals(activity.positivePath)) {
            activity.negativeImageView.setImageBitmap(BitmapCache.getBitmap(path));
        } else if (activity.hasDualImages) {
            activity.positiveImageView.setImageBitmap(BitmapCache.getBitmap(path));
        } else {
            activity.imageView.setImageBitmap(BitmapCache.getBitmap(path));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fail_namecard_activity);
        cardId = this.getIntent().getLongExtra("activity_extra", 0);

        getTopbar().setRightButtonStyle(R.drawable.btn_red_normal_s);
        getTopbar().setRightVisibility(View.VISIBLE, true);
        positiveImageView = (ImageView) findViewById(R.id.positive_imgeview);
        negativeImageView = (ImageView) findViewById(R.id.negative_imgeview);
        imageView = (ImageView) findViewById(R.id.imgeview);
        positiveImageView.setAdjustViewBounds(true);
        negativeImageView.setAdjustViewBounds(true);
        imageView.setAdjustViewBounds(true);
        failReasonView = (TextView) findViewById(R.id.fail_reason);
        retakeButton = findViewById(R.id.retake_btn);
        complainButton = findViewById(R.id.complain_btn);

        // The card must be in the failed-card cache under cardId; the rest of onCreate reads from
        // it.
        card = (Card) CardCache.getInstance(this).getFailedCards().getCard(cardId);
        hasDualImages = card.isUseSpell();
        String key;
        if (hasDualImages) {
            positivePath = card.getNameFor(true);
            imageView.setVisibility(View.GONE);
            positiveImageView.setVisibility(View.VISIBLE);
            negativeImageView.setVisibility(View.VISIBLE);
            // For each image key, a bitmap that decodeByKey finds locally is shown at once;
            // otherwise ImageDownloadTask2 fetches it and onImageDownloaded shows it later. The
            // getNameFor(false) image goes to positiveImageView and the getNameFor(true) image to
            // negativeImageView.
            if (!TextUtils.isEmpty(card.getNameFor(false))) {
                key = card.getNameFor(false);
                if (BitmapCache.decodeByKey(key)) {
                    Bitmap image = BitmapCache.getBitmap(FileCache.getInstance().getCachedPath(key));
                    positiveImageView.setImageBitmap(image);
                } else {
                    new ImageDownloadTask2(this).execute(new String[]{key});
                }
            }
            if (!TextUtils.isEmpty(card.getNameFor(true))) {
                key = card.getNameFor(true);
                if (BitmapCache.decodeByKey(key)) {
                    Bitmap image = BitmapCache.getBitmap(FileCache.getInstance().getCachedPath(key));
                    negativeImageView.setImageBitmap(image);
                } else {
                    new ImageDownloadTask2(this).execute(new String[]{key});
                }
            }
        } else {
            imageView.setVisibility(View.VISIBLE);
            positiveImageView.setVisibility(View.GONE);
            negativeImageView.setVisibility(View.GONE);
            // A single-image card uses getFormattedName as its image key.
            if (!TextUtils.isEmpty(card.getFormattedName())) {
                key = card.getFormattedName();
                if (BitmapCache.decodeByKey(key)) {
                    Bitmap image = BitmapCache.getBitmap(FileCache.getInstance().getCachedPath(key));
                    imageView.setImageBitmap(image);
                } else {
                    new ImageDownloadTask2(this).execute(new String[]{key});
                }
            }
        }

        // The failure text shown is the card's sort key.
        failReasonView.setText(card.getSortKey());
        retakeButton.setOnClickListener(this);
        complainButton.setOnClickListener(this);
        capturerFragment = CameraFragment.attachTo(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Image views drop their bitmaps before BitmapCache.clear, so no view keeps pointing at
        // the cleared bitmaps.
        if (hasDualImages) {
            positiveImageView.setImageBitmap(null);
            negativeImageView.setImageBitmap(null);
        } else {
            imageView.setImageBitmap(null);
        }
        BitmapCache.clear();
        this.destroyed = true;
    }

    @Override
    public void onRightClick(View v) {
        // Deletion waits for the red confirm dialog; FailDialogConfirmListener receives the user's
        // answer.
        DialogFactory.newRedButtonDialog(this).setMessageRes(R.string.confirm_delete_card).show(new FailDialogConfirmListener(this));
    }

    @Override
    public void onHttpResult(BaseRequest resp) {
        super.onHttpResult(resp);
        if (resp.getType() == RequestType.QUADEBEX_FEED_BACK) {
            if (resp.isResultOk()) {
                Toasts.showSuccessToastResource(context, R.string.feedback_submit_successful);
            } else {
                Toasts.showErrorToast(context, resp.getErrorMessage());
            }
        } else if (resp.getType() == RequestType.QUADEBEX_DELETE_CARDS) {
            // The activity closes only after the server confirms the deletion; on failure it stays
            // open with the error shown.
            if (resp.isResultOk()) {
                finish();
            } else {
                Toasts.showErrorToast(context, resp.getErrorMessage());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.complainButton) {
            List<ActionItem> items = new ArrayList<ActionItem>();
            items.add(new ActionItem(getString(R.string.failed_slide_bar_title), titleItemId, 1));
            items.add(new ActionItem(getString(R.string.failed_slide_bar_feedback), feedbackItemId));
            items.add(new ActionItem(getString(R.string.failed_slide_bar_no_feedback), noFeedbackItemId));
            QuickSlideBar slideBar = new QuickSlideBar(v);
            slideBar.setOnSelectionListener(this);
            slideBar.show(items);
        } else if (v == this.retakeButton) {
            // retakeCard receives the failed card's id and this activity as the callback for the
            // result.
            capturerFragment.retakeCard(cardId, this);
        }
    }

    @Override
    public final void onItemSelected(int itemId) {
        // Only the feedback item sends a request, with empty texts and this card's id; the title
        // and no-feedback items do nothing.
        if (itemId == feedbackItemId) {
            requestEngine.submitFeedback("", "", cardId, this);
        }

    }

    @Override
    public final void onActionResult(PendingAction pendingAction, boolean success, Object extra) {
        // Only a Retake ends the screen, returning RESULT_OK whatever the success flag says.
        if (pendingAction == PendingAction.Retake) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
