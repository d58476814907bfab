/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), whose API is not served: a small
 * working replacement with only the members this app calls. It keeps what it is handed, draws the
 * pie's slices and the combined chart's stacked bars, line and x labels plainly, and reports taps
 * to the selection listener; no axes, legend, animation or value labels.
 */
package com.github.mikephil.charting.components;

public class Legend {

    public enum LegendPosition {
        ABOVE_CHART_LEFT
    }

    private LegendPosition position;
    private float xEntrySpace, yEntrySpace;

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }
}
