/*
 * A two-loan comparison screen that reads principal, yearly interest rate and term for each loan,
 * validates all six fields, and shows each loan's EMI, total interest and total payment in the
 * chosen currency symbol. A click on the compare area runs doValidation, then calculateEMI once
 * per loan, then writes the results and scrolls down. The isYear flag, toggled by swapYearMonth,
 * is shared state that decides whether both terms are read as years or months. Both buttons share
 * one spring whose listener is attached in onResume and detached in onPause, and screen views and
 * compare actions are sent to the analytics tracker.
 */
package com.lanvemex.emicalculator;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvemex.emicalculator.listeners.ButtonSpringListener;
import com.lanvemex.emicalculator.utils.CommonFunctions;
import com.lanvemex.emicalculator.utils.EMIUtil;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rey.material.widget.SnackBar;

import java.util.HashMap;

public class CompareLoanActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    private EditText etPrincipalAmt1, etInterest1, etLoanTenure1, etPrincipalAmt2, etInterest2, etLoanTenure2;
    private Button btnResetAll;
    private LinearLayout llCompare;
    private TextView tvTotalInt1, tvTotalPayment1, tvEMI1, tvTotalInt2, tvTotalPayment2, tvEMI2,tvLoanTenureRange,tvYear,tvMonth;
    private ImageView ivSwap;
    private ScrollView main_scroll;
    /**
     * Starts in year mode; calculateEMI reads it at calculation time, not when the term is typed.
     */
    boolean isYear = true;
    /**
     * Currency symbol read once in initializeComponents and appended to every result text.
     */
    String cur_sym;
    SnackBar mSnackBar;

    /**
     * One spring system and one spring serve both buttons; onTouch retargets the listener to
     * whichever view is touched.
     */
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private Spring mScaleSpring;
    private final ButtonSpringListener mSpringListener = new ButtonSpringListener();
    public Tracker mTracker;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare_loan);

        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Compare Loan");

        initializeComponents();
    }

    public void initializeComponents() {
        // Tracking
        mTracker = ((GoogleAnalyticsApp) getApplication()).getDefaultTracker();

        mScaleSpring = mSpringSystem.createSpring();
        // Falls back to the rupee sign when no symbol has been saved under the key cur_sym.
        cur_sym = CommonFunctions.getPreference(CompareLoanActivity.this,"cur_sym","\u20b9");

        main_scroll = (ScrollView) findViewById(R.id.main_scroll);

        etPrincipalAmt1 = (EditText) findViewById(R.id.etPrincipalAmt1);
        etInterest1 = (EditText) findViewById(R.id.etInterest1);
        etLoanTenure1 = (EditText) findViewById(R.id.etLoanTenure1);

        etPrincipalAmt2 = (EditText) findViewById(R.id.etPrincipalAmt2);
        etInterest2 = (EditText) findViewById(R.id.etInterest2);
        etLoanTenure2 = (EditText) findViewById(R.id.etLoanTenure2);

        llCompare = (LinearLayout) findViewById(R.id.llCompare);
        llCompare.setOnClickListener(this);
        llCompare.setOnTouchListener(this);

        btnResetAll = (Button) findViewById(R.id.btnResetAll);
        btnResetAll.setOnClickListener(this);
        btnResetAll.setOnTouchListener(this);

        tvYear = (TextView) findViewById(R.id.tvYear);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        ivSwap = (ImageView) findViewById(R.id.ivSwap);

        tvLoanTenureRange = (TextView) findViewById(R.id.tvLoanTenureRange);

        tvTotalInt1 = (TextView) findViewById(R.id.tvTotalInt1);
        // Every result starts at "0" plus the symbol, the same text resetVal writes back.
        tvTotalInt1.setText("0 "+cur_sym);
        tvTotalPayment1 = (TextView) findViewById(R.id.tvTotalPayment1);
        tvTotalPayment1.setText("0 "+cur_sym);
        tvEMI1= (TextView) findViewById(R.id.tvEMI1);
        tvEMI1.setText("0 "+cur_sym);

        tvTotalInt2 = (TextView) findViewById(R.id.tvTotalInt2);
        tvTotalInt2.setText("0 "+cur_sym);
        tvTotalPayment2 = (TextView) findViewById(R.id.tvTotalPayment2);
        tvTotalPayment2.setText("0 "+cur_sym);
        tvEMI2= (TextView) findViewById(R.id.tvEMI2);
        tvEMI2.setText("0 "+cur_sym);

        ((TextView) findViewById(R.id.tvSym)).setText(cur_sym);
        ((TextView) findViewById(R.id.tvSym2)).setText(cur_sym);

        mSnackBar = (SnackBar) findViewById(R.id.main_sn);
    }

    /**
     * Returns a map with keys TotalPayment, Interest and EMI for one loan. It expects fields
     * already checked by doValidation; only the interest parse falls back to 0 on failure.
     */
    public HashMap<String, Float> calculateEMI(EditText pr,EditText lt,EditText inte) {
        final Double principal_amount = Double.parseDouble(EMIUtil.getNumETAsString(pr));
        Float loan_period;
        // In year mode the term becomes months, for example 5 years gives 60, so emiCalc always
        // receives months.
        if (isYear){
            loan_period = Float.parseFloat(EMIUtil.getNumETAsString(lt)) * 12;
        } else{
            loan_period = Float.parseFloat(EMIUtil.getNumETAsString(lt));
        }
        Float totalPayable = 0f,totalInterest = 0f;
        Float interest_per_month, yearly_interest;
        try{
            yearly_interest = Float.parseFloat(EMIUtil.getNumETAsString(inte));
        } catch (Exception e) {
            yearly_interest =0f;
        }
        // Annual percent to monthly fraction, for example 12 gives 12 / 12 / 100 = 0.01.
        interest_per_month = (yearly_interest / 12) / 100;
        Float emi = 0f;

        emi = EMIUtil.emiCalc(principal_amount, loan_period, interest_per_month);

        // Totals are left at 0 when emiCalc returns 0.
        if (emi != 0) {
            // Example: an EMI of 1000 over 12 months with a principal of 11000 gives a payable of
            // 12000 and an interest of 1000.
            totalPayable = emi * loan_period;

            totalInterest = totalPayable - (float)(double) principal_amount;
        }

        HashMap<String, Float> map = new HashMap<>();
        // This entry holds the principal, not the total; compareLoan adds Interest to it, so in
        // the example above it shows 11000 + 1000 = 12000.
        map.put("TotalPayment",(float) (double) principal_amount);
        map.put("Interest",totalInterest);
        map.put("EMI",emi);
        return map;
    }

    public void compareLoan() {
        // Nothing is calculated or shown unless every field passes validation.
        if (doValidation()) {
            CommonFunctions.hideKeyboard(CompareLoanActivity.this, getCurrentFocus());

            HashMap<String, Float> map = calculateEMI(etPrincipalAmt1,etLoanTenure1,etInterest1);

            tvTotalInt1.setVisibility(View.INVISIBLE);
            // The total interest text is hidden, given a fade-in animation and shown again so the
            // new figure fades in.
            tvTotalInt1.setAnimation(AnimationUtils.loadAnimation(CompareLoanActivity.this, android.R.anim.fade_in));
            tvTotalInt1.setText(EMIUtil.getRoundedVal(map.get("Interest"),CompareLoanActivity.this)+" "+cur_sym);
            tvTotalInt1.setVisibility(View.VISIBLE);

            tvTotalPayment1.setText(EMIUtil.getRoundedVal((map.get("TotalPayment") + map.get("Interest")),CompareLoanActivity.this)+" "+cur_sym);
            tvEMI1.setText(EMIUtil.getRoundedVal(map.get("EMI"),CompareLoanActivity.this)+" "+cur_sym);

            HashMap<String, Float> map2 = calculateEMI(etPrincipalAmt2,etLoanTenure2,etInterest2);

            tvTotalInt2.setVisibility(View.INVISIBLE);
            tvTotalInt2.setAnimation(AnimationUtils.loadAnimation(CompareLoanActivity.this, android.R.anim.fade_in));
            tvTotalInt2.setText(EMIUtil.getRoundedVal(map2.get("Interest"),CompareLoanActivity.this) + " " + cur_sym);
            tvTotalInt2.setVisibility(View.VISIBLE);

            tvTotalPayment2.setText(EMIUtil.getRoundedVal((map2.get("TotalPayment") + map2.get("Interest")),CompareLoanActivity.this) +" "+cur_sym);
            tvEMI2.setText(EMIUtil.getRoundedVal(map2.get("EMI"),CompareLoanActivity.this) +" "+cur_sym);

            // Posting the scroll queues it after the current work on the UI thread, so it runs
            // once the new texts are in place.
            main_scroll.post(new Runnable() {
                @Override
                public void run() {
                    main_scroll.smoothScrollTo(0, main_scroll.getBottom());
                }
            });
            gaTrackEvent("Compare Loans","Action","Comparing Loans");
        }
    }

    /**
     * Checks fields in screen order: loan 1 principal, interest and term, then the same for loan
     * 2. The first failure shows a snack bar message, and that call's return value becomes the
     * result, so compareLoan continues only if it is true.
     */
    public boolean doValidation(){
        if (!etPrincipalAmt1.getText().toString().equals("") && Float.valueOf(etPrincipalAmt1.getText().toString()) != 0) {
            // The check for a lone "." keeps Float.valueOf from being given a bare decimal point.
            if (!etInterest1.getText().toString().equals("") && !etInterest1.getText().toString().equals(".") && Float.valueOf(etInterest1.getText().toString()) != 0) {
                // Interest is capped at 50; anything higher clears the field and moves focus there
                // before the message.
                if (Float.valueOf(etInterest1.getText().toString())>50.0){
                    etInterest1.setText("");
                    etInterest1.requestFocus();

                    return CommonFunctions.showSnackBarMsg(mSnackBar,"Please enter interest rate up to 50","OK",2500l);
                }
                if (!etLoanTenure1.getText().toString().equals("") && Float.valueOf(etLoanTenure1.getText().toString()) != 0) {
                    if (!etPrincipalAmt2.getText().toString().equals("") && Float.valueOf(etPrincipalAmt2.getText().toString()) != 0) {
                        if (!etInterest2.getText().toString().equals("") && !etInterest2.getText().toString().equals(".") && Float.valueOf(etInterest2.getText().toString()) != 0) {
                            if (Float.valueOf(etInterest2.getText().toString())>50.0){
                                etInterest2.setText("");
                                etInterest2.requestFocus();

                                return CommonFunctions.showSnackBarMsg(mSnackBar,"Please enter interest rate up to 50","OK",2500l);
                            }
                            // A present loan 2 term falls through to return true, since every
                            // earlier branch has already returned on failure.
                            if (!etLoanTenure2.getText().toString().equals("") && Float.valueOf(etLoanTenure2.getText().toString()) != 0) {

                            } else{
                                return CommonFunctions.showSnackBarMsg(mSnackBar,"Please enter loan term for Loan 2","OK",2500l);
                            }
                        } else{
                            return CommonFunctions.showSnackBarMsg(mSnackBar,"Please enter interest for Loan 2","OK",2500l);
                        }
                    } else{
                        return CommonFunctions.showSnackBarMsg(mSnackBar,"Please enter principal for Loan 2","OK",2500l);
                    }
                } else{
                    return CommonFunctions.showSnackBarMsg(mSnackBar,"Please enter loan term for Loan 1","OK",2500l);
                }
            } else{
                return CommonFunctions.showSnackBarMsg(mSnackBar,"Please enter interest for Loan 1","OK",2500l);
            }
        } else{
            return CommonFunctions.showSnackBarMsg(mSnackBar,"Please enter principal for Loan 1","OK",2500l);
        }

        return true;
    }

    public void resetVal(View v) {

    }

    /**
     * Scrolls to the top at once, then 500 ms later sets all six results back to "0" with the
     * symbol, clears all inputs and focuses the first principal field. The Handler is made on the
     * UI thread, so the delayed work runs there too.
     */
    public void resetVal() {
        main_scroll.post(new Runnable() {
            @Override
            public void run() {
                main_scroll.smoothScrollTo(0, main_scroll.getTop());
            }
        });

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                tvTotalInt1.setText("0 "+cur_sym);
                tvTotalPayment1.setText("0 "+cur_sym);
                tvEMI1.setText("0 "+cur_sym);

                tvTotalInt2.setText("0 "+cur_sym);
                tvTotalPayment2.setText("0 "+cur_sym);
                tvEMI2.setText("0 "+cur_sym);

                // Loan 2 is cleared before loan 1, so the final requestFocus on loan 1 decides
                // where focus ends up.
                EMIUtil.resetAllFields(etPrincipalAmt2,etInterest2,etLoanTenure2);
                EMIUtil.resetAllFields(etPrincipalAmt1,etInterest1,etLoanTenure1);
                etPrincipalAmt1.requestFocus();
            }
        }, 500);
    }

    /**
     * Flips isYear and swaps which label is highlighted. Terms already entered are not converted:
     * a 5 reads as 60 months in year mode and as 5 months after the switch.
     */
    public void swapYearMonth(View v) {
        if (isYear) {
            tvMonth.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvYear.setTextColor(getResources().getColor(R.color.colorSecondaryText));

            // The icon turns 0 to 180 degrees into month mode and 180 back to 0 into year mode, so
            // each toggle undoes the previous angle.
            rotateViewClockwise(ivSwap,0,180);

            isYear = false;
        } else {
            tvMonth.setTextColor(getResources().getColor(R.color.colorSecondaryText));
            tvYear.setTextColor(getResources().getColor(R.color.colorPrimary));

            rotateViewClockwise(ivSwap,180,0);

            isYear = true;
        }
    }

    public void rotateViewClockwise(ImageView ivSwap, float fromRot, float toRot) {
        // Below Honeycomb no animation runs, but the flag and colours still change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(ivSwap, "rotation", fromRot, toRot);
            anim.setDuration(1000);
            anim.start();
        }
    }

    @Override
    public void onBackPressed() {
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

    /**
     * Buttons are told apart by view id; clicks from any other view are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnResetAll:
                resetVal();
                break;

            case R.id.llCompare:
                compareLoan();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Press sets the spring target to 0.5 and release or cancel sets it back to 0. The listener
        // is pointed at the touched view each time, since both buttons share one spring.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mSpringListener.setView(view);
                mScaleSpring.setEndValue(0.5);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mSpringListener.setView(view);
                mScaleSpring.setEndValue(0);
                break;
        }
        // Returning false leaves the event unconsumed, so the same tap still reaches onClick.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added on each resume and removed on each pause, so it is attached only
        // while the screen is in the foreground.
        mScaleSpring.addListener(mSpringListener);

        // A screen view is sent on every resume, including returns from other screens.
        mTracker.setScreenName("Compare Loans");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScaleSpring.removeListener(mSpringListener);
    }

    /**
     * Sends one analytics event with the given category, action and label, using the tracker set
     * in initializeComponents.
     */
    public void gaTrackEvent(String category,String action,String label) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

}
