/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), whose API is not served: a chart
 * renderer is not rebuilt. Only the members this app calls; it keeps what it is handed, drawing
 * not required.
 */
package com.github.mikephil.charting.utils;

/**
 * The chart's drawing area; nothing is drawn by this stand-in.
 */
public class ViewPortHandler {
}
