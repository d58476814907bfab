/*
 * Shows a loan's amortization schedule in a list and exports it as a spreadsheet or PDF for
 * sharing. The loan inputs arrive as string extras on the launching intent. calculateAmort or
 * calculateAmortYearly rebuilds emiStatisticsArrayList from them, and setEMIStats binds that list
 * to the RecyclerView; the Month and Year tabs choose which calculator runs. The share button and
 * menu items build a file on an AsyncTask background thread, then offer it in a chooser through a
 * FileProvider URI. The calculators also set the interest and tenure fields the exports read, and
 * leave the principal field at the final balance, so the exports read the loan amount from the
 * intent again.
 */
package com.lanvemex.emicalculator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvemex.emicalculator.adapters.EMIStatisticsAdapter;
import com.lanvemex.emicalculator.config.Constants;
import com.lanvemex.emicalculator.listeners.ButtonSpringListener;
import com.lanvemex.emicalculator.models.EMIStatistics;
import com.lanvemex.emicalculator.utils.CommonFunctions;
import com.lanvemex.emicalculator.utils.EMIUtil;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class StatisticsActivity extends AppCompatActivity implements View.OnTouchListener {

    /**
     * One spring system and one spring are shared by every touched view; onTouch points the shared
     * listener at the view being pressed.
     */
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private final ButtonSpringListener mSpringListener = new ButtonSpringListener();
    private static final String TAG = StatisticsActivity.class.getSimpleName();
    /**
     * Views are looked up in initializeComponents and stay null until it runs, so it must be
     * called before any calculator or setEMIStats.
     */
    LinearLayout llShareChart;
    RelativeLayout rlMonthly, rlYearly;
    TextView tvPeriod, tvMonthly, tvYearly;
    View vM, vY;
    RecyclerView rvStat;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    EMIStatisticsAdapter recyclerViewAdapter;
    /**
     * The same list object is handed to each adapter setEMIStats creates. The calculators clear
     * and refill it, and saveChart swaps it out only while its own export runs.
     */
    ArrayList<EMIStatistics> emiStatisticsArrayList = new ArrayList<>();
    /**
     * Each calculator sets these from the intent extras. principal is then overwritten month by
     * month and ends at the last opening balance, so code that needs the loan amount reads the
     * extra again.
     */
    Double interest, tenure, principal;
    /**
     * Each calculator recreates this at the current date and advances it one month per row, so the
     * first row is always the current month.
     */
    Calendar cal;
    /**
     * Currency symbol preference, defaulting to the rupee sign; only the PDF puts it in front of
     * amounts.
     */
    String cur_sym;
    private Spring mScaleSpring;
    AdView adView;
    public Tracker mTracker;
    SnackBar mSnackBar;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are found first, then the monthly schedule is computed and bound,
        // so the initial Month tab matches the list. The permission check's return value is
        // ignored here; on newer systems it only triggers the request dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        // Both calls show the up arrow, and a press on it is handled by the home case in
        // onOptionsItemSelected.
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Statistics");
        initializeComponents();
        calculateAmort();
        setEMIStats();
        isStoragePermissionGranted();
    }

    public void initializeComponents() {
        // The cast requires the app's Application class to be GoogleAnalyticsApp; otherwise a
        // ClassCastException ends onCreate.
        GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
        mTracker = application.getDefaultTracker();

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The ad view is shown after a random delay: nextInt(2000) gives 0 to 1999, plus 1000, so
        // 1000 to 2999 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                adView.setVisibility(View.VISIBLE);
            }
        }, new Random().nextInt(2000) + 1000);

        mScaleSpring = mSpringSystem.createSpring();
        cur_sym = CommonFunctions.getPreference(this, "cur_sym", "\u20B9");
        llShareChart = (LinearLayout) findViewById(R.id.llShareChart);
        llShareChart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onPreExecute runs on the UI thread to show the progress bar. saveChart and the
                // intent building run in doInBackground, and UI work from there is posted with
                // runOnUiThread.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        CommonFunctions.createProgressBar(StatisticsActivity.this, "", R.style.ProThemeEMI);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {

                        if (saveChart()) {
                            CommonFunctions.destroyProgressBar();
                            // ACTION_SEND_MULTIPLE is used with a URI list that holds just the one
                            // spreadsheet.
                            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.setType("application/excel");
                            String subject = "EMI Calculator - Loan Amortization Schedule";
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

                            ArrayList<Uri> uris = new ArrayList<Uri>();
                            // This path joins storagePath and the file name directly, while
                            // saveChart joins them with File.separator. Both name the same file
                            // only when storagePath ends in a separator.
                            File fileIn = new File(Constants.storagePath + "EMI Calc-Amortization Schedule.xls");
                            // The authority is the package name plus ".provider".
                            // FileProvider.getUriForFile throws IllegalArgumentException when no
                            // provider with that authority covers the file's directory, and
                            // nothing here catches it.
                            Uri u = FileProvider.getUriForFile(StatisticsActivity.this, getApplicationContext().getPackageName() + ".provider", fileIn);
                            uris.add(u);
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "This statistics is calculated by an android app \"EMI Calculator\" https://play.google.com/store/apps/details?id=com.lanvemex.emicalculator");

                            try {
                                // The chooser lists apps that accept multiple streams of this
                                // type; the catch handles the case where there are none.
                                startActivity(Intent.createChooser(shareIntent, "Share statistics via..."));
                            } catch (ActivityNotFoundException ex) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonFunctions.showSnackBarMsg(mSnackBar, "There are no email clients installed.", "OK", 2500);
                                    }
                                });
                            }
                            // The event is sent whether or not the chooser could be started.
                            gaTrackEvent("Statistics", "Action", "Statistics excel generated for sharing");
                        } else {
                            CommonFunctions.destroyProgressBar();
                        }
                        return null;
                    }
                }.execute();
            }
        });
        // The touch listener only animates and returns false, so this click listener still fires.
        llShareChart.setOnTouchListener(this);

        rlMonthly = (RelativeLayout) findViewById(R.id.rlMonthly);
        rlMonthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculateMonthly();
            }
        });
        rlYearly = (RelativeLayout) findViewById(R.id.rlYearly);
        rlYearly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculateYearly();
            }
        });
        tvPeriod = (TextView) findViewById(R.id.tvPeriod);
        tvMonthly = (TextView) findViewById(R.id.tvMonthly);
        tvYearly = (TextView) findViewById(R.id.tvYearly);
        vM = findViewById(R.id.vM);
        vY = findViewById(R.id.vY);

        rvStat = (RecyclerView) findViewById(R.id.rvStat);
        recylerViewLayoutManager = new LinearLayoutManager(this);
        rvStat.setLayoutManager(recylerViewLayoutManager);

        mSnackBar = (SnackBar) findViewById(R.id.main_sn);

    }

    public void calculateMonthly() {
        // Moves the tab highlight and underline to Month, then rebuilds the monthly rows and binds
        // a fresh adapter.
        tvPeriod.setText("Month");
        rlMonthly.setBackgroundColor(Color.WHITE);
        rlYearly.setBackgroundColor(getResources().getColor(R.color.colorGray));
        vM.setVisibility(View.VISIBLE);
        vY.setVisibility(View.GONE);
        calculateAmort();
        setEMIStats();
    }

    public void calculateYearly() {
        // Mirror of calculateMonthly for the Year tab, using the yearly calculator.
        tvPeriod.setText("Year");
        rlYearly.setBackgroundColor(Color.WHITE);
        rlMonthly.setBackgroundColor(getResources().getColor(R.color.colorGray));
        vY.setVisibility(View.VISIBLE);
        vM.setVisibility(View.GONE);
        calculateAmortYearly();
        setEMIStats();
    }

    public void calculateAmort() {
        // Clearing first keeps repeated tab switches from appending rows to the previous schedule.
        emiStatisticsArrayList.clear();
        cal = Calendar.getInstance();
        // A missing extra makes Double.valueOf throw NullPointerException, and a non-numeric one
        // throws NumberFormatException; neither is caught.
        principal = Double.valueOf(getIntent().getStringExtra("principal_amount"));
        interest = Double.valueOf(getIntent().getStringExtra("interest"));
        tenure = Double.valueOf(getIntent().getStringExtra("tenure"));
        // Interest is an annual percentage and tenure is in years, which gives a monthly rate and
        // a payment count: 12% over 1 year gives ir = 0.01 and 12 payments.
        Double ir = (interest / 12) / 100;
        Double n_of_paymnts = tenure * 12;

        // The EMI formula P·r·(1+r)^n / ((1+r)^n − 1). For 100000 at ir 0.01 over 12 payments,
        // 1.01^12 ≈ 1.126825, so emi ≈ 100000 × 0.01 × 1.126825 / 0.126825 ≈ 8884.88.
        Double emi = principal * ir * Math.pow((1 + ir), n_of_paymnts) / (Math.pow((1 + ir), n_of_paymnts) - 1);

        // Rows 1 to n−1 pay the regular EMI. In the example, month 1 has interest 1000, a
        // principal part of 7884.88 and a closing balance of 92115.12, which becomes the next
        // month's opening balance. With a fractional n the loop stops at the last whole index
        // below it.
        for (int i = 1; i < n_of_paymnts; i++) {
            Double interestForMonth = principal * ir;
            Double amortization = emi - interestForMonth;
            Double newPrincipal = principal - amortization;

            // Labels come from Constants.mnth indexed by Calendar.MONTH (0 for January), plus the
            // year. The opening balance and payment are unrounded float strings, while the other
            // three amounts go through getRoundedFloatVal2.
            emiStatisticsArrayList.add(new EMIStatistics(Constants.mnth[cal.get(Calendar.MONTH)] + "-" + cal.get(Calendar.YEAR),
                    "", String.valueOf(principal.floatValue()), String.valueOf(emi.floatValue()),
                    EMIUtil.getRoundedFloatVal2(amortization.floatValue(), this), EMIUtil.getRoundedFloatVal2(interestForMonth.floatValue(), this), EMIUtil.getRoundedFloatVal2(newPrincipal.floatValue(), this)));
            principal = newPrincipal;
            cal.add(Calendar.MONTH, 1);
        }
        // The last row repays whatever balance is left after the earlier rows, plus its interest,
        // so the schedule closes at exactly 0 and this payment can differ slightly from the EMI.
        Double amortization = principal;
        Double interestForMonth = principal * ir;
        Double newPayment = amortization + interestForMonth;
        Double newPrincipal = 0d;
        emiStatisticsArrayList.add(new EMIStatistics(Constants.mnth[cal.get(Calendar.MONTH)] + "-" + cal.get(Calendar.YEAR),
                "", String.valueOf(principal.floatValue()), String.valueOf(newPayment.floatValue()),
                EMIUtil.getRoundedFloatVal2(amortization.floatValue(), this), EMIUtil.getRoundedFloatVal2(interestForMonth.floatValue(), this), EMIUtil.getRoundedFloatVal2(newPrincipal.floatValue(), this)));
    }

    /**
     * Uses the same loan arithmetic as calculateAmort but folds the months into one row per
     * calendar year, so the list ends up shorter than the payment count.
     */
    public void calculateAmortYearly() {
        emiStatisticsArrayList.clear();
        cal = Calendar.getInstance();
        principal = Double.valueOf(getIntent().getStringExtra("principal_amount"));
        interest = Double.valueOf(getIntent().getStringExtra("interest"));
        tenure = Double.valueOf(getIntent().getStringExtra("tenure"));
        Double ir = (interest / 12) / 100;
        Double n_of_paymnts = tenure * 12;

        Double emi = principal * ir * Math.pow((1 + ir), n_of_paymnts) / (Math.pow((1 + ir), n_of_paymnts) - 1);

        // principalPerYear accumulates the principal parts and interestPerYear the interest parts of
        // the months since the last emitted row.
        float principalPerYear = 0;
        float interestPerYear = 0;
        String year;

        // Each month adds its principal and interest parts to the running sums, and a December
        // month also emits the row for its year. Starting in October with 12 payments, October to
        // December make the first row; the following January to September, nine months including
        // the final payment, make the second.
        for (int i = 1; i < n_of_paymnts; i++) {
            Double interestForMonth = principal * ir;
            Double amortization = emi - interestForMonth;
            Double newPrincipal = principal - amortization;

            if (cal.get(Calendar.MONTH) == 11) {

                principalPerYear += amortization.floatValue();
                interestPerYear += interestForMonth.floatValue();
                year = String.valueOf(cal.get(Calendar.YEAR));
                // The balance column here is the opening balance of December, not of the whole
                // year. The payment column is the single monthly EMI, not a yearly total.
                emiStatisticsArrayList.add(new EMIStatistics(year,
                        "", String.valueOf(principal.floatValue()), String.valueOf(emi.floatValue()),
                        EMIUtil.getRoundedFloatVal2(principalPerYear, this), EMIUtil.getRoundedFloatVal2(interestPerYear, this), EMIUtil.getRoundedFloatVal2(newPrincipal.floatValue(), this)));
                // Resetting right after the December row makes the sums start again with January.
                interestPerYear = principalPerYear = 0;
            } else {
                principalPerYear += amortization.floatValue();
                interestPerYear += interestForMonth.floatValue();
            }
            principal = newPrincipal;
            cal.add(Calendar.MONTH, 1);
        }

        Double amortization = principal;
        Double interestForMonth = principal * ir;
        Double newPayment = amortization + interestForMonth;
        Double newPrincipal = 0d;

        // The final payment's parts join whatever the sums hold since the last December. A
        // schedule ending in January therefore gets a last row covering just that month.
        principalPerYear += amortization.floatValue();
        interestPerYear += interestForMonth.floatValue();
        year = String.valueOf(cal.get(Calendar.YEAR));
        emiStatisticsArrayList.add(new EMIStatistics(year,
                "", String.valueOf(principal.floatValue()), String.valueOf(newPayment.floatValue()),
                EMIUtil.getRoundedFloatVal2(principalPerYear, this), EMIUtil.getRoundedFloatVal2(interestPerYear, this), EMIUtil.getRoundedFloatVal2(newPrincipal.floatValue(), this)));

    }

    /**
     * Each call creates a new adapter over the same list, so the RecyclerView redraws from scratch
     * rather than having the old adapter notified.
     */
    public void setEMIStats() {

        recyclerViewAdapter = new EMIStatisticsAdapter(this, emiStatisticsArrayList);
        rvStat.setAdapter(recyclerViewAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.statistics_share, menu);
        return true;
    }

    /**
     * Writes the monthly schedule into a copy of the bundled template.xls, saves it under
     * storagePath and returns true on success. Any exception is caught, shown as a toast and
     * turned into false, including a template row that is missing.
     */
    public boolean saveChart() {
        FileOutputStream out = null;
        InputStream in = null;
        // Holds the list the adapter shows, so the finally block can put it back after both
        // success and failure.
        ArrayList<EMIStatistics> shown = emiStatisticsArrayList;
        try {

            // Always regenerates the monthly rows, so the spreadsheet is monthly even when the
            // yearly view is showing. They go in a list of their own, off the UI thread, so the
            // list the on-screen adapter was given is left as it is. This also leaves principal at
            // the last balance, which is why the summary re-reads the principal extra.
            emiStatisticsArrayList = new ArrayList<>();
            calculateAmort();
            in = getAssets().open("template.xls");
            HSSFWorkbook wb = new HSSFWorkbook(in);
            // POI's getRow returns null for rows the template does not define. The template must
            // already hold rows 6 to 9 and one row from 14 onward for each payment; a loan longer
            // than the template allows ends in the catch below.
            HSSFSheet sheet = wb.getSheetAt(0);
            // summary
            sheet.getRow(6).getCell(2).setCellValue(EMIUtil.getRoundedFloatVal2(Float.valueOf(getIntent().getStringExtra("principal_amount")), this));
            // interest and tenure were just set by calculateAmort. The payment count is tenure ×
            // 12; for example, 2.5 years gives 30.
            sheet.getRow(7).getCell(2).setCellValue(EMIUtil.getRoundedFloatVal(interest.floatValue()) + "%");
            sheet.getRow(8).getCell(2).setCellValue(EMIUtil.getRoundedFloatVal2(tenure.floatValue() * 12, this));
            // The date written is the day of export, formatted as day, abbreviated month and
            // four-digit year.
            sheet.getRow(9).getCell(2).setCellValue(new SimpleDateFormat("dd-MMM-yyyy").format(new Date()));

            sheet.getRow(6).getCell(5).setCellValue(EMIUtil.getRoundedFloatVal2(Float.valueOf(getIntent().getStringExtra("emi")), this));

            for (int i = 0; i < emiStatisticsArrayList.size(); i++) {

                sheet.getRow(14 + i).getCell(1).setCellValue(emiStatisticsArrayList.get(i).getSrNo());
                // Every row shows the emi extra, so the slightly different final payment computed
                // by calculateAmort does not appear here.
                sheet.getRow(14 + i).getCell(2).setCellValue(EMIUtil.getRoundedFloatVal2(Float.valueOf(getIntent().getStringExtra("emi")), this));
                sheet.getRow(14 + i).getCell(3).setCellValue(emiStatisticsArrayList.get(i).getPrincipal());
                sheet.getRow(14 + i).getCell(4).setCellValue(emiStatisticsArrayList.get(i).getInterest());
                sheet.getRow(14 + i).getCell(5).setCellValue(emiStatisticsArrayList.get(i).getBalance());

            }
            // Total interest comes from the tot_int extra rather than being summed from the rows.
            float tot_int = Float.valueOf(getIntent().getStringExtra("tot_int"));
            sheet.getRow(7).getCell(5).setCellValue(EMIUtil.getRoundedFloatVal2(tot_int, this));
            // Total payable is the loan amount plus that interest, both read from extras.
            sheet.getRow(8).getCell(5).setCellValue(EMIUtil.getRoundedFloatVal2(Float.valueOf(getIntent().getStringExtra("principal_amount")) + tot_int, this));

            final File dir = new File(Constants.storagePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File chartExportFile = new File(dir + File.separator + "EMI Calc-Amortization Schedule.xls");
            // createNewFile does nothing if the file exists, and the FileOutputStream then
            // truncates it, so each export replaces the previous one.
            chartExportFile.createNewFile();
            out = new FileOutputStream(chartExportFile);
            wb.write(out);

            Log.d("Chart saved to: {}", chartExportFile.getAbsolutePath());

            return true;
        } catch (Exception e) {
            Log.e(TAG, "Cannot save chart");
            // may run on a background thread, so the toast is posted to the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(StatisticsActivity.this, "Due to some technical issue chart cannot be saved.", Toast.LENGTH_SHORT).show();
                }
            });

        } finally {
            // The list the UI shows is restored first, before the streams are closed.
            emiStatisticsArrayList = shown;
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    Log.e(TAG, "Cannot close FileOutputStream");
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    Log.e(TAG, "Cannot close InputStream");
                }
            }
        }
        // Reached only through the catch block; success returns from inside the try.
        return false;
    }

    /**
     * Builds an A4 PDF holding one five-column table: a title, a loan summary and the rows of
     * emiStatisticsArrayList. Those rows are monthly or yearly depending on the selected tab.
     * Returns true once the table is added, and the finally block closes the document in every
     * case.
     */
    public boolean createPDF() {

        Document document = new Document();
        PdfWriter writer = null;

        try {
            Font font1 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(0, 0, 0));
            Font font2 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(255, 255, 255));
            Font font = new Font(Font.FontFamily.TIMES_ROMAN, 12);
            File dir = new File(Constants.storagePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String dest = dir + File.separator + "EMI Calc-Amortization Schedule.pdf";
            // getInstance opens a stream to dest, overwriting any earlier PDF, and ties the writer
            // to the document. Metadata and page size are set before document.open.
            writer = PdfWriter.getInstance(document, new FileOutputStream(dest));
            document.addAuthor("EMI Calculator");
            document.addCreationDate();
            document.addProducer();
            document.addCreator("EMI Calculator - Android App");
            document.addTitle("Amortization Schedule");
            document.setPageSize(PageSize.A4);

            document.open();

            Paragraph paragraph = new Paragraph("");
            // Five equal relative widths. PdfPTable fills cells left to right and wraps after five
            // columns, so each group below adds up to five (label, value, blank spacer, label,
            // value); otherwise later cells shift into the wrong columns.
            PdfPTable table = new PdfPTable(new float[]{2, 2, 2, 2, 2});
            table.setWidthPercentage(90);
            // Read again because the calculators leave the principal field at the final balance.
            principal = Double.valueOf(getIntent().getStringExtra("principal_amount"));
            //summary
            insertCell(table, "Amortization Schedule", Element.ALIGN_CENTER, 5, font2, new BaseColor(63, 81, 181));
            insertCell(table, "", Element.ALIGN_CENTER, 5, font, BaseColor.WHITE);
            insertCell(table, "This statistics is calculated by an android app \"EMI Calculator\"", Element.ALIGN_LEFT, 5, font1, BaseColor.WHITE);
            insertCell(table, "https://play.google.com/store/apps/details?id=com.lanvemex.emicalculator", Element.ALIGN_LEFT, 5, font1, BaseColor.WHITE);
            insertCell(table, "", Element.ALIGN_CENTER, 5, font, BaseColor.WHITE);
            insertCell(table, "Principal", Element.ALIGN_LEFT, 1, font, BaseColor.WHITE);
            insertCell(table, cur_sym + " " + EMIUtil.getRoundedFloatVal2(principal.floatValue(), this), Element.ALIGN_RIGHT, 1, font1, BaseColor.WHITE);

            insertCell(table, "", Element.ALIGN_CENTER, 1, font, BaseColor.WHITE);
            insertCell(table, "EMI (Monthly payment)", Element.ALIGN_LEFT, 1, font, BaseColor.WHITE);
            insertCell(table, cur_sym + " " + EMIUtil.getRoundedFloatVal2(Float.valueOf(getIntent().getStringExtra("emi")), this), Element.ALIGN_RIGHT, 1, font1, BaseColor.WHITE);

            float tot_int = Float.valueOf(getIntent().getStringExtra("tot_int"));
            insertCell(table, "Interest Rate", Element.ALIGN_LEFT, 1, font, BaseColor.WHITE);
            // interest is the field set by the last calculator run from the same extra.
            insertCell(table, EMIUtil.getRoundedFloatVal(interest.floatValue()) + "%", Element.ALIGN_RIGHT, 1, font1, BaseColor.WHITE);

            insertCell(table, "", Element.ALIGN_CENTER, 1, font, BaseColor.WHITE);
            insertCell(table, "Total Interest Payable", Element.ALIGN_LEFT, 1, font, BaseColor.WHITE);
            insertCell(table, cur_sym + " " + EMIUtil.getRoundedFloatVal2(tot_int, this), Element.ALIGN_RIGHT, 1, font1, BaseColor.WHITE);

            insertCell(table, "# of Payments", Element.ALIGN_LEFT, 1, font, BaseColor.WHITE);
            insertCell(table, EMIUtil.getRoundedFloatVal2(tenure.floatValue() * 12, this), Element.ALIGN_RIGHT, 1, font1, BaseColor.WHITE);

            insertCell(table, "", Element.ALIGN_CENTER, 1, font, BaseColor.WHITE);
            insertCell(table, "Total Amount", Element.ALIGN_LEFT, 1, font, BaseColor.WHITE);
            insertCell(table, cur_sym + " " + EMIUtil.getRoundedFloatVal2(principal.floatValue() + tot_int, this), Element.ALIGN_RIGHT, 1, font1, BaseColor.WHITE);

            insertCell(table, "First EMI Date", Element.ALIGN_LEFT, 1, font, BaseColor.WHITE);
            // The first EMI date printed is today, matching the calculators, which start their
            // schedules at the current month.
            insertCell(table, new SimpleDateFormat("dd-MMM-yyyy").format(new Date()), Element.ALIGN_RIGHT, 1, font1, BaseColor.WHITE);

            insertCell(table, "", Element.ALIGN_CENTER, 1, font, BaseColor.WHITE);
            insertCell(table, "Payment Interval", Element.ALIGN_LEFT, 1, font, BaseColor.WHITE);
            insertCell(table, "Monthly", Element.ALIGN_RIGHT, 1, font1, BaseColor.WHITE);

            insertCell(table, "", Element.ALIGN_CENTER, 5, font, BaseColor.WHITE);

            insertCell(table, "", Element.ALIGN_CENTER, 1, font, BaseColor.WHITE);
            insertCell(table, "Schedule of Payments", Element.ALIGN_CENTER, 3, font2, new BaseColor(63, 81, 181));
            insertCell(table, "", Element.ALIGN_CENTER, 1, font, BaseColor.WHITE);

            insertCell(table, "* Please allow for slight rounding differences.", Element.ALIGN_LEFT, 5, font, BaseColor.WHITE);
            // Each column header gets its own background color, and the white bold font makes it
            // readable on the colored fill.
            insertCell(table, "Month", Element.ALIGN_CENTER, 1, font2, new BaseColor(191, 191, 191));
            insertCell(table, "EMI Payment (P+I)", Element.ALIGN_CENTER, 1, font2, new BaseColor(63, 81, 181));
            insertCell(table, "Principal (P)", Element.ALIGN_CENTER, 1, font2, new BaseColor(135, 167, 37));
            insertCell(table, "Interest (I)", Element.ALIGN_CENTER, 1, font2, new BaseColor(237, 140, 43));
            insertCell(table, "Balance", Element.ALIGN_CENTER, 1, font2, new BaseColor(184, 32, 76));
            // The EMI column shows the emi extra on every row. In the yearly view, the principal
            // and interest columns hold yearly sums while the EMI stays one monthly payment.
            for (int i = 0; i < emiStatisticsArrayList.size(); i++) {

                insertCell(table, emiStatisticsArrayList.get(i).getSrNo(), Element.ALIGN_CENTER, 1, font, BaseColor.WHITE);
                insertCell(table, EMIUtil.getRoundedFloatVal2(Float.valueOf(getIntent().getStringExtra("emi")), this), Element.ALIGN_CENTER, 1, font, BaseColor.WHITE);
                insertCell(table, emiStatisticsArrayList.get(i).getPrincipal(), Element.ALIGN_CENTER, 1, font, BaseColor.WHITE);
                insertCell(table, emiStatisticsArrayList.get(i).getInterest(), Element.ALIGN_CENTER, 1, font, BaseColor.WHITE);
                insertCell(table, emiStatisticsArrayList.get(i).getBalance(), Element.ALIGN_CENTER, 1, font, BaseColor.WHITE);

            }

            paragraph.add(table);
            document.add(paragraph);

            // The finally block still runs after this return, closing the document so the file is
            // complete before the caller shares it.
            return true;

        } catch (DocumentException de) {
            de.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (document != null)
                document.close();
            if (writer != null)
                writer.close();
        }
        return false;
    }

    /**
     * Adds one borderless cell spanning colspan columns. Text containing "http" becomes a blue
     * bold clickable link; if it is not a valid URL, the plain text stays.
     */
    private void insertCell(PdfPTable table, String text, int align, int colspan, Font font, BaseColor bgcolor) {

        Phrase phrase = new Phrase(text.trim(), font);
        if (text.contains("http")) {

            try {

                Font font1 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, BaseColor.BLUE);
                Chunk link = new Chunk(text.trim(), font1);

                link.setAction(new PdfAction(new URL(text.trim())));

                // The Phrase constructor already added the plain text as element 0; removing it
                // keeps the text from appearing twice next to the link.
                phrase.remove(0);
                phrase.add(link);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        PdfPCell cell = new PdfPCell(phrase);
        cell.setBackgroundColor(bgcolor);
        cell.setHorizontalAlignment(align);
        cell.setColspan(colspan);
        cell.setBorder(Rectangle.NO_BORDER);
        // Empty cells act as spacers and get a smaller minimum height, 10 instead of 15.
        if (text.trim().equalsIgnoreCase("")) {
            cell.setMinimumHeight(10f);
        } else {
            cell.setMinimumHeight(15f);
        }
        table.addCell(cell);
    }

    @Override
    public void onBackPressed() {
        // The activity is finished before the default back handling runs.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {
            // The share item reuses the share button's click handler, so both run the same
            // spreadsheet export.
            case R.id.action_share:
                llShareChart.performClick();
                break;
            case R.id.action_share_pdf:
                // Same flow as the spreadsheet share, using createPDF and a PDF MIME type; the
                // file path below follows the same storagePath separator rule.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        CommonFunctions.createProgressBar(StatisticsActivity.this, "", R.style.ProThemeEMI);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        if (createPDF()) {
                            CommonFunctions.destroyProgressBar();
                            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.setType("application/pdf");
                            String subject = "EMI Calculator - Loan Amortization Schedule";
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            ArrayList<Uri> uris = new ArrayList<Uri>();
                            File fileIn = new File(Constants.storagePath + "EMI Calc-Amortization Schedule.pdf");
                            Uri u = FileProvider.getUriForFile(StatisticsActivity.this, getApplicationContext().getPackageName() + ".provider", fileIn);
                            uris.add(u);

                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "This statistics is calculated by an android app \"EMI Calculator\" https://play.google.com/store/apps/details?id=com.lanvemex.emicalculator");

                            try {
                                startActivity(Intent.createChooser(shareIntent, "Share statistics via..."));
                            } catch (ActivityNotFoundException ex) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CommonFunctions.showSnackBarMsg(mSnackBar, "There are no email clients installed.", "OK", 2500);
                                    }
                                });
                            }

                            gaTrackEvent("Statistics", "Action", "Statistics pdf generated for sharing");
                        } else {
                            CommonFunctions.destroyProgressBar();
                        }
                        return null;
                    }
                }.execute();

                // Both share cases reach the superclass call after break; only home returns
                // directly.
                break;

            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The spring is driven to 1 on press and back to 0 on release or cancel, for whichever view was
     * touched. Returning false lets the click listener still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Press and release both set the view, so the listener animates whichever view the
                // current gesture is on.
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

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added on resume and removed on pause, so spring updates stop reaching
        // views while the activity is not in front. Each resume also sends one screen view hit.
        mScaleSpring.addListener(mSpringListener);
        if (adView != null) {
            adView.resume();
        }
        mTracker.setScreenName("Statistics");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScaleSpring.removeListener(mSpringListener);
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adView is assigned in initializeComponents; destroy releases it along with the activity.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant is logged, and requestCode is not checked; nothing else reacts to the
        // answer.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG, "Permission: " + permissions[0] + "was " + grantResults[0]);
        }

    }

    /**
     * Returns true when WRITE_EXTERNAL_STORAGE is already held. Otherwise, on API 23 and up, it
     * starts the asynchronous request with code 1 and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                Log.v(TAG, "Permission is granted");
                return true;
            } else {

                Log.v(TAG, "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            Log.v(TAG, "Permission is granted");
            return true;
        }
    }

    /**
     * Sends one event hit with the given category, action and label through the tracker set up in
     * initializeComponents, so it must not run before that method.
     */
    public void gaTrackEvent(String category, String action, String label) {
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

}
