/*
 * An activity screen that shows two circular display widgets and lets the user leave through the
 * action bar's up arrow or the back key. onCreate sets the layout and action bar first, then looks
 * up and configures both widgets; no values are given to them here.
 */
package com.lanvemex.emicalculator;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.lanvemex.emicalculator.customviews.CircleDisplay;

public class AdvanceEMIActivity extends AppCompatActivity {

    private CircleDisplay mCircleDisplay,mCircleDisplay2;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_emi);

        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Advance EMI");

        initializeComponents();
    }

    /**
     * Both widgets get identical settings, so a change to one block usually belongs in the other
     * too.
     */
    public void initializeComponents() {
        mCircleDisplay = (CircleDisplay) findViewById(R.id.circleDisplay);
        mCircleDisplay2 = (CircleDisplay) findViewById(R.id.circleDisplay2);

        mCircleDisplay.setAnimDuration(4000);
        mCircleDisplay.setValueWidthPercent(15f);
        mCircleDisplay.setFormatDigits(1);
        mCircleDisplay.setDimAlpha(80);
        mCircleDisplay.setUnit("%");
        mCircleDisplay.setStepSize(0.5f);

        mCircleDisplay2.setAnimDuration(4000);
        mCircleDisplay2.setValueWidthPercent(15f);
        mCircleDisplay2.setFormatDigits(1);
        mCircleDisplay2.setDimAlpha(80);
        mCircleDisplay2.setUnit("%");
        mCircleDisplay2.setStepSize(0.5f);
    }

    @Override
    public void onBackPressed() {
        // The up arrow also comes through here, so both exits close the activity the same way.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
