package com.quadebex.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.quadebex.account.AccountManager;
import com.quadebex.activity.WelcomeActivity;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.HttpRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {
    private static void answer(BaseRequest request, String code, String data) {
        HttpRequest response = new HttpRequest(request.getType(), 2);
        response.setResponseText("<result><info><code>" + code + "</code><desc>d</desc></info><data>"
                + data + "</data></result>");
        request.setResponse(response);
        request.handleResponse();
    }

    @Test
    public void registerReplyIsParsedAndAnInvalidSessionLogsOut() {
        Application app = RuntimeEnvironment.getApplication();
        RegisterRequest register = new RegisterRequest(app, 0, "86", "13800000000", "pwd", "", "",
                "", "", "", "", false, null);
        answer(register, "0", "<uid>42</uid><verify>1</verify><sid>s-42</sid><bind_status>0</bind_status>");
        assertTrue(register.isResultOk());
        assertEquals(42L, register.uid);
        assertEquals(1, register.verifyState);
        assertEquals("s-42", AccountManager.getInstance(app).getSid());

        AppPreferences.setBoolean(app, PrefKey.LOGIN_SUCCESS, true);
        answer(new HeartBeatRequest(app, null), "-4", "");
        assertFalse(AppPreferences.getBoolean2(app, PrefKey.LOGIN_SUCCESS, true));
        assertEquals("", AccountManager.getInstance(app).getSid());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
