/*
 * Reads the display's width and height in pixels from the context's current resources.
 */
package com.dorrobex.hikvision;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class Utils {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
