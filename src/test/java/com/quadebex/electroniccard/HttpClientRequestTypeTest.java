package com.quadebex.electroniccard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
/**
 * Each screen calls HttpClient by its own name for a request; the call must send the request type
 * that the screen's onHttpResult handles.
 */
public class HttpClientRequestTypeTest {
    private final List<BaseRequest> started = new ArrayList<BaseRequest>();
    private final HttpListener recorder = new HttpListener() {
        @Override
        public void onHttpResult(BaseRequest request) {
        }

        @Override
        public void onHttpStart(BaseRequest request) {
            started.add(request);
        }
    };

    // The client singleton keeps this test's main looper; later tests need their own client.
    @After
    public void dropClient() throws Exception {
        Field instance = HttpClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private BaseRequest last() {
        return started.get(started.size() - 1);
    }

    @Test
    public void loginPostsTheCredentialsToTheLoginPath() {
        HttpClient.getInstance(RuntimeEnvironment.getApplication())
                .login(0, "86", " 13800000000 ", "e10adc3949ba59abbe56e057f20f883e", true, recorder);
        BaseRequest request = last();
        assertEquals(RequestType.QUADEBEX_LOGIN, request.getType());
        assertTrue(request.getResponse().getUrl().matches("https://[^/]+/QUADEBEX_LOGIN"));
        String xml = request.getResponse().getBody();
        assertTrue(xml, xml.contains("<type>0</type>"));
        assertTrue(xml, xml.contains("<username>13800000000</username>"));
        assertTrue(xml, xml.contains("<password>e10adc3949ba59abbe56e057f20f883e</password>"));
        assertTrue(xml, xml.contains("<countrycode>86</countrycode>"));
        assertTrue(xml, xml.contains("<contact_info>1</contact_info>"));
        assertTrue(xml, xml.contains("<platform>Android</platform>"));
    }

    @Test
    public void screenCallsSendTheRequestTheirScreensHandle() {
        HttpClient client = HttpClient.getInstance(RuntimeEnvironment.getApplication());
        client.register(1, "", "a@b.cn", "pwd", true, recorder);
        client.requestLanguages(recorder);
        client.sendInstalledApps(recorder);
        client.sendFeedback("", "hello", recorder);
        client.startSnsLogin(5, recorder);
        client.snsCreateProfile(5, recorder);
        client.getProfile(7L, recorder);
        client.sendVerifyEmail(1, 0, "a@b.cn", "", recorder);
        client.checkRegisterEmail("a@b.cn", recorder);
        client.exportCardsByEmail(1, "a@b.cn", recorder);
        client.cancelOauth(5, true, "", recorder);
        client.sortGroups(Arrays.asList(3L, 1L), recorder);
        List<RequestType> expected = Arrays.asList(RequestType.QUADEBEX_REGISTER,
                RequestType.QUADEBEX_GET_LANGUAGES, RequestType.QUADEBEX_WHAT_TO_EAT_HERE,
                RequestType.QUADEBEX_FEED_BACK, RequestType.QUADEBEX_SNS_GET_OAUTH_URL,
                RequestType.QUADEBEX_SNS_CREATE_PROFILE, RequestType.QUADEBEX_GET_PROFILE,
                RequestType.QUADEBEX_GET_VERIFY_PASSWORD,
                RequestType.QUADEBEX_CHECK_EMAIL_RESET_PASSWORD, RequestType.QUADEBEX_EXPORT_CARDS,
                RequestType.QUADEBEX_SNS_FOLLOW, RequestType.QUADEBEX_SORT_GROUPS);
        List<RequestType> sent = new ArrayList<RequestType>();
        for (BaseRequest request : started) {
            sent.add(request.getType());
            assertTrue(request.getResponse().getUrl().endsWith("/" + request.getType()));
        }
        assertEquals(expected, sent);
        String sort = last().getResponse().getBody();
        assertTrue(sort, sort.contains("<ids><group_id>3</group_id><group_id>1</group_id></ids>"));
    }
}
