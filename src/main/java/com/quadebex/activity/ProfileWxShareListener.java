/*
 * On click, sends the current card to WeChat as a profile response through WeChatShareHelper, then
 * finishes every activity that ActivityStack holds.
 */
package com.quadebex.activity;

import android.view.View;

import com.quadebex.account.ActivityStack;
import com.quadebex.wxapi.WeChatShareHelper;

//微信分享入口
final class ProfileWxShareListener implements View.OnClickListener {
    private ProfileInfoActivity activity;

    ProfileWxShareListener(ProfileInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        WeChatShareHelper.getInstance(activity).sendProfileResponse(activity, activity.cardManager.getCard());
        ActivityStack.getInstance().finishAll();

    }
}
