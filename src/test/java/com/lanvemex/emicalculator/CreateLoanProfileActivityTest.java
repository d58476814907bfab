/*
 * Opens the profile editor the way the profiles list does, by clicking its Create menu item and
 * taking the Intent that click started. Ui.saveProfile then fills and saves the editor. The first
 * test reads the stored JSON back and checks the EMI and a reminder for every month of the term.
 * The second submits one bad field at a time and confirms that nothing reached the DB.
 */
package com.lanvemex.emicalculator;

import static com.lanvemex.emicalculator.Ui.saveProfile;
import static com.lanvemex.emicalculator.Ui.snack;
import static com.lanvemex.emicalculator.Ui.storedProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanvemex.emicalculator.config.DB;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateLoanProfileActivityTest {

    /** The editor as the profiles list opens it, from its "Create" menu item. */
    private Intent editorFromProfilesList() {
        ViewLoanProfilesActivity list = Robolectric.buildActivity(ViewLoanProfilesActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_create);
        // Returns the Intent the menu click launched, without running the editor, so each test can
        // start the editor itself.
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void savesTheProfileWithAReminderForEachMonth() throws Exception {
        // The term "2" with an empty fifth field yields 24 monthly reminders. The date 2024, 0, 31
        // is stored as "31-Jan-2024" because the month is zero-based, as in DatePickerFragment.
        CreateLoanProfileActivity editor = saveProfile(editorFromProfilesList(), "Home", "100000", "12", "2", "", 2024, 0, 31);
        assertTrue(editor.isFinishing());
        assertEquals("Loan profile saved.", ShadowToast.getTextOfLatestToast());

        JSONObject profile = storedProfile();
        assertEquals("Home", profile.getString("profile_name"));
        // 100000 at 12% over 24 months gives r = 0.01 and (1.01)^24 ≈ 1.2697. The EMI is then 1000
        // × 1.2697 / 0.2697 ≈ 4,707.35, stored with two decimals and grouping.
        assertEquals("4,707.35", profile.getString("emi"));
        assertEquals("31-Jan-2024", profile.getString("first_emi_date"));
        JSONArray reminders = profile.getJSONArray("emi_reminders");
        // One reminder per month of the 24-month term, the first being the first EMI date itself.
        assertEquals(24, reminders.length());
        // On the 31st, or on the last day of a shorter month.
        assertEquals("31-Jan-2024", reminders.getString(0));
        // 2024 is a leap year, so February's reminder falls on the 29th.
        assertEquals("29-Feb-2024", reminders.getString(1));
        assertEquals("31-Mar-2024", reminders.getString(2));
        assertEquals("30-Apr-2024", reminders.getString(3));
        // The last reminder falls 23 months after January 2024.
        assertEquals("31-Dec-2025", reminders.getString(23));
    }

    @Test
    public void refusesEachBadFieldWithItsMessage() {
        Intent intent = editorFromProfilesList();
        // Each attempt reuses the same Intent and spoils only the field its expected message
        // names.
        CreateLoanProfileActivity editor = saveProfile(intent, "", "100000", "12", "2", "", 2024, 0, 31);
        assertEquals("Please enter profile name", snack(editor));
        editor = saveProfile(intent, "Home", ".", "12", "2", "", 2024, 0, 31);
        assertEquals("Please enter principal amount", snack(editor));
        editor = saveProfile(intent, "Home", "100000", "51", "2", "", 2024, 0, 31);
        assertEquals("Please enter interest rate up to 50", snack(editor));
        // A term of 0 years and 0 months counts as no term at all.
        editor = saveProfile(intent, "Home", "100000", "12", "0", "0", 2024, 0, 31);
        assertEquals("Please enter loan term", snack(editor));
        // A refused save leaves the editor open.
        assertFalse(editor.isFinishing());

        // Opens the database directly to confirm that none of the refused attempts stored a
        // profile.
        DB db = new DB(RuntimeEnvironment.getApplication());
        db.open();
        assertEquals(0, db.getLoanProfileData().size());
        db.close();
    }
}
