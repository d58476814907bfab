/*
 * Tests the saved profiles list. create opens the editor from the list's menu and saves through
 * Ui.saveProfile, and pausing and resuming the controller makes the list reread the database. The
 * tests check the summed EMI, the row order, the id sent to the details screen, and that a profile
 * whose EMI is NaN is left out.
 */
package com.lanvemex.emicalculator;

import static com.lanvemex.emicalculator.Ui.saveProfile;
import static com.lanvemex.emicalculator.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewLoanProfilesActivityTest {

    /**
     * The controller is kept so tests can pause and resume the same screen after saving.
     */
    private final ActivityController<ViewLoanProfilesActivity> controller = Robolectric.buildActivity(ViewLoanProfilesActivity.class).setup();
    private final ViewLoanProfilesActivity screen = controller.get();

    private void create(String name, String principal, String interest, String years) {
        shadowOf(screen).clickMenuItem(R.id.action_create);
        // No months, and a first EMI date of 10 January 2024 (month 0).
        saveProfile(shadowOf(screen).getNextStartedActivity(), name, principal, interest, years, "", 2024, 0, 10);
    }

    @Test
    public void listsSavedProfilesWithTheirSummedEmiAndOpensOne() {
        create("Home", "100000", "12", "2");
        create("Car", "100000", "12", "1");
        controller.pause().resume();

        // 4,707.35 for Home plus 8,884.88 for Car.
        assertEquals("13,592.23 ₹", text(screen, R.id.tvTotalEMI));
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rvLoanProfiles);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Rows follow save order, so Car, saved second, is child 1 and carries id 2.
        assertEquals("Car", ((TextView) rows.getChildAt(1).findViewById(R.id.tvProfile)).getText().toString());
        assertEquals("8,884.88 ₹", ((TextView) rows.getChildAt(1).findViewById(R.id.tvEMI)).getText().toString());

        rows.getChildAt(1).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoanDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("id", 0));
    }

    @Test
    public void dropsAProfileWhoseEmiCameOutNaN() {
        // 50% over 1500 years overflows the EMI formula, so the profile is saved with "NaN".
        create("Broken", "100000", "50", "1500");
        create("Home", "100000", "12", "2");
        controller.pause().resume();

        // Only Home's EMI is summed and only its row is listed.
        assertEquals("4,707.35 ₹", text(screen, R.id.tvTotalEMI));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rvLoanProfiles)).getAdapter().getItemCount());
    }
}
