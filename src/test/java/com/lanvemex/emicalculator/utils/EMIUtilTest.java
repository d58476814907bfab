/*
 * Checks that EMIUtil's emiCalc and affordableLoan undo each other, and that its formatters group
 * thousands and round to two decimals or none.
 */
package com.lanvemex.emicalculator.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EMIUtilTest {

    @Test
    public void emiAndAffordableLoanAreInverses() {
        assertEquals(8884.88f, EMIUtil.emiCalc(100000d, 12f, 0.01f), 0.005f);
        // The wider 0.5 tolerance allows for the EMI having been rounded to cents.
        assertEquals(100000f, EMIUtil.affordableLoan(8884.88d, 12f, 0.01f), 0.5f);
    }

    @Test
    public void amountsFormatAsStoredAndReadBack() {
        assertEquals("8,884.88", EMIUtil.getRoundedFloatVal2(8884.879f, null));
        // A NaN amount must format as "NaN".
        assertEquals("NaN", EMIUtil.getRoundedFloatVal2(EMIUtil.emiCalc(100000d, 18000f, 50f / 12 / 100), null));
        assertEquals("8,885", EMIUtil.getRoundedVal(8884.879f, null));
        assertEquals("12.50", EMIUtil.getRoundedFloatVal(12.5f));
        assertEquals(1234567f, Float.valueOf(EMIUtil.getRoundedFloatVal3(1234567f)), 0f);
    }
}
