/*
 * Starts NameCardInfoActivity from the adapter's context on a tap, passing the card task id fixed
 * when the listener was created.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.view.View;

/**
 * 点击后进入名片详情页面
 */
final class CardTaskInfoClickListener implements View.OnClickListener {
    private ContactCursorAdapter owner;
    private long cardTaskId;

    CardTaskInfoClickListener(ContactCursorAdapter adapter, long id) {
        owner = adapter;
        // Each bound row needs its own instance, since the id cannot change later.
        cardTaskId = id;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, NameCardInfoActivity.class);
        intent.putExtra("card_task_id", cardTaskId);
        owner.context.startActivity(intent);
    }
}
