/*
 * Stores typed settings in one SharedPreferences file, keyed by each PrefKey's name(). Every
 * setter opens an editor, writes one value and commits it, and every getter returns the caller's
 * default when the key is absent. String lists are packed into one comma-terminated string and
 * split back on read. The user-scoped boolean pair adds the current account id to the key, so each
 * account keeps its own value apart from the plain keys.
 */
package com.quadebex.data;

import android.content.Context;
import android.content.SharedPreferences.Editor;

import com.quadebex.account.AccountManager;
import com.quadebex.tools.ProviderErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Every value lives in the private preferences file "quadebex.dat" (MODE_PRIVATE) under the PrefKey
 * constant's name.
 */
public final class AppPreferences {
    /**
     * Returns defaultValue when the key is absent. SharedPreferences throws ClassCastException
     * when a key holds a value of another type, so each PrefKey should be read and written with
     * one type only.
     */
    public static int getInt2(Context context, PrefKey field, int defaultValue) {
        return context.getSharedPreferences("quadebex.dat", Context.MODE_PRIVATE).getInt(field.name(), defaultValue);
    }

    public static void setInt(Context context, PrefKey field, int value) {
        Editor editor = context.getSharedPreferences("quadebex.dat", Context.MODE_PRIVATE).edit();
        editor.putInt(field.name(), value);
        // commit writes synchronously before returning, so a getter called right after sees the
        // new value; its boolean result is ignored here and in the other setters.
        editor.commit();
    }

    /**
     * Writes each item followed by a comma, so ["a", "b"] is stored as "a,b," and an empty list as
     * "". Items must not contain commas, because getStringList would read such an item back as
     * two.
     */
    public static void setStringList(Context context, PrefKey field, List<String> strings) {
        Integer index = Integer.valueOf(0);
        String output = "";
        for (int i = 0; i < strings.size(); i++) {
            output = output + strings.get(i) + ",";
            index = Integer.valueOf(index.intValue() + 1);
        }
        Editor editor = context.getSharedPreferences("quadebex.dat", Context.MODE_PRIVATE).edit();
        editor.putString(field.name(), output);
        editor.commit();
    }

    public static List<String> getStringList(Context context, PrefKey field, String defaultValue) {
        List<String> datas = new ArrayList<>();
        String key = context.getSharedPreferences("quadebex.dat", Context.MODE_PRIVATE).getString(field.name(), defaultValue);
        if (key != null) {
            // Splitting "a,b," gives ["a", "b"], and the empty check drops any empty pieces, so
            // empty items stored by setStringList do not come back. A null stored value and null
            // default give an empty list.
            String[] strings = key.split(",");
            for (int i = 0; i < strings.length; i++) {
                if (!strings[i].equals("")) {
                    datas.add(strings[i]);
                }
            }
        }
        return datas;
    }

    public static String getString2(Context context, PrefKey field, String defaultValue) {
        return context.getSharedPreferences("quadebex.dat", Context.MODE_PRIVATE).getString(field.name(), defaultValue);
    }

    public static void setString(Context context, PrefKey field, String value) {
        Editor editor = context.getSharedPreferences("quadebex.dat", Context.MODE_PRIVATE).edit();
        editor.putString(field.name(), value);
        editor.commit();
    }

    public static long getLong2(Context context, PrefKey field, long defaultValue) {
        return context.getSharedPreferences("quadebex.dat", Context.MODE_PRIVATE).getLong(field.name(), defaultValue);
    }

    public static void setLong(Context context, PrefKey field, long value) {
        Editor editor = context.getSharedPreferences("quadebex.dat", Context.MODE_PRIVATE).edit();
        editor.putLong(field.name(), value);
        editor.commit();
    }

    public static boolean getBoolean2(Context context, PrefKey field, boolean defaultValue) {
        return context.getSharedPreferences("quadebex.dat", Context.MODE_PRIVATE).getBoolean(field.name(), defaultValue);
    }

    public static void setBoolean(Context context, PrefKey field, boolean value) {
        Editor editor = context.getSharedPreferences("quadebex.dat", Context.MODE_PRIVATE).edit();
        editor.putBoolean(field.name(), value);
        editor.commit();
    }

    /**
     * Removes only the plain key; a value written by setUserBoolean for the same PrefKey is kept.
     */
    public static void remove(Context context, PrefKey field) {
        Editor editor = context.getSharedPreferences("quadebex.dat", Context.MODE_PRIVATE).edit();
        editor.remove(field.name());
        editor.commit();
    }

    /**
     * Reads the account-scoped key, so it never sees a value written by setBoolean for the same
     * PrefKey, and its result follows whichever account is current.
     */
    public static boolean getUserBoolean(Context context, PrefKey field, boolean defaultValue) {
        return context.getSharedPreferences("quadebex.dat", Context.MODE_PRIVATE).getBoolean(userKey(context, field), defaultValue);
    }

    public static void setUserBoolean(Context context, PrefKey field, boolean value) {
        Editor editor = context.getSharedPreferences("quadebex.dat", Context.MODE_PRIVATE).edit();
        editor.putBoolean(userKey(context, field), value);
        editor.commit();
    }

    // Key scoped to the current account
    private static String userKey(Context context, PrefKey field) {
        // With account id 42 and key FOO this gives "42@@FOO".
        return String.valueOf(AccountManager.getInstance(context).getAccountId()) + "@@" + field.name();
    }
}
