/*
 * Rewrites image file paths by inserting or removing a size marker just before the last dot, and
 * recognizes the default-image path. Each rewrite checks the text in front of the extension with
 * endsWithAt. Adding a marker is therefore idempotent, and removing one acts only when the marker
 * is present.
 */
package com.quadebex.tools;

import android.text.TextUtils;

public final class ImagePathUtils {

    /**
     * "a/b.jpg" becomes "a/b_200.jpg". A path that already has _200 before its dot, has no dot, or
     * is empty or null is returned unchanged.
     */
    public static String addSize200Suffix(String path) {

        if (!TextUtils.isEmpty(path)) {
            int lastDotPos = path.lastIndexOf(".");
            if (lastDotPos >= 0
                    && !endsWithAt(path, lastDotPos, "_200")) {
                StringBuilder sb = new StringBuilder(path);
                sb.insert(lastDotPos, "_200");
                path = sb.toString();
            }
        }

        return path;
    }

    public static String removeSize200Suffix(String path) {
        if (!TextUtils.isEmpty(path)) {
            int lastDotPos = path.lastIndexOf(".");

            if (lastDotPos >= 0
                    && endsWithAt(path, lastDotPos, "_200")) {
                StringBuilder sb = new StringBuilder(path);
                // Deletes the four characters of "_200" that end at the dot, so "a/b_200.jpg"
                // becomes "a/b.jpg".
                sb.replace(lastDotPos - 4, lastDotPos, "");

                path = sb.toString();
            }
        }

        return path;
    }

    public static String stripSizeSuffix(String path) {
        if (!TextUtils.isEmpty(path)) {

            int lastDotPos = path.lastIndexOf(".");

            if (lastDotPos >= 0) {
                // _200 is tested before _s, and only one marker is removed per call; "x_s.png"
                // becomes "x.png".
                if (endsWithAt(path, lastDotPos, "_200")) {
                    StringBuilder sb = new StringBuilder(path);
                    sb.replace(lastDotPos - 4, lastDotPos,
                            "");
                    path = sb.toString();
                } else if (endsWithAt(path, lastDotPos, "_s")) {
                    StringBuilder sb = new StringBuilder(path);
                    sb.replace(lastDotPos - 2, lastDotPos, "");
                    path = sb.toString();
                }
            }
        }

        return path;
    }
    
    /**
     * Replaces every occurrence anywhere in the path, not only in the file name.
     */
    public static String replacePositiveWithNegative(String path) {
        if(path != null) {
            path = path.replace("positive", "negative");
        }
        
        return path;
    }

    private static boolean endsWithAt(String dst, int pos, String src) {

        final int srcLength = src.length();
        // The length check keeps substring from getting a negative start index when the dot is
        // near the beginning of the string.
        return (pos >= srcLength) && dst.substring(pos - srcLength, pos).equals(src);
    }

    public static boolean isDefaultImage(String imagePath) {
        // A null path counts as the default image.
        return imagePath == null ? true : imagePath.endsWith("quadebex_default.png");
    }
}
