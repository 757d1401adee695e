/*
 * Sends the card back through WeChatShareHelper as the response to a WeChat request. It then
 * finishes every activity tracked by ActivityStack, which closes this screen as well.
 */
package com.quadebex.activity.group;

import android.view.View;

import com.quadebex.account.ActivityStack;
import com.quadebex.wxapi.WeChatShareHelper;

final class WechatShareClickListener implements View.OnClickListener {

    private NameCardInfoController controller;

    WechatShareClickListener(NameCardInfoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        WeChatShareHelper.getInstance(this.controller.context).sendCardResponse(this.controller.activity, this.controller.card);
        ActivityStack.getInstance().finishAll();
    }
}
