/*
 * Adds nothing to EditText; it has only the two-argument constructor, which layout inflation
 * calls.
 */
package com.lanvemex.emicalculator.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The currency filter field.
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
