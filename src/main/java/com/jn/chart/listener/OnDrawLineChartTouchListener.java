/*
 * Touch listener whose onTouch returns false, so it consumes no events and leaves them to other
 * handlers.
 */
package com.jn.chart.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class OnDrawLineChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {



    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
