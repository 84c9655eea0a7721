// Stand-in for MPAndroidChart 3.x Utils: number formatting only.
package com.github.mikephil.charting.utils;

import java.text.NumberFormat;

public final class Utils {
    private Utils() {
    }

    /** The number with the given count of decimals, grouped by thousands when separateThousands. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        // Separators follow the default locale here, unlike MPAndroidChart's fixed '.' and ','.
        NumberFormat f = NumberFormat.getNumberInstance();
        f.setGroupingUsed(separateThousands);
        f.setMinimumFractionDigits(digitCount);
        f.setMaximumFractionDigits(digitCount);
        return f.format(number);
    }
}
