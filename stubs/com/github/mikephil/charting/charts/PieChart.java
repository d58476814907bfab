/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), whose API is not served: a small
 * working replacement with only the members this app calls. It keeps what it is handed, draws the
 * pie's slices and the combined chart's stacked bars, line and x labels plainly, and reports taps
 * to the selection listener; no axes, legend, animation or value labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {

    private boolean usePercentValues, drawHole, drawSlicesUnderHole, rotationEnabled = true;
    private float holeRadius, transparentCircleRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawSlicesUnderHole(boolean enabled) {
        drawSlicesUnderHole = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) * 0.45f;
    }

    /**
     * Degrees of sweep per unit of value, so that the entries fill the circle in proportion.
     */
    private float degreesPerUnit(PieDataSet set) {
        float total = 0;
        for (Entry e : set.getEntries()) {
            total += e.getVal();
        }
        return 360f / total;
    }

    /**
     * The slices in the data set's colours, clockwise from the top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (getData() == null) {
            return;
        }
        PieDataSet set = getData().getDataSetByIndex(0);
        float radius = radius(), angle = -90f, perUnit = degreesPerUnit(set);
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        List<Entry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(set.getColor(i));
            float sweep = entries.get(i).getVal() * perUnit;
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
    }

    @Override
    protected Entry entryAt(float x, float y) {
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        if (Math.hypot(dx, dy) > radius()) {
            return null;
        }
        // Degrees clockwise from the top, where the first slice starts.
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 450) % 360;
        PieDataSet set = getData().getDataSetByIndex(0);
        float end = 0, perUnit = degreesPerUnit(set);
        for (Entry entry : set.getEntries()) {
            end += entry.getVal() * perUnit;
            if (angle < end) {
                return entry;
            }
        }
        return null;
    }
}
