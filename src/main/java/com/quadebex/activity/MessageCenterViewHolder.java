/*
 * Caches the views of one message-center row along with the notice bound to it. The adapter fills
 * it and the click listener reads entry. The constructor ignores its argument.
 */
package com.quadebex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.data.NoticeItem;
import com.quadebex.view.RoundedImageView;

/**
 * 消息信息界面各个控件的索引
 */
final class MessageCenterViewHolder {
    NoticeItem entry;
    RoundedImageView thumbnailView;
    ImageView iconView;
    TextView nameView;
    TextView jobView;
    TextView messageView;
    View fromYconnectView;
    TextView timeView;

    MessageCenterViewHolder(MessageCenterClickListener messageCenterClickListener) {
    }
}
