/*
 * Collects a loan profile through a two-tab form, checks it, turns it into a JSON string with a
 * computed EMI and one reminder date per monthly instalment, and inserts or updates it through DB.
 * If the launching intent carries an "id" extra, onCreate runs initializeComponents first and then
 * getData and setData. The view fields must be looked up before the stored profile is written into
 * them. The first EMI date view keeps two forms of the date: its tag holds "day-monthIndex-year"
 * with a zero-based month, and its text shows the month name. generateLoanProfileJSON reads the
 * tag, so both forms must stay in step. Touches on the save button drive a spring whose listener
 * is attached in onResume and removed in onPause.
 */
package com.lanvemex.emicalculator;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvemex.emicalculator.adapters.LoanTypesAdapter;
import com.lanvemex.emicalculator.config.Constants;
import com.lanvemex.emicalculator.config.DB;
import com.lanvemex.emicalculator.listeners.ButtonSpringListener;
import com.lanvemex.emicalculator.models.LoanItem;
import com.lanvemex.emicalculator.models.LoanProfile;
import com.lanvemex.emicalculator.models.LoanType;
import com.lanvemex.emicalculator.utils.CommonFunctions;
import com.lanvemex.emicalculator.utils.DatePickerFragment;
import com.lanvemex.emicalculator.utils.EMIUtil;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rey.material.widget.SnackBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateLoanProfileActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener{

    /**
     * A single spring system per activity instance; mScaleSpring is created from it in
     * initializeComponents, so that method must run before onTouch or onResume use the spring.
     */
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private Spring mScaleSpring;
    private final ButtonSpringListener mSpringListener = new ButtonSpringListener();

    /**
     * Starts as HOME and changes only when an item is picked in the loan type dialog. setData does
     * not read a stored type, so in update mode the saved value is HOME unless the user picks
     * again.
     */
    LoanType loanType = LoanType.HOME;

    DB db;

    /**
     * Filled only by getData, so it stays null in create mode; setData must not run before
     * getData.
     */
    LoanProfile loanProfile;

    RelativeLayout rlLoanType;
    RelativeLayout rlLoanDetail;
    RelativeLayout rlProviderDetail;
    TextView tvLD, tvPD;
    LinearLayout llLDSection,llPDSection;
    TextView tvLoantype;
    EditText etProfileName;
    EditText etPrincipalAmt;
    EditText etInterest;
    TextView tvFirstEMIDate;
    EditText etYear;
    EditText etMonth;
    EditText etLoanACNumber;
    EditText etLoanProvider;
    EditText etContactNumber;
    EditText etContactEmail;
    EditText etNote;
    private TextView tvYear,tvMonth, tvLoanTenureRange;
    private ImageView ivSwap;
    LinearLayout llSaveProfile;
    SnackBar mSnackBar;
    /**
     * The currency symbol read from preferences in initializeComponents and shown beside the
     * principal field.
     */
    String cur_sym;

    View vLD, vPD;

    /**
     * Assigned in initializeComponents, which onCreate calls before onResume, so onResume and
     * gaTrackEvent always find it set.
     */
    public Tracker mTracker;

    @Override
    @SuppressLint("RestrictedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_loan_profile);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Create Loan Profile");
        // Must come before getData and setData, because setData writes into the views that are
        // looked up here.
        initializeComponents();

        // The presence of the "id" extra selects update mode here. onClick repeats the same check
        // to choose between update and insert.
        if (getIntent().hasExtra("id"))
        {
            setTitle("Update Loan Profile");
            TextView tvSave = (TextView)findViewById(R.id.tvSave);
            tvSave.setText("Update Profile");
            getData();
            setData();
        }
    }

    public void swapYearMonth(View v)
    {
    }

    /**
     * Uses a local DB rather than the field and closes it at once. The default id of 0 is never
     * used, because onCreate only calls this when the extra is present.
     */
    public void getData()
    {
        DB db = new DB(this);
        db.open();
        loanProfile = db.getLoanProfile(getIntent().getIntExtra("id", 0));
        db.close();
    }

    public void initializeComponents()
    {
        mTracker = ((GoogleAnalyticsApp) getApplication()).getDefaultTracker();
        mScaleSpring = mSpringSystem.createSpring();

        // Falls back to "₹" when no "cur_sym" preference has been saved.
        cur_sym = CommonFunctions.getPreference(CreateLoanProfileActivity.this, "cur_sym", "₹");

        rlLoanType = (RelativeLayout)findViewById(R.id.rlLoanType);

        rlLoanDetail = (RelativeLayout)findViewById(R.id.rlLoanDetail);
        rlLoanDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoanDetail();
            }
        });
        rlProviderDetail = (RelativeLayout)findViewById(R.id.rlProviderDetail);
        rlProviderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProviderDetail();
            }
        });
        tvLD = (TextView)findViewById(R.id.tvLD);
        tvPD = (TextView)findViewById(R.id.tvPD);
        vLD = findViewById(R.id.vLD);
        vPD = findViewById(R.id.vPD);

        llLDSection = (LinearLayout) findViewById(R.id.llLDSection);
        llPDSection = (LinearLayout) findViewById(R.id.llPDSection);

        tvLoantype = (TextView)findViewById(R.id.tvLoantype);
        tvLoantype.setOnClickListener(this);
        etProfileName = (EditText)findViewById(R.id.etProfileName);
        etPrincipalAmt = (EditText)findViewById(R.id.etPrincipalAmt);
        etInterest = (EditText) findViewById(R.id.etInterest);
        tvFirstEMIDate = (TextView)findViewById(R.id.tvFirstEMIDate);
        tvFirstEMIDate.setOnClickListener(this);

        // Tag keeps the zero-based month index, text shows the month name
        Calendar myCal = Calendar.getInstance();
        int mYear = myCal.get(Calendar.YEAR);
        int mMonth = myCal.get(Calendar.MONTH);
        int mDay = myCal.get(Calendar.DAY_OF_MONTH);
        // For day 5 of the third month, the tag is "5-2-" plus the year, while the text uses
        // Constants.mnth[2]. The zero-based index in the tag can be passed straight to
        // Calendar.set later.
        tvFirstEMIDate.setTag(mDay + "-" + mMonth + "-" + mYear);
        tvFirstEMIDate.setText(mDay + "-" + Constants.mnth[mMonth] + "-" + mYear);

        etYear = (EditText)findViewById(R.id.etYear);
        etMonth = (EditText)findViewById(R.id.etMonth);
        etLoanACNumber = (EditText)findViewById(R.id.etLoanACNumber);
        etLoanProvider = (EditText)findViewById(R.id.etLoanProvider);
        etContactNumber = (EditText)findViewById(R.id.etContactNumber);
        etContactEmail = (EditText)findViewById(R.id.etContactEmail);
        etNote = (EditText)findViewById(R.id.etNote);
        tvYear = (TextView)findViewById(R.id.tvYear);
        tvMonth = (TextView)findViewById(R.id.tvMonth);

        ivSwap = (ImageView) findViewById(R.id.ivSwap);
        tvLoanTenureRange = (TextView)findViewById(R.id.tvLoanTenureRange);

        mSnackBar = (SnackBar) findViewById(R.id.main_sn);

        llSaveProfile = (LinearLayout)findViewById(R.id.llSaveProfile);
        // The save button gets both listeners. onTouch returns false, so the touch is not consumed
        // and the click still reaches onClick.
        llSaveProfile.setOnClickListener(this);
        llSaveProfile.setOnTouchListener(this);

        TextView tvSym = (TextView) findViewById(R.id.tvSym);
        tvSym.setText(cur_sym);
    }

    public void setData()
    {
        // Always shows the Home Loan label and icon, whatever the stored profile's type is.
        Drawable homeIcon = ContextCompat.getDrawable(CreateLoanProfileActivity.this, R.mipmap.loan_compare_menu);
        tvLoantype.setText("Home Loan");
        tvLoantype.setCompoundDrawablesWithIntrinsicBounds(homeIcon, null, null, null);
        etProfileName.setText(loanProfile.getProfileName());
        // The principal is narrowed to float before EMIUtil.getRoundedFloatVal3 formats it for
        // display.
        etPrincipalAmt.setText(String.valueOf(EMIUtil.getRoundedFloatVal3((float) loanProfile.getPrincipalAmt())));
        etInterest.setText(String.valueOf(loanProfile.getInterest()));
        // Only an "M" tenure is split, for example 30 months gives 2 years and 6 months. Any other
        // tenure type leaves both fields empty. Profiles saved here are always "M".
        if (loanProfile.getLoanTenureType().equals("M"))
        {
            int years = loanProfile.getLoanTenure() / 12;
            int months = loanProfile.getLoanTenure() % 12;
            etYear.setText(String.valueOf(years));
            etMonth.setText(String.valueOf(months));
        }
        tvFirstEMIDate.setText(loanProfile.getFirstEMIDate());

        // The stored date has the form "day-monthName-year". The month name is turned back into
        // its index in Constants.mnth, so the tag is rebuilt in the zero-based form that
        // generateLoanProfileJSON expects.
        String tag = loanProfile.getFirstEMIDate();
        String[] splitArr = tag.split("-");
        int tagYear = Integer.parseInt(splitArr[2]);
        int tagMonth = Arrays.asList(Constants.mnth).indexOf(splitArr[1]);
        int tagDay = Integer.parseInt(splitArr[0]);
        tvFirstEMIDate.setTag(tagDay + "-" + tagMonth + "-" + tagYear);
        etLoanACNumber.setText(loanProfile.getLoanAcNumber());
        etLoanProvider.setText(loanProfile.getLoanTakenFrom());
        etContactNumber.setText(loanProfile.getContactNumber());
        etContactEmail.setText(loanProfile.getContactEmail());
        etNote.setText(loanProfile.getRemarks());
    }

    /**
     * Together with showProviderDetail, acts as a two-tab switch. Exactly one section and one
     * indicator are visible after either call, and the active tab is painted white.
     */
    public void showLoanDetail()
    {
        rlLoanDetail.setBackgroundColor(Color.WHITE);
        rlProviderDetail.setBackgroundColor(getResources().getColor(R.color.colorGray));
        vLD.setVisibility(View.VISIBLE);
        vPD.setVisibility(View.GONE);
        llLDSection.setVisibility(View.VISIBLE);
        llPDSection.setVisibility(View.GONE);
    }

    public void showProviderDetail()
    {
        rlProviderDetail.setBackgroundColor(Color.WHITE);
        rlLoanDetail.setBackgroundColor(getResources().getColor(R.color.colorGray));
        vPD.setVisibility(View.VISIBLE);
        vLD.setVisibility(View.GONE);
        llLDSection.setVisibility(View.GONE);
        llPDSection.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Ends the activity without passing a result; the Up arrow also arrives here through
        // onOptionsItemSelected.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Animates the view's rotation property from "from" to "to" over 1000 ms. Nothing happens
     * below Honeycomb.
     */
    public void rotateViewClockwise(final ImageView v, final float from, final float to)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ObjectAnimator anim = ObjectAnimator.ofFloat(v, "rotation", from, to);
            anim.setDuration(1000);
            anim.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.llSaveProfile:
                    // Nothing is written unless doValidation returns true. When a field fails, its
                    // result is whatever CommonFunctions.showSnackBarMsg returns.
                    if (doValidation())
                    {
                        String jsonString = generateLoanProfileJSON();
                        // Opens the field db here, unlike getData, and closes it in whichever
                        // branch runs, before finish.
                        db = new DB(CreateLoanProfileActivity.this);
                        db.open();
                        if (getIntent().hasExtra("id"))
                        {
                            // Replaces the stored profile for that id with the full JSON,
                            // including a freshly computed EMI and reminder list.
                            db.updateLoanProfile(getIntent().getIntExtra("id", 0), jsonString);
                            db.close();
                            gaTrackEvent("Update Loan Profile", "Action", "Loan Profile Updated");
                            Toast.makeText(this, "Loan profile updated.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        else
                        {
                            db.insertLoanProfile(jsonString);
                            db.close();
                            gaTrackEvent("Create Loan Profile", "Action", "Loan Profile Created");
                            Toast.makeText(this, "Loan profile saved.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                break;
            case R.id.tvFirstEMIDate:
                DialogFragment dateFragment = new DatePickerFragment();
                dateFragment.show(getSupportFragmentManager(), "datePicker");
                break;
            case R.id.tvLoantype:
                // The list holds only the Home Loan item. Picking it sets the label, the icon and
                // loanType, then closes the dialog.
                final Dialog mBottomSheetDialog = new Dialog(this);
                View view = getLayoutInflater().inflate(R.layout.loan_type_dialog, null);

                ListView lvLoans = (ListView) view.findViewById(R.id.lvLoans);
                final ArrayList<LoanItem> loanItems = new ArrayList<>();
                loanItems.add(new LoanItem(ContextCompat.getDrawable(this, R.mipmap.loan_compare_menu), LoanType.HOME, "Home Loan"));

                LoanTypesAdapter loanTypesAdapter = new LoanTypesAdapter(this, loanItems);
                lvLoans.setAdapter(loanTypesAdapter);

                lvLoans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        tvLoantype.setText(loanItems.get(i).getName());
                        tvLoantype.setCompoundDrawablesWithIntrinsicBounds(loanItems.get(i).getIcon(), null, null, null);
                        loanType = loanItems.get(i).getLoanType();
                        mBottomSheetDialog.dismiss();
                    }
                });

                // Window features must be requested before setContentView. Android throws if a
                // feature is requested after content has been added.
                mBottomSheetDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                mBottomSheetDialog.setContentView(view);
                mBottomSheetDialog.show();
                break;
        }
    }

    /**
     * The checks run in form order and stop at the first failure, so the user sees one snackbar
     * message at a time.
     */
    private boolean doValidation()
    {
        if (etProfileName.getText().toString().equals(""))
        {
            return CommonFunctions.showSnackBarMsg(mSnackBar, "Please enter profile name", "OK", 2500);
        }
        if (etPrincipalAmt.getText().toString().equals("") || Float.valueOf(etPrincipalAmt.getText().toString()) == 0.0f)
        {
            return CommonFunctions.showSnackBarMsg(mSnackBar, "Please enter principal amount", "OK", 2500);
        }
        // A lone "." is rejected before Float.valueOf is reached, because parsing "." would throw
        // a NumberFormatException.
        if (etInterest.getText().toString().equals("") || etInterest.getText().toString().equals(".") || Float.valueOf(etInterest.getText().toString()) == 0.0f)
        {
            return CommonFunctions.showSnackBarMsg(mSnackBar, "Please enter interest", "OK", 2500);
        }
        // A rate of exactly 50 passes. A higher rate clears the field and moves focus there before
        // the message is shown.
        if (Float.valueOf(etInterest.getText().toString()) > 50)
        {
            etInterest.setText("");
            etInterest.requestFocus();
            return CommonFunctions.showSnackBarMsg(mSnackBar, "Please enter interest rate up to 50", "OK", 2500);
        }
        // Fails only when both parts are empty or zero. For example, 0 years and 6 months passes,
        // and so do 2 years with an empty month field.
        if ((EMIUtil.isETEmpty(etYear) || Float.valueOf(etYear.getText().toString()) == 0.0f) && ((EMIUtil.isETEmpty(etMonth) || Float.valueOf(etMonth.getText().toString()) == 0.0f)))
        {
            return CommonFunctions.showSnackBarMsg(mSnackBar, "Please enter loan term", "OK", 2500);
        }
        return true;
    }

    private String generateLoanProfileJSON()
    {
        JSONObject loanProfileObj = new JSONObject();
        JSONArray emiArr = new JSONArray();

        // The tenure is a float month count written as text, so 2 years and 6 months becomes
        // "30.0". The JSON stores this text, and getEMI receives the same text.
        String tenure = String.valueOf((Float.parseFloat(EMIUtil.getNumETAsString(etYear)) * 12) + Float.parseFloat(EMIUtil.getNumETAsString(etMonth)));
        try {
            loanProfileObj.put("loan_type", loanType.getValue());
            loanProfileObj.put("profile_name", etProfileName.getText().toString());
            loanProfileObj.put("principal_amt", etPrincipalAmt.getText().toString());
            loanProfileObj.put("interest", etInterest.getText().toString());
            loanProfileObj.put("loan_tenure", tenure);
            loanProfileObj.put("loan_tenure_type", "M");
            // "M" is passed so that getEMI uses the month count as it is, without multiplying by
            // 12.
            loanProfileObj.put("emi", getEMI(etPrincipalAmt.getText().toString(), tenure, "M", etInterest.getText().toString()));
            loanProfileObj.put("first_emi_date", tvFirstEMIDate.getText().toString());
            loanProfileObj.put("loan_ac_number", etLoanACNumber.getText().toString());
            loanProfileObj.put("loan_provider", etLoanProvider.getText().toString());
            loanProfileObj.put("contact_number", etContactNumber.getText().toString());
            loanProfileObj.put("contact_email", etContactEmail.getText().toString());
            loanProfileObj.put("note", etNote.getText().toString());

            // One reminder date per monthly instalment, starting at the first EMI date
            int termInMonths = (Integer.parseInt(EMIUtil.getNumETAsString(etYear)) * 12) + Integer.parseInt(EMIUtil.getNumETAsString(etMonth));
            Calendar myCal = Calendar.getInstance();
            String tag = tvFirstEMIDate.getTag().toString();
            String[] splitArr = tag.split("-");
            int tagYear = Integer.parseInt(splitArr[2]);
            // The tag holds a zero-based month, which matches Calendar's MONTH numbering, so no
            // offset is needed.
            int tagMonth = Integer.parseInt(splitArr[1]);
            int tagDay = Integer.parseInt(splitArr[0]);
            myCal.set(tagYear, tagMonth, tagDay);

            // The first EMI date is entry 0, and the loop starts at 1, giving termInMonths entries
            // in total. For 2 years and 6 months that is 30 dates. A term of 0 or 1 month still
            // yields this one entry.
            emiArr.put(tagDay + "-" + Constants.mnth[tagMonth] + "-" + tagYear);
            for (int i = 1; i < termInMonths; i++)
            {
                // Each date is the first EMI date plus i months, so a day clamped in a short
                // month (31-Jan gives 28 or 29 February) does not carry forward.
                myCal.set(tagYear, tagMonth, tagDay);
                myCal.add(Calendar.MONTH, i);
                emiArr.put(myCal.get(Calendar.DAY_OF_MONTH) + "-" + Constants.mnth[myCal.get(Calendar.MONTH)] + "-" + myCal.get(Calendar.YEAR));
            }

            loanProfileObj.put("emi_reminders", emiArr);

            // Each saved profile starts with reminders switched off, including on update.
            loanProfileObj.put("is_reminding", 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loanProfileObj.toString();
    }

    /**
     * Turns an annual percentage into a monthly fraction. For example, 12 becomes 12 / 12 = 1,
     * then 1 / 100 = 0.01. A "Y" tenure is multiplied by 12; any other type is read as months
     * already. A rate that fails to parse counts as 0.
     */
    private String getEMI(String strAmount, String months, String tenureType, String strInterestRate) {
        Double amount = Double.parseDouble(strAmount);
        Float interestRate = 0.0f, emi = 0.0f, totalTenureInMonth = 0.0f, loanTenor = 0.0f, interestRatePerMonth = 0.0f;
        if (tenureType.equals("Y")) {
            loanTenor = Float.parseFloat(months);
            totalTenureInMonth = loanTenor * 12;
        } else
            totalTenureInMonth = Float.parseFloat(months);

        try {
            interestRate = Float.parseFloat(strInterestRate);
        } catch (Exception e) {
            interestRate = 0.0f;
        }
        interestRatePerMonth = interestRate / 12;
        interestRatePerMonth = interestRatePerMonth / 100;

        // Principal, month count and monthly fraction go to EMIUtil.emiCalc. The result is rounded
        // by EMIUtil.getRoundedFloatVal2 and returned as text for the "emi" key.
        emi = EMIUtil.emiCalc(amount, totalTenureInMonth, interestRatePerMonth);

        return EMIUtil.getRoundedFloatVal2(emi, CreateLoanProfileActivity.this).toString();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Each event first points the shared listener at the touched view. A press sets the
        // spring's target to 0.5, and a release or cancel sets it back to 0. Returning false lets
        // the click still fire.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mSpringListener.setView(view);
                mScaleSpring.setEndValue(0.5);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mSpringListener.setView(view);
                mScaleSpring.setEndValue(0);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This add is paired with the remove in onPause, so the listener is attached only while
        // the activity is in the foreground and is never added twice.
        mScaleSpring.addListener(mSpringListener);

        // A screen view is sent on every resume, not only on the first creation.
        mTracker.setScreenName("Create Loan Profile");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScaleSpring.removeListener(mSpringListener);
    }

    /**
     * Called only after a successful save, with a different category for create and update.
     */
    public void gaTrackEvent(String category, String action, String label)
    {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
