/*
 * Opens SaveToPbkActivity for result with request code 2, passing the card's record id. When the
 * screen was opened from WeChat, the card is first stored as pending in WeChatShareHelper, so it
 * is set before the next activity starts.
 */
package com.quadebex.activity.group;

import android.content.Intent;
import android.view.View;

import com.quadebex.activity.SaveToPbkActivity;
import com.quadebex.wxapi.WeChatShareHelper;

final class SaveToPbkClickListener implements View.OnClickListener {

    private NameCardInfoController controller;

    SaveToPbkClickListener(NameCardInfoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.controller.context, SaveToPbkActivity.class);
        intent.putExtra("activity_extra", this.controller.card.getRecordId());
        if (this.controller.fromWechat) {
            WeChatShareHelper.getInstance(this.controller.context).setPendingCard(this.controller.card);
        }
        this.controller.activity.startActivityForResult(intent, 2);
    }
}
