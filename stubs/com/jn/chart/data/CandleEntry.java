/*
 * Stand-in for the chart library's candle entry (stubs/): an entry with a high value.
 */
package com.jn.chart.data;

public class CandleEntry extends Entry {
    private final float mHigh;

    public CandleEntry(int xIndex, float high) {
        super(high, xIndex);
        mHigh = high;
    }

    public float getHigh() {
        return mHigh;
    }
}
