/*
 * Tests the statistics part of a saved profile's details screen, opened by clicking rlStatistics
 * and idling the looper before its rows are read. Ui.openSavedProfile() saves 100000 at 12% over 2
 * years, first due 10 March 2023, so this schedule has fixed dates, unlike the launcher's. The
 * tests cover monthly and yearly rows, the spreadsheet and PDF exports with their share intents,
 * and a 31-year loan whose export is refused.
 */
package com.lanvemex.emicalculator.fragments;

import static com.lanvemex.emicalculator.Ui.pdfText;
import static com.lanvemex.emicalculator.Ui.row;
import static com.lanvemex.emicalculator.Ui.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanvemex.emicalculator.LoanDetailsActivity;
import com.lanvemex.emicalculator.R;
import com.lanvemex.emicalculator.Ui;
import com.lanvemex.emicalculator.config.Constants;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class StatisticsFragmentTest {

    @Test
    public void schedulesFromTheFirstEmiDateMonthlyAndYearly() {
        LoanDetailsActivity details = Ui.openSavedProfile();
        details.findViewById(R.id.rlStatistics).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 24 months, from March 2023 to February 2025.
        assertEquals(24, rows(details));
        assertEquals("Mar\n2023", row(details, 0, R.id.tvMonth));
        assertEquals("Feb\n2025", row(details, 23, R.id.tvMonth));
        assertEquals("0.00", row(details, 23, R.id.tvBalance));

        details.findViewById(R.id.rlYearly).performClick();
        // Ten months of 2023, all of 2024 and two months of 2025 make three yearly rows.
        assertEquals(3, rows(details));
        assertEquals("2023", row(details, 0, R.id.tvMonth));
        assertEquals("2025", row(details, 2, R.id.tvMonth));
        assertEquals("0.00", row(details, 2, R.id.tvBalance));
    }

    @Test
    public void exportsTheSpreadsheetAndThePdfAndSharesThem() throws Exception {
        LoanDetailsActivity details = Ui.openSavedProfile();
        // Set up before the schedule opens, so its exports run on a thread of their own and write
        // under Constants.storagePath.
        Ui.readyExport();
        details.findViewById(R.id.rlStatistics).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        details.findViewById(R.id.rlYearly).performClick();

        details.findViewById(R.id.ivExcel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The spreadsheet is monthly, and the screen keeps its yearly rows.
        assertEquals(3, rows(details));
        assertEquals("2023", row(details, 0, R.id.tvMonth));
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals("application/excel", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        try (HSSFWorkbook xls = new HSSFWorkbook(new FileInputStream(Constants.storagePath + "EMI Calc-Amortization Schedule.xls"))) {
            HSSFSheet sheet = xls.getSheetAt(0);
            // Row 9 holds the first EMI date. The schedule begins at row 14, so its 24th month,
            // with zero balance, is at row 37 (14 + 23).
            assertEquals("10-Mar-2023", sheet.getRow(9).getCell(2).getStringCellValue());
            assertEquals("Mar-2023", sheet.getRow(14).getCell(1).getStringCellValue());
            assertEquals("0.00", sheet.getRow(37).getCell(5).getStringCellValue());
        }

        details.findViewById(R.id.ivPDF).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        share = shadowOf(details).getNextStartedActivity();
        assertEquals("application/pdf", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        String pdf = pdfText(new File(Constants.storagePath + "EMI Calc-Amortization Schedule.pdf"));
        // (?s) lets .* cross line breaks, since the date may come on a line after its label.
        assertTrue(pdf, pdf.matches("(?s).*First EMI Date\\s*10-Mar-2023.*"));
        assertTrue(pdf, pdf.contains("Mar-2023"));
    }

    @Test
    public void aLoanLongerThanTheSpreadsheetTemplateIsNotShared() {
        // 31 years is 372 monthly rows, first due 10 March 2023.
        LoanDetailsActivity details = Ui.openSavedProfile("31", 10);
        Ui.readyExport();
        details.findViewById(R.id.rlStatistics).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        details.findViewById(R.id.ivExcel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refused export shows this toast, closes its dialog and starts no share chooser.
        assertEquals("Due to some technical issue chart cannot be saved.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(details).getNextStartedActivity().getAction());
    }
}
