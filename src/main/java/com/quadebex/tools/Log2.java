package com.quadebex.tools;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's logger over android.util.Log. Debug output is on when the "QuadeBex" tag is loggable
 * at DEBUG (adb shell setprop log.tag.QuadeBex DEBUG). Each logger writes under its own tag, and
 * setLevel raises the lowest level a tag writes.
 */
public final class Log2 {

    private static final String APP_TAG = "QuadeBex";

    private static final Map<String, Integer> levels = new HashMap<String, Integer>();

    private final String tag;

    private Log2(String tag) {
        this.tag = tag;
    }

    public static Log2 getLogger(String tag) {
        return new Log2(tag);
    }

    public static Log2 create(String tag) {
        return getLogger(tag);
    }

    public static Log2 forClass(String className) {
        return getLogger(className);
    }

    public static Log2 get(String tag) {
        return getLogger(tag);
    }

    public static boolean isEnabled() {
        return Log.isLoggable(APP_TAG, Log.DEBUG);
    }

    public static boolean isDebug() {
        return isEnabled();
    }

    public static void setLevel(String tag, int level) {
        synchronized (levels) {
            levels.put(tag, level);
        }
    }

    /**
     * Writes the calling class and method, as a trace of where the app passed.
     */
    public static void debug() {
        if (isEnabled()) {
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            Log.d(APP_TAG, caller.getClassName() + "." + caller.getMethodName());
        }
    }

    public String getTag() {
        return tag;
    }

    public void debug(String format, Object... args) {
        write(Log.DEBUG, format, args);
    }

    public void print(String format, Object... args) {
        write(Log.DEBUG, format, args);
    }

    public void log(String format, Object... args) {
        write(Log.DEBUG, format, args);
    }

    public void info(String format, Object... args) {
        write(Log.INFO, format, args);
    }

    private void write(int level, String format, Object... args) {
        Integer lowest;
        synchronized (levels) {
            lowest = levels.get(tag);
        }
        if (lowest != null && level < lowest) {
            return;
        }
        if (level < Log.INFO && !isEnabled()) {
            return;
        }
        Log.println(level, tag, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
