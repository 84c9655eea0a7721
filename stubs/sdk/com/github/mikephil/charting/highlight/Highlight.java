// Stand-in for MPAndroidChart 3.x Highlight: what the chart hands the marker with the touched entry;
// the app's marker reads only the entry, so nothing of it is kept.
package com.github.mikephil.charting.highlight;

public class Highlight {
    /**
     * Keeps no arguments, unlike MPAndroidChart's Highlight, which stores them.
     */
    public Highlight(float x, float y, int dataSetIndex) {
    }
}
