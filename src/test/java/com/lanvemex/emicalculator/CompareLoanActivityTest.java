/*
 * Drives CompareLoanActivity through the Ui helpers: enter types six fields and taps llCompare,
 * and results or the snackbar text are read back afterwards. JUnit creates a new instance for each
 * test method, so each test gets its own freshly built screen. Results show whole units with
 * grouping, followed by the ₹ symbol.
 */
package com.lanvemex.emicalculator;

import static com.lanvemex.emicalculator.Ui.snack;
import static com.lanvemex.emicalculator.Ui.text;
import static com.lanvemex.emicalculator.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CompareLoanActivityTest {

    /**
     * setup() runs the lifecycle through resume, so the views are ready for typing.
     */
    private final CompareLoanActivity screen = Robolectric.buildActivity(CompareLoanActivity.class).setup().get();

    /**
     * Typing every field and then tapping llCompare triggers both validation and calculation each
     * time this is called.
     */
    private void enter(String p1, String i1, String t1, String p2, String i2, String t2) {
        type(screen, R.id.etPrincipalAmt1, p1);
        type(screen, R.id.etInterest1, i1);
        type(screen, R.id.etLoanTenure1, t1);
        type(screen, R.id.etPrincipalAmt2, p2);
        type(screen, R.id.etInterest2, i2);
        type(screen, R.id.etLoanTenure2, t2);
        screen.findViewById(R.id.llCompare).performClick();
    }

    /**
     * These are the expected figures for 100000 at 12% over 12 months and 200000 at 10% over 24
     * months. For the first loan, the EMI is about 8,885, and 8884.88 × 12 − 100000 ≈ 6,619 of
     * interest, or 106,619 paid in all. For the second, 9,229 × 24 − 200000 = 21,496.
     */
    private void assertResults() {
        assertEquals("8,885 ₹", text(screen, R.id.tvEMI1));
        assertEquals("6,619 ₹", text(screen, R.id.tvTotalInt1));
        assertEquals("106,619 ₹", text(screen, R.id.tvTotalPayment1));
        assertEquals("9,229 ₹", text(screen, R.id.tvEMI2));
        assertEquals("21,496 ₹", text(screen, R.id.tvTotalInt2));
        assertEquals("221,496 ₹", text(screen, R.id.tvTotalPayment2));
    }

    @Test
    public void comparesTwoLoansInYearsThenInMonths() {
        enter("100000", "12", "1", "200000", "10", "2");
        assertResults();
        // Reads the analytics hits from log lines under the Tracker tag: a screen view named
        // Compare Loans and an event labelled Comparing Loans.
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains("type=screenview")
                && log.msg.contains("screen=Compare Loans")));
        assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.contains("label=Comparing Loans")));

        ((View) screen.findViewById(R.id.tvYear).getParent()).performClick();
        enter("100000", "12", "12", "200000", "10", "24");
        assertResults();
    }

    @Test
    public void refusesEachBadField() {
        // Each call spoils one field only, so each message belongs to that field; a lone "."
        // counts as no number.
        enter(".", "12", "1", "200000", "10", "2");
        assertEquals("Please enter principal for Loan 1", snack(screen));
        enter("100000", ".", "1", "200000", "10", "2");
        assertEquals("Please enter interest for Loan 1", snack(screen));
        // 51 is over the cap, and the refused rate is cleared from etInterest2.
        enter("100000", "12", "1", "200000", "51", "2");
        assertEquals("Please enter interest rate up to 50", snack(screen));
        assertEquals("", text(screen, R.id.etInterest2));
        enter("100000", "12", "1", "200000", "10", ".");
        assertEquals("Please enter loan term for Loan 2", snack(screen));
        // No entry in this test was accepted, so tvEMI1 still shows its initial "0 ₹".
        assertEquals("0 ₹", text(screen, R.id.tvEMI1));
    }
}
