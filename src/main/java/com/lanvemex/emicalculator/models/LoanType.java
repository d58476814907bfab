package com.lanvemex.emicalculator.models;

//enumeration of loan types, stored in a profile as their 1-based value
public enum LoanType {
    HOME(1);

    private final int value;

    private LoanType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
