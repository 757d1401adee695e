/*
 * Builds a list of size integers that climbs toward startValue; the last slot is set to startValue
 * itself.
 */
package com.quadebex.tools;

import java.util.ArrayList;

public final class SpreadUtils {

    public static final ArrayList spread(int startValue, int size) {

        final ArrayList result = new ArrayList();

        int fabs = Math.abs(startValue);

        if (fabs == 0) {
            // A zero start value yields size zeros.
            for (int i = 0; i < size; ++i) {
                result.add(0);
            }
        } else {

            int dir = startValue / fabs;
            int jump = fabs;

            if (jump == 0) {
                result.add(0);

            } else {
                float ratio;

                // Advances grow as ratio times 1, 3, 5 and so on, and each slot sums the advances
                // from the front of the list. For startValue 8 and size 3 the ratio is 1, the
                // advances are [5, 3, 1] and the result is [5, 8, 8]. With size 1 the ratio is
                // infinite, but only the final startValue is kept.
                ratio = (float) jump / (float) (size * size - 1);

                ArrayList<Float> advances = new ArrayList<Float>();
                for (int a = 0; a < size; ++a) {

                    float advance = dir * (ratio + 2 * ratio * a);
                    advances.add(0, advance);

                    result.add(0, 0);
                }

                for (int b = size - 2; b >= 0; --b) {
                    float posInc = advances.get(b);
                    for (int c = b - 1; c >= 0; --c) {
                        posInc += advances.get(c);
                    }
                    // Adding 0.6 before truncating rounds positive values up when their fractional
                    // part is 0.4 or more.
                    result.set(b, (int) (posInc + 0.6f));
                }

                result.set(size - 1, startValue);
            }
        }

        return result;
    }
}
