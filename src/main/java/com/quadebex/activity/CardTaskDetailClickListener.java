/*
 * Opens NameCardInfoActivity for one card task when its view is tapped, starting it from the
 * owning adapter's context.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击后进入名片详情页面
 */
final class CardTaskDetailClickListener implements View.OnClickListener {
    private ContactCursorAdapter owner;
    private long cardTaskId;

    CardTaskDetailClickListener(ContactCursorAdapter contactCursorAdapter, long id) {
        this.owner = contactCursorAdapter;
        // The id is fixed at construction and sent under the card_task_id extra, so each row needs
        // a listener built with its own id.
        this.cardTaskId = id;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.owner.context, NameCardInfoActivity.class);
        intent.putExtra("card_task_id", this.cardTaskId);
        this.owner.context.startActivity(intent);
    }
}
