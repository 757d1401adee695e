package com.quadebex.net.request;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostConfigTest {
    private static String hostFor(String networkIso) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setNetworkCountryIso(networkIso);
        HostConfig.loadHosts(context);
        return HostConfig.hostUrl;
    }

    @Test
    public void defaultHostsComeFromTheResourcesAndTheNetworkCountryPicksOne() {
        String savedUrl = HostConfig.hostUrl;
        HostConfig.hosts.clear();
        assertEquals("https://127.0.0.1:8443/%s", hostFor("us"));
        assertEquals(3, HostConfig.hosts.size());

        HostConfig.hosts.put("CN", "cn.test");
        HostConfig.hosts.put("JP", "jp.test");
        HostConfig.hosts.put("US", "us.test");
        assertEquals("https://cn.test/%s", hostFor("cn"));
        // An unmapped country goes to JP when it is listed in asian_regions, else to US.
        assertEquals("https://jp.test/%s", hostFor("kr"));
        assertEquals("https://us.test/%s", hostFor("de"));
        // Other tests share the static host state.
        HostConfig.hosts.clear();
        HostConfig.hostUrl = savedUrl;
    }
}
