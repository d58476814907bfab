/*
 * Stand-in for iText 5 (com.itextpdf.text), which is under the AGPL and not used here: a thin
 * class of the members this app calls, handing on to OpenPDF (com.lowagie.text), which writes
 * the real PDF.
 */
package com.itextpdf.text;

public class Font extends com.lowagie.text.Font {

    public enum FontFamily {
        TIMES_ROMAN(com.lowagie.text.Font.TIMES_ROMAN);

        private final int family;

        FontFamily(int family) {
            this.family = family;
        }
    }

    public Font(FontFamily family, float size) {
        super(family.family, size);
    }

    public Font(FontFamily family, float size, int style, BaseColor color) {
        super(family.family, size, style, color);
    }
}
