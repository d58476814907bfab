package com.lanvemex.emicalculator.customviews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rey.material.widget.Slider;
import com.rey.material.widget.Switch;

/* If any child view wants to use touch events,
 * ViewPager will be able to scroll only when user taps on borders
 * */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Slider and Switch count as scrollable, so a drag that starts on them moves the control
        // instead of the page.
        return super.canScroll(v, checkV, dx, x, y) || (checkV && customCanScroll(v));
    }

    /**
     * Add any other horizontally dragged widget here.
     */
    protected boolean customCanScroll(View v) {
        return v instanceof Slider || v instanceof Switch;
    }

}
