/*
 * Collects unrelated static helpers. They check input text (email, phone, plus-prefixed numbers
 * and country codes), edit and search lists of BaseItem contacts, and build ActionItem lists to
 * show in a QuickSlideBar. They also route an OAuth-URL request result either to OauthActivity or
 * to an error toast, mask accounts for display, turn user names into profile URLs and hex-encode
 * MD5 digests. The only static state is the hex digit table that md5Hex reads.
 */
package com.quadebex.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.quadebex.R;
import com.quadebex.activity.OauthActivity;
import com.quadebex.data.BaseItem;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.SnsGetOauthUrlRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.view.ActionItem;
import com.quadebex.view.ItemSelectedListener;
import com.quadebex.view.QuickSlideBar;
import com.quadebex.view.Toasts;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class EmailValidator {
	/**
	 * Lowercase hex digits indexed by nibble value.
	 */
	private static char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
			'5', '6', '7', '8', '9', 'a', 'b',
			'c', 'd', 'e', 'f'};

	public static final ProgressDialog createProgressDialog(Context context, int titleId,
			int msgId) {
		// A titleId of zero or less leaves the dialog untitled, and a msgId of zero or less falls
		// back to the common network wait text.
		String title = titleId > 0 ? context.getString(titleId) : null;
		String message = context.getString(msgId > 0 ? msgId : R.string.common_network_wait);
		ProgressDialog dialog = new ProgressDialog(context);
		if (!TextUtils.isEmpty(title)) {
			dialog.setTitle(title);
		}
		if (!TextUtils.isEmpty(message)) {
			dialog.setMessage(message);
		}
		dialog.setIndeterminate(true);
		// The dialog can be dismissed with Back but not by touching outside it.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * Removes from both lists every contact whose itemId is in list. Only the first occurrence of
	 * an id leaves list, so if two contacts share an id that list holds once, the second contact
	 * stays.
	 */
	public static void removeMatchingContacts(ArrayList contacts, List list) {
		for (int i=0 ; i<contacts.size() ; i++) {
			if (list.contains(((BaseItem) contacts.get(i)).itemId)) {
				// The Object cast selects removal by value, not by index.
				list.remove((Object) ((BaseItem) contacts.get(i)).itemId);
				contacts.remove(i);
				// Stepping back keeps the element that shifted into slot i from being skipped.
				i--;
			}
		}
	}

	/**
	 * Copies the array into a new list in the same order, and a null array throws
	 * NullPointerException.
	 */
	public static final ArrayList toArrayList(Object[] array) {
		ArrayList result = new ArrayList();
		for (int i=0 ; i<array.length; i++) {
			result.add(array[i]);
		}
		return result;
	}
	
	/**
	 * True only for a '+' followed by one or more digits and nothing else, so "+8613" passes while
	 * "+" and "86" do not.
	 */
	public static final boolean isPlusNumber(String contact) {
		String phoneNumPattern = "^\\+[0-9]{1,}$";
		Pattern pattern = Pattern.compile(phoneNumPattern);
		Matcher matcher = pattern.matcher(contact);
		return matcher.matches();
	}

	public static boolean isValidEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			return false;
		}
		String pattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9]"
				+ "[\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(email.trim());
		return m.matches();
	}

	/**
	 * countryCode must not be null, since equals is called on it. For "+86" the number must be
	 * eleven digits with one of the listed prefixes, as in "13812345678", which is 138 plus eight
	 * digits. Any other code accepts four or more digits only.
	 */
	public static final boolean isValidPhone(String countryCode, String countryNum) {
		if (TextUtils.isEmpty(countryNum)) {
			return false;
		}
		if (countryCode.equals("+86")) {
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(14[5,7])|(18[0-9]))\\d{8}$");
			Matcher m = p.matcher(countryNum);
			return m.matches();
		} else {
			Pattern p = Pattern.compile("^[0-9]{4,}$");
			Matcher m = p.matcher(countryNum);
			return m.matches();
		}
	}

	/**
	 * A calling code of one to four digits, not starting with 0, with or without a leading '+'.
	 * "+86" and "1" pass; "", "+", "086" and "+12345" do not.
	 */
	public static final boolean isValidCountryCode(String countryCode) {
		return countryCode != null && countryCode.matches("^\\+?[1-9][0-9]{0,3}$");
	}

	/**
	 * Linear search that returns the first contact whose itemId equals userId, or null when none
	 * does, an empty list included.
	 */
	public static BaseItem findContactById(List contacts, long userId) {
		BaseItem contact = null;
		for (Iterator it = contacts.iterator(); it.hasNext();) {
			contact = (BaseItem) it.next();
			if (contact.itemId == userId) {
				return contact;
			}
		}
		return null;
	}

	/**
	 * Items go in a fixed order: the header entry, then the cancel entry, then one entry per
	 * option. Each option carries its index in options, while the header and cancel entries carry
	 * -2 and -1, values no index can take.
	 */
	public static void showOptionsMenu(Context context, Object[] options,
			String headerAction, int res_id, String tag, String cancel,
			View anchor, ItemSelectedListener listener) {
		QuickSlideBar menu;
		
		if (anchor != null) {
			menu = new QuickSlideBar(anchor);
		} else {
			menu = new QuickSlideBar(context);
		}
		menu.setOnSelectionListener(listener);

		ArrayList<ActionItem> items = new ArrayList<ActionItem>();
		items.add(new ActionItem(headerAction, -2, 1));
		items.add(new ActionItem(cancel, -1, 4, res_id, tag));

		for (int i = 0 ; i < options.length ; i++) {
			// toString is called on every option, so a null element throws NullPointerException.
			items.add(new ActionItem(options[i].toString(), i, 0));
		}
		menu.setShowCancel(false);

		menu.show(items);
  }

	public static void showItemMenu(Context context, Object[] options,
			View anchor, ItemSelectedListener listener) {
		showItemMenuWithOffset(context, options, 0, anchor, listener, false, false);
	}

	/**
	 * Only the last option gets 3 instead of 0, and only when isLastSpecial is set, so with three
	 * options index 2 alone does. An empty array still shows the menu with no items.
	 */
	public static void showItemMenuWithOffset(Context context, Object[] options,
			int offset, View anchor, ItemSelectedListener listener,
			boolean isLastSpecial, boolean cancellable) {
		QuickSlideBar menu;
		
		if (anchor != null) {
			menu = new QuickSlideBar(anchor);
		} else {
			menu = new QuickSlideBar(context);
		}
		menu.setOnSelectionListener(listener);

		ArrayList<ActionItem> items = new ArrayList<ActionItem>();
		
		for (int i = 0 ; i < options.length ; i++) {
			boolean specialItem = isLastSpecial && (i == options.length - 1);
			items.add(new ActionItem(options[i].toString(), i, specialItem ? 3 : 0));
		}
		menu.setShowCancel(false);

		menu.show(items);
	  }
	
  /**
   * Each entry carries offset plus its list position, so offset 2 over three options gives 2, 3
   * and 4. Elements must be Strings because of the cast.
   */
  public static void showListMenuWithOffset(Context context, List options,
			int offset, View anchor, ItemSelectedListener listener,
			boolean isLastSpecial) {
		QuickSlideBar menu = null;
		
		if (anchor != null) {
			menu = new QuickSlideBar(anchor);
		} else {
			menu = new QuickSlideBar(context);
		}
		menu.setOnSelectionListener(listener);

		ArrayList<ActionItem> items = new ArrayList<ActionItem>();
		
		for (int i = 0 ; i < options.size() ; i++) {
			boolean specialItem = isLastSpecial && (i == options.size() - 1);
			items.add(new ActionItem((String)options.get(i), offset + i, specialItem ? 3 : 0));
		}

		menu.show(items);
	  }
	
	/**
	 * Entries carry their plain list positions, with no special last entry.
	 */
	public static void showListDialog(Context context, List options, View anchor, ItemSelectedListener listener) {
		showListMenuWithOffset(context, options, 0, anchor, listener, false);
	}
	
	/**
	 * Hands the list to show unchanged, with no ActionItem wrapping and no positions assigned.
	 */
	public static void showListSheet(Context context, List options, View anchor, ItemSelectedListener listener) {
		QuickSlideBar menu = null;
		
		if (anchor != null) {
			menu = new QuickSlideBar(anchor);
		} else {
			menu = new QuickSlideBar(context);
		}
		menu.setOnSelectionListener(listener);
		menu.show(options);
	}

	/**
	 * Returns false only when the request type is not QUADEBEX_SNS_GET_OAUTH_URL. A failed OAuth
	 * request still counts as handled: its error is toasted and true is returned.
	 */
	public static boolean handleOauthAction(Activity activity,
			BaseRequest result, boolean isFriend, boolean fromChinaSite) {
		if (result.getRequestType() == RequestType.QUADEBEX_SNS_GET_OAUTH_URL) {
			if (result.isResultOk()) {
				SnsGetOauthUrlRequest oau = (SnsGetOauthUrlRequest) result;
				OauthActivity.start(activity, oau.url, oau.type, isFriend, fromChinaSite, oau.snsUserId);
			} else {
				Toasts.showErrorToast(activity, result.getErrorMessage());
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Shorthand with isFriend true and fromChinaSite false.
	 */
	public static boolean handleOauthActionDefault(Activity activity, BaseRequest result) {
		return handleOauthAction(activity, result, true, false);
	}

	/**
	 * Follows the same rules as handleOauthAction, but starts OauthActivity from the fragment and
	 * shows the error toast on the fragment's activity.
	 */
	public static boolean handleFragmentOauth(Fragment fragment,
			BaseRequest result, boolean isFriend, boolean fromChinaSite) {
		if (result.getRequestType() == RequestType.QUADEBEX_SNS_GET_OAUTH_URL) {
			if (result.isResultOk()) {
				SnsGetOauthUrlRequest oau = (SnsGetOauthUrlRequest) result;
				OauthActivity.start(fragment, oau.url, oau.type, isFriend, fromChinaSite, oau.snsUserId);
			} else {
				Toasts.showErrorToast(fragment.getActivity(), result.getErrorMessage());
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Returns null unless addr starts with '+'. After stripping it, returns the first country_code
	 * entry that is a case-insensitive prefix of the rest, without the '+'. Entry order matters:
	 * if "1" came before "12", "+1234" would give "1". Empty entries are skipped, since a
	 * zero-length prefix would match any address.
	 */
	public static String getCountryCode(Context context, String addr) {
		String[] codeArrays = context.getResources().getStringArray(R.array.country_code);
		if (addr.startsWith("+")) {
			addr = addr.substring(1);
		} else {
			return null;
		}
		
		for (String code : codeArrays) {
			if (code.length() > 0 && addr.regionMatches(true, 0, code, 0, code.length())) {
				return code;
			}
		}
		return null;
	}

	/**
	 * Any accountType other than 0 or 1 returns content unchanged. For those two, input too short
	 * to mask shrinks: a number under three characters gives an empty string.
	 */
	public static String maskAccount(int accountType, String content) {
		StringBuilder builer = new StringBuilder();
		switch (accountType) {
		case 0:
			// phone number
			if (content.length() > 7) {
				// "13812345678" keeps "138", gets four stars, then keeps everything from index 7,
				// giving "138****5678".
				builer.append(content.substring(0, 3));
				builer.append("****");
				builer.append(content.substring(7));
			} else if (content.length() >= 3 && content.length() <= 7) {
				// Keeps three characters, stars length minus four and keeps the last one, so
				// "12345" becomes "123*5".
				builer.append(content.substring(0, 3));
				for (int i = 0 ; i < content.length() - 4 ; i++) {
					builer.append('*');
				}
				builer.append(content.charAt(content.length() - 1));
			}
			return builer.toString();
		case 1:
			// email address
			int index = content.indexOf('@');
			// Without an '@' the result is an empty string.
			if (index != -1) {
				String mainStr = content.substring(0, index);
				if (mainStr.length() > 5) {
					builer.append(mainStr.substring(0, mainStr.length() - 4));
					builer.append("****");
				} else if (mainStr.length() >= 2 && mainStr.length() <= 5) {
					builer.append(mainStr.substring(0, 2));
					for (int i = 0 ; i < mainStr.length() - 2 ; i++) {
						builer.append('*');
					}
				}
				builer.append(content.substring(index));
			}
			return builer.toString();
		default:
			return content;
		}
	}
	
	public static final String toWeiboUrl(String userName) {
		String result = userName.toLowerCase(Locale.US);
		if (!result.contains("http://") && !result.contains(".com") && !result.contains(".cn")) {
			StringBuilder builder = new StringBuilder();
			builder.append("http://m.weibo.com/n/");
			if (result.contains("@")) {
				result = result.substring(result.lastIndexOf("@") + 1);
			}
			builder.append(result);
			return builder.toString();
		}
		return result;
	}
	
	/**
	 * Same rule as toWeiboUrl, with the Twitter mobile base.
	 */
	public static final String toTwitterUrl(String userName) {
		String result = userName.toLowerCase(Locale.US);
		if (!result.contains("http://") && !result.contains(".com") && !result.contains(".cn")) {
			StringBuilder builder = new StringBuilder();
			builder.append("http://m.twitter.com/");
			if (result.contains("@")) {
				result = result.substring(result.lastIndexOf("@") + 1);
			}
			builder.append(result);
			return builder.toString();
		}
		return result;
	}
	
	/**
	 * Same rule again, with the QQ base.
	 */
	public static final String toQqUrl(String userName) {
		String result = userName.toLowerCase(Locale.US);
		if (!result.contains("http://") && !result.contains(".com") && !result.contains(".cn")) {
			StringBuilder builder = new StringBuilder();
			builder.append("http://t.qq.com/");
			if (result.contains("@")) {
				result = result.substring(result.lastIndexOf("@") + 1);
			}
			builder.append(result);
			return builder.toString();
		}
		return result;
	}
	
	static public final String identity(String userName) {
		return userName;
	}
	
	static public final String identityCopy(String userName) {
		return userName;
	}

	/**
	 * Hashes the UTF-8 bytes and writes each of the 16 digest bytes as two lowercase hex digits,
	 * high nibble first, giving 32 characters. Masking with 0xf0 before the shift drops sign
	 * extension, so byte 0xAB gives 'a' then 'b'. Any exception, as from a null input, yields an
	 * empty string.
	 */
	public static final String md5Hex(String originalText) {
		String md5 = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] byteBuffer = digest.digest(originalText.getBytes("UTF-8"));
			final int len = byteBuffer.length;
			StringBuffer hex = new StringBuffer(len * 2);
			for (int i = 0; i < len; i++) {
				final byte b = byteBuffer[i];
				final char highDigit = HEX_DIGITS[(b & 0xf0) >> 4];
				final char lowDigit = HEX_DIGITS[b & 0xf];
				hex.append(highDigit);
				hex.append(lowDigit);
			}
			md5 = hex.toString();
		} catch (Exception e) {
		}
		return md5;
	}
	
}
