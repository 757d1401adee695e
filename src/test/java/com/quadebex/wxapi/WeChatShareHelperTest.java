package com.quadebex.wxapi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.data.Card;
import com.tencent.mm.sdk.openapi.SendMessageToWXReq;
import com.tencent.mm.sdk.openapi.WXAPIImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeChatShareHelperTest {
    @After
    public void resetWeChat() {
        WXAPIImpl.installed = true;
        WXAPIImpl.sent.clear();
        WXAPIImpl.registered = null;
    }

    @Test
    public void shareCardSendsTheCardLinkElsePromptsForInstall() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Card card = new Card(42, 0, 0, 1, 1, 3);
        WeChatShareHelper helper = WeChatShareHelper.getInstance(activity);

        helper.shareCard(activity, card);
        assertEquals(1, WXAPIImpl.sent.size());
        SendMessageToWXReq sent = new SendMessageToWXReq();
        sent.fromBundle(WXAPIImpl.sent.get(0));
        assertEquals(ShareLinkHandler.buildCardUrl(card), sent.message.mediaObject.webpageUrl);
        assertEquals(activity.getString(R.string.wechat_msg_title), sent.message.title);

        WXAPIImpl.installed = false;
        helper.shareCard(activity, card);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wechat_install_msg),
                ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        assertEquals(1, WXAPIImpl.sent.size());
    }
}
