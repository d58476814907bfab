/*
 * Maps the spring's current value from the range 0..1 onto a scale of 1..0.8 and applies it to
 * both axes of the view, so 0.5 gives 0.9. setView must be called before the spring moves.
 */
package com.lanvemex.emicalculator.listeners;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringUtil;
import com.nineoldandroids.view.ViewHelper;

//spring animation that scales the given view down while pressed
public class ButtonSpringListener extends SimpleSpringListener {
    View view;

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 1, 0.8);
        ViewHelper.setScaleX(view, mappedValue);
        ViewHelper.setScaleY(view, mappedValue);
    }
}
