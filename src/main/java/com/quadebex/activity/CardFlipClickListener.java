/*
 * Flips the zoom viewer between the front and back images of a card. It swaps the activity's
 * imageUrl and negativeImageUrl fields, toggles showingFront and the button label, and hides the
 * photo. It then shows the new side from the bitmap cache, or starts an ImageDownloadTask3 behind
 * a waiting dialog that displays the image when the download completes.
 */
package com.quadebex.activity;

import android.text.TextUtils;
import android.view.View;

import com.quadebex.R;
import com.quadebex.tools.BitmapCache;
import com.quadebex.tools.FileCache;

final class CardFlipClickListener implements View.OnClickListener {
    private ZoomImageActivity activity;

    CardFlipClickListener(ZoomImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A card without a back side ignores the tap.
        if (activity.hasNegative) {
            // Basically we need to change between imageUrl and negativeImageUrl
            String currentUrl;
            if (activity.showingFront) {
                // The back URL is filled in the first time the front is flipped by replacing every
                // "positive" with "negative", so "a/positive/7.jpg" becomes "a/negative/7.jpg".
                // Later flips reuse the stored value.
                if (TextUtils.isEmpty(activity.negativeImageUrl)) {
                    activity.negativeImageUrl = activity.imageUrl.replace("positive", "negative");
                }
                // Both branches do the same swap, so after it imageUrl always holds the side about
                // to be shown and negativeImageUrl holds the other side.
                currentUrl = activity.imageUrl;
                activity.imageUrl = activity.negativeImageUrl;
                activity.negativeImageUrl = currentUrl;
            } else {
                currentUrl = activity.imageUrl;
                activity.imageUrl = activity.negativeImageUrl;
                activity.negativeImageUrl = currentUrl;
            }

            // Always toggle showingFront
            activity.showingFront = !activity.showingFront;
            activity.turnButton.setText(activity.showingFront ? 
                R.string.namecard_edit_reverse : R.string.namecard_edit_front);

            activity.photoView.setVisibility(View.INVISIBLE);
            // When decodeByKey returns true, the bitmap is read from the image's file-cache path.
            // Otherwise the download task fetches the image and displays it later.
            if (BitmapCache.decodeByKey(activity.imageUrl)) {
                String localPath = FileCache.getInstance().getCachedPath(activity.imageUrl);
                activity.photoView.setImageBitmap(BitmapCache.getBitmap(localPath));
                activity.photoView.setVisibility(View.VISIBLE);
            } else {
                activity.startWaitingDialog();
                ImageDownloadTask3 task = new ImageDownloadTask3(activity, (byte) 0);
                task.execute(new String[]{activity.imageUrl});
            }
        }
    }
}
