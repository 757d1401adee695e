/*
 * Static helpers that launch other apps through intents (mail, maps, browser, app store, launcher
 * entries), read locale and network state, work the soft keyboard and clipboard, and install a
 * launcher shortcut. sendMail and openMap catch ActivityNotFoundException and show a toast through
 * Toasts, while openUrl only prints the stack trace. Channel-dependent behavior comes from
 * DeviceInfo. openMapWithConfirm shows an agree dialog on T store builds and passes a
 * MapOpenListener that calls back into openMap, and openAppStore picks the Amazon link for the
 * Amazon channel. Locale checks read either the resource configuration, through
 * DeviceInfo.getLocaleTag, or Locale.getDefault, depending on the method.
 */
package com.quadebex.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.quadebex.R;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;

import java.util.List;
import java.util.Locale;

/** System Utilities. */
public final class SystemUtils {

  public static final void setupActivityWindow(Activity activity) {
    activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // requestWindowFeature must run before the activity sets its content view, so call this early
    // in onCreate. The soft keyboard starts hidden, and the window pans instead of resizing.
    activity.getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
  }


  /**
   * This will open the mail client with the given email address.
   */
  public static final void sendMail(Context context, 
      String email) {
    Uri uri = Uri.parse("mailto:" + email);
    // ACTION_SENDTO with a mailto: URI reaches mail apps only. When none is installed, the failure
    // is caught and a toast is shown.
    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();
      Toasts.showToastResource(context, R.string.mail_failed);
    }
  }

  /**
   * On T store builds, asks the user to agree before opening the map.
   */
  public static final void openMapWithConfirm(Context context, String address) {
    // isTstore rereads channel.txt on each call. On T store the map opens only through
    // MapOpenListener after the user taps agree; other channels open it at once.
    if (DeviceInfo.isTstore(context)) {
      DialogFactory.newSimpleDialog(context).setOkTextRes(R.string.agree)
          .setCancelTextRes(R.string.disagree).setMessageRes(R.string.access_map_hint)
          .show(new MapOpenListener(context, address));
    } else {
      openMap(context, address);
    }
  }

  /**
   * This will open the map application with the given address.
   */
  static final void openMap(Context context, String address) {
    // A geo:0,0 URI with a q query asks the map app to search for the address. Uri.encode escapes
    // the address, so "1 Main St" becomes "geo:0,0?q=1%20Main%20St".
    Uri uri = Uri.parse("geo:0,0?q=" + Uri.encode(address));
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      Toasts.showErrorToastResource(context, R.string.map_open_failed);
      e.printStackTrace();
    }
  }

  /**
   * This will open the default web browser with the given url.
   */
  public static final void openUrl(Context context, String url) {
    if (!url.startsWith("http://") && !url.startsWith("https://")) {
      url = "http://" + url;
    }
    Uri uri = Uri.parse(url);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

    try {
      context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      e.printStackTrace();

    }
  }

  /**
   * This will copy the text to clipboard.
   */
  public static final void copyToClipboard(Context context, String text) {
    ClipboardManager cm = (ClipboardManager) context
        .getSystemService(Context.CLIPBOARD_SERVICE);
    // Uses the text-only android.text.ClipboardManager API, then confirms with a toast.
    cm.setText(text);
    Toasts.showToastResource(context, R.string.copyed_to_clipboard);
  }

  /**
   * Vibrates for a fixed 30 ms; the given duration is ignored.
   */
  public static final void vibrate(Context context, long usDuration) {
    final int vibrateTime = 30;
    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(vibrateTime);

  }

  public static final boolean isChineseRegion(Context context) {
    String tag = DeviceInfo.getLocaleTag(context).toLowerCase();
    // Lowercases the resource locale tag, so "zh-CN" gives true and "zh-TW" gives false. A tag
    // containing both "zh" and "hans" also counts.
    return tag.contains("zh") && (tag.contains("cn") || tag.contains("hans"));
  }

  public static final boolean isCjkLanguage() {
    // Uses Locale.getDefault rather than the resource configuration and compares only the
    // language, so ja_JP, ko_KR and zh_TW all count.
    String lang = Locale.getDefault().getLanguage();
    return lang.equals("ja") || lang.equals("ko") || lang.equals("zh");
  }
  
  public static final boolean isJapaneseLanguage() {
    return Locale.getDefault().getLanguage().equals("ja");
  }
  
  public static final boolean isChineseLocale() {
	    // Locale.equals needs an exact match, so zh_CN and zh_TW return true while zh_HK or a bare
	    // zh locale return false.
	    return Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE) ||
	           Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE);
	  }

  // Hide keyboard once do something else
  public static final void hideKeyboard(View view) {
    // A null view is ignored. The window token tells the input method which window's keyboard to
    // close.
    if (view != null) {
      InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
          Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  // Show keyboard
  public static final void showKeyboard(View v) {
    // Focus is requested first so the keyboard is shown for v. A null v throws.
    v.requestFocus();
    InputMethodManager inputMgr = (InputMethodManager) v.getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    inputMgr.showSoftInput(v, 0);
  }

  public static Intent resolveSystemActivity(Context context, Intent intent) {
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent,
        PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
    if (resolveInfos != null) {
      for (int i = 0; i < resolveInfos.size(); i++) {
        ResolveInfo resolveInfo = resolveInfos.get(i);
        // The first handler whose package starts with "com.android." becomes the explicit target
        // and gets the forward-result and previous-is-top flags. If there is no such handler, the
        // intent comes back unchanged. The caller's Intent object is modified and returned.
        if (resolveInfo.activityInfo.packageName.startsWith("com.android.")) {
          intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
          intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName,
              resolveInfo.activityInfo.name));
          break;
        }
      }
    }
    return intent;
  }


  public static int getActiveNetworkType(Context context, int defType) {
    int type = -1;
    ConnectivityManager connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    
    // Wi-Fi is checked before mobile, so with both connected the result is TYPE_WIFI; with
    // neither, it is -1.
    if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
        type = ConnectivityManager.TYPE_WIFI;
    }else {
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            type = ConnectivityManager.TYPE_MOBILE;
        }
    }
    return type;
  }
  
  public static boolean isAppInForeground(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Compares the base activity of the most recent task, the one that started it, with this app's
    // package. An empty list or a null base activity gives false.
    List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);

    if (!ListUtils.isEmpty(rti)) {
      if (rti.get(0).baseActivity != null) {
        ComponentName topActivity = rti.get(0).baseActivity;
        if(topActivity.getPackageName().equals(context.getPackageName()))
          return true;
      }
    }

    return false;
  }
  
  public static int getVersionCode(Context context, String packageName) {
    PackageInfo pi = null;
    try {
      pi = context.getPackageManager().getPackageInfo(packageName, 0);
      // Returns 0 when the package is not installed.
      return pi.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      return 0;
    }
  }
  
  public static boolean isNetworkConnected(Context context) {
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Returns false when there is no ConnectivityManager, no active network, or an active network
    // that is not connected.
    if (cm != null) {
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
          return true;
        }
    }
    return false;
  }
  
  public static boolean isMobileNetwork(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
     
    // True only when Wi-Fi is not in the CONNECTED state yet isNetworkConnected reports an active
    // connection.
    boolean wifi = networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
    return !wifi && isNetworkConnected(context);
  }
  
  public static void launchFromNotification(Context context, String clsName, String appName, int index) {
    
	Intent intent = new Intent(Intent.ACTION_MAIN);
	intent.addCategory(Intent.CATEGORY_LAUNCHER);
	
	// clsName is passed as the package name and appName as the class name of the ComponentName.
	ComponentName cn = new ComponentName(clsName, appName);
	
	intent.setComponent(cn);
    // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity. The from_notification
    // and notification_index extras tell the launched activity that it was started from a
    // notification and give the index.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    intent.putExtra("from_notification", true);
	intent.putExtra("notification_index", index);
	intent.setAction(Intent.ACTION_MAIN);
	context.startActivity(intent);
  }
  
  public static String getLauncherActivityName(Context context, String packageName) {
    PackageManager packageManager = context.getApplicationContext().getPackageManager();

    // Query the full list Activities
    Intent main = new Intent(Intent.ACTION_MAIN, null);
    main.addCategory(Intent.CATEGORY_LAUNCHER);
    List<ResolveInfo> reslist = packageManager.queryIntentActivities(main, 0);

    // Scans every launcher activity on the device and returns the first one in packageName, in
    // query order, or null if the package has none.
    for (ResolveInfo resInfo : reslist) {
      if (resInfo.activityInfo.packageName.equals(packageName)) {
        return resInfo.activityInfo.name;
      }
    }
    return null;
  }
  
  public static void openAppStore(Context context) {
	  if (DeviceInfo.isAmazon(context)) {
		  Intent viewIntent = new Intent(Intent.ACTION_VIEW,
		    Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.quadebex"));
		  context.startActivity(viewIntent);
	  } else {
		  Intent viewIntent = new Intent(Intent.ACTION_VIEW,
	  		  Uri.parse("market://details?id=com.quadebex"));
		  context.startActivity(viewIntent);
	  }
  }
  
  public static boolean isChinaUser(Context context) {
	  boolean isChina = false;
	  String mcc = DeviceInfo.getMcc(context);
	  // MCC "460" is enough on its own. Otherwise the resource locale tag must contain both "zh"
	  // and "cn", as in "zh-CN"; an empty MCC, such as with no network operator, falls through to
	  // that locale check.
	  if (mcc.equals("460")) {
		  isChina = true;
	  } else {
		  String tag = DeviceInfo.getLocaleTag(context).toLowerCase();
		  if (tag.contains("zh") && tag.contains("cn")) {
			  isChina = true;
		  }
	  }
	  return isChina;
  }

  public static void installShortcut(Context context){
      // Skips when Build.DISPLAY starts with "MIUI", or when a shortcut titled with the app label
      // is already in the launcher favorites. Otherwise it broadcasts INSTALL_SHORTCUT with the
      // label, the package's launch intent and the app icon.
      boolean miui = !TextUtils.isEmpty(Build.DISPLAY) && Build.DISPLAY.startsWith("MIUI");
      if (miui || hasDesktopShortcut(context))return;
      Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
      String title = context.getString(context.getApplicationInfo().labelRes);
      shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

      Intent shortcutIntent = context.getPackageManager()
              .getLaunchIntentForPackage(context.getPackageName());
      shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

      Parcelable iconResource = Intent.ShortcutIconResource.fromContext(
              context,
              context.getApplicationInfo().icon);
      shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);

      // The duplicate extra is set to false so the launcher is asked not to add a second copy.
      shortcut.putExtra("duplicate", false);

      context.sendBroadcast(shortcut);
  }

  private static boolean hasDesktopShortcut(Context context) {

      String shortcutName = null;
      // A failed label lookup is ignored and leaves shortcutName null.
      try {
          PackageManager pm = context.getPackageManager();
          ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
          String applicationName = pm.getApplicationLabel(appInfo).toString();
          shortcutName = applicationName;
      }catch (Exception e){
      }

      boolean result = false;
      try{
          String AUTHORITY = "";
          // Picks the launcher favorites provider by SDK level (com.android.launcher below FROYO,
          // com.android.launcher2 otherwise), then counts rows whose title equals the label.
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO){
              AUTHORITY = "content://com.android.launcher.settings/favorites?notify=true";
          }else{
              AUTHORITY = "content://com.android.launcher2.settings/favorites?notify=true";
          }
          Cursor cursor = context.getContentResolver().query(Uri.parse(AUTHORITY), null, "title=?",
                  new String[] { shortcutName }, null);
          if (cursor != null){
              try {
                  result = cursor.getCount() > 0;
              } finally {
                  cursor.close();
              }
          }
      }catch (Exception e){
      }
      // Any exception during the query is swallowed, and a null cursor also leaves the result
      // false.
      return result;
  }
}
