/*
 * Extends ListAdapter so that a list can ask which view types are pinned section headers.
 */
package com.lanvemex.emicalculator.adapters;

import android.widget.ListAdapter;

public interface PinnedSectionListAdapter extends ListAdapter {
    public boolean isItemViewTypePinned(int viewType);
}
