/*
 * Plain holder for the views of one card row: title, subtitle, extra and detail labels, icon,
 * avatar, check box and thumbnail.
 */
package com.quadebex.activity.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.view.HaloCheckBox;
import com.quadebex.view.ThumbnailImgView;

final class CardViewHolder
{
    TextView title, subtitle, extra, detail;
    ImageView icon,avatar;
    HaloCheckBox checkBox;
    View itemView;
    ThumbnailImgView thumbnail;
}
