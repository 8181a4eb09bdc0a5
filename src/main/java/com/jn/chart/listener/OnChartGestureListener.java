package com.jn.chart.listener;

import android.view.MotionEvent;

/**
 * Listener for callbacks when doing gestures on the chart.
 *
 */
public interface OnChartGestureListener {

    /** Callbacks when a touch-gesture has started on the chart
     *
     * @param me
     * @param lastPerformedGesture
     */
    void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    /** Callbacks when a touch-gesture has ended on the chart
     *
     * @param me
     * @param lastPerformedGesture
     */
    void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

    /**
     * Callbacks when the chart is double-tapped once.
     *
     * @param me
     */
    void onChartDoubleTapped(MotionEvent me);

    /**
     * Callbacks when the chart is single-tapped.
     *
     * @param me
     */
    void onChartSingleTapped(MotionEvent me);

    /**
     * Callbacks when the chart is flinged by a touch.
     *
     * @param me1 The MotionEvent that initiated the fling.
     * @param me2 The MotionEvent that completed the fling.
     * @param velocityX The velocity of this fling in the x direction.
     * @param velocityY The velocity of this fling in the y direction.
     */
    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    /**
     * Callbacks when the chart is scaled or zoomed via pinch zoom gesture.
     *
     * @param me
     * @param scaleX The amount to scale in the x direction. A value < 1 corresponds to a decrease in size, > 1 an increase.
     * @param scaleY The amount to scale in the y direction. A value < 1 corresponds to a decrease in size, > 1 an increase.
     */
    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    /**
     * Callbacks when the chart is moved / translated via drag gesture.
     *
     * @param me
     * @param dX translation distance in the x direction
     * @param dY translation distance in the y direction
     */
    void onChartTranslate(MotionEvent me, float dX, float dY);

    /**
     * Callbacks when the chart is longPressed.
     *
     * @param me
     */
    void onChartLongPressed(MotionEvent me);
}
