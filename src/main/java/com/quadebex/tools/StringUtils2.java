/*
 * Small static string helpers that share no state. They parse delimited lists of longs, join a
 * list with commas, produce hex MD5 digests, test for space-and-newline-only text, and highlight a
 * keyword case-insensitively in a Spannable.
 */
package com.quadebex.tools;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** String Utilities. */
public final class StringUtils2 {
  /** Get long list from string. */
  public static ArrayList<Long> parseLongList(String s, char delimiter,
      boolean trim) {
    ArrayList<Long> list = new ArrayList<Long>();

    // Null or empty input returns an empty, mutable list.
    if (TextUtils.isEmpty(s)) {
      return list;
    }

    // Splits on delimiter. Blank entries are dropped and unparsable ones become 0, e.g. "1,,x"
    // gives [1, 0].
    if (s.indexOf(delimiter) >= 0) {
      // Pattern.quote makes the delimiter literal, so '.' or '|' split as plain characters rather
      // than as regex. String.split drops trailing empty strings.
      String[] array = s.split(Pattern.quote(String.valueOf(delimiter)));
      if (array.length > 0) {
        for (String stringId : array) {
          if (stringId.trim().length() > 0) {
            long id = 0;
            try {
              // Blankness is tested on the trimmed entry, but with trim false the entry is parsed
              // as is, so " 7" becomes 0.
              id = Long.parseLong(trim ? stringId.trim() : stringId);
            } catch (NumberFormatException e) {
            }

            list.add(id);
          }
        }
      }
    } else {
      // Input with no delimiter yields exactly one element, which is 0 if it does not parse.
      long id = 0;
      try {
        id = Long.parseLong(trim ? s.trim() : s);
      } catch (NumberFormatException e) {
      }
      
      list.add(id);
    }

    return list;
  }

  public static String joinWithComma(List data, char delimiter) {
    if (data == null || data.size() == 0) {
      return "";
    }

    StringBuilder buf = new StringBuilder();
    // Each element's toString is followed by ',' and the last comma is then removed, so [1, 2, 3]
    // gives "1,2,3". A null element throws NullPointerException.
    for (Object obj : data) {
      buf.append(obj.toString());
      buf.append(',');
    }
    buf.deleteCharAt(buf.length() - 1);

    return buf.toString();
  }

  public static final String md5(String src) {
    // Null or empty input returns "" without hashing. If MD5 or UTF-8 is unavailable, the input is
    // returned unchanged.
    if (TextUtils.isEmpty(src)) {
      return "";
    }
    MessageDigest digest = null;
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      // log it.
      e.toString();
      ProviderErrorHandler.reportFailure();
      return src;
    }
    try {
      byte[] bytes = src.getBytes("utf8");
      byte[] md5bytes = digest.digest(bytes);

      // Writes two lowercase hex digits per byte, giving 32 characters for the 16-byte digest. The
      // & 0x000f removes sign extension: byte 0xA5 (-91) >> 4 is -6, -6 & 0xf is 10, and 10 is
      // written 'a'.
      StringBuilder result = new StringBuilder(md5bytes.length << 1);
      for (int i = 0; i < md5bytes.length; i++) {
        result.append(Character.forDigit((md5bytes[i] >> 4) & 0x000f, 16));
        result.append(Character.forDigit(md5bytes[i] & 0x000f, 16));
      }
      return result.toString();
    } catch (UnsupportedEncodingException e) {
      // log it.
      e.toString();
      ProviderErrorHandler.reportFailure();
    }
    return src;
  }

  public static final boolean isWhitespaceOnly(String str) {
    if (TextUtils.isEmpty(str)) {
      return true;
    }

    // Scans the bytes in the default charset and counts only ' ' and '\n' as blank. "  \n" gives
    // true, while a tab or any other byte gives false; null or empty gives true.
    byte[] buffer = str.getBytes();
    boolean isJunk = true;
    for (int i = 0; i < buffer.length; ++i) {
      if (buffer[i] != ' ' && buffer[i] != '\n') {
        isJunk = false;
      }
    }

    return isJunk;
  }

  public static CharSequence highlightKeyword(String address, String key) {
    CharSequence result = address;
    if (!TextUtils.isEmpty(key)) {
      // Finds the first case-insensitive occurrence. Address "Main Street" with key "street" gives
      // start 5 and a span over 5..11 in color 0xffffa500. No match, or an empty key, returns the
      // address unchanged.
      int start = address.toLowerCase().indexOf(key.toLowerCase());
      if (start >= 0) {
        SpannableString ss = new SpannableString(address);
        ss.setSpan(new ForegroundColorSpan(0xffffa500), start, start
            + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result = ss;
      }
    }

    return result;
  }

}
