/*
 * Reads device, network, locale and distribution-channel facts as static calls, and many getters
 * return "" when data is missing. Telephony getters read TelephonyManager directly. Country
 * calling codes come from a static MCC map that loadCountryCodes must fill from the country_mcc
 * and country_code resource arrays before getCountryCode or getCountryCallingCode can find
 * anything. Channel names come from the first line of the channel.txt asset: getChannelBusiness
 * and getChannelUser read them from AppPreferences and, when absent, parse the asset through
 * saveChannelFromAsset, which stores both, while isAmazon and isTstore reparse the asset on every
 * call. Locale helpers map the resource configuration's locale to tags, codes and numeric ids.
 */
package com.quadebex.tools;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.quadebex.R;
import com.quadebex.data.PrefKey;
import com.quadebex.data.AppPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public final class DeviceInfo {
  public static String getDeviceId2(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String result = tm.getDeviceId();
    // A null or empty device id becomes "", so callers can compare or concatenate it without a
    // null check.
    if (TextUtils.isEmpty(result)) {
      result = "";
    }
    return result;
  }

  public static String getSubscriberId2(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String result = tm.getSubscriberId();
    // A null or empty subscriber id is turned into "" in the same way.
    if (TextUtils.isEmpty(result)) {
      result = "";
    }
    return result;
  }

  public static String getModel() {
    return Build.MODEL;
  }

  public static String getSdkVersion() {
    // Build.VERSION.SDK holds the SDK level as a string, such as "19", not as an int.
    return Build.VERSION.SDK;
  }

  public static String getMcc(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String mccString = tm.getNetworkOperator();// MCC + MNC joined code.
                                                // e.g. US: 310260
    if (mccString != null && mccString.length() >= 3) {
      // The first three digits are the MCC, so "310260" gives "310". A null operator string, or
      // one shorter than three characters, gives "".
      return mccString.substring(0, 3);
    } else {
      return "";
    }
  }

  /**
   * A static MCC-to-calling-code map shared by every caller and filled by loadCountryCodes. A null
   * value marks an MCC whose code did not parse, and getCountryCode treats it like an absent key.
   */
  private static final HashMap<String, Integer> countryCodes = new HashMap<
      String, Integer>();

  public static void loadCountryCodes(Context context) {
    // The map is filled only while it is empty, so repeated calls do nothing once it is loaded.
    // The two resource arrays are parallel: entry i of country_mcc pairs with entry i of
    // country_code.
    if (countryCodes.size() == 0) {
      String[] mcc_table_raw = context.getResources()
          .getStringArray(R.array.country_mcc);
      String[] code_table = context.getResources().getStringArray(
          R.array.country_code);

      int i = 0;
      for (String mcc_raw : mcc_table_raw) {
        // One country_mcc entry can list several MCCs joined by '/', and each maps to the same
        // code. For example, entry "310/311" with code "1" puts 310→1 and 311→1.
        String[] mcc_array = mcc_raw.split("/");
        if (mcc_array != null) {
          for (String mcc : mcc_array) {
            try {
              int iCode = Integer.parseInt(code_table[i]);
              countryCodes.put(mcc, iCode);
            } catch (Exception e) {
              // A non-numeric code, or a missing code_table entry (the index exception is caught
              // too), stores null. The MCC is then known but yields -1.
              countryCodes.put(mcc, null);
            }
          }
        }
        // i advances once per country_mcc entry, not once per split MCC, which keeps it aligned
        // with code_table.
        i++;
      }
    }
  }

  public static int getCountryCode(String mcc) {
    Integer value = countryCodes.get(mcc);
    // -1 covers both an unknown MCC and a null entry. Until loadCountryCodes has run, every lookup
    // returns -1.
    return value == null ? -1 : value;
  }

  // Returns country calling code string with the '+' signal.
  public static String getCountryCallingCode(Context context) {
    String mcc = getMcc(context);
    int code = -1;

    if (TextUtils.isEmpty(mcc)) {
      code = -1;
    } else {
      code = DeviceInfo.getCountryCode(mcc);
      if (code == -1) {
        code = -1;
      }
    }

    // An empty MCC or an unmapped one leaves code at -1, so the result falls back to "+86". If MCC
    // "310" is mapped to 1, the result is "+1".
    String callingCode = "+86";
    if (code != -1) {
      callingCode = "+" + String.valueOf(code);
    }

    return callingCode;
  }

  public static String getMnc(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String mccString = tm.getNetworkOperator();// MCC + MNC joined code.
                                                // e.g. US: 310260
    if (mccString != null && mccString.length() >= 3) {
      // Everything after the first three digits is the MNC, so "310260" gives "260". An operator
      // string of exactly three digits gives "".
      return mccString.substring(3);
    } else {
      return "";
    }
  }

  public static String getLac2(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    CellLocation location = tm.getCellLocation();
    // GSM locations report the location area code, and CDMA locations report the network id in its
    // place. A null or any other location type gives "".
    if (location != null && location instanceof GsmCellLocation) {
      GsmCellLocation gsm = (GsmCellLocation) location;
      return String.valueOf(gsm.getLac());

    } else if (location != null && location instanceof CdmaCellLocation) {
      CdmaCellLocation cdma = (CdmaCellLocation) location;
      return String.valueOf(cdma.getNetworkId());
    } else {
      return "";
    }
  }

  public static String getCellId(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    CellLocation location = tm.getCellLocation();
    // GSM locations give the cell id, CDMA locations give the base station id, and anything else
    // gives "".
    if (location != null && location instanceof GsmCellLocation) {
      GsmCellLocation gsm = (GsmCellLocation) location;
      return String.valueOf(gsm.getCid());
    } else if (location != null && location instanceof CdmaCellLocation) {
      CdmaCellLocation cdma = (CdmaCellLocation) location;
      return String.valueOf(cdma.getBaseStationId());
    } else {
      return "";
    }
  }
  
  // Read business channel
  public static String getChannelBusiness(Context context) {
    String channel;
    // Preferences are checked first. Null means the value was never stored, so the channel.txt
    // asset is parsed and both channel keys are written, then the key is read again.
    channel = AppPreferences.getString2(context, PrefKey.CHANNEL_BUSINESS, null);
    if (channel == null) {
      saveChannelFromAsset(context);
      channel= AppPreferences.getString2(context, PrefKey.CHANNEL_BUSINESS, null);
      if (channel == null) {
        // Error case.
        channel = "";
        // Still null after the asset pass: the method returns "" and calls
        // ProviderErrorHandler.reportFailure.
        ProviderErrorHandler.reportFailure();
      }
    }
    ProviderErrorHandler.logError(); // "channel:"+channel
    return channel;
  }

  public static boolean isSamsung(Context context) {
    // Uses the business channel stored in preferences, compared case-insensitively, so "Samsung"
    // also matches.
    return getChannelBusiness(context).equalsIgnoreCase("samsung");
  }

  public static boolean isAmazon(Context context) {
    // Unlike isSamsung, this rereads the channel.txt asset on every call and compares only the
    // part before '|'.
    String channel = readChannelName(context);
    return "amazon".equalsIgnoreCase(channel);
  }

  public static boolean isTstore(Context context) {
    String channel = readChannelName(context);
    return "tstore".equalsIgnoreCase(channel);
  }

  public static String getBssid(Context context) {
    WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo info = manager.getConnectionInfo();
    // Reads the BSSID of the connection WifiManager currently reports. Nothing is cached.
    return info.getBSSID();
  }

  // Read user channel
  public static String getChannelUser(Context context) {
    // Follows the same lazy pattern as getChannelBusiness but for the part after '|'. Either
    // getter triggers the same asset pass, which writes both keys at once.
    String channel = AppPreferences.getString2(context, PrefKey.CHANNEL_USER, null);
    if (channel == null) {
      saveChannelFromAsset(context);
      channel= AppPreferences.getString2(context, PrefKey.CHANNEL_USER, null);
      if (channel == null) {
        channel = "";
        ProviderErrorHandler.reportFailure();
      }
    }
    return channel;
  }

  public static String getLocaleTag(Context context) {
    Locale locale = context.getResources().getConfiguration().locale;
    // Locale.toString joins language and country with '_', so en_US becomes "en-US". A
    // language-only locale such as "ja" stays "ja".
    return locale.toString().replace('_', '-');
  }

  public static String getCountry(Context context) {
    Locale locale = context.getResources().getConfiguration().locale;
    // The country of the resource configuration's locale, such as "US"; "" when the locale has no
    // country.
    return locale.getCountry();
  }

  public static String getLanguageCode(Context context) {
    Locale locale = context.getResources().getConfiguration().locale;

    String localeStr = locale.toString();
    // Checks run in order on substrings of Locale.toString. zh_CN gives "zh", zh_TW gives "hk", a
    // string containing "ko" gives "ko", one containing "ja" gives "ja", and everything else gives
    // "en".
    if (localeStr.contains(Locale.SIMPLIFIED_CHINESE.toString())) {
      return "zh";
    } else if (localeStr.contains(Locale.TRADITIONAL_CHINESE.toString())) {
      return "hk";
    } else if (localeStr.contains(Locale.TAIWAN.toString())) {
      return "hk";
    } else if (localeStr.contains(Locale.KOREAN.toString())) {
      return "ko";
    } else if (localeStr.contains(Locale.JAPANESE.toString())) {
      return "ja";
    } else {
      return "en";
    }
  }

  public static int getLanguageId(Context context) {
    // 10000 is returned only for a null context. A context whose locale matches no branch below
    // keeps 1.
    int local = context == null ? 10000 : 1;
    if (context != null) {
      Locale locale = context.getResources().getConfiguration().locale;
      String localeStr = locale.toString();
      ProviderErrorHandler.reportFailure();
      
      // The first match wins, and matching is by substring of Locale.toString, so the Chinese
      // variants are tested before the short codes. For example, "fr_FR" gives 2, "de_DE" gives 3
      // and "ko_KR" gives 65.
      if (localeStr.contains(Locale.SIMPLIFIED_CHINESE.toString())) {
        local = 31;
      } else if (localeStr.contains(Locale.TRADITIONAL_CHINESE.toString())) {
        local = 30;
      } else if (localeStr.contains(Locale.TAIWAN.toString())) {
        local = 29;
      } else if (localeStr.contains(Locale.GERMANY.toString())) {
        local = 3;
      } else if (localeStr.contains("es")) {
        local = 4;
      } else if (localeStr.contains("fr")) {
        local = 2;
      } else if (localeStr.contains("it")) {
        local = 5;
      } else if (localeStr.contains("ja")) {
        local = 32;
      } else if (localeStr.contains("ko")) {
        local = 65;
      }
    }
    return local;
  }

  private static String readFirstLine(InputStream in) throws IOException {
    String line = null;

    if (in != null) {
      try {
        // Decodes the stream as UTF-8 and returns only the first line. The 8 KB buffer affects
        // only how much is read at a time.
        BufferedReader bf = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8 * 1024);

        line = bf.readLine();
      } finally {
        // Closing the stream in finally releases it even when readLine throws. The exception still
        // propagates to the caller.
        if (in != null) {
          in.close();
        }
      }
    }

    // A null stream and an empty input both give "" rather than null, so callers can use indexOf
    // without a null check.
    return line != null ? line : "";
  }

  private static void saveChannelFromAsset(Context context) {
    // MUST set default value incase any exception.
    String businessChannel = "";
    String userChannel = "";

    try {
      AssetManager assets = context.getResources().getAssets();
      InputStream ins = assets.open("channel.txt");
      String channel = readFirstLine(ins);
      // The line is split at the first '|'. "abc|xyz" stores business "abc" and user "xyz". "abc"
      // alone stores business "abc" and user "". "abc|" also gives user "".
      int index = channel.indexOf('|');
      if (index >= 0) {
        businessChannel = channel.substring(0, index);
        index++;
        userChannel = channel.substring(index);
      }
      else {
        businessChannel = channel;
      }
    } catch (IOException e) {
      ProviderErrorHandler.reportFailure();
    } catch (Exception e) {
      ProviderErrorHandler.reportFailure();
    } finally {
      // This runs in finally, so both keys are written even after a missing asset or a read error,
      // with "" for any part that was not parsed.
      AppPreferences.setString(context, PrefKey.CHANNEL_BUSINESS, businessChannel);
      AppPreferences.setString(context, PrefKey.CHANNEL_USER, userChannel);
      String log = "set business_channel: " + businessChannel;
      ProviderErrorHandler.reportFailure();
      log = "set user_channel: " + userChannel;
      ProviderErrorHandler.reportFailure();
    }
  }

  private static String readChannelName(Context context) {
    String channelName = "";
    try {
      AssetManager assets = context.getResources().getAssets();
      InputStream ins = assets.open("channel.txt");
      String line = readFirstLine(ins);

      int idx = line.indexOf('|');
      // Returns the business part only, parsed fresh from the asset on each call and never stored.
      // Any error leaves "".
      channelName = idx >= 0 ? line.substring(0, idx) : line;
    } catch (IOException e) {
      ProviderErrorHandler.reportFailure();
    } catch (Exception e) {
      ProviderErrorHandler.reportFailure();
    }

    return channelName;
  }

  public static String getNetworkCountryIso2(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    // Returned as TelephonyManager gives it, without the "" normalization used by the id getters
    // above.
    return tm.getNetworkCountryIso();
  }

  public static boolean isOtherAppOnTop(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Looks only at the most recent task. Returns true when its top activity belongs to another
    // package, and false when it belongs to this app or the list is empty.
    List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
    if (!taskInfo.isEmpty()) {
      ComponentName topActivity = taskInfo.get(0).topActivity;
      if (!topActivity.getPackageName().equals(context.getPackageName())) {
        return true;
      }
    }
    return false;
  }

}
