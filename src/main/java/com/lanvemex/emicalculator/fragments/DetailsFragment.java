/*
 * Shows one stored loan profile, picked by an integer id argument, and lets the user edit, retype
 * or delete it. Each onResume reads the profile from the database again and refills the views, so
 * changes made in the editor show up on return. The click handler does three things. Update opens
 * the editor after a delay. The loan-type label opens a picker that rewrites the whole profile as
 * JSON, with its reminder dates computed again. Delete asks for confirmation, removes the row and
 * closes the activity. The host must implement OnFragmentInteractionListener, or onAttach throws.
 * The host must also be a View.OnTouchListener, and the delete path needs it to be a
 * LoanDetailsActivity.
 */
package com.lanvemex.emicalculator.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvemex.emicalculator.CreateLoanProfileActivity;
import com.lanvemex.emicalculator.LoanDetailsActivity;
import com.lanvemex.emicalculator.R;
import com.lanvemex.emicalculator.adapters.LoanTypesAdapter;
import com.lanvemex.emicalculator.config.Constants;
import com.lanvemex.emicalculator.config.DB;
import com.lanvemex.emicalculator.models.LoanItem;
import com.lanvemex.emicalculator.models.LoanProfile;
import com.lanvemex.emicalculator.models.LoanType;
import com.lanvemex.emicalculator.utils.CommonFunctions;
import com.lanvemex.emicalculator.utils.EMIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link DetailsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link DetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DetailsFragment extends Fragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    LinearLayout llUpdate, llDelProfile;
    /**
     * Set only when a type is picked in the dialog, right before updateLoanProfileJSON reads it.
     */
    LoanType loanType;
    /**
     * Profile id used to read, edit, update and delete; it stays 0 when no int argument was given.
     */
    private int mParam1;
    private OnFragmentInteractionListener mListener;
    RelativeLayout rlLoanType;
    TextView tvLAmt, tvInt, tvDuration, tvEMI, tvTotalInt, tvPInt, tvLoantype, tvFirstEMIDate, tvACNum, tvTakenFrom, tvContactNum, tvContactEmail, tvNote;
    /**
     * Replaced from the database on every onResume.
     */
    LoanProfile loanProfile;
    /**
     * Currency symbol read from preferences once per view creation and appended to every amount.
     */
    String cur_sym;

    public DetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment DetailsFragment.
     */
    public static DetailsFragment newInstance(int param1) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public static DetailsFragment newInstance(String param1, String param2) {
        DetailsFragment fragment = new DetailsFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View vi = inflater.inflate(R.layout.fragment_details, container, false);

        initializeComponents(vi);

        return vi;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getData must run first, because setData dereferences loanProfile.
        getData();
        setData();

    }

    /**
     * Opens and closes a database connection on each call.
     */
    public void getData() {
        DB db = new DB(getActivity());
        db.open();
        loanProfile = db.getLoanProfile(mParam1);
        db.close();
    }

    public void initializeComponents(View rootView) {

        // The third argument is the fallback symbol used when no preference is stored.
        cur_sym = CommonFunctions.getPreference(getActivity(), "cur_sym", "\u20B9");

        rlLoanType = (RelativeLayout) rootView.findViewById(R.id.rlLoanType);
        tvLAmt = (TextView) rootView.findViewById(R.id.tvLAmt);
        tvInt = (TextView) rootView.findViewById(R.id.tvInt);
        tvDuration = (TextView) rootView.findViewById(R.id.tvDuration);
        tvEMI = (TextView) rootView.findViewById(R.id.tvEMI);
        tvTotalInt = (TextView) rootView.findViewById(R.id.tvTotalInt);
        tvPInt = (TextView) rootView.findViewById(R.id.tvPInt);
        tvLoantype = (TextView) rootView.findViewById(R.id.tvLoantype);
        tvLoantype.setOnClickListener(this);
        tvFirstEMIDate = (TextView) rootView.findViewById(R.id.tvFirstEMIDate);
        tvACNum = (TextView) rootView.findViewById(R.id.tvACNum);
        tvTakenFrom = (TextView) rootView.findViewById(R.id.tvTakenFrom);
        tvContactNum = (TextView) rootView.findViewById(R.id.tvContactNum);
        tvContactEmail = (TextView) rootView.findViewById(R.id.tvContactEmail);
        tvNote = (TextView) rootView.findViewById(R.id.tvNote);

        llUpdate = (LinearLayout) rootView.findViewById(R.id.llUpdate);
        llUpdate.setOnClickListener(this);
        // Casts the host activity, so a host that is not a View.OnTouchListener throws
        // ClassCastException here.
        llUpdate.setOnTouchListener((View.OnTouchListener) getActivity());
        llDelProfile = (LinearLayout) rootView.findViewById(R.id.llDelProfile);
        llDelProfile.setOnClickListener(this);
        llDelProfile.setOnTouchListener((View.OnTouchListener) getActivity());


    }

    public void setData() {
        Drawable dr = ContextCompat.getDrawable(getActivity(), R.mipmap.loan_compare_menu);
        // Label and icon are fixed here regardless of the stored loan type.
        tvLoantype.setText("Home Loan");
        tvLoantype.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);

        tvLAmt.setText(EMIUtil.getRoundedVal((float) loanProfile.getPrincipalAmt(), getActivity()) + " " + cur_sym);
        tvInt.setText(loanProfile.getInterest() + " %");
        // "M" means the tenure counts months; any other type counts years. For example, 30 months
        // shows "2 Year 6 month".
        if (loanProfile.getLoanTenureType().equals("M")) {
            int yrs = loanProfile.getLoanTenure() / 12;
            int mnths = loanProfile.getLoanTenure() % 12;
            tvDuration.setText(yrs + " Year " + mnths + " month");
        } else {
            tvDuration.setText(loanProfile.getLoanTenure() + " Year");
        }

        tvEMI.setText(EMIUtil.getRoundedVal(loanProfile.getEmi(), getActivity()) + " " + cur_sym);
        // Total interest is the number of instalments times the EMI, minus the principal. With 12
        // months, an EMI of 8885 and a principal of 100000, that is 106620 - 100000 = 6620.
        float totalInt = 0f;
        if (loanProfile.getLoanTenureType().equals("M")) {
            totalInt = (float) ((loanProfile.getLoanTenure() * loanProfile.getEmi()) - loanProfile.getPrincipalAmt());
        } else {
            totalInt = (float) (((loanProfile.getLoanTenure() * 12) * loanProfile.getEmi()) - loanProfile.getPrincipalAmt());
        }

        tvTotalInt.setText(EMIUtil.getRoundedVal(totalInt, getActivity()) + " " + cur_sym);
        // Principal plus interest equals the total paid, the instalments times the EMI.
        tvPInt.setText(EMIUtil.getRoundedVal((float) loanProfile.getPrincipalAmt() + totalInt, getActivity()) + " " + cur_sym);

        tvFirstEMIDate.setText(loanProfile.getFirstEMIDate());
        // The tag keeps the raw day-month-year string that updateLoanProfileJSON later splits to
        // rebuild the reminders.
        tvFirstEMIDate.setTag(loanProfile.getFirstEMIDate());
        // Empty optional fields display as "--".
        tvACNum.setText(loanProfile.getLoanAcNumber().equals("") ? "--" : loanProfile.getLoanAcNumber());
        tvTakenFrom.setText(loanProfile.getLoanTakenFrom().equals("") ? "--" : loanProfile.getLoanTakenFrom());
        tvContactNum.setText(loanProfile.getContactNumber().equals("") ? "--" : loanProfile.getContactNumber());
        tvContactEmail.setText(loanProfile.getContactEmail().equals("") ? "--" : loanProfile.getContactEmail());
        tvNote.setText(loanProfile.getRemarks().equals("") ? "--" : loanProfile.getRemarks());
    }

    public void onButtonPressed(Uri uri) {
        // Does nothing while detached, since onDetach clears the listener.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llUpdate:
                // Opens the editor 500 ms after the click, unless the screen was left by then.
                Handler handle = new Handler();
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment was detached during the delay, getActivity would be
                        // null, so the intent is skipped.
                        if (!isAdded()) {
                            return;
                        }
                        Intent i = new Intent(getActivity(), CreateLoanProfileActivity.class);
                        // Passes the profile id so the editor opens this profile.
                        i.putExtra("id", mParam1);
                        startActivity(i);
                    }
                }, 500);
                break;

            case R.id.tvLoantype:
                // A new dialog and item list are built on each tap.
                final Dialog dialog = new Dialog(getActivity());
                View layout = getActivity().getLayoutInflater().inflate(R.layout.loan_type_dialog, null);
                ListView lvLoans = (ListView) layout.findViewById(R.id.lvLoans);
                final ArrayList<LoanItem> loanArray = new ArrayList<LoanItem>();
                // The picker offers a single entry.
                loanArray.add(new LoanItem(ContextCompat.getDrawable(getActivity(), R.mipmap.loan_compare_menu), LoanType.HOME, "Home Loan"));
                LoanTypesAdapter arrayAdapter = new LoanTypesAdapter(getActivity(), loanArray);
                lvLoans.setAdapter(arrayAdapter);
                lvLoans.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
                        tvLoantype.setText(loanArray.get(position).getName());
                        tvLoantype.setCompoundDrawablesWithIntrinsicBounds(loanArray.get(position).getIcon(), null, null, null);
                        loanType = loanArray.get(position).getLoanType();

                        DB db = new DB(getActivity());
                        db.open();
                        // The whole profile is rewritten using the newly chosen type. The
                        // in-memory loanProfile keeps its old values until the next onResume
                        // reloads it.
                        db.updateLoanProfile(mParam1, updateLoanProfileJSON());
                        db.close();
                        dialog.dismiss();
                    }
                });
                // Android requires window features to be requested before content is set, so this
                // must precede setContentView.
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(layout);
                dialog.show();
                break;
            case R.id.llDelProfile:
                new AlertDialog.Builder(getActivity())
                        .setMessage("Are you sure you want to delete this loan profile?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DB db = new DB(getActivity());
                                db.open();
                                db.deleteLoanProfile(mParam1);
                                db.close();
                                ((LoanDetailsActivity) getActivity()).gaTrackEvent("Loan Details", "Action", "Deleted Loan Profile");

                                Toast.makeText(getActivity(), "Loan profile deleted.", Toast.LENGTH_SHORT).show();
                                // The profile no longer exists, so the details screen is closed.
                                getActivity().finish();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * Builds the profile JSON from loanProfile. Only loan_type, taken from the picked loanType,
     * and the first EMI date, taken from the on-screen view, differ from the stored copy. The
     * reminder list is regenerated from that date. If a JSONException occurs, whatever was put so
     * far is still returned.
     */
    private String updateLoanProfileJSON() {
        JSONObject profobj = new JSONObject();
        JSONArray reminders = new JSONArray();

        try {
            profobj.put("loan_type", loanType.getValue());
            profobj.put("profile_name", loanProfile.getProfileName());
            profobj.put("principal_amt", loanProfile.getPrincipalAmt());
            profobj.put("interest", loanProfile.getInterest());
            profobj.put("loan_tenure", loanProfile.getLoanTenure());
            profobj.put("loan_tenure_type", loanProfile.getLoanTenureType());
            profobj.put("emi", loanProfile.getEmi());
            profobj.put("first_emi_date", tvFirstEMIDate.getText().toString());
            profobj.put("loan_ac_number", loanProfile.getLoanAcNumber());
            profobj.put("loan_provider", loanProfile.getLoanTakenFrom());
            profobj.put("contact_number", loanProfile.getContactNumber());
            profobj.put("contact_email", loanProfile.getContactEmail());
            profobj.put("note", loanProfile.getRemarks());

            // number of monthly instalments
            int instalments = 0;
            if (loanProfile.getLoanTenureType().equals("M")) {
                instalments = loanProfile.getLoanTenure();
            } else {
                instalments = loanProfile.getLoanTenure() * 12;
            }


                /* Reminders JSON*/
            Calendar ca = Calendar.getInstance();
            // Expects three parts, day, month name and year, in that order.
            String comp[] = tvFirstEMIDate.getTag().toString().split("-");
            int year = Integer.parseInt(comp[2]);
            // Gives a 0-based month that matches Calendar's months. A name missing from
            // Constants.mnth gives -1, and indexing the array with it throws, which the
            // JSONException catch does not handle.
            int mnth = Arrays.asList(Constants.mnth).indexOf(comp[1]);
            int day = Integer.parseInt(comp[0]);
            ca.set(year, mnth, day);
            reminders.put(day + "-" + Constants.mnth[mnth] + "-" + year);

            // Adds one reminder for each remaining instalment, so a 12-month tenure yields 12
            // dates. A tenure of 0 still leaves the first date. Each date is the first one plus i
            // months, so 31-Jan gives 28-Feb and then 31-Mar.
            for (int i = 1; i < instalments; i++) {
                // Resetting to the first date before adding i months stops clamping to short
                // months from building up from one date to the next.
                ca.set(year, mnth, day);
                ca.add(Calendar.MONTH, i);
                reminders.put(ca.get(Calendar.DATE) + "-" + Constants.mnth[ca.get(Calendar.MONTH)] + "-" + ca.get(Calendar.YEAR));
            }
            profobj.put("emi_reminders", reminders);


            // Stored as 1 or 0 rather than a boolean.
            profobj.put("is_reminding", loanProfile.isReminder() ? 1 : 0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return profobj.toString();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }


}
