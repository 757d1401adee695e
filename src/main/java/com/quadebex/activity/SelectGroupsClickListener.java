/*
 * Opens SelectGroupsActivity for the card shown in InCloudActivity, passing the card's id as a
 * one-element array and its current groups when they are known.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

import com.quadebex.tools.ListUtils;

/**
 * 点击选择名片所属的分组
 */
final class SelectGroupsClickListener implements View.OnClickListener {
    final private InCloudActivity activity;

    SelectGroupsClickListener(InCloudActivity aActivity) {
        activity = aActivity;
    }

    @Override
    public void onClick(View v) {
        Intent selectGroups = new Intent(activity.mContext,
                SelectGroupsActivity.class);
        selectGroups.putExtra("card_ids", new long[]{
                activity.cardId});

        if (activity.groups != null) {
            // The Long list is turned into a primitive long array; without groups, the extra is
            // left out.
            selectGroups.putExtra("group_ids", ListUtils.toPrimitiveArray((Long[]) activity.groups
                    .toArray(new Long[0])));
        }

        activity.startActivityForResult(selectGroups, 1);
    }
}
