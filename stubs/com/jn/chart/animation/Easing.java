/*
 * Stand-in for the chart library's easing options (stubs/): the ones the line chart asks for.
 */
package com.jn.chart.animation;

import android.animation.TimeInterpolator;
import android.view.animation.LinearInterpolator;

public class Easing {

    public enum EasingOption {
        Linear
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
        return new LinearInterpolator();
    }
}
