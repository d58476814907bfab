/*
 * Shows a loan's yearly amortisation as a combined chart: stacked principal and interest bars per
 * calendar year, with a line for the outstanding balance. onCreateView runs a fixed chain:
 * initializeComponents finds the chart and reads the currency symbol, and getData loads the
 * LoanProfile whose id came in the arguments. calculateAmortYearly then walks the schedule month
 * by month to fill the shared labels, barData and lineData fields, and setData configures the axes
 * and attaches the data. Tapping a point shows a toast with that year's principal, interest,
 * balance and year. The host must be a LoanDetailsActivity that implements
 * OnFragmentInteractionListener.
 */
package com.lanvemex.emicalculator.fragments;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanvemex.emicalculator.LoanDetailsActivity;
import com.lanvemex.emicalculator.R;
import com.lanvemex.emicalculator.config.Constants;
import com.lanvemex.emicalculator.config.DB;
import com.lanvemex.emicalculator.models.LoanProfile;
import com.lanvemex.emicalculator.utils.CommonFunctions;
import com.lanvemex.emicalculator.utils.EMIUtil;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class GraphFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Loan profile id read from the arguments and passed to DB.getLoanProfile; it stays 0 when no
     * arguments or no int under ARG_PARAM1 were set.
     */
    private int mParam1;
    private String mParam2;
    private CombinedChart mChart;
    /**
     * Stack colours in bar order: index 0 for principal and index 1 for interest; index 0 also
     * colours the right axis labels.
     */
    public static final int[] MY_COLORS = {
            Color.rgb(136, 168, 37), Color.rgb(237, 140, 43)
    };
    LoanProfile loanProfile;
    Calendar cal;

    /**
     * Working values of calculateAmortYearly; principal is overwritten with the running balance
     * each month, so after that call it no longer holds the loan amount.
     */
    Double principal, interest, tenure;
    /**
     * One year label per bar and balance point, shared by both data sets and the CombinedData so
     * their x indexes line up.
     */
    ArrayList<String> labels;
    BarData barData;
    LineData lineData;

    private OnFragmentInteractionListener mListener;
    String cur_sym;

    public GraphFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the profile id under ARG_PARAM1, the key onCreate reads with getInt.
     */
    public static GraphFragment newInstance(int pos) {
        GraphFragment fragment = new GraphFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, pos);
        fragment.setArguments(args);
        return fragment;
    }

    public static GraphFragment newInstance(String param1, String param2) {
        GraphFragment fragment = new GraphFragment();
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
            mParam1 = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_graph, container, false);
        // Order matters: getData must run before calculateAmortYearly, which reads loanProfile,
        // and that must run before setData, which uses labels, barData and lineData.
        initializeComponents(rootView);
        getData();
        calculateAmortYearly();
        setData();

        ((LoanDetailsActivity) getActivity()).gaTrackEvent("Loan Details", "Action", "Statistics Graph");

        return rootView;
    }

    /**
     * initializes the components like the chart and the currency symbol.
     *
     * @param v instance of the view after inflating.
     */
    public void initializeComponents(View v) {
        // Falls back to the rupee sign when no currency symbol preference is stored; both value
        // formatters and the toast append this symbol.
        cur_sym = CommonFunctions.getPreference(getActivity(), "cur_sym", "₹");
        mChart = (CombinedChart) v.findViewById(R.id.chart);
        // Minimum height is the screen height less four times the activity's rlGraph measured
        // height; if rlGraph has not been measured yet its height reads 0, and the chart asks for
        // the full screen height.
        mChart.setMinimumHeight((CommonFunctions.getScreenHeight(getActivity()) - ((LoanDetailsActivity) getActivity()).rlGraph.getMeasuredHeight() * 4));
    }

    /**
     * fetch loan profile data for the value passed in the arguments.
     */
    public void getData() {
        DB db = new DB(getActivity());
        db.open();
        loanProfile = db.getLoanProfile(mParam1);
        db.close();
    }

    /**
     * method to create chart based on bar data and line data.
     */
    public void setData() {
        CombinedData data = new CombinedData(labels);
        data.setData(barData);
        data.setData(lineData);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(false);

        YAxis rightAxis = mChart.getAxisRight();
        // Bars are plotted against the right axis, so its labels take the principal colour; the
        // left axis is coloured to match the balance line.
        rightAxis.setValueFormatter(new MyValueFormatter());
        rightAxis.setTextColor(MY_COLORS[0]);
        rightAxis.setAxisMinValue(0f);
        // Ten labels, not forced, so the chart may adjust the count to land on rounder values.
        rightAxis.setLabelCount(10, false);
        rightAxis.setDrawGridLines(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setValueFormatter(new MyValueFormatter());
        leftAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.graph_line));
        leftAxis.setAxisMinValue(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelCount(10, false);

        mChart.setDrawValueAboveBar(false);
        XAxis bottomAxis = mChart.getXAxis();
        bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.setDescription("");
        mChart.setData(data);
        mChart.animateXY(700, 700);
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (e == null)
                    return;
                // A tap on the balance line selects its plain entry, so the amounts are read from
                // the bar at the same x index.
                e = barData.getDataSetByIndex(0).getEntryForXIndex(h.getXIndex());
                // Stack values follow the order built in calculateAmortYearly (index 0 principal,
                // index 1 interest); balance comes from the line at the same x index and the year
                // from labels.
                Toast.makeText(getActivity(), "Principal : " + EMIUtil.getRoundedFloatVal2(((BarEntry) e).getVals()[0], getActivity()) +
                                " " + cur_sym + "\nInterest   : " + EMIUtil.getRoundedFloatVal2(((BarEntry) e).getVals()[1], getActivity()) +
                                " " + cur_sym + "\nBalance  : " + EMIUtil.getRoundedFloatVal2(lineData.getDataSetByIndex(0).getYValForXIndex(h.getXIndex()), getActivity()) +
                                " " + cur_sym + "\nYear        : " + labels.get(e.getXIndex()),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Axis labels as whole numbers without grouping, followed by the currency symbol; for example,
     * 1105.38 becomes "1105 ₹" with the default symbol.
     */
    public class MyValueFormatter implements YAxisValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("########");
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return mFormat.format(value) + " " + cur_sym;
        }
    }

    /**
     * Value labels with one decimal and at least one integer digit; for example, 94.62 becomes
     * "94.6 ₹" and 0.5 becomes "0.5 ₹".
     */
    public class BarValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public BarValueFormatter() {
            mFormat = new DecimalFormat("#######0.0");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            return mFormat.format(value) + " " + cur_sym;
        }
    }

    /**
     * method to calculate yearly amortisation, based on principal amount,
     * loan tenure, interest and first emi date.
     */
    public void calculateAmortYearly() {
        cal = Calendar.getInstance();
        String strFirstEmiDate = loanProfile.getFirstEMIDate();
        // firstEMIDate is split on "-" as day, month token and year. The month token's index in
        // Constants.mnth is used as the Calendar month, which counts from 0. A token not in the
        // list gives -1, which a lenient Calendar rolls to December of the previous year. A
        // non-numeric day or year throws NumberFormatException.
        String[] arrOfStr = strFirstEmiDate.split("-");

        int year = Integer.parseInt(arrOfStr[2]);
        int month = Arrays.asList(Constants.mnth).indexOf(arrOfStr[1]);
        int day = Integer.parseInt(arrOfStr[0]);

        cal.set(year, month, day);
        labels = new ArrayList<>();

        ArrayList<BarEntry> valBarSet = new ArrayList<>();
        ArrayList<Entry> valLineSet = new ArrayList<>();
        principal = loanProfile.getPrincipalAmt();
        interest = (double) loanProfile.getInterest();

        // Only "M" means months; any other tenure type is taken as years, so 2 becomes 24 monthly
        // payments.
        if (loanProfile.getLoanTenureType().equals("M")) {
            tenure = (double) loanProfile.getLoanTenure();
        } else {
            tenure = (double) (loanProfile.getLoanTenure() * 12);
        }

        // Annual percentage to monthly fraction: 12 becomes 0.01.
        Double ROI = interest / 12 / 100;
        // Annuity formula P·r·(1+r)^n / ((1+r)^n − 1); for example, 1200 at 12% for 12 months
        // gives about 106.62 per month.
        Double emi = (principal *
                ROI * (Math.pow((1 + ROI), tenure))) /
                (Math.pow((1 + ROI), tenure) - 1);

        float intrstPerYear = 0;
        float prinPerYear = 0;
        int counter = 0;

        // Runs tenure − 1 regular months, and the last month is handled after the loop. In the
        // example, the first month gives interest 12.00, principal 94.62 and a balance of 1105.38.
        for (int i = 1; i < tenure; i++) {
            Double intPortion = principal * ROI;
            Double prinPortion = emi - intPortion;
            Double outBalance = principal - prinPortion;

            // December closes a calendar year: its amounts are added, a bar and a balance point
            // are emitted with that year as label, and the accumulators reset. For example, a
            // 12-month loan starting in October gives a 3-month first bar and a 9-month second bar
            // labelled with the next year.
            if (cal.get(Calendar.MONTH) == 11) {
                prinPerYear = prinPerYear + prinPortion.floatValue();
                intrstPerYear = intrstPerYear + intPortion.floatValue();

                labels.add(String.valueOf(cal.get(Calendar.YEAR)));
                float floatArr[] = {prinPerYear, intrstPerYear};
                valBarSet.add(new BarEntry(floatArr, counter));

                // The line point is the balance left after December's payment.
                valLineSet.add(new Entry(outBalance.floatValue(), counter));
                counter++;

                prinPerYear = 0;
                intrstPerYear = 0;
            } else {
                prinPerYear = prinPerYear + prinPortion.floatValue();
                intrstPerYear = intrstPerYear + intPortion.floatValue();
            }
            // Carries the balance into the next month and advances the calendar, so after the loop
            // cal sits on the final payment month.
            principal = outBalance;
            cal.add(Calendar.MONTH, 1);
        }

        Double intPortion = principal * ROI;
        // The final payment takes the whole remaining principal instead of emi − interest, so the
        // balance ends at exactly 0 and any drift from earlier rounding goes into this month.
        Double prinPortion = principal;
        Double outBalance = 0.0;

        prinPerYear = prinPerYear + prinPortion.floatValue();
        intrstPerYear = intrstPerYear + intPortion.floatValue();

        // The last bar covers the months since the last December plus the final one, labelled with
        // the final month's year; with a tenure of 1 the loop never runs and this is the only bar.
        labels.add(String.valueOf(cal.get(Calendar.YEAR)));
        float floatArr[] = {prinPerYear, intrstPerYear};
        valBarSet.add(new BarEntry(floatArr, counter));
        valLineSet.add(new Entry(outBalance.floatValue(), counter));

        BarDataSet barDataSet = new BarDataSet(valBarSet, "");
        barDataSet.setColors(MY_COLORS);
        barDataSet.setStackLabels(new String[]{"Principal", "Interest"});
        // Binds the bars to the right axis, whose labels setData colours with the principal
        // colour.
        barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);

        barData = new BarData(labels, barDataSet);
        barData.setDrawValues(true);
        barData.setValueTextSize(8);
        barData.setValueFormatter(new BarValueFormatter());

        LineDataSet lineDataSet = new LineDataSet(valLineSet, "Balance");
        lineDataSet.setColor(getActivity().getResources().getColor(R.color.graph_line));
        lineDataSet.setLineWidth(3f);
        lineDataSet.setCubicIntensity(400f);
        lineDataSet.setCircleColor(getActivity().getResources().getColor(R.color.graph_line));

        lineData = new LineData(labels, lineDataSet);
        lineData.setDrawValues(true);
        lineData.setValueTextSize(8);
        lineData.setValueFormatter(new BarValueFormatter());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching fails with a RuntimeException.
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
     * Callback the host implements; onButtonPressed forwards a Uri to it only while the fragment
     * is attached.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
