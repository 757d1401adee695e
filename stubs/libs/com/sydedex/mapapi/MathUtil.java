// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): number conversions and the client description.
package com.sydedex.mapapi;

import android.content.Context;
import android.os.Build;

final class MathUtil {
    /** Millionths of a degree to degrees. */
    static double fromE6(long valueE6) {
        return valueE6 / 1e6;
    }

    /** Millionths of a degree to degrees. */
    static double toDouble(long valueE6) {
        return valueE6 / 1e6;
    }

    static String getClientInfo(Context context) {
        return context.getPackageName() + "," + Build.MODEL + "," + Build.VERSION.SDK_INT;
    }
}
