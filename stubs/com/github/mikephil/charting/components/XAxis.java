/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), whose API is not served: a small
 * working replacement with only the members this app calls. It keeps what it is handed, draws the
 * pie's slices and the combined chart's stacked bars, line and x labels plainly, and reports taps
 * to the selection listener; no axes, legend, animation or value labels.
 */
package com.github.mikephil.charting.components;

public class XAxis {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position;
    private boolean drawGridLines = true;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }
}
