/*
 * Stand-in for the chart library's line data set interface (stubs/).
 */
package com.jn.chart.interfaces.datasets;

import com.jn.chart.data.Entry;

public interface ILineDataSet {

    int getEntryCount();

    /** The entry at that x index, or null. */
    Entry getEntryForXIndex(int xIndex);

    boolean isVisible();

    void setVisible(boolean visible);
}
