/*
 * Stand-in for iText 5 (com.itextpdf.text), which is under the AGPL and not used here: a thin
 * class of the members this app calls, handing on to OpenPDF (com.lowagie.text), which writes
 * the real PDF.
 */
package com.itextpdf.text.pdf;

import java.net.URL;

public class PdfAction extends com.lowagie.text.pdf.PdfAction {

    public PdfAction(URL url) {
        super(url);
    }
}
