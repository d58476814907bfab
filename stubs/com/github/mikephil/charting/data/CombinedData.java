/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), whose API is not served: a small
 * working replacement with only the members this app calls. It keeps what it is handed, draws the
 * pie's slices and the combined chart's stacked bars, line and x labels plainly, and reports taps
 * to the selection listener; no axes, legend, animation or value labels.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Bars and a line over the same x values.
 */
public class CombinedData extends ChartData<DataSet<? extends Entry>> {

    private BarData barData;
    private LineData lineData;

    public CombinedData(List<String> xVals) {
        super(xVals, null);
    }

    public BarData getBarData() {
        return barData;
    }

    public LineData getLineData() {
        return lineData;
    }

    public void setData(BarData data) {
        barData = data;
    }

    public void setData(LineData data) {
        lineData = data;
    }
}
