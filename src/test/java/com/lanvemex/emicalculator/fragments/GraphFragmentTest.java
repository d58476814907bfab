package com.lanvemex.emicalculator.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.lanvemex.emicalculator.LoanDetailsActivity;
import com.lanvemex.emicalculator.R;
import com.lanvemex.emicalculator.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GraphFragmentTest {

    @Test
    public void oneBarPerCalendarYearAndTheBalanceEndsAtZero() {
        LoanDetailsActivity details = Ui.openSavedProfile();
        details.findViewById(R.id.rlGraph).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GraphFragment graph = (GraphFragment) details.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        assertEquals(Arrays.asList("2023", "2024", "2025"), graph.labels);
        float paid = 0;
        for (int year = 0; year < 3; year++) {
            paid += graph.barData.getDataSetByIndex(0).getYValForXIndex(year);
        }
        // Principal and interest stacked over the years add up to the total payment.
        assertEquals(112976.41f, paid, 1f);
        assertTrue(graph.lineData.getDataSetByIndex(0).getYValForXIndex(0) > 0);
        assertEquals(0f, graph.lineData.getDataSetByIndex(0).getYValForXIndex(2), 0f);

        // A tap low on the middle of the first bar shows that year's figures.
        View chart = details.findViewById(R.id.chart);
        Ui.tap(chart, chart.getWidth() / 6f, chart.getHeight() * 0.8f);
        assertEquals("Principal : 38,787.05 ₹\nInterest   : 8,286.42 ₹\nBalance  : 61,212.95 ₹\nYear        : 2023",
                ShadowToast.getTextOfLatestToast());

        // A tap on the balance line's last point, at the foot of the 2025 bar, shows that year.
        Ui.tap(chart, chart.getWidth() * 5 / 6f, chart.getHeight() - 24 * chart.getResources().getDisplayMetrics().scaledDensity);
        assertEquals("Principal : 9,275.33 ₹\nInterest   : 139.36 ₹\nBalance  : 0.00 ₹\nYear        : 2025",
                ShadowToast.getTextOfLatestToast());
    }
}
