package com.lanvemex.emicalculator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvemex.emicalculator.config.Constants;
import com.lanvemex.emicalculator.config.DB;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Reads and fills a screen's views by id, as a user would see and type them.
 */
public final class Ui {

    /** Types the text key by key, so the field's input type lets through only what it takes. */
    public static void type(Activity screen, int id, String text) {
        TextView field = screen.findViewById(id);
        field.setText("");
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
    }

    /** A finger put down and lifted at that point of the view. */
    public static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The message the screen's snackbar (main_sn) shows.
     */
    public static String snack(Activity screen) {
        return ((TextView) ((ViewGroup) screen.findViewById(R.id.main_sn)).getChildAt(0)).getText().toString();
    }

    /**
     * Fills the profile editor the intent opens, picks the first EMI date in its date picker and
     * saves. Returns the editor.
     */
    public static CreateLoanProfileActivity saveProfile(Intent editor, String name, String principal, String interest,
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

    /** The JSON of the one saved profile, as DB stores it. */
    public static JSONObject storedProfile() throws Exception {
        DB db = new DB(RuntimeEnvironment.getApplication());
        try (Cursor row = db.getReadableDatabase().rawQuery("SELECT loan_profile FROM loan_profiles", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            return new JSONObject(row.getString(0));
        } finally {
            db.close();
        }
    }

    public static LoanDetailsActivity openSavedProfile() {
        return openSavedProfile("2", 10);
    }

    /**
     * Saves a loan of 100000 at 12% over those years whose first EMI is that day of March 2023
     * from the profiles list, and opens its details as the list does.
     */
    public static LoanDetailsActivity openSavedProfile(String years, int day) {
        ViewLoanProfilesActivity list = Robolectric.buildActivity(ViewLoanProfilesActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_create);
        saveProfile(shadowOf(list).getNextStartedActivity(), "Home", "100000", "12", years, "0", 2023, 2, day);
        Intent intent = new Intent(list, LoanDetailsActivity.class).putExtra("id", 1);
        LoanDetailsActivity details = Robolectric.buildActivity(LoanDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    /**
     * The text of a schedule row's view, after laying out the screen's rvStat.
     */
    public static String row(Activity screen, int position, int id) {
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rvStat);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 5000);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    public static int rows(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.rvStat)).getAdapter().getItemCount();
    }

    public static String pdfText(File pdf) throws IOException {
        PdfReader reader = new PdfReader(pdf.getPath());
        try {
            StringBuilder text = new StringBuilder();
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
            }
            return text.toString();
        } finally {
            reader.close();
        }
    }

    /**
     * Readies an export: its background task runs at once on a thread of its own, as on a device,
     * and what it throws reaches the test; external storage is where Constants.storagePath, fixed
     * when the app first loaded it, points (each test gets a new one).
     */
    public static void readyExport() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            FutureTask<Void> background = new FutureTask<>(task, null);
            new Thread(background).start();
            try {
                background.get();
            } catch (InterruptedException | ExecutionException e) {
                throw new RuntimeException(e.getCause());
            }
        });
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.storagePath).getParentFile().toPath());
    }
}
