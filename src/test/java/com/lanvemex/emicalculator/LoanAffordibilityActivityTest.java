/*
 * Drives the loan affordability screen in Robolectric. calculate types the monthly EMI, interest
 * and term key by key through Ui.type, then clicks the calculate button. The tests read the
 * formatted results, the pie chart, the toast from tapping the chart, the reset, and the snackbar
 * that each bad field raises. JUnit builds a new test instance, and so a new screen, for each
 * test.
 */
package com.lanvemex.emicalculator;

import static com.lanvemex.emicalculator.Ui.snack;
import static com.lanvemex.emicalculator.Ui.text;
import static com.lanvemex.emicalculator.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoanAffordibilityActivityTest {

    private final LoanAffordibilityActivity screen = Robolectric.buildActivity(LoanAffordibilityActivity.class).setup().get();

    /**
     * An empty argument types nothing and leaves that field empty. Every call retypes all four
     * fields, because Ui.type clears each field first.
     */
    private void calculate(String emi, String interest, String years, String months) {
        type(screen, R.id.etTotalMonthlyEMI, emi);
        type(screen, R.id.etInterest, interest);
        type(screen, R.id.etYear, years);
        type(screen, R.id.etMonth, months);
        screen.findViewById(R.id.btnCalc).performClick();
    }

    @Test
    public void findsTheAffordableLoanAndChartsItsTwoSlices() {
        // 10000 a month at 12% for 12 months gives 10000 × (1 − 1.01^−12) / 0.01 ≈ 112,551
        // borrowed, 120,000 paid and 7,449 interest. The empty year field counts as no years.
        calculate("10000", "12", "", "12");
        assertEquals("112,551 ₹", text(screen, R.id.tvAffordableLoanAmt));
        assertEquals("7,449 ₹", text(screen, R.id.tvInt));
        assertEquals("120,000 ₹", text(screen, R.id.tvTotalPayment));

        PieChart chart = (PieChart) screen.findViewById(R.id.chart1);
        assertEquals(View.VISIBLE, chart.getVisibility());
        PieDataSet slices = chart.getData().getDataSetByIndex(0);
        // Slice 0 holds the loan and slice 1 the interest, both floats checked within 1.
        assertEquals(112550.77f, slices.getYValForXIndex(0), 1f);
        assertEquals(7449.23f, slices.getYValForXIndex(1), 1f);
        // The interest slice ends at the top, so a tap just left of the top falls on it.
        shadowOf(Looper.getMainLooper()).idle();
        Ui.tap(chart, chart.getWidth() / 2f - 5, chart.getHeight() / 2f - chart.getHeight() / 4f);
        assertEquals("Interest Payable is 7449.23 ₹", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.btnReset).performClick();
        // The chart is checked only after 500 ms of looper time, so any delayed work from the
        // reset has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.GONE, chart.getVisibility());
        assertEquals("", text(screen, R.id.etTotalMonthlyEMI));
    }

    @Test
    public void refusesEachBadField() {
        // A lone "." gets through the field's input type but is no number, so it counts as no EMI.
        calculate(".", "12", "1", "");
        assertEquals("Please enter total monthly EMI", snack(screen));
        calculate("10000", "", "1", "");
        assertEquals("Please enter interest", snack(screen));
        // 21 is above the accepted maximum of 20.
        calculate("10000", "21", "1", "");
        assertEquals("Please enter interest rate up to 20", snack(screen));
        calculate("10000", "12", ".", ".");
        assertEquals("Please enter loan term", snack(screen));
        // No call above got past validation, so the chart never became visible.
        assertEquals(View.GONE, screen.findViewById(R.id.chart1).getVisibility());
    }
}
