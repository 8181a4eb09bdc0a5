/*
 * Plain mutable holder for one chart entry: an x label, y value, line color and a Point.
 */
package com.uzmap.pkg.uzmodules.UILineChart.widget;

import android.graphics.Point;

public class LineData {
	public String xLabel;
	public float yValue;
	public int lineColor;
	public Point point;
	
	public LineData() {}
}
