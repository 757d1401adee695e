/*
 * Concrete camera screen that adds pictures to one card. The card id comes from the "card_id"
 * argument, and the mode bar and next button stay hidden. Completing review packs the front
 * picture, plus the backside if one was reviewed, and queues the resulting path on the card
 * uploader before finishing with RESULT_OK.
 */
package com.quadebex.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.quadebex.account.CardCache;
import com.quadebex.electroniccard.NamecardUploader;

public final class CardCameraFragment extends CameraFragment2 {
    private NamecardUploader cardStore;
    private long cardId;

    public static CardCameraFragment newInstance(long cardId) {
        CardCameraFragment f = new CardCameraFragment();
        Bundle b = new Bundle();
        b.putLong("card_id", cardId);
        f.setArguments(b);
        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle options = getArguments();
        if (options != null && options.containsKey("card_id")) {
            // Without this argument cardId stays 0.
            cardId = options.getLong("card_id", 0);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        cardStore = CardCache.getInstance(getActivity()).getCardSelector();
    }

    @Override
    protected final void refreshViews() {
        super.refreshViews();
        // Hidden after the base refresh so it overrides whatever the base class showed for the
        // current mode.
        modeContainer.setVisibility(View.INVISIBLE);
        nextBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final boolean onSaveRequested() {
        String path = composeResult();
        // Nothing is queued when packing returns null; returning false keeps saveOnFinish false.
        if (path != null) {
            cardStore.enqueue(path, "", "", cardId, false);
        }
        return false;
    }

    @Override
    protected final void onResultOk() {
        getActivity().setResult(Activity.RESULT_OK);
        exitCapture();
    }
}
