/*
 * Opens a DatePickerDialog preset to today. When a date is set, it writes the date straight into
 * the hosting activity's tvFirstEMIDate view, so every host must contain a view with that id or
 * onDateSet throws.
 */
package com.lanvemex.emicalculator.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanvemex.emicalculator.R;
import com.lanvemex.emicalculator.config.Constants;

import java.util.Calendar;

/**
 * Picks the first EMI date. The screen's tvFirstEMIDate shows "d-Mon-yyyy" and keeps
 * "d-month index-yyyy" in its tag, the two forms CreateLoanProfileActivity reads.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        return new DatePickerDialog(getActivity(), this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        TextView tvFirstEMIDate = (TextView) getActivity().findViewById(R.id.tvFirstEMIDate);
        // month is zero-based, as Calendar's is, so it indexes mnth directly. For example, 2024,
        // 0, 31 shows "31-Jan-2024".
        tvFirstEMIDate.setText(day + "-" + Constants.mnth[month] + "-" + year);
        // The tag keeps the zero-based index, so the same date is stored as "31-0-2024".
        tvFirstEMIDate.setTag(day + "-" + month + "-" + year);
    }
}
