/*
 * Resolves the server base URL that each request's address is built from, keeping all state in
 * static fields shared across the app. loadHosts fills the hosts map from encrypted preferences,
 * or from resource defaults when none are stored. It then picks a host by network country, by a
 * stored preferred URL, or by locale country, and stores the result in hostUrl. applyUrl formats
 * hostUrl with the request type, so loadHosts or setPreferredHost must have run before any request
 * is sent.
 */
package com.quadebex.net.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.quadebex.R;
import com.quadebex.data.AppPreferences;
import com.quadebex.data.PrefKey;
import com.quadebex.electroniccard.HttpRequest;
import com.quadebex.tools.Cipher;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.PingTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class HostConfig {
  public static String hostUrl;
  private static PingTask hostTask = null;

  private static String DEFAULT_HOST = "api.server.example";

  public static HashMap hosts = new HashMap();

  public static void applyUrl(HttpRequest request) {
    RequestType type = request.getType();
    String url = String.format(hostUrl, type.toString());
    request.setUrl(url);
  }

  public static void loadHosts(Context context) {
    // Preferences are read only while the map is empty, so repeated calls reuse the in-memory map.
    if (hosts.size() == 0) {
      List hostPairs =
          AppPreferences.getStringList(context, PrefKey.HOST_MAP, "");
      String host;

      for (int i = 0; i < hostPairs.size(); i++) {
        host = (String) hostPairs.get(i);
        host = Cipher.decrypt(host);
        if (!TextUtils.isEmpty(host)) {
          String[] tuple;
          try {
            // Each stored entry decrypts to "country<TAB>host". For example, "JP<TAB>h" maps JP to
            // h. Entries that do not split into exactly two parts are skipped.
            tuple = host.split("\t");
            if (tuple.length == 2) {
              hosts.put(tuple[0], tuple[1]);
            }
          } catch (Exception e) {
          }
        }
      }
    }

    if (hosts.size() == 0) {
      // The first three resource entries map to CN, JP and US in that order. They are saved right
      // away so the next load finds them in preferences.
      String[] defaultHosts = context.getResources().getStringArray(R.array.server_default_hosts);
      hosts.put("CN", defaultHosts[0]); // CN host
      hosts.put("JP", defaultHosts[1]); // JP host
      hosts.put("US", defaultHosts[2]); // US host
      saveHostMap(context);
    }

    String hostAddr = DEFAULT_HOST;
    if (hosts.size() > 0) {
      String countryISO = DeviceInfo.getNetworkCountryIso2(context);
      // Upper-cased to match map keys such as "JP".
      countryISO = countryISO.toUpperCase();
      if (!TextUtils.isEmpty(countryISO)) {
        hostAddr = findHostForRegion(context, countryISO);
      }
      else {
        String store =
            AppPreferences.getString2(context, PrefKey.PREFERRED_HOST, "");
        if (!TextUtils.isEmpty(store)) {
          hostUrl = Cipher.decrypt(store);
          if (hostUrl != null && hostUrl.startsWith("http://")) {
            hostUrl = "https://" + hostUrl.substring("http://".length());
          }
          return;
        }

        Locale current = context.getResources().getConfiguration().locale;
        hostAddr = current.getCountry();
        hostAddr = findHostForRegion(context, hostAddr);

        ArrayList hostList = new ArrayList(hosts.values());

        // A running ping is cancelled before a new one starts, so at most one started here is
        // active; the new task gets every known host.
        if (hostTask != null && !hostTask.isCancelled()) {
          hostTask.cancel(true);
        }

        hostTask = new PingTask(context);
        List[] array = new List[1];
        array[0] = hostList;
        // On Honeycomb and later, the thread pool lets the ping run alongside other AsyncTasks
        // instead of queuing behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
          hostTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, array);
        }
        else {
          hostTask.execute(array);
        }
      }
    }
    // Reached on the network-country and locale paths, and overwrites both hostUrl and the stored
    // preference.
    setPreferredHost(context, hostAddr);
  }

  private static String findHostForRegion(Context context, String iso2) {
    String host = (String) hosts.get(iso2);
    if (TextUtils.isEmpty(host)) {
      String areas = context.getString(R.string.asian_regions);
      // This is a substring test on the resource string. A country with no own entry gets the JP
      // host when its code appears there, otherwise the US host.
      if (areas.contains(iso2)) {
        host = (String) hosts.get("JP");
      }
      else {
        host = (String) hosts.get("US");
      }
    }
    return host;
  }

  public static void setPreferredHost(Context context, String host) {
    // The %%s becomes a literal %s, which applyUrl fills later.
    hostUrl = String.format("https://%s/%%s", host);
    AppPreferences.setString(context, PrefKey.PREFERRED_HOST, Cipher.encrypt(hostUrl));
  }

  public static void saveHostMap(Context context) {
    Set keys = hosts.keySet();
    Iterator key = keys.iterator();
    ArrayList toSave = new ArrayList();
    while (key.hasNext()) {
      String k = (String) key.next();
      String v = (String) hosts.get(k);
      // Writes the same encrypted "key<TAB>value" form that loadHosts splits.
      toSave.add(Cipher.encrypt(k + "\t" + v));
    }
    AppPreferences.setStringList(context, PrefKey.HOST_MAP, toSave);
  }
}
