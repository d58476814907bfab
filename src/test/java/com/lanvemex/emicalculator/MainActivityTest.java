/*
 * Checks the launcher screen: each button starts its own screen, and a currency picked through the
 * currency screen's result is shown by the next screen. The statistics button either sends the
 * loan as string extras or refuses a zero field with a toast. click presses a view and returns the
 * intent it started, so one helper serves both the navigation checks and the extras checks.
 */
package com.lanvemex.emicalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Intent click(int id) {
        main.findViewById(id).performClick();
        // Returns null when the click started nothing, which the refusal test relies on.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        assertEquals(CompareLoanActivity.class.getName(), click(R.id.btnCompare).getComponent().getClassName());
        assertEquals(LoanAffordibilityActivity.class.getName(), click(R.id.btnAffordability).getComponent().getClassName());
        assertEquals(AdvanceEMIActivity.class.getName(), click(R.id.btnAdvanceEmi).getComponent().getClassName());
        assertEquals(ViewLoanProfilesActivity.class.getName(), click(R.id.btnProfiles).getComponent().getClassName());
        assertEquals(CountryCurrencyActivity.class.getName(), click(R.id.btnCurrency).getComponent().getClassName());
    }

    @Test
    public void pickedCurrencyIsShownByTheNextScreen() {
        ShadowActivity.IntentForResult request;
        main.findViewById(R.id.btnCurrency).performClick();
        request = shadowOf(main).getNextStartedActivityForResult();
        // Hands back the result the currency screen would give: symbol "$" under cur_code and code
        // "USD" under con_code.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("cur_code", "$").putExtra("con_code", "USD"));

        Intent compare = click(R.id.btnCompare);
        CompareLoanActivity screen = Robolectric.buildActivity(CompareLoanActivity.class, compare).setup().get();
        assertEquals("$", ((TextView) screen.findViewById(R.id.tvSym)).getText().toString());
        // With nothing entered the EMI reads 0, now followed by the picked symbol.
        assertEquals("0 $", ((TextView) screen.findViewById(R.id.tvEMI1)).getText().toString());
    }

    @Test
    public void statisticsGetsTheLoanAsExtras() {
        ((EditText) main.findViewById(R.id.etPrincipal)).setText("100000");
        ((EditText) main.findViewById(R.id.etInterest)).setText("12");
        ((EditText) main.findViewById(R.id.etTenure)).setText("1");
        // Tenure "1" is in years. 100000 at 1% a month for 12 months gives 1000 × 1.01^12 /
        // (1.01^12 − 1) ≈ 8,884.88 EMI, and 12 × 8,884.88 − 100,000 ≈ 6,618.55 interest.
        Intent intent = click(R.id.btnStatistics);

        assertEquals(StatisticsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("100000", intent.getStringExtra("principal_amount"));
        assertEquals("1", intent.getStringExtra("tenure"));
        assertEquals(8884.88f, Float.valueOf(intent.getStringExtra("emi")), 0.01f);
        assertEquals(6618.55f, Float.valueOf(intent.getStringExtra("tot_int")), 0.1f);
    }

    @Test
    public void statisticsRefusesAnEmptyOrZeroField() {
        ((EditText) main.findViewById(R.id.etPrincipal)).setText("100000");
        ((EditText) main.findViewById(R.id.etInterest)).setText("0");
        ((EditText) main.findViewById(R.id.etTenure)).setText("1");
        // A zero interest is refused like an empty field, so no activity starts.
        assertNull(click(R.id.btnStatistics));
        assertEquals("Please enter principal, interest and tenure", ShadowToast.getTextOfLatestToast());
    }
}
