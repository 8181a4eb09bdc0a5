package com.dorrobex.linechat;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversion for the line chart.
 */
public class Utils {

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * A size in dp as the sp value that shows at the same size.
     */
    public static float dp2sp(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // With density 2 and scaledDensity 2.4 (font scale 1.2), 10 dp gives 8.33 sp. At font
        // scale 1 the value is unchanged.
        return dp * metrics.density / metrics.scaledDensity;
    }
}
