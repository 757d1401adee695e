/*
 * Caches the child views of one card row, so CardListAdapter.getView can rebind a recycled row
 * without new findViewById lookups.
 */
package com.quadebex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.view.HaloCheckBox;
import com.quadebex.view.ThumbnailImgView;

final class CardViewHolder {
    TextView jobView;
    TextView orgView;
    TextView nameView;
    HaloCheckBox checkBox;
    ImageView newFlag;
    ImageView exchangeFlag;
    ThumbnailImgView thumbnail;
    TextView newReason;
    View itemView;

    CardViewHolder() {
    }
}
