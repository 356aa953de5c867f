// Stand-in for the MPAndroidChart library's PieData (not served by any registry): the data a pie chart shows.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

/** A pie chart's data: exactly one data set. */
public class PieData {

    private final List<PieDataSet> mDataSets;

    public PieData(PieDataSet dataSet) {
        // This list cannot be changed here; the library keeps a list that data sets can be added
        // to.
        mDataSets = Collections.singletonList(dataSet);
    }

    public List<PieDataSet> getDataSets() {
        return mDataSets;
    }
}
