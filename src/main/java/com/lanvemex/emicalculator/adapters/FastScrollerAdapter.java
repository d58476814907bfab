/*
 * Adds fast-scroll indexing to the currency adapter. It records each header in an array that is
 * sized before setDatas walks the list, then maps sections to rows and rows to sections using the
 * positions the base class stamped on the items.
 */
package com.lanvemex.emicalculator.adapters;

import android.content.Context;
import android.widget.SectionIndexer;

import com.lanvemex.emicalculator.models.Item;

/**
 * <code>Adapter</code> which implements {@link SectionIndexer} interface and able to provide
 * information about sections.
 */
public class FastScrollerAdapter extends CurrenciesAdapter implements SectionIndexer {
    private Item[] sections;

    public FastScrollerAdapter(Context context) {
        super(context);
    }

    @Override
    protected void prepareSections(int sectionsNumber) {
        sections = new Item[sectionsNumber];
    }

    @Override
    protected void onSectionAdded(Item section, int sectionPosition) {
        sections[sectionPosition] = section;
    }

    @Override
    public Item[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Requests past the end are clamped to the last entry; with 3 sections, asking for section
        // 5 returns the first row of section 2.
        if (section >= sections.length) {
            section = sections.length - 1;
        }
        return sections[section].listPosition;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position >= getCount()) {
            position = getCount() - 1;
        }
        return getItem(position).sectionPosition;
    }
}
