/*
 * Tab display names; equalsName compares against the display name and is false for null, while
 * toString returns that name.
 */
package com.lanvemex.emicalculator.models;

//pojo for inner tab enumeration
public enum Tab {
    DETAILS("Details"),
    STATS("Statistics"),
    GRAPH("Graph");

    private final String name;

    private Tab(String s) {
        name = s;
    }

    public boolean equalsName(String otherName) {
        return otherName != null && name.equals(otherName);
    }

    public String toString() {
        return name;
    }
}
