/*
 * Stand-in for the chart library's utilities (stubs/): number formatting.
 */
package com.jn.chart.utils;

import java.util.Locale;

public class Utils {

    /** The number with digitCount decimals, thousands separated by commas when asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        return String.format(Locale.US, (separateThousands ? "%,." : "%.") + digitCount + "f", number);
    }
}
