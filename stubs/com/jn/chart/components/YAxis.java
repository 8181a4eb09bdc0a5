/*
 * Stand-in for the chart library's y axis (stubs/).
 */
package com.jn.chart.components;

public class YAxis extends AxisBase {
}
