/*
 * Covers the details screen of a saved loan profile, which each test opens through
 * Ui.openSavedProfile after saving the profile from the profiles list into a fresh database. The
 * tests check the screen's figures and that the interstitial ad is logged as not ready. They also
 * check that deleting asks for confirmation and empties the table, and that updating opens the
 * editor for the same row after a delay. Leaving during that delay starts nothing, and picking a
 * loan type rewrites the stored profile along with its monthly reminder dates.
 */
package com.lanvemex.emicalculator;

import static com.lanvemex.emicalculator.Ui.saveProfile;
import static com.lanvemex.emicalculator.Ui.storedProfile;
import static com.lanvemex.emicalculator.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvemex.emicalculator.config.DB;
import com.lanvemex.emicalculator.models.LoanProfile;
import com.lanvemex.emicalculator.models.LoanType;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoanDetailsActivityTest {

    /**
     * 100000 at 12% over 2 years with the first EMI on 31 March 2023 (date picker month 2 is
     * March), stored as row 1.
     */
    private final LoanDetailsActivity details = Ui.openSavedProfile("2", 31);

    @Test
    public void showsTheProfileAndNeverShowsTheInterstitial() {
        assertEquals("100,000 ₹", text(details, R.id.tvLAmt));
        assertEquals("2 Year 0 month", text(details, R.id.tvDuration));
        // The EMI of 4,707.35 is shown rounded, and 24 × 4,707.35 − 100,000 ≈ 12,976 of interest.
        assertEquals("4,707 ₹", text(details, R.id.tvEMI));
        assertEquals("12,976 ₹", text(details, R.id.tvTotalInt));
        assertEquals("31-Mar-2023", text(details, R.id.tvFirstEMIDate));
        // No account number was entered.
        assertEquals("--", text(details, R.id.tvACNum));

        // Thirty seconds of looper time let any delayed ad attempt run before the log is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(ShadowLog.getLogsForTag("InterstitialLog").stream()
                .anyMatch(log -> log.msg.equals("Interstitial ad was not ready to be shown.")));
    }

    @Test
    public void deleteRemovesTheProfile() {
        details.findViewById(R.id.llDelProfile).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posts before the finishing state and the table are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(details.isFinishing());
        DB db = new DB(details);
        db.open();
        assertEquals(0, db.getLoanProfileData().size());
        db.close();
    }

    @Test
    public void updateOpensTheFilledEditorAndSavesOverTheRow() {
        details.findViewById(R.id.llUpdate).performClick();
        // The editor starts only after 500 ms of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent editor = shadowOf(details).getNextStartedActivity();
        assertEquals(1, editor.getIntExtra("id", 0));

        CreateLoanProfileActivity filled = Robolectric.buildActivity(CreateLoanProfileActivity.class, editor).setup().get();
        assertEquals("Home", text(filled, R.id.etProfileName));
        assertEquals("100000", text(filled, R.id.etPrincipalAmt));
        assertEquals("2", text(filled, R.id.etYear));
        assertEquals("31-Mar-2023", text(filled, R.id.tvFirstEMIDate));

        // Saving through the same intent, which carries id 1, leaves one row and replaces its name
        // and principal.
        saveProfile(editor, "House", "200000", "12", "2", "0", 2023, 2, 31);
        DB db = new DB(details);
        db.open();
        assertEquals(1, db.getLoanProfileData().size());
        assertEquals("House", db.getLoanProfile(1).getProfileName());
        assertEquals(200000, db.getLoanProfile(1).getPrincipalAmt(), 0.01);
        db.close();
    }

    @Test
    public void updateThenLeavingWithinHalfASecondOpensNothing() {
        ActivityController<LoanDetailsActivity> left = Robolectric.buildActivity(LoanDetailsActivity.class, details.getIntent()).setup();
        left.get().findViewById(R.id.llUpdate).performClick();
        // This second screen is destroyed before its 500 ms delay runs, so when the delay passes
        // no editor is started.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void loanTypeDialogRewritesTheProfile() throws Exception {
        details.findViewById(R.id.tvLoantype).performClick();
        ListView types = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvLoans);
        assertEquals("Home Loan", ((TextView) types.getAdapter().getView(0, null, types)).getText().toString());
        // Item 0 is "Home Loan". Picking it stores LoanType.HOME, while the name, EMI and first
        // date stay as saved.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);

        DB db = new DB(details);
        db.open();
        LoanProfile profile = db.getLoanProfile(1);
        db.close();
        assertEquals(LoanType.HOME, profile.getLoanType());
        assertEquals("Home", profile.getProfileName());
        assertEquals(4707.35f, profile.getEmi(), 0.001f);
        assertEquals("31-Mar-2023", profile.getFirstEMIDate());

        JSONArray reminders = storedProfile().getJSONArray("emi_reminders");
        // One reminder per month of the 24-month term. A start on the 31st falls to the last day
        // of shorter months, such as 30 April and 28 February 2025.
        assertEquals(24, reminders.length());
        assertEquals("30-Apr-2023", reminders.getString(1));
        assertEquals("31-May-2023", reminders.getString(2));
        assertEquals("28-Feb-2025", reminders.getString(23));
    }
}
