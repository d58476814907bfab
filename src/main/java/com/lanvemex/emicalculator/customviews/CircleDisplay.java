/*
 * Draws a ring whose look is configured through setters before drawing. onDraw derives all
 * geometry from the view's current size on each pass and caches nothing. The ring is stroked
 * around a circle inset by half its width, and the formatted value is drawn centred inside it.
 */
package com.lanvemex.emicalculator.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with its value written in the middle. The ring is valueWidthPercent of the radius wide
 * and drawn at dimAlpha; the value is formatted with formatDigits decimals followed by the unit.
 */
public class CircleDisplay extends View {

    private float value = 0f;
    private int animDuration;
    /**
     * This is a percent of the radius, not of the view, so 50 makes the ring half the radius wide.
     */
    private float valueWidthPercent = 50f;
    private int formatDigits = 0;
    /**
     * Alpha on Paint's 0 to 255 scale, applied to the ring only; 80 is roughly a third opaque.
     */
    private int dimAlpha = 80;
    private String unit = "";
    private float stepSize = 1f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.rgb(63, 81, 181));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void setValueWidthPercent(float valueWidthPercent) {
        this.valueWidthPercent = valueWidthPercent;
    }

    public void setFormatDigits(int formatDigits) {
        this.formatDigits = formatDigits;
    }

    public void setDimAlpha(int dimAlpha) {
        this.dimAlpha = dimAlpha;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fits the circle into the smaller side, so a 300×200 view gets radius 100.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float ringWidth = radius * valueWidthPercent / 100f;
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setAlpha(dimAlpha);
        // A stroke is centred on its path, so the circle's radius is reduced by half the ring
        // width to keep the outer edge on the bounds. With radius 100 and 50%, the stroke spans 50
        // to 100 from the centre.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - ringWidth / 2f, ringPaint);

        textPaint.setTextSize(radius / 3f);
        // The pattern is built from formatDigits, so 1 gives "%.1f" and 7.5 with unit "%" shows
        // "7.5 %". String.format uses the default locale's decimal separator.
        String text = String.format("%." + formatDigits + "f", value) + " " + unit;
        // drawText's y is the baseline, so lowering it by a third of the text size roughly centres
        // the glyphs vertically.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3f, textPaint);
    }
}
