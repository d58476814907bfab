package com.lanvemex.emicalculator.utils;

import android.content.Context;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * EMI formulas and the number formats the screens show and store.
 */
public class EMIUtil {

    /**
     * Returns the field's text, or "0" when it is empty, so optional fields parse as zero.
     */
    public static String getNumETAsString(EditText editText) {
        String text = editText.getText().toString();
        return text.equals("") ? "0" : text;
    }

    public static boolean isETEmpty(EditText editText) {
        return editText.getText().toString().equals("");
    }

    public static void resetAllFields(EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.setText("");
        }
    }

    /**
     * Monthly instalment P·r·(1+r)^n / ((1+r)^n − 1), worked in double so that the float rate's
     * rounding is not compounded. 100000 at 0.01 over 12 months gives 8884.88.
     */
    public static Float emiCalc(Double principal, Float months, Float monthlyRate) {
        double rate = monthlyRate;
        double growth = Math.pow(1 + rate, months);
        return (float) (principal * rate * growth / (growth - 1));
    }

    /**
     * The loan an instalment repays: EMI·((1+r)^n − 1) / (r·(1+r)^n), the inverse of emiCalc.
     */
    public static Float affordableLoan(Double emi, Float months, Float monthlyRate) {
        double rate = monthlyRate;
        double growth = Math.pow(1 + rate, months);
        return (float) (emi * (growth - 1) / (rate * growth));
    }

    /**
     * Whole units with grouping, as the result screens show amounts: 8884.88 gives "8,885".
     */
    public static String getRoundedVal(float value, Context context) {
        return new DecimalFormat("#,##0").format(value);
    }

    /**
     * Two decimals with grouping: "8,884.88". Profiles store their EMI in this form, and DB drops a
     * profile whose EMI is "NaN".
     */
    public static String getRoundedFloatVal2(float value, Context context) {
        if (Float.isNaN(value)) {
            return "NaN";
        }
        return new DecimalFormat("#,##0.00").format(value);
    }

    /**
     * Two decimals without grouping: 12.5 gives "12.50".
     */
    public static String getRoundedFloatVal(float value) {
        return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * An amount without grouping that Float.valueOf reads back: 250000.0 gives "250000".
     */
    public static String getRoundedFloatVal3(float value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
