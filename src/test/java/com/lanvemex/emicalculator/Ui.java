package com.lanvemex.emicalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Reads and fills a screen's views by id, as a user would see and type them.
 */
final class Ui {

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The message the screen's snackbar (main_sn) shows.
     */
    static String snack(Activity screen) {
        return ((TextView) ((ViewGroup) screen.findViewById(R.id.main_sn)).getChildAt(0)).getText().toString();
    }

    /**
     * Fills the profile editor the intent opens, picks the first EMI date in its date picker and
     * saves. Returns the editor.
     */
    static CreateLoanProfileActivity saveProfile(Intent editor, String name, String principal, String interest,
                                                 String years, String months, int year, int month, int day) {
        CreateLoanProfileActivity screen = Robolectric.buildActivity(CreateLoanProfileActivity.class, editor).setup().get();
        type(screen, R.id.etProfileName, name);
        type(screen, R.id.etPrincipalAmt, principal);
        type(screen, R.id.etInterest, interest);
        type(screen, R.id.etYear, years);
        type(screen, R.id.etMonth, months);
        screen.findViewById(R.id.tvFirstEMIDate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.llSaveProfile).performClick();
        return screen;
    }
}
