package com.lanvemex.emicalculator.config;

import android.os.Environment;

public class Constants {
    /**
     * Month names indexed by Calendar.MONTH. Dates are stored and shown as "d-Mon-yyyy", and
     * indexOf on this array turns the name back into the month.
     */
    public static final String[] mnth = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Folder the .xls and .pdf exports are written to and shared from. The FileProvider paths in
     * res/xml/provider_paths.xml cover it.
     */
    public static final String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EMI Calculator/";
}
