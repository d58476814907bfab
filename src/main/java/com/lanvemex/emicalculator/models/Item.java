/*
 * One row of a sectioned list: type separates section headers (SECTION) from entries (ITEM), and
 * toString returns text, so anything rendering the object through toString shows that text.
 */
package com.lanvemex.emicalculator.models;

//POJO for item view.
public class Item {
    public static final int SECTION = 0;
    public static final int ITEM = 1;

    public final int type;
    public final CurrencyInfo currencyData;
    public final String text;
    public String sortLetter;
    public int sectionPosition;
    public int listPosition;

    public Item(int type, CurrencyInfo currencyData, String text) {
        this.type = type;
        this.currencyData = currencyData;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
