/*
 * Accepts every file name except ".nomedia", keeping that marker out of cache listings.
 */
package com.quadebex.tools;

import java.io.File;
import java.io.FilenameFilter;

final class NoMediaFilter implements FilenameFilter {
    public final boolean accept(File dir, String name) {
        return !name.equals(".nomedia");
    }

}
