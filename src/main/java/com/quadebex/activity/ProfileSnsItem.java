/*
 * Profile row for a social-network contact method. It reuses the base row, then shows the verify
 * area with only its status icon. A tap opens a list dialog, and ProfileItemMenuListener handles
 * the choice.
 */
package com.quadebex.activity;

import android.content.Context;
import android.view.View;

import com.quadebex.R;
import com.quadebex.data.ContactMethod;
import com.quadebex.data.FieldType;
import com.quadebex.tools.EmailValidator;
import com.quadebex.view.ActionItem;

import java.util.ArrayList;
import java.util.List;

final class ProfileSnsItem extends ProfileInfoItem {
    /**
     * Holds the same object as the base class's private item, so the menu listener can read it.
     */
    ContactMethod info;

    public ProfileSnsItem(ContactMethod info) {
        super(info);
        this.info = info;
    }

    @Override
    public final View createView(Context context) {
        View view = super.createView(context);
        verifyLayout.setVisibility(View.VISIBLE);
        verifyText.setVisibility(View.GONE);
        verifyStatus.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();

        List actionItems = new ArrayList();
        String accessTitle = context.getString(R.string.field_operation_sns_access)
                + info.getDisplayLabel(context);
        // Drops the final character of the combined title, e.g. "Visit Weibo:" becomes "Visit
        // Weibo".
        accessTitle = accessTitle.substring(0, accessTitle.length() - 1);

        // The value heads the list. The open entry is added only for Sina, so the copy entry is
        // second or third.
        actionItems.add(new ActionItem(info.getValue(), -1, 1));
        //只有新浪微博提供打开功能。
        if (info.getMethodLabeler().getType() == FieldType.TYPE_SINA) {
            actionItems.add(new ActionItem(accessTitle, 0, 0));
        }
        actionItems.add(new ActionItem(context.getString(R.string.copy), 1, 0));
        EmailValidator.showListDialog(context, actionItems, view, new ProfileItemMenuListener(this, context));
    }
}
