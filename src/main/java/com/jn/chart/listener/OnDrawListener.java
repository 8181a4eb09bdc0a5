package com.jn.chart.listener;

import com.jn.chart.data.DataSet;
import com.jn.chart.data.Entry;

/**
 * Listener for knowing when a new DataEntry has been drawn onto the chart
 *
 */
public interface OnDrawListener {

    /**
     * callback when an Entry value has been added to the chart by user-touch
     *
     * @param entry
     */
    void onEntryAdded(Entry entry);

    /**
     * callback when an Entry value has been moved inside the chart by user-touch
     *
     * @param entry
     */
    void onEntryMoved(Entry entry);


    /**
     * callback when the drawing process for one DataSet has finished
     *
     * @param dataSet
     */
    void onDrawFinished(DataSet<?> dataSet);
}
