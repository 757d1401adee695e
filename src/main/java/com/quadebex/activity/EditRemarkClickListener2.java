/*
 * Opens EditRemarkActivity for the contact shown in InCloudActivity, prefilling the current remark
 * when there is one.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击便签，编辑联系人的便签
 */
final class EditRemarkClickListener2 implements View.OnClickListener {
    final private InCloudActivity activity;

    EditRemarkClickListener2(InCloudActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, EditRemarkActivity.class);

        if (activity.remark != null) {
            intent.putExtra("remark_text", activity.remark);
        }

        // Request code 101 lets the activity tell this result apart in onActivityResult.
        activity.startActivityForResult(intent, 101);
    }
}
