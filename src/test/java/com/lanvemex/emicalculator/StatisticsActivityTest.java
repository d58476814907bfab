/*
 * Tests the amortization screen reached from the launcher. open types a loan there and builds the
 * statistics screen from the intent the launcher starts, so the screen gets its extras as it would
 * in the app. The tests check the monthly and yearly schedule, which starts from the current
 * month. They also check the spreadsheet and PDF written under Constants.storagePath and shared
 * through a chooser, and the refusal of a loan too long for the spreadsheet.
 */
package com.lanvemex.emicalculator;

import static com.lanvemex.emicalculator.Ui.pdfText;
import static com.lanvemex.emicalculator.Ui.row;
import static com.lanvemex.emicalculator.Ui.rows;
import static com.lanvemex.emicalculator.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lanvemex.emicalculator.config.Constants;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class StatisticsActivityTest {

    /**
     * A one-year loan, giving 12 monthly rows.
     */
    private final StatisticsActivity screen = open("1");

    /** 100000 at 12% over those years, entered on the launcher. */
    private static StatisticsActivity open(String years) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.etPrincipal, "100000");
        type(main, R.id.etInterest, "12");
        type(main, R.id.etTenure, years);
        main.findViewById(R.id.btnStatistics).performClick();
        return Robolectric.buildActivity(StatisticsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void schedulesTheLoanFromThisMonthMonthlyAndYearly() {
        Calendar now = Calendar.getInstance();
        assertEquals(12, rows(screen));
        assertEquals(Constants.mnth[now.get(Calendar.MONTH)] + "\n" + now.get(Calendar.YEAR), row(screen, 0, R.id.tvMonth));
        // The first month pays 1% of 100,000, that is 1,000.00, as interest, and the rest of the
        // 8,884.88 EMI, 7,884.88, as principal.
        assertEquals("7,884.88", row(screen, 0, R.id.tvPrincipal));
        assertEquals("1,000.00", row(screen, 0, R.id.tvInt));
        assertEquals("0.00", row(screen, 11, R.id.tvBalance));

        screen.findViewById(R.id.rlYearly).performClick();
        // Twelve months from now fit in one calendar year only when they start in January. From
        // any other month they reach into the next year.
        int years = now.get(Calendar.MONTH) == Calendar.JANUARY ? 1 : 2;
        assertEquals(years, rows(screen));
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), row(screen, 0, R.id.tvMonth));
        assertEquals("0.00", row(screen, years - 1, R.id.tvBalance));
    }

    @Test
    public void exportsTheSpreadsheetAndThePdfAndSharesThem() throws Exception {
        // Must come before the export, so the export task runs on its own thread and the files
        // land where Constants.storagePath points.
        Ui.readyExport();
        screen.findViewById(R.id.rlYearly).performClick();
        int years = rows(screen);
        String firstYear = row(screen, 0, R.id.tvMonth);
        shadowOf(screen).clickMenuItem(R.id.action_share);
        shadowOf(Looper.getMainLooper()).idle();
        // The spreadsheet is monthly, and the screen keeps its yearly rows.
        assertEquals(years, rows(screen));
        assertEquals(firstYear, row(screen, 0, R.id.tvMonth));
        Intent share = shadowOf(screen).getNextStartedActivity();
        // The chooser wraps the real share intent, whose type tells the spreadsheet apart from the
        // PDF.
        assertEquals("application/excel", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        try (HSSFWorkbook xls = new HSSFWorkbook(new FileInputStream(Constants.storagePath + "EMI Calc-Amortization Schedule.xls"))) {
            HSSFSheet sheet = xls.getSheetAt(0);
            // Row 6 holds the principal and the EMI. The monthly schedule starts at row 14, so its
            // 12th month and zero balance are at row 25.
            assertEquals("100,000.00", sheet.getRow(6).getCell(2).getStringCellValue());
            assertEquals("8,884.88", sheet.getRow(6).getCell(5).getStringCellValue());
            assertEquals("0.00", sheet.getRow(25).getCell(5).getStringCellValue());
        }

        shadowOf(screen).clickMenuItem(R.id.action_share_pdf);
        shadowOf(Looper.getMainLooper()).idle();
        share = shadowOf(screen).getNextStartedActivity();
        assertEquals("application/pdf", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        String pdf = pdfText(new File(Constants.storagePath + "EMI Calc-Amortization Schedule.pdf"));
        assertTrue(pdf, pdf.contains("Total Interest"));
        assertTrue(pdf, pdf.contains("8,884.88"));
    }

    @Test
    public void aLoanLongerThanTheSpreadsheetTemplateIsNotShared() {
        // 31 years is 372 monthly rows.
        StatisticsActivity longLoan = open("31");
        Ui.readyExport();
        longLoan.findViewById(R.id.llShareChart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The failed export shows this toast, closes its dialog and starts no share chooser.
        assertEquals("Due to some technical issue chart cannot be saved.", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(longLoan).getNextStartedActivity().getAction());
    }
}
