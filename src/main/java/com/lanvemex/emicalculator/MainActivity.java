/*
 * The launcher screen wires six buttons in onCreate to onClick. Four of them start other screens
 * directly. The currency button starts CountryCurrencyActivity for a result, which comes back
 * through onActivityResult and is stored as the "cur_sym" preference. The statistics button runs
 * showStatistics, which reads the three fields bound in onCreate, computes the EMI and total
 * interest, and passes everything on as string extras. showStatistics therefore depends on
 * onCreate having bound those fields first.
 */
package com.lanvemex.emicalculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvemex.emicalculator.utils.CommonFunctions;
import com.lanvemex.emicalculator.utils.EMIUtil;

/**
 * The launcher: opens every screen, keeps the picked currency and hands the statistics screen its
 * loan.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tags the currency screen's result so that onActivityResult can tell it apart; results under
     * any other request code are ignored.
     */
    private static final int REQUEST_CURRENCY = 1;
    /**
     * These hold the principal, the annual interest rate in percent and the tenure in years. They
     * are bound in onCreate and read only by showStatistics.
     */
    private EditText etPrincipal, etInterest, etTenure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btnCompare).setOnClickListener(this);
        findViewById(R.id.btnAffordability).setOnClickListener(this);
        findViewById(R.id.btnAdvanceEmi).setOnClickListener(this);
        findViewById(R.id.btnProfiles).setOnClickListener(this);
        findViewById(R.id.btnCurrency).setOnClickListener(this);
        findViewById(R.id.btnStatistics).setOnClickListener(this);
        etPrincipal = (EditText) findViewById(R.id.etPrincipal);
        etInterest = (EditText) findViewById(R.id.etInterest);
        etTenure = (EditText) findViewById(R.id.etTenure);
    }

    /**
     * Dispatches on the clicked view's id; a click on any id not listed does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCompare:
                startActivity(new Intent(this, CompareLoanActivity.class));
                break;
            case R.id.btnAffordability:
                startActivity(new Intent(this, LoanAffordibilityActivity.class));
                break;
            case R.id.btnAdvanceEmi:
                startActivity(new Intent(this, AdvanceEMIActivity.class));
                break;
            case R.id.btnProfiles:
                startActivity(new Intent(this, ViewLoanProfilesActivity.class));
                break;
            case R.id.btnCurrency:
                // Started for a result, so the picked currency returns to onActivityResult under
                // REQUEST_CURRENCY.
                startActivityForResult(new Intent(this, CountryCurrencyActivity.class), REQUEST_CURRENCY);
                break;
            case R.id.btnStatistics:
                showStatistics();
                break;
        }
    }

    /**
     * Starts StatisticsActivity with the string extras it reads; the tenure is in years.
     */
    private void showStatistics() {
        // Each field must be non-empty, not a lone "." and not zero. The first two checks
        // short-circuit before Float.valueOf, which would throw on "" or ".". A zero rate or zero
        // tenure makes (1+r)^n equal 1 in emiCalc, and its 0/0 would give NaN.
        for (EditText field : new EditText[]{etPrincipal, etInterest, etTenure}) {
            if (EMIUtil.isETEmpty(field) || field.getText().toString().equals(".") || Float.valueOf(field.getText().toString()) == 0) {
                Toast.makeText(this, "Please enter principal, interest and tenure", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Double principal = Double.valueOf(etPrincipal.getText().toString());
        // Converts years to months, so "2" gives 24.0.
        Float months = Float.valueOf(etTenure.getText().toString()) * 12;
        // Converts the annual percent to a monthly fraction, so 12 gives 0.01.
        Float emi = EMIUtil.emiCalc(principal, months, Float.valueOf(etInterest.getText().toString()) / 12 / 100);

        Intent intent = new Intent(this, StatisticsActivity.class);
        // The raw field texts are sent unchanged, so the tenure extra stays in years exactly as
        // typed.
        intent.putExtra("principal_amount", etPrincipal.getText().toString());
        intent.putExtra("interest", etInterest.getText().toString());
        intent.putExtra("tenure", etTenure.getText().toString());
        intent.putExtra("emi", String.valueOf(emi));
        // Total interest is all instalments minus the principal. For example, 8884.88 × 12 −
        // 100000 gives about 6618.6.
        intent.putExtra("tot_int", String.valueOf(emi * months - principal.floatValue()));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // "cur_code" carries the currency's native symbol, which every screen shows as cur_sym.
        if (requestCode == REQUEST_CURRENCY && resultCode == RESULT_OK) {
            // A cancelled pick sends no RESULT_OK, so the symbol stored earlier stays in place.
            CommonFunctions.setPreference(this, "cur_sym", data.getStringExtra("cur_code"));
        }
    }
}
