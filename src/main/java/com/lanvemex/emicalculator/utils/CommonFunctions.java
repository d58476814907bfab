package com.lanvemex.emicalculator.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rey.material.widget.SnackBar;

/**
 * Helpers shared by the screens: preferences, messages, the keyboard and the export progress.
 */
public class CommonFunctions {

    private static ProgressDialog progressDialog;

    public static String getPreference(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void setPreference(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Shows the message on the snackbar; its action dismisses it. Returns false, the result every
     * failed validation hands back.
     */
    public static boolean showSnackBarMsg(final SnackBar snackBar, String text, String actionText, long duration) {
        snackBar.text(text)
                .actionText(actionText)
                .duration(duration)
                .actionClickListener(new SnackBar.OnActionClickListener() {
                    @Override
                    public void onActionClick(SnackBar sb, int actionId) {
                        sb.dismiss();
                    }
                })
                .show();
        return false;
    }

    public static void hideKeyboard(Context context, View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the one progress dialog kept while an export runs.
     */
    public static void createProgressBar(Context context, String message, int themeResId) {
        progressDialog = new ProgressDialog(context, themeResId);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * May be called from the export's background thread: Dialog.dismiss posts itself to the UI
     * thread.
     */
    public static void destroyProgressBar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
