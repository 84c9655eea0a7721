/*
 * Holds one dp-to-pixel helper that passes straight to DensityUtil.dip2px, so both always give the
 * same value.
 */
package com.elterel.healthyhelpers.util;

import android.content.Context;

import com.elterel.base.util.DensityUtil;

public class MiscUtil {

    /**
     * dp to pixels, rounded to the nearest pixel.
     */
    public static int dipToPx(Context context, float dip) {
        return DensityUtil.dip2px(context, dip);
    }
}
