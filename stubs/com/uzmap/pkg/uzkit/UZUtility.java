/*
 * Stand-in for the engine's utility class (stubs/): pixel and CSS colour parsing.
 */
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.ViewGroup;

public class UZUtility {

    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    /** "auto", an empty or unreadable value give MATCH_PARENT; "12" and "12px" give 12. */
    public static int parseCssPixel(String css) {
        String value = css == null ? "" : css.trim().toLowerCase();
        if (value.endsWith("px")) {
            value = value.substring(0, value.length() - 2).trim();
        }
        try {
            return Math.round(Float.parseFloat(value));
        } catch (NumberFormatException e) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /** #rgb, #rrggbb, #aarrggbb, rgb(r,g,b) and rgba(r,g,b,a) with a from 0 to 1; else transparent. */
    public static int parseCssColor(String css) {
        String value = css == null ? "" : css.replace(" ", "").toLowerCase();
        try {
            if (value.startsWith("#") && value.length() == 4) {
                int r = Integer.parseInt(value.substring(1, 2), 16) * 17;
                int g = Integer.parseInt(value.substring(2, 3), 16) * 17;
                int b = Integer.parseInt(value.substring(3, 4), 16) * 17;
                return Color.rgb(r, g, b);
            }
            if (value.startsWith("#")) {
                return Color.parseColor(value);
            }
            if (value.startsWith("rgb") && value.endsWith(")")) {
                String[] parts = value.substring(value.indexOf('(') + 1, value.length() - 1).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3]) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
        return Color.TRANSPARENT;
    }
}
