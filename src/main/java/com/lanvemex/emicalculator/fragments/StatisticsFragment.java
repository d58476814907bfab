/*
 * Shows a loan's repayment schedule as a list, month by month or year by year, and exports it as a
 * spreadsheet (always monthly) or a PDF (the rows currently shown) to share. onCreateView wires
 * the views, loads the loan profile whose id came in the arguments, fills the shared row list with
 * calculateAmort and binds it to the RecyclerView through setEMIStats. The monthly and yearly tabs
 * refill that same list and bind it again. The Excel and PDF buttons run saveChart or createPDF on
 * an AsyncTask, then offer the written file through a FileProvider URI in a share chooser. The
 * calculations also leave principal, interest, tenure and cal in fields, and both exports read
 * them afterwards.
 */
package com.lanvemex.emicalculator.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvemex.emicalculator.LoanDetailsActivity;
import com.lanvemex.emicalculator.R;
import com.lanvemex.emicalculator.adapters.EMIStatisticsAdapter;
import com.lanvemex.emicalculator.config.Constants;
import com.lanvemex.emicalculator.config.DB;
import com.lanvemex.emicalculator.models.EMIStatistics;
import com.lanvemex.emicalculator.models.LoanProfile;
import com.lanvemex.emicalculator.utils.CommonFunctions;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfAction;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.rey.material.widget.SnackBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import static com.lanvemex.emicalculator.utils.EMIUtil.getRoundedFloatVal;
import static com.lanvemex.emicalculator.utils.EMIUtil.getRoundedFloatVal2;
import static com.itextpdf.text.BaseColor.WHITE;

/**
 * The host activity must implement OnFragmentInteractionListener (checked in onAttach) and
 * View.OnTouchListener, and must be a LoanDetailsActivity, because the view setup and the share
 * tasks cast getActivity() to each of these.
 */
public class StatisticsFragment extends Fragment {

    /**
     * Argument key for the loan profile id that onCreate reads into mParam1.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = StatisticsFragment.class.getSimpleName();
    RelativeLayout rlMonthly, rlYearly;
    TextView tvMonthly, tvYearly, tvPeriod;
    View vM, vY;
    RecyclerView rvStat;
    String cur_sym;
    EMIStatisticsAdapter recyclerViewAdapter;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    SnackBar mSnackBar;
    ImageView ivExcel, ivPDF;
    /**
     * The single list of schedule rows: the calculate methods clear and refill it, the adapter
     * displays it and createPDF writes it out.
     */
    ArrayList<EMIStatistics> emiStatisticsArrayList = new ArrayList<>();
    /**
     * Working values of the last calculation. principal is reduced row by row until it holds the
     * last opening balance, interest is the yearly percentage rate and tenure is always a month
     * count; the exports read tenure and interest from here.
     */
    Double principal, interest, tenure;
    /**
     * Walks forward one month per row from the first EMI date, to label each row.
     */
    Calendar cal;
    LoanProfile loanProfile;
    /**
     * Id of the loan profile to show; it stays 0 when the arguments carry none.
     */
    private int mParam1;
    private OnFragmentInteractionListener mListener;

    public StatisticsFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the fragment for one loan profile. The id is kept in the arguments bundle, so it is
     * still there when the framework recreates the fragment, and onCreate reads it back.
     */
    public static StatisticsFragment newInstance(int param1) {
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public static StatisticsFragment newInstance(String param1, String param2) {
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt(ARG_PARAM1, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_statistics, container, false);

        // The order matters: the views must exist before setEMIStats binds the list, and the
        // profile must be loaded before calculateAmort reads it. The monthly schedule is the one
        // shown first.
        initializeComponents(v);

        getData();

        calculateAmort();

        setEMIStats();

        // Asks for write access to external storage up front, because both exports write under
        // Constants.storagePath.
        isStoragePermissionGranted();

        return v;
    }

    public void initializeComponents(View v)
    {
        // Currency symbol used in the PDF amounts. It is read from preferences, with the given
        // default symbol when none was saved.
        cur_sym = CommonFunctions.getPreference(getActivity(),"cur_sym", "\u20B9");

        ivExcel=(ImageView)v.findViewById(R.id.ivExcel);
        ivExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The workbook is read, filled and written on a background task, so the UI thread
                // is not blocked by the file work.
                new AsyncTask<Void, Void,Void>()
                {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // Runs on the UI thread before the work starts; both outcomes of
                        // doInBackground hide the spinner again.
                        CommonFunctions.createProgressBar(getActivity(),"", R.style.ProThemeEMI);
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // saveChart runs here, off the UI thread. The share intent is built only
                        // when it returns true and the screen is still there.
                        if(saveChart() && isAdded())
                        {
                            CommonFunctions.destroyProgressBar();
                            // One URI is sent with ACTION_SEND_MULTIPLE. The authority is the
                            // package name plus ".provider", so it must match the FileProvider
                            // declared for the app, and the path must be the one saveChart writes.
                            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            emailIntent.setType("application/excel");
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "EMI Calculator - Loan Amortization Schedule");
                            ArrayList<Uri> values = new ArrayList<Uri>();
                            // Same folder and file name that saveChart writes, so the URI points
                            // at the file just created.
                            File fileIn = new File(Constants.storagePath + "EMI Calc-Amortization Schedule.xls");
                            Uri u = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", fileIn);
                            values.add(u);
                            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, values);
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "This statistics is calculated by an android app \"EMI Calculator\" https://play.google.com/store/apps/details?id=com.lanvemex.emicalculator");
                            try
                            {
                                startActivity(Intent.createChooser(emailIntent, "Share statistics via..."));
                            }
                            catch (ActivityNotFoundException ex)
                            {
                                // doInBackground does not run on the UI thread, so the snackbar is
                                // posted to it.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonFunctions.showSnackBarMsg(mSnackBar,"There are no email clients installed.","OK",2500);
                                    }
                                });
                            }

                            ((LoanDetailsActivity)getActivity()).gaTrackEvent("Loan Details","Action","Statistics excel for loan profile generated for sharing");
                        }
                        else
                        {
                            // Also hides the spinner when the spreadsheet was not written; in that
                            // case saveChart has already posted its own failure toast.
                            CommonFunctions.destroyProgressBar();
                        }
                        return null;
                    }
                }.execute();
            }
        });

        // Touch events go to the host activity, which must implement View.OnTouchListener or this
        // cast throws ClassCastException.
        ivExcel.setOnTouchListener((View.OnTouchListener)getActivity());

        ivPDF=(ImageView)v.findViewById(R.id.ivPDF);
        ivPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AsyncTask<Void, Void,Void>()
                {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        CommonFunctions.createProgressBar(getActivity(),"", R.style.ProThemeEMI);
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // The share intent is built only when createPDF wrote the file and the
                        // screen is still there.
                        if(createPDF() && isAdded())
                        {
                            CommonFunctions.destroyProgressBar();
                            // Same share flow as the spreadsheet, with a PDF MIME type and the
                            // path that createPDF writes.
                            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            emailIntent.setType("application/pdf");
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "EMI Calculator - Loan Amortization Schedule");
                            ArrayList<Uri> values = new ArrayList<Uri>();
                            File fileIn = new File(Constants.storagePath + "EMI Calc-Amortization Schedule.pdf");
                            Uri u = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", fileIn);
                            values.add(u);
                            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, values);
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "This statistics is calculated by an android app \"EMI Calculator\" https://play.google.com/store/apps/details?id=com.lanvemex.emicalculator");
                            try
                            {
                                startActivity(Intent.createChooser(emailIntent, "Share statistics via..."));
                            }
                            catch (ActivityNotFoundException ex)
                            {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonFunctions.showSnackBarMsg(mSnackBar,"There are no email clients installed.","OK",2500);
                                    }
                                });
                            }

                            ((LoanDetailsActivity)getActivity()).gaTrackEvent("Loan Details","Action","Statistics pdf for loan profile generated for sharing");
                        }
                        else
                        {
                            // Hides the spinner when createPDF returned false or the fragment is
                            // no longer added. createPDF only prints its exception, so the user
                            // sees no message here.
                            CommonFunctions.destroyProgressBar();
                        }
                        return null;
                    }
                }.execute();
            }
        });

        ivPDF.setOnTouchListener((View.OnTouchListener)getActivity());

        // Tapping a tab recomputes the schedule rather than switching between cached lists.
        rlMonthly=(RelativeLayout)v.findViewById(R.id.rlMonthly);
        rlMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calculateMonthly();
            }
        });

        rlYearly=(RelativeLayout)v.findViewById(R.id.rlYearly);
        rlYearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calculateYearly();
            }
        });

        tvPeriod=(TextView)v.findViewById(R.id.tvPeriod);
        tvMonthly=(TextView)v.findViewById(R.id.tvMonthly);
        tvYearly=(TextView)v.findViewById(R.id.tvYearly);

        vM=v.findViewById(R.id.vM);
        vY=v.findViewById(R.id.vY);

        rvStat=(RecyclerView)v.findViewById(R.id.rvStat);

        recylerViewLayoutManager = new LinearLayoutManager(getActivity());
        rvStat.setLayoutManager(recylerViewLayoutManager);

        // Snackbar the share tasks use when no app can take the intent.
        mSnackBar = (SnackBar) v.findViewById(R.id.main_sn);

    }

    /**
     * Loads the profile by mParam1 and closes the database before any calculation reads
     * loanProfile.
     */
    public void getData()
    {
        DB db=new DB(getActivity());
        db.open();
        loanProfile=db.getLoanProfile(mParam1);
        db.close();
    }

    /**
     * Highlights the monthly tab and its indicator and greys the yearly one. It then refills the
     * list with monthly rows and binds it again.
     */
    public void calculateMonthly()
    {
        tvPeriod.setText("Month");
        rlMonthly.setBackgroundColor(Color.WHITE);
        rlYearly.setBackgroundColor(getResources().getColor(R.color.colorGray));
        vM.setVisibility(View.VISIBLE);
        vY.setVisibility(View.GONE);
        calculateAmort();
        setEMIStats();
    }

    /**
     * Mirror of calculateMonthly: highlights the yearly tab and refills the list with one row per
     * calendar year.
     */
    public void calculateYearly()
    {
        tvPeriod.setText("Year");
        rlYearly.setBackgroundColor(Color.WHITE);
        rlMonthly.setBackgroundColor(getResources().getColor(R.color.colorGray));
        vY.setVisibility(View.VISIBLE);
        vM.setVisibility(View.GONE);
        calculateAmortYearly();
        setEMIStats();
    }

    /**
     * Fills emiStatisticsArrayList with one row per monthly payment by the reducing-balance
     * method. Each month's interest is the monthly rate on the balance, and the rest of the EMI
     * repays principal. It leaves principal, interest, tenure and cal in the fields for the
     * exports.
     */
    public void calculateAmort()
    {
        emiStatisticsArrayList.clear();
        // Each calculation starts labelling from the profile's first EMI date, as the graph does.
        cal = Calendar.getInstance();
        String[] firstEMIDate = loanProfile.getFirstEMIDate().split("-");
        // The date has the form day-monthName-year. The month name must be an entry of
        // Constants.mnth, and its index is used as the zero-based Calendar month.
        cal.set(Integer.parseInt(firstEMIDate[2]), Arrays.asList(Constants.mnth).indexOf(firstEMIDate[1]), Integer.parseInt(firstEMIDate[0]));
        principal = loanProfile.getPrincipalAmt();
        interest = (double) loanProfile.getInterest();
        // "M" means the tenure is in months; any other type is read as years, so a tenure of 2
        // gives 24 months.
        if(loanProfile.getLoanTenureType().equals("M")){
            tenure = (double) loanProfile.getLoanTenure();
        }
        else{
            tenure = (double) (loanProfile.getLoanTenure() * 12);
        }
        Double interestRatePerMonth = interest / 12.0 / 100.0;
        // EMI = P·r·(1+r)^n / ((1+r)^n − 1). For 100000 at 12% over 12 months, r = 0.01 and
        // (1.01)^12 ≈ 1.126825, so EMI ≈ 1126.825 / 0.126825 ≈ 8884.88. A zero rate makes this
        // 0/0, which is NaN in double arithmetic.
        Double emi = principal * interestRatePerMonth * Math.pow(1 + interestRatePerMonth, tenure) / (Math.pow((1 + interestRatePerMonth), tenure) - 1);
        // Runs tenure − 1 times and leaves the last payment for after the loop, so 12 months give
        // 11 rows here and one more below. In the example, the first row has interest 1000,
        // principal repaid 7884.88 and a balance of 92115.12.
        for(int x = 1; x < tenure; x++){
            Double interestForMonth = interestRatePerMonth * principal;
            Double amortization = emi - interestForMonth; // How much of the payment goes towards principle
            Double newPrincipal = principal - amortization; // How much is left to pay
            EMIStatistics emiStatistics;

            emiStatistics = new EMIStatistics(Constants.mnth[cal.get(Calendar.MONTH)]+"-"+cal.get(Calendar.YEAR),"",String.valueOf(principal.floatValue()),String.valueOf(emi.floatValue()),getRoundedFloatVal2(amortization.floatValue(),getActivity()),getRoundedFloatVal2(interestForMonth.floatValue(),getActivity()),getRoundedFloatVal2(newPrincipal.floatValue(),getActivity()));

            emiStatisticsArrayList.add(emiStatistics);
            principal = newPrincipal;
            // Advances the label by one month; Calendar rolls December over into January of the
            // next year.
            cal.add(Calendar.MONTH, +1);
        }

        // The last row repays whatever balance is left plus its interest, so the schedule ends at
        // exactly 0 and absorbs the drift of the earlier rows. Its payment can therefore differ
        // slightly from the EMI.
        Double amortization=principal; // How much of the payment goes towards principle
        Double interestForMonth = interestRatePerMonth * principal;
        Double newPayment = amortization + interestForMonth;
        Double newPrincipal=0.00; // How much is left to pay

        EMIStatistics emiStatistics;

        emiStatistics = new EMIStatistics(Constants.mnth[cal.get(Calendar.MONTH)]+"-"+cal.get(Calendar.YEAR),"",String.valueOf(principal.floatValue()),String.valueOf(newPayment.floatValue()),getRoundedFloatVal2(amortization.floatValue(),getActivity()),getRoundedFloatVal2(interestForMonth.floatValue(),getActivity()),getRoundedFloatVal2(newPrincipal.floatValue(),getActivity()));

        emiStatisticsArrayList.add(emiStatistics);
    }

    /**
     * Same amortization as calculateAmort, but it sums principal repaid and interest per calendar
     * year and adds one row per year, labelled with the year. With a first EMI in October and 12
     * payments, the first row covers October to December and the final row covers January to
     * September of the next year.
     */
    public void calculateAmortYearly()
    {
        emiStatisticsArrayList.clear();
        cal = Calendar.getInstance();
        String[] firstEMIDate = loanProfile.getFirstEMIDate().split("-");
        cal.set(Integer.parseInt(firstEMIDate[2]), Arrays.asList(Constants.mnth).indexOf(firstEMIDate[1]), Integer.parseInt(firstEMIDate[0]));
        principal = loanProfile.getPrincipalAmt();
        interest = (double) loanProfile.getInterest();
        if(loanProfile.getLoanTenureType().equals("M")){
            tenure = (double) loanProfile.getLoanTenure();
        }
        else{
            tenure = (double) (loanProfile.getLoanTenure() * 12);
        }
        Double interestRatePerMonth = interest / 12.0 / 100.0;
        Double emi = principal * interestRatePerMonth * Math.pow(1 + interestRatePerMonth, tenure) / (Math.pow((1 + interestRatePerMonth), tenure) - 1);
        // The principal and interest paid so far in the current calendar year, summed as floats.
        // They are reset after each December row.
        float principalPerYear=0,interestPerYear=0;
        for(int x = 1; x < tenure; x++){
            Double interestForMonth = interestRatePerMonth * principal;
            Double amortization = emi - interestForMonth; // How much of the payment goes towards principle
            Double newPrincipal = principal - amortization; // How much is left to pay
            // Calendar.MONTH is zero-based, so 11 is December. A yearly row is emitted at each
            // December, and the first row covers only the months from the first EMI date until
            // December.
            if(cal.get(Calendar.MONTH)==11)
            {
                // December's payment is added before the row is built, so the yearly totals
                // include it.
                principalPerYear=principalPerYear+amortization.floatValue();
                interestPerYear=interestPerYear+interestForMonth.floatValue();

                EMIStatistics emiStatistics;
                // The row is built from the balance before December's payment, the monthly EMI,
                // the year's two totals and the balance after December's payment.
                emiStatistics = new EMIStatistics(String.valueOf(cal.get(Calendar.YEAR)),"",String.valueOf(principal.floatValue()),String.valueOf(emi.floatValue()),getRoundedFloatVal2(principalPerYear,getActivity()),getRoundedFloatVal2(interestPerYear,getActivity()),getRoundedFloatVal2(newPrincipal.floatValue(),getActivity()));
                emiStatisticsArrayList.add(emiStatistics);
                principalPerYear=0;interestPerYear=0;
            }
            else
            {
                // Other months only add to the running totals. In either branch, principal then
                // moves on to the new balance.
                principalPerYear=principalPerYear+amortization.floatValue();
                interestPerYear=interestPerYear+interestForMonth.floatValue();
            }
            principal = newPrincipal;
            cal.add(Calendar.MONTH, +1);
        }

        Double amortization=principal; // How much of the payment goes towards principle
        Double interestForMonth = interestRatePerMonth * principal;
        Double newPayment = amortization + interestForMonth;
        Double newPrincipal=0.00; // How much is left to pay

        // The final month's amounts go into whichever year is still open. So the last row covers
        // the months after the last December, or the whole loan if no December row was ever
        // written.
        principalPerYear=principalPerYear+amortization.floatValue();
        interestPerYear=interestPerYear+interestForMonth.floatValue();

        EMIStatistics emiStatistics;
        emiStatistics = new EMIStatistics(String.valueOf(cal.get(Calendar.YEAR)),"",String.valueOf(principal.floatValue()),String.valueOf(newPayment.floatValue()),getRoundedFloatVal2(principalPerYear,getActivity()),getRoundedFloatVal2(interestPerYear,getActivity()),getRoundedFloatVal2(newPrincipal.floatValue(),getActivity()));
        emiStatisticsArrayList.add(emiStatistics);
    }

    /**
     * A new adapter is made over the same list object on every call, so the RecyclerView is bound
     * again after each recalculation.
     */
    public void setEMIStats()
    {
        recyclerViewAdapter = new EMIStatisticsAdapter(getActivity(), emiStatisticsArrayList);

        rvStat.setAdapter(recyclerViewAdapter);
    }

    /**
     * Forwards a URI to the host's listener, if one is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at once with a RuntimeException rather
        // than at a later call.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Writes the monthly schedule into a copy of the bundled template.xls and saves it under
     * Constants.storagePath. It returns true only when the workbook was written; each failure
     * posts a toast through showSaveFailure and returns false.
     */
    public boolean saveChart() {
        InputStream is = null;
        // Keeps the list the adapter displays, so it can be put back on every path out of this
        // method.
        ArrayList<EMIStatistics> shown = emiStatisticsArrayList;
        try {
            // Rebuilds the monthly schedule, so the spreadsheet is always monthly even while the
            // yearly view is selected. It is built in a list of its own, off the UI thread, so the
            // list the on-screen adapter was given is left as it is.
            emiStatisticsArrayList = new ArrayList<>();
            calculateAmort();
            is = getActivity().getAssets().open("template.xls");
        } catch (Exception ex) {
            // Puts the displayed list back before returning when the rebuild or the asset open
            // fails.
            emiStatisticsArrayList = shown;
            Log.e(TAG, "Cannot save chart");
            showSaveFailure();
            return false;
        }
        //read the template
        HSSFWorkbook wb = null;
        File file = null;
        FileOutputStream fileOut = null;
        try {
            //read the template (first sheet)
            wb = new HSSFWorkbook(is);
            // The template must already define the rows and cells written below, since POI returns
            // null for undefined ones. A null here ends in the catch below and a false result.
            HSSFSheet sheet = wb.getSheetAt(0);

            // These locals shadow the fields of the same names; the fields still hold the values
            // calculateAmort just left.
            String principal=getRoundedFloatVal2((float)this.loanProfile.getPrincipalAmt(),getActivity());
            String interest=this.loanProfile.getInterest()+"%";
            // The month count without decimals, so 24.0 becomes "24".
            String lTenure=new DecimalFormat("#####").format(this.tenure);
            String firstEMIDate=this.loanProfile.getFirstEMIDate();
            String emi=getRoundedFloatVal2(this.loanProfile.getEmi(),getActivity());

            // Loan inputs go in column 2 of rows 6 to 9; the EMI, total interest and total amount
            // go in column 5 of rows 6 to 8.
            sheet.getRow(6).getCell(2).setCellValue(principal);
            sheet.getRow(7).getCell(2).setCellValue(interest);
            sheet.getRow(8).getCell(2).setCellValue(lTenure);
            sheet.getRow(9).getCell(2).setCellValue(firstEMIDate);

            sheet.getRow(6).getCell(5).setCellValue(emi);

            // Schedule rows start at sheet row 14, one per payment, so the template must define
            // rows 14 to 13 plus tenure. Column 2 takes the profile's stored EMI rather than each
            // row's own payment.
            for (int i = 0; i < emiStatisticsArrayList.size(); i++) {
                sheet.getRow(i + 14).getCell(1).setCellValue(emiStatisticsArrayList.get(i).getSrNo());
                sheet.getRow(i + 14).getCell(2).setCellValue(getRoundedFloatVal2(this.loanProfile.getEmi(),getActivity()));
                sheet.getRow(i + 14).getCell(3).setCellValue(emiStatisticsArrayList.get(i).getPrincipal());
                sheet.getRow(i + 14).getCell(4).setCellValue(emiStatisticsArrayList.get(i).getInterest());
                sheet.getRow(i + 14).getCell(5).setCellValue(emiStatisticsArrayList.get(i).getBalance());
            }

            // Total interest is the tenure in months times the EMI, minus the principal. For
            // example, 12 × 8884.88 − 100000 = 6618.56.
            float totalInterest=(float)((this.tenure*this.loanProfile.getEmi())-(this.loanProfile.getPrincipalAmt()));
            String totalInterest_Amt = getRoundedFloatVal2(totalInterest, getActivity());
            String totalAmt = getRoundedFloatVal2((float)(this.loanProfile.getPrincipalAmt()+totalInterest), getActivity());

            sheet.getRow(7).getCell(5).setCellValue(totalInterest_Amt);
            sheet.getRow(8).getCell(5).setCellValue(totalAmt);

            // Creates the output folder on first use. If it cannot be made, the stream open below
            // throws and the catch returns false.
            File folder = new File(Constants.storagePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            file = new File(folder + File.separator + "EMI Calc-Amortization Schedule.xls");
            // The file name is fixed, so each export replaces the previous one.
            file.createNewFile();

            //create a FileOutputStream
            fileOut = new FileOutputStream(file);

            //write the workbook into the output stream
            wb.write(fileOut);

            Log.d("Chart saved to: {}", file.getAbsolutePath());
            return true;

        } catch (Exception ex) {
            Log.e(TAG, "Cannot save chart");
            showSaveFailure();
            return false;
        } finally {
            // Runs on every exit, success or failure, so the list field is again the one the
            // adapter holds.
            emiStatisticsArrayList = shown;
            try {
                if (fileOut != null) fileOut.close();
            } catch (IOException e) {
                Log.e(TAG, "Cannot close FileOutputStream");
            }

            try {
                if (is != null) is.close();
            } catch (IOException e) {
                Log.e(TAG, "Cannot close InputStream");
            }
        }
    }

    /**
     * saveChart runs off the UI thread, so its failure toast is posted to it, while the screen is
     * still there.
     */
    private void showSaveFailure() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "Due to some technical issue chart cannot be saved.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Writes an A4 PDF at a fixed path. Exceptions are printed, not rethrown, and the method then
     * returns false.
     */
    public boolean createPDF() {
        // Create a document object
        Document document = new Document();
        // Declared outside the try so the finally can close it after the document.
        PdfWriter writer = null;
        try {
            // myColor1 is black text; myColor2 is white, for text on coloured header cells.
            BaseColor myColor1=new BaseColor(0,0,0);
            BaseColor myColor2=new BaseColor(255,255,255);

            // f1 is bold black for values, f2 bold white for headers on coloured backgrounds, and
            // f3 plain for labels and blanks.
            Font f1 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, myColor1);
            Font f2 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, myColor2);
            Font f3 = new Font(Font.FontFamily.TIMES_ROMAN, 12);
            File folder = new File(Constants.storagePath);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String filePath = folder + File.separator + "EMI Calc-Amortization Schedule.pdf";
            //create a FileOutputStream
            writer=PdfWriter.getInstance(document, new FileOutputStream(filePath));
            //meta data of the pdf
            document.addAuthor("EMI Calculator");
            document.addCreationDate();
            document.addProducer();
            document.addCreator("EMI Calculator - Android App");
            document.addTitle("Amortization Schedule");

            // The page size is set before open, so it applies to the first page as well.
            document.setPageSize(PageSize.A4);
            document.open();

            Paragraph p = new Paragraph("");

            // Five equal columns at 90% of the page width. Cells fill rows left to right, so each
            // row below is a set of cells whose colspans add up to 5, for example label, value,
            // blank, label, value.
            PdfPTable table = new PdfPTable(new float[] { 2, 2, 2, 2, 2 });

            table.setWidthPercentage(90);
            insertCell(table, "Amortization Schedule", Element.ALIGN_CENTER, 5, f2, new BaseColor(63, 81, 181));
            insertCell(table, "", Element.ALIGN_CENTER, 5, f3, WHITE);
            insertCell(table, "This statistics is calculated by an android app \"EMI Calculator\"", Element.ALIGN_LEFT, 5, f1, WHITE);
            insertCell(table, "https://play.google.com/store/apps/details?id=com.lanvemex.emicalculator", Element.ALIGN_LEFT, 5, f1, WHITE);
            insertCell(table, "", Element.ALIGN_CENTER, 5, f3, WHITE);
            insertCell(table, "Principal", Element.ALIGN_LEFT, 1, f3, WHITE);
            insertCell(table, cur_sym + " " + getRoundedFloatVal2((float)this.loanProfile.getPrincipalAmt(),getActivity()),Element.ALIGN_RIGHT, 1, f1, WHITE);
            insertCell(table, "", Element.ALIGN_CENTER, 1, f3, WHITE);
            insertCell(table, "EMI (Monthly payment)", Element.ALIGN_LEFT, 1, f3, WHITE);
            insertCell(table, cur_sym + " " + getRoundedFloatVal2(this.loanProfile.getEmi(),getActivity()),Element.ALIGN_RIGHT, 1, f1, WHITE);
            // Same total-interest rule as the spreadsheet: tenure in months × EMI − principal.
            float totalInterest=(float)((this.tenure*this.loanProfile.getEmi())-(this.loanProfile.getPrincipalAmt()));
            insertCell(table, "Interest Rate", Element.ALIGN_LEFT, 1, f3, WHITE);
            // The interest field holds the yearly rate in percent, left by the last calculation.
            insertCell(table, getRoundedFloatVal(interest.floatValue()) + "%", Element.ALIGN_RIGHT, 1, f1, WHITE);
            insertCell(table, "", Element.ALIGN_CENTER, 1, f3, WHITE);
            insertCell(table, "Total Interest Payable", Element.ALIGN_LEFT, 1, f3, WHITE);
            insertCell(table, cur_sym + " " + getRoundedFloatVal2(totalInterest,getActivity()),Element.ALIGN_RIGHT, 1, f1, WHITE);
            insertCell(table, "# of Payments", Element.ALIGN_LEFT, 1, f3, WHITE);
            // The number of payments is the month count from the last calculation.
            insertCell(table, getRoundedFloatVal2(tenure.floatValue(),getActivity()), Element.ALIGN_RIGHT, 1, f1, WHITE);
            insertCell(table, "", Element.ALIGN_CENTER, 1, f3, WHITE);
            insertCell(table, "Total Amount", Element.ALIGN_LEFT, 1, f3, WHITE);
            insertCell(table, cur_sym + " " + getRoundedFloatVal2((float)this.loanProfile.getPrincipalAmt()+totalInterest,getActivity()), Element.ALIGN_RIGHT, 1, f1, WHITE);
            insertCell(table, "First EMI Date", Element.ALIGN_LEFT, 1, f3, WHITE);
            insertCell(table, this.loanProfile.getFirstEMIDate(), Element.ALIGN_RIGHT, 1, f1, WHITE);
            insertCell(table, "", Element.ALIGN_CENTER, 1, f3, WHITE);
            insertCell(table, "Payment Interval", Element.ALIGN_LEFT, 1, f3, WHITE);
            insertCell(table, "Monthly", Element.ALIGN_RIGHT, 1, f1, WHITE);

            insertCell(table, "", Element.ALIGN_CENTER, 5, f3, WHITE);
            insertCell(table, "", Element.ALIGN_CENTER, 1, f3, WHITE);
            // A blank cell, a three-column title and a blank cell together make one full row of
            // five.
            insertCell(table, "Schedule of Payments", Element.ALIGN_CENTER, 3, f2, new BaseColor(63, 81, 181));
            insertCell(table, "", Element.ALIGN_CENTER, 1, f3, WHITE);
            insertCell(table, "* Please allow for slight rounding differences.", Element.ALIGN_LEFT, 5, f3, WHITE);

            insertCell(table, "Month", Element.ALIGN_CENTER, 1, f2, new BaseColor(191, 191, 191));
            insertCell(table, "EMI Payment (P+I)", Element.ALIGN_CENTER, 1, f2, new BaseColor(63, 81, 181));
            insertCell(table, "Principal (P)", Element.ALIGN_CENTER, 1, f2, new BaseColor(135, 167, 37));
            insertCell(table, "Interest (I)", Element.ALIGN_CENTER, 1, f2, new BaseColor(237, 140, 43));
            insertCell(table, "Balance", Element.ALIGN_CENTER, 1, f2,new BaseColor(184, 32, 76));

            // Writes the rows now in the shared list, so the schedule follows the selected tab:
            // monthly rows or yearly totals. Each row's second column is the profile's stored EMI.
            // Unlike saveChart, nothing is recalculated here.
            for(int i=0;i<emiStatisticsArrayList.size();i++)
            {
                insertCell(table, emiStatisticsArrayList.get(i).getSrNo(), Element.ALIGN_CENTER, 1, f3, WHITE);
                insertCell(table, getRoundedFloatVal2(this.loanProfile.getEmi(),getActivity()), Element.ALIGN_CENTER, 1, f3, WHITE);
                insertCell(table, emiStatisticsArrayList.get(i).getPrincipal(), Element.ALIGN_CENTER, 1, f3, WHITE);
                insertCell(table, emiStatisticsArrayList.get(i).getInterest(), Element.ALIGN_CENTER, 1, f3, WHITE);
                insertCell(table, emiStatisticsArrayList.get(i).getBalance(), Element.ALIGN_CENTER, 1, f3, WHITE);
            }

            p.add(table);

            //add paragraph to the document
            document.add(p);
            return true;

        } catch (DocumentException de) {
            de.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the document finishes the PDF. It runs after the successful return value is
            // fixed and also after a caught exception.
            if (document != null) {
                document.close();
            }
            if (writer != null) {
                writer.close();
            }
        }
        return false;
    }

    /**
     * Adds one borderless cell spanning colspan columns. Text containing "http" becomes a blue,
     * bold, clickable link, and empty or whitespace-only text gives a shorter spacer cell.
     */
    private void insertCell(PdfPTable table, String text, int align, int colspan, Font font, BaseColor backgroundColor){
        Phrase phrase1 = new Phrase(text.trim(),font);
        if(text.contains("http"))
        {
            try {
                BaseColor myColor3=new BaseColor(0,0,255);
                Font f4 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, myColor3);

                // make the text a clickable link
                Chunk chunk = new Chunk(text.trim(), f4);
                PdfAction action = new PdfAction(new URL(text.trim()));
                chunk.setAction(action);

                // The Phrase constructor put the plain text in as its first chunk, which is
                // swapped here for the link chunk. A malformed URL throws before this line, so the
                // plain text stays.
                phrase1.remove(0);
                phrase1.add(chunk);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        //create cell object
        PdfPCell mergeCell = new PdfPCell(phrase1);

        //set background color
        mergeCell.setBackgroundColor(backgroundColor);
        //set content horizontal alignment
        mergeCell.setHorizontalAlignment(align);
        mergeCell.setColspan(colspan);

        mergeCell.setBorder(Rectangle.NO_BORDER);
        // Blank cells get a minimum height of 10 points and all others 15, so spacer rows stay
        // thinner than text rows.
        if(text.trim().equalsIgnoreCase(""))
        {
            mergeCell.setMinimumHeight(10f);
        }
        else
        {
            mergeCell.setMinimumHeight(15f);
        }

        //add table cell
        table.addCell(mergeCell);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs when the first permission is granted; the export buttons do not wait on this
        // result.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }

    /**
     * Returns whether write access to external storage is held. From API 23 it is checked at run
     * time; when it is missing it is requested with request code 1 and false is returned. Below 23
     * it returns true.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {

                Log.v(TAG,"Permission is revoked");
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the URI passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

}
