/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), whose API is not served: a chart
 * renderer is not rebuilt. Only the members this app calls; it keeps what it is handed, drawing
 * not required.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private YAxisValueFormatter valueFormatter;
    private int textColor;
    private float axisMinValue;
    private int labelCount;
    private boolean forceLabels, drawGridLines = true;

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }
}
