// Stand-in for the MPAndroidChart library's Description (not served by any registry): the chart's description part.
package com.github.mikephil.charting.components;

/** The chart's description; it carries no text here, so only its on/off switch exists. */
public class Description extends ComponentBase {
}
