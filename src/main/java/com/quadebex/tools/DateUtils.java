/*
 * Formats Unix-second and Date values into display strings, and sorts timestamps into today,
 * yesterday, this-week and per-month groups. formatRelative builds two resource-driven formats
 * lazily and rebuilds them when the device language changes, which it tracks in the shared
 * language field. getDateGroupKey and getDateGroupTitle run the same day and week tests in the
 * same order, so a timestamp's key and title always come from the same bucket. Both methods
 * overwrite the static inputTime and nowTime objects, so calls to them must not overlap across
 * threads.
 */
package com.quadebex.tools;

import android.content.Context;
import android.text.format.Time;

import com.quadebex.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    /**
     * Built once at class load with the locale current then; a later language change does not
     * rebuild it, unlike the two lazily built formats.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("H:mm", Locale.getDefault());
    private static SimpleDateFormat shortDateFormat = null;
    private static SimpleDateFormat longDateFormat = null;
    /**
     * Language seen when the lazy formats were last built; a mismatch with the current default
     * language triggers a rebuild.
     */
    private static String language = Locale.getDefault().getLanguage();
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    public static long weekMillis = 7 * 24 * 60 * 60 * 1000;
    
    private static Time inputTime = new Time();
    private static Time nowTime = new Time();

    /**
     * Input is in seconds and is scaled to milliseconds, so 1700000000 is read as 1700000000000
     * ms.
     */
    public static String formatDay(long time) {
        return dayFormat.format(new Date(time * 1000));
    }

    public static String formatRelative(Context context, Date d) {

        String s;

        Time time = new Time();
        time.set(d.getTime());

        Time now = new Time();
        now.setToNow();
        // Same calendar day shows only the time; another day of the same year uses date_format_1;
        // any other year uses date_format_2.
        if (time.year == now.year) {
            if (time.month == now.month && time.monthDay == now.monthDay) {
                s = timeFormat.format(d);
            } else {
                if(shortDateFormat == null || !language.equals(Locale.getDefault().getLanguage()))
                {
                    shortDateFormat = new SimpleDateFormat(context.getString(R.string.date_format_1), Locale.US);
                    // On a language switch the other lazy format is cleared as well, because
                    // language is updated next and would otherwise hide the switch from the other
                    // branch. For example, a switch from en to de here rebuilds the short format,
                    // clears the long one and records de, and the next other-year call then
                    // rebuilds the long one.
                    if(!language.equals(Locale.getDefault().getLanguage())) longDateFormat = null;
                    language = Locale.getDefault().getLanguage();
                } 
                s=shortDateFormat.format(d);
            }
        } else {
            if(longDateFormat == null || !language.equals(Locale.getDefault().getLanguage()))
            {
                longDateFormat = new SimpleDateFormat(context.getString(R.string.date_format_2), Locale.getDefault());
                if(!language.equals(Locale.getDefault().getLanguage())) shortDateFormat = null;
                language = Locale.getDefault().getLanguage();
            }
            s= longDateFormat.format(d);
        }

        return s;
    }

    public static String nowSeconds() {
        Time now = new Time();
        now.setToNow();

        return Long.toString(now.toMillis(true) / 1000);
    }

    public static long getDateGroupKey(long date) {
        
        long k;

        // Input is in seconds; inputTime holds local wall-clock fields, and nowTime is set to the
        // current moment.
        inputTime.set(date * 1000);
        nowTime.setToNow();

        int julianInput = Time.getJulianDay(inputTime.toMillis(false), inputTime.gmtoff);
        int julianNow = Time.getJulianDay(nowTime.toMillis(true), nowTime.gmtoff);

        // weeks counted from the Julian day of the Monday before the Unix epoch
        int weekInput = (julianInput - 2440585) / 7;
        int weekNow = (julianNow - 2440585) / 7;
        
        // Today and yesterday are keyed by Julian day, the current week by week number, and older
        // dates by a millis value built from month and year.
        if (julianInput == julianNow) {
            k = julianInput;
        } else if ((julianNow - julianInput) == 1) {
            k = julianInput;
        } else if (weekInput == weekNow) {
            k = weekInput;
        } else {
            // Rebuilds inputTime from its month and year alone, so every date in one month maps to
            // the same key.
            inputTime.set(0, 0, 0, 0, inputTime.month, inputTime.year);
            k = inputTime.toMillis(true);
        }
        
        return k;
    }

    public static String getDateGroupTitle(Context context, long date) {
        
        String s;

        inputTime.set(date * 1000);
        nowTime.setToNow();

        int julianInput = Time.getJulianDay(inputTime.toMillis(false), inputTime.gmtoff);
        int julianNow = Time.getJulianDay(nowTime.toMillis(true), nowTime.gmtoff);

        // weeks counted from the Julian day of the Monday before the Unix epoch
        int weekInput = (julianInput - 2440585) / 7;
        int weekNow = (julianNow - 2440585) / 7;
        
        
        if (julianInput == julianNow) {
            s =  context.getString(R.string.group_title_today);
        } else if ((julianNow - julianInput) == 1) {
            s = context.getString(R.string.group_title_yesterday);
        } else if (weekInput == weekNow) {
            s =  context.getString(R.string.group_title_week);
        } else {
            // Older dates show as year and month in yyyy-MM form.
            s = monthFormat.format(new Date(date * 1000));
        }
        
        return s;
    }
}
