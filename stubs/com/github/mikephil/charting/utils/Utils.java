// Stand-in for com.github.mikephil.charting.utils.Utils of MPAndroidChart (not served by a
// registry): the dp-to-pixel conversion the other stand-in classes use.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public abstract class Utils {
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
