/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), whose API is not served: a small
 * working replacement with only the members this app calls. It keeps what it is handed, draws the
 * pie's slices and the combined chart's stacked bars, line and x labels plainly, and reports taps
 * to the selection listener; no axes, legend, animation or value labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {

    private T data;
    private String description;
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener selectionListener;
    private Highlight[] highlighted;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void highlightValues(Highlight[] highlights) {
        this.highlighted = highlights;
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    /**
     * The entry drawn at that point of the view, or null where none is drawn.
     */
    protected abstract Entry entryAt(float x, float y);

    /**
     * A tap reports the entry under it, with data set index 0 and a Highlight of its x index, or
     * that nothing was selected.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && data != null && selectionListener != null) {
            Entry entry = entryAt(event.getX(), event.getY());
            if (entry == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(entry, 0, new Highlight(entry.getXIndex()));
            }
        }
        return true;
    }
}
