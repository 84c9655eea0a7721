package com.elterel.healthyhelpers.util;

import android.content.Context;

public class MiscUtil {

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
