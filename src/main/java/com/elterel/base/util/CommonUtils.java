/*
 * Returns the display metrics of the system Resources object, which do not depend on any app
 * context or activity configuration.
 */
package com.elterel.base.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Common method utils
 */
public class CommonUtils {

    /**
     * 获取手机分辨率
     *
     * @return 手机分辨率对象
     */
    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
