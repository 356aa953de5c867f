// Stand-in for the MPAndroidChart library's OnChartValueSelectedListener (not served by any registry): tap callbacks.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    /** A tap selected the entry {@code e}. */
    void onValueSelected(Entry e, Highlight h);

    /** A tap landed outside every value, clearing the selection. */
    void onNothingSelected();
}
