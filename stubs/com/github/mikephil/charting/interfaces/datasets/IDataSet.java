// Stand-in for the MPAndroidChart library's IDataSet (not served by any registry): what every data set offers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    /** Whether the chart writes each entry's value on it. */
    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();
}
