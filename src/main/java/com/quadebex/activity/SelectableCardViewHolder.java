/*
 * Holds references to the child views of one selectable card row, from the root view down to its
 * checkbox and thumbnail, for an adapter to fill.
 */
package com.quadebex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.view.HaloCheckBox;
import com.quadebex.view.ThumbnailImgView;

/**
 * 可被选择的联系人View
 */
final class SelectableCardViewHolder {
    View root;

    ImageView avatar;
    TextView nameView;
    TextView jobView;

    //可选择的checkbox
    HaloCheckBox checkBox;
    ImageView badge;

    TextView subtitleView;
    TextView dateView;
    ThumbnailImgView thumbnail;
}
