// Stand-in for the sydedex map SDK (its tile renderer is not rebuilt): copies a marker and darkens a copy into its shadow.
package com.sydedex.mapapi;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

final class DrawableUtil {
    Drawable duplicate(Drawable drawable) {
        Drawable.ConstantState state = drawable.getConstantState();
        return state == null ? drawable : state.newDrawable().mutate();
    }

    static void applyShadow(Drawable shadow, Drawable marker) {
        shadow.setColorFilter(Color.argb(128, 0, 0, 0), PorterDuff.Mode.SRC_IN);
    }
}
