/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), whose API is not served: a small
 * working replacement with only the members this app calls. It keeps what it is handed, draws the
 * pie's slices and the combined chart's stacked bars, line and x labels plainly, and reports taps
 * to the selection listener; no axes, legend, animation or value labels.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {

    private final List<T> yVals;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors.clear();
        this.colors.addAll(colors);
    }

    public void setColors(int[] colors) {
        this.colors.clear();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public List<T> getEntries() {
        return yVals;
    }

    /**
     * The colour of the i-th entry or stack part: the colours repeat, grey when none are set.
     */
    public int getColor(int i) {
        return colors.isEmpty() ? 0xff888888 : colors.get(i % colors.size());
    }

    /**
     * The entry at that x index, or null when there is none.
     */
    public T getEntryForXIndex(int xIndex) {
        for (T entry : yVals) {
            if (entry.getXIndex() == xIndex) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The value of the entry at that x index, or NaN when there is none.
     */
    public float getYValForXIndex(int xIndex) {
        T entry = getEntryForXIndex(xIndex);
        return entry == null ? Float.NaN : entry.getVal();
    }
}
