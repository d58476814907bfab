/*
 * Stand-in for iText 5 (com.itextpdf.text), which is under the AGPL and not used here: a thin
 * class of the members this app calls, handing on to OpenPDF (com.lowagie.text), which writes
 * the real PDF.
 */
package com.itextpdf.text;

import java.awt.Color;

public class BaseColor extends Color {

    public static final BaseColor WHITE = new BaseColor(255, 255, 255);
    public static final BaseColor BLUE = new BaseColor(0, 0, 255);

    public BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
