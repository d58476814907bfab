/*
 * Works out how large a loan a given monthly EMI can repay at a stated annual interest rate over a
 * term in years and months. It shows the loan, the interest and their total as text and as a
 * two-slice pie chart. A tap on the calculate button runs validation, then the calculation, which
 * fills the labels, scrolls down and redraws the chart; the reset button scrolls up and, half a
 * second later, zeroes everything. Both buttons share one spring for a press animation, whose
 * listener is attached only between onResume and onPause, and screen views and calculations are
 * reported through the app's analytics tracker.
 */
package com.lanvemex.emicalculator;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvemex.emicalculator.listeners.ButtonSpringListener;
import com.lanvemex.emicalculator.utils.CommonFunctions;
import com.lanvemex.emicalculator.utils.EMIUtil;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rey.material.widget.SnackBar;

import java.util.ArrayList;

public class LoanAffordibilityActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Spring system that owns mScaleSpring; a single spring serves both buttons, and onTouch
     * retargets it to whichever button was touched.
     */
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    public Tracker mTracker;
    private EditText etTotalMonthlyEMI, etInterest, etYear, etMonth;
    private ImageView ivSwap;
    private ScrollView main_scroll;
    private Button btnCalc, btnReset;
    private TextView tvInt, tvTotalPayment, tvAffordableLoanAmt, tvLoanTenureRange, tvYear, tvMonth;
    private Spring mScaleSpring;
    /**
     * Applies the spring's value to the view last passed to setView; it is registered on the
     * spring only while the activity is resumed.
     */
    private final ButtonSpringListener mSpringListener = new ButtonSpringListener();
    SnackBar mSnackBar;
    PieChart mChart;
    private int[] yValues = new int[2];
    /**
     * Currency symbol read from the "cur_sym" preference in initializeComponents, with ₹ passed as
     * the default, and appended to every amount shown on this screen.
     */
    String cur_sym;
    /**
     * Slice labels in chart order: index 0 is the loan and index 1 the interest, matching the x
     * indexes given to the entries in setDataForPieChart and read back in the chart's selection
     * toast.
     */
    private String[] xValues = new String[]{"Eligible Loan Amount", "Interest Payable"};

    /**
     * Slice colours, applied in the same order as the entries, so the loan slice takes the first
     * colour and the interest slice the second.
     */
    public static final int[] MY_COLORS = {Color.rgb(136, 168, 37), Color.rgb(237, 140, 43)};

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_affordibility);
        // Shows the up arrow, whose press reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Loan Affordability");
        // Binds every view, the tracker and the spring; all other methods here rely on this having
        // run first.
        initializeComponents();
    }

    public void initializeComponents() {
        mTracker = ((GoogleAnalyticsApp) getApplication()).getDefaultTracker();
        mScaleSpring = mSpringSystem.createSpring();
        cur_sym = CommonFunctions.getPreference(this,"cur_sym","₹");

        main_scroll = (ScrollView) findViewById(R.id.main_scroll);

        etTotalMonthlyEMI = (EditText) findViewById(R.id.etTotalMonthlyEMI);
        etInterest = (EditText) findViewById(R.id.etInterest);
        etYear = (EditText) findViewById(R.id.etYear);
        etMonth = (EditText) findViewById(R.id.etMonth);

        btnCalc = (Button) findViewById(R.id.btnCalc);
        // Both buttons send clicks to onClick, which dispatches by id, and touches to onTouch for
        // the press animation.
        btnCalc.setOnClickListener(this);
        btnCalc.setOnTouchListener(this);

        btnReset = (Button) findViewById(R.id.btnReset);
        btnReset.setOnClickListener(this);
        btnReset.setOnTouchListener(this);

        tvYear = (TextView) findViewById(R.id.tvYear);
        tvMonth = (TextView) findViewById(R.id.tvMonth);

        ivSwap = (ImageView) findViewById(R.id.ivSwap);

        mChart = (PieChart) findViewById(R.id.chart1);

        // With percent values on, the chart turns the two slice values into shares of their sum,
        // which the PercentFormatter set in setDataForPieChart prints as percentages.
        mChart.setUsePercentValues(true);
        mChart.setDescription("Break-up of Total Payment");
        mChart.setDrawHoleEnabled(true);
        mChart.setDrawSlicesUnderHole(true);
        mChart.setHoleRadius(7);
        mChart.setTransparentCircleRadius(10);
        mChart.setRotationEnabled(false);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
                // Guards against a null entry, on which getXIndex would throw.
                if (entry == null)
                    return;
                // The toast shows the slice's own amount rather than its percentage, e.g.
                // selecting the interest slice (x index 1) shows "Interest Payable is <rounded
                // amount> <symbol>".
                Toast.makeText(LoanAffordibilityActivity.this, xValues[entry.getXIndex()] +" is " + EMIUtil.getRoundedFloatVal(entry.getVal())+" "+ cur_sym, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });
        tvLoanTenureRange = (TextView) findViewById(R.id.tvLoanTenureRange);

        tvInt = (TextView) findViewById(R.id.tvInt);
        // Labels start at zero in the chosen currency, the same text resetVal restores.
        tvInt.setText("0 "+cur_sym);

        tvTotalPayment = (TextView) findViewById(R.id.tvTotalPayment);
        tvTotalPayment.setText("0 "+cur_sym);

        tvAffordableLoanAmt = (TextView) findViewById(R.id.tvAffordableLoanAmt);
        tvAffordableLoanAmt.setText("0 "+cur_sym);

        mSnackBar = (SnackBar) findViewById(R.id.main_sn);

        TextView tvSym2 = (TextView) findViewById(R.id.tvSym2);
        tvSym2.setText(cur_sym);
    }

    public void setDataForPieChart(float affordableLoan, float interestPayable) {

        // The chart becomes visible on the first calculation; resetVal hides it again with GONE.
        mChart.setVisibility(View.VISIBLE);

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        // The second Entry argument is the x index that ties each value to its label in xValues
        // and its colour in MY_COLORS.
        yVals1.add(new Entry(affordableLoan, 0));
        yVals1.add(new Entry(interestPayable, 1));


        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < xValues.length; i++)
            xVals.add(xValues[i]);

        // create pie data set
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(3);
        dataSet.setSelectionShift(5);

        // add colors
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int c : MY_COLORS)
            colors.add(c);


        dataSet.setColors(colors);

        // Percent formatting shows, e.g., a loan of 75000 and interest of 25000 as slices of 75
        // and 25 per cent.
        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        // undo all highlights
        mChart.highlightValues(null);
        mChart.invalidate();
        // Both axes animate over 1400 ms, so the new slices grow in rather than appearing at once.
        mChart.animateXY(1400, 1400);


        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_LEFT);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
    }

    public void calculateAffordableLoan() {

        // Nothing is computed when validation fails; the snack bar message shown by doValidation
        // is the only feedback.
        if (doValidation()) {
            CommonFunctions.hideKeyboard(this, getCurrentFocus());

            Double totalEMI = Double.parseDouble(EMIUtil.getNumETAsString(etTotalMonthlyEMI));
            // Term in months is years times 12 plus months, e.g. 2 years and 6 months give 30.
            final Float tenureMonths = ((Float.parseFloat(EMIUtil.getNumETAsString(etYear)) * 12) + Float.parseFloat(EMIUtil.getNumETAsString(etMonth)));
            Float interestRate = 0f, emi = 0f, affordableLoanAmount = 0f;
            // A rate that does not parse falls back to 0, though doValidation already rejects an
            // empty field, a lone '.' and zero.
            try {
                interestRate = Float.parseFloat(EMIUtil.getNumETAsString(etInterest));
            } catch (Exception ex) {
                interestRate = 0f;
            }
            // Annual percentage to monthly fraction, e.g. 12 gives 12 / 12 / 100 = 0.01.
            final Float interestMonthlyRate = interestRate / 12 / 100;

            Float totalPayment = 0f, interestPayable = 0f;

            affordableLoanAmount = EMIUtil.affordableLoan(totalEMI, tenureMonths, interestMonthlyRate);
            // Interest is everything paid over the term minus the principal: an EMI of 10000 over
            // 30 months pays 300000, so if affordableLoan returns 260000 the interest is 40000. A
            // zero EMI gives zero interest.
            interestPayable = (totalEMI != 0 ? ((totalEMI.floatValue() * tenureMonths) - affordableLoanAmount) : 0f);

            tvAffordableLoanAmt.setText(EMIUtil.getRoundedVal(affordableLoanAmount, this) + " "+ cur_sym);
            tvInt.setText(EMIUtil.getRoundedVal(interestPayable, this) + " "+ cur_sym);
            // Whenever the EMI is non-zero this sum equals EMI times months.
            tvTotalPayment.setText(EMIUtil.getRoundedVal(affordableLoanAmount + interestPayable, this) + " "+ cur_sym);

            // Posted so the scroll runs on a later pass of the UI thread, after this method has
            // updated the labels and the chart.
            main_scroll.post(new Runnable() {
                @Override
                public void run() {
                    main_scroll.smoothScrollTo(0, main_scroll.getBottom());
                }
            });
            setDataForPieChart(affordableLoanAmount, interestPayable);

            // Only calculations that passed validation are counted.
            gaTrackEvent("Loan Affordibility", "Action", "Calculation");
        }

    }


    /**
     * Checks the fields in order and stops at the first failure, returning whatever
     * showSnackBarMsg returns; true comes back only when every check passes. Accepted input is a
     * non-empty, non-zero EMI, an interest rate above 0 and at most 20, and a term with a non-zero
     * year or month.
     */
    public boolean doValidation() {

        if (etTotalMonthlyEMI.getText().toString().equals("") || Float.valueOf(etTotalMonthlyEMI.getText().toString()) == 0)
            return CommonFunctions.showSnackBarMsg(mSnackBar, "Please enter total monthly EMI", "OK", 2500);

        // The lone '.' test comes before Float.valueOf, which would throw NumberFormatException on
        // it.
        if (etInterest.getText().toString().equals("") || etInterest.getText().toString().equals(".") || Float.valueOf(etInterest.getText().toString()) == 0)
            return CommonFunctions.showSnackBarMsg(mSnackBar, "Please enter interest", "OK", 2500);

        // Reached only with a non-zero rate, so accepted rates lie above 0 up to 20; a rate over
        // 20 is cleared and its field refocused for re-entry.
        if (Float.valueOf(etInterest.getText().toString()) > 20) {

            etInterest.setText("");
            etInterest.requestFocus();
            return CommonFunctions.showSnackBarMsg(mSnackBar, "Please enter interest rate up to 20", "OK", 2500);
        }

        // a loan term needs a non-zero year or month value
        if ((EMIUtil.isETEmpty(etYear) || Float.valueOf(etYear.getText().toString()) == 0) && (EMIUtil.isETEmpty(etMonth) || Float.valueOf(etMonth.getText().toString()) == 0))
            return CommonFunctions.showSnackBarMsg(mSnackBar, "Please enter loan term", "OK", 2500);

        return true;
    }

    public void resetVal() {

        // The scroll to the top starts at once, while the clearing below waits 500 ms, so the
        // scroll plays before the chart disappears and the fields empty.
        main_scroll.post(new Runnable() {
            @Override
            public void run() {
                main_scroll.smoothScrollTo(0, main_scroll.getTop());
            }
        });
        // This Handler is created on the UI thread and so binds to its looper, which lets the
        // delayed block touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mChart.setVisibility(View.GONE);
                tvInt.setText("0 "+cur_sym);
                tvTotalPayment.setText("0 "+cur_sym);
                tvAffordableLoanAmt.setText("0 "+cur_sym);
                EMIUtil.resetAllFields(etTotalMonthlyEMI, etInterest, etYear, etMonth);
                etTotalMonthlyEMI.requestFocus();
            }
        }, 500);
    }

    public void swapYearMonth(View view) {
    }

    /**
     * Animates the image's rotation property from 'from' to 'to' degrees over 1000 ms; below
     * Honeycomb, which lacks ObjectAnimator, it does nothing.
     */
    public void rotateViewClockwise(ImageView img, float from, float to) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator animation = ObjectAnimator.ofFloat(img, "rotation", from, to);
            animation.setDuration(1000);
            animation.start();
        }
    }

    /**
     * A press drives the spring to 1 and a release or cancel back to 0. Returning false lets the
     * click listener still receive the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The shared spring moves only the view set last, so the touched view is set
                // before each end value change.
                mSpringListener.setView(v);
                mScaleSpring.setEndValue(1);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mSpringListener.setView(v);
                mScaleSpring.setEndValue(0);
                break;
        }
        return false;
    }

    /**
     * finish() marks the activity to close before the default back handling runs.
     */
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves exactly like the back key.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onPause, so the spring drives no button while the screen is
        // not in the foreground.
        mScaleSpring.addListener(mSpringListener);

        // The screen name is set before each screen-view hit so the hit is attributed to this
        // screen.
        mTracker.setScreenName("Loan Affordibility");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScaleSpring.removeListener(mSpringListener);
    }

    @Override
    public void onClick(View view) {
        // Dispatch by view id; the two buttons registered in initializeComponents are the views
        // that send clicks here.
        int id = view.getId();

        switch (id) {
            case R.id.btnCalc:
                calculateAffordableLoan();
                break;
            case R.id.btnReset:
                resetVal();
                break;


        }

    }


    /**
     * Sends one analytics event built from the given category, action and label.
     */
    public void gaTrackEvent(String category, String action, String label) {
        mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
