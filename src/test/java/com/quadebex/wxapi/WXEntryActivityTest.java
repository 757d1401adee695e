package com.quadebex.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.quadebex.activity.InitActivity;
import com.tencent.mm.sdk.openapi.GetMessageFromWXReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void getMessageRequestGoesBackToInitActivity() {
        GetMessageFromWXReq request = new GetMessageFromWXReq();
        request.transaction = "tx-7";
        Bundle extras = new Bundle();
        request.toBundle(extras);
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);

        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("from_wx", false));
        assertEquals("tx-7", new GetMessageFromWXReq(next.getExtras()).transaction);
    }
}
