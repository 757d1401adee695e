/*
 * Acts on the entry chosen from the popup list that ProfileSnsItem.onClick shows for a
 * social-network row.
 */
package com.quadebex.activity;

import android.content.Context;

import com.quadebex.data.FieldType;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.SystemUtils;
import com.quadebex.view.ItemSelectedListener;

final class ProfileItemMenuListener implements ItemSelectedListener {
    private ProfileSnsItem parent;
    private Context context;

    ProfileItemMenuListener(ProfileSnsItem item, Context context) {
        this.parent = item;
        this.context = context;
    }

    @Override
    public final void onItemSelected(int index) {
        // Index 0 opens a Weibo URL built from the value, but only when the row's labeler type is
        // Sina. Any other index copies the raw value to the clipboard.
        switch (index) {
            case 0:
                if (parent.info.getMethodLabeler().getType() == FieldType.TYPE_SINA) {
                    SystemUtils.openUrl(context, EmailValidator.toWeiboUrl(parent.info.getValue()));
                }
                break;
            default:
                //复制功能。
                SystemUtils.copyToClipboard(context, parent.info.getValue());
                break;
        }
    }

}
