/*
 * Orders files by last-modified time, most recent first.
 */
package com.quadebex.tools;

import java.io.File;
import java.util.Comparator;

final class NewestFirstComparator implements Comparator {
    public final int compare(Object o1, Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;
        long diff = (f1.lastModified() - f2.lastModified());
        // Maps the long difference to -1, 0 or 1; casting it to int could overflow and flip the
        // order.
        return (diff < 0 ? 1 : (diff == 0 ? 0 : -1));
    }

}
