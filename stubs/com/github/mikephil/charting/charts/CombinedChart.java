/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), whose API is not served: a small
 * working replacement with only the members this app calls. It keeps what it is handed, draws the
 * pie's slices and the combined chart's stacked bars, line and x labels plainly, and reports taps
 * to the selection listener; no axes, legend, animation or value labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class CombinedChart extends Chart<CombinedData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawValueAboveBar = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** The width given to each x index; its bar takes the middle 60%. */
    private float slot() {
        return getWidth() / (float) Math.max(1, getData().getXVals().size());
    }

    /** The bottom of the bars, above a band for the x labels. */
    private float base() {
        return getHeight() - paint.getTextSize() * 2;
    }

    /** Pixels per unit, so that the tallest bar or line point fits. */
    private float scale() {
        float max = 0;
        for (BarEntry bar : getData().getBarData().getDataSetByIndex(0).getEntries()) {
            max = Math.max(max, bar.getVal());
        }
        for (Entry point : getData().getLineData().getDataSetByIndex(0).getEntries()) {
            max = Math.max(max, point.getVal());
        }
        return max > 0 ? base() / max : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getData() == null) {
            return;
        }
        float slot = slot(), base = base(), scale = scale();
        BarDataSet bars = getData().getBarData().getDataSetByIndex(0);
        for (BarEntry bar : bars.getEntries()) {
            float left = slot * (bar.getXIndex() + 0.2f), bottom = base;
            float[] vals = bar.getVals();
            for (int i = 0; i < vals.length; i++) {
                paint.setColor(bars.getColor(i));
                canvas.drawRect(left, bottom - vals[i] * scale, left + slot * 0.6f, bottom, paint);
                bottom -= vals[i] * scale;
            }
        }

        LineDataSet line = getData().getLineData().getDataSetByIndex(0);
        paint.setColor(line.getColor());
        paint.setStrokeWidth(line.getLineWidth() * getResources().getDisplayMetrics().density);
        Entry previous = null;
        for (Entry point : line.getEntries()) {
            if (previous != null) {
                canvas.drawLine(slot * (previous.getXIndex() + 0.5f), base - previous.getVal() * scale,
                        slot * (point.getXIndex() + 0.5f), base - point.getVal() * scale, paint);
            }
            previous = point;
        }

        paint.setColor(Color.BLACK);
        List<String> labels = getData().getXVals();
        for (int i = 0; i < labels.size(); i++) {
            canvas.drawText(labels.get(i), slot * (i + 0.5f), getHeight() - paint.getTextSize() / 2, paint);
        }
    }

    /**
     * The line data set's entry whose point is within a finger's reach (12 dp), else the bar data
     * set's entry whose bar is under the point.
     */
    @Override
    protected Entry entryAt(float x, float y) {
        float slot = slot(), base = base(), scale = scale();
        float reach = 12 * getResources().getDisplayMetrics().density;
        for (Entry point : getData().getLineData().getDataSetByIndex(0).getEntries()) {
            if (Math.abs(x - slot * (point.getXIndex() + 0.5f)) <= reach
                    && Math.abs(y - (base - point.getVal() * scale)) <= reach) {
                return point;
            }
        }
        int index = (int) (x / slot);
        float inSlot = x / slot - index;
        for (BarEntry bar : getData().getBarData().getDataSetByIndex(0).getEntries()) {
            if (bar.getXIndex() == index && inSlot >= 0.2f && inSlot <= 0.8f
                    && y <= base && y >= base - bar.getVal() * scale) {
                return bar;
            }
        }
        return null;
    }
}
