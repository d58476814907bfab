/*
 * Adapts a list of LoanItem objects to the platform's one-line list row, replacing the row's
 * default toString text with the item's name and its left icon.
 */
package com.lanvemex.emicalculator.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanvemex.emicalculator.models.LoanItem;

import java.util.ArrayList;

/**
 * Rows of the loan type dialog: each shows the item's name with its icon on the left.
 */
public class LoanTypesAdapter extends ArrayAdapter<LoanItem> {

    public LoanTypesAdapter(Context context, ArrayList<LoanItem> loanItems) {
        super(context, android.R.layout.simple_list_item_1, loanItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or recycles simple_list_item_1, whose root is a TextView, so
        // this cast holds. The text it sets is overwritten below.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getName());
        row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIcon(), null, null, null);
        return row;
    }
}
