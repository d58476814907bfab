package com.lanvemex.emicalculator.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.rey.material.widget.ListView;

/**
 * The currency list: currency rows under their letter's section header rows.
 */
public class PinnedSectionListView extends ListView {

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
