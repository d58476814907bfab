/*
 * Immutable holder pairing a LoanType with the icon and name LoanTypesAdapter draws on a dialog
 * row; the row shows only the icon and name.
 */
package com.lanvemex.emicalculator.models;

import android.graphics.drawable.Drawable;

//POJO for a row of the loan type dialog.
public class LoanItem {
    private Drawable icon;
    private LoanType loanType;
    private String name;

    public LoanItem(Drawable icon, LoanType loanType, String name) {
        this.icon = icon;
        this.loanType = loanType;
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public LoanType getLoanType() {
        return loanType;
    }

    public String getName() {
        return name;
    }
}
