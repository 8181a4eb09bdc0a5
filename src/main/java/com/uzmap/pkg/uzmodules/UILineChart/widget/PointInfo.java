/*
 * Plain data holder pairing a line id and point index with a float value.
 */
package com.uzmap.pkg.uzmodules.UILineChart.widget;

public class PointInfo{

    public int lineId;
    public int pointIndex;
    public float value;

}
