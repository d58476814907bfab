/*
 * Lists the saved loan profiles from the local database in a RecyclerView, shows the sum of their
 * EMIs with the stored currency symbol, and opens a profile's details when it is tapped. onCreate
 * sets up the views and the tracker once. onResume then reloads the list each time the screen
 * comes back, so a profile added through the create menu item appears on return. Screen views and
 * row taps are sent to the analytics tracker.
 */
package com.lanvemex.emicalculator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lanvemex.emicalculator.adapters.LoanProfilesAdapter;
import com.lanvemex.emicalculator.config.DB;
import com.lanvemex.emicalculator.models.LoanProfile;
import com.lanvemex.emicalculator.utils.CommonFunctions;
import com.lanvemex.emicalculator.utils.EMIUtil;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class ViewLoanProfilesActivity extends AppCompatActivity {

    RecyclerView rvLoanProfiles;
    RecyclerView.LayoutManager recylerViewLayoutManager;
    ArrayList<LoanProfile> loanProfileArrayList = new ArrayList<>();
    LoanProfilesAdapter recyclerViewAdapter;
    public Tracker mTracker;
    TextView tvTotalEMI;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_loan_profiles);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Loan Profiles");
        initializeComponents();
    }

    /**
     * Must run before setProfiles, which uses both views and the tracker; Android calls onCreate
     * before onResume, which keeps that order. The cast requires the app's Application class to be
     * GoogleAnalyticsApp.
     */
    public void initializeComponents() {

        GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
        mTracker = application.getDefaultTracker();
        tvTotalEMI = (TextView) findViewById(R.id.tvTotalEMI);
        rvLoanProfiles = (RecyclerView) findViewById(R.id.rvLoanProfiles);
        recylerViewLayoutManager = new LinearLayoutManager(this);
        rvLoanProfiles.setLayoutManager(recylerViewLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setProfiles();
        mTracker.setScreenName("View Loan Profiles");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Opens the database only for the read and closes it before building the UI. The total is a
     * float sum of each profile's EMI, so an empty table shows 0. For example, EMIs of 1200.5 and
     * 800 give 2000.5, which EMIUtil formats and which is followed by the saved "cur_sym"
     * preference, or "₹" if none is saved.
     */
    public void setProfiles() {
        DB db = new DB(ViewLoanProfilesActivity.this);
        db.open();
        loanProfileArrayList = db.getLoanProfileData();
        db.close();
        float totalEmi = 0;
        for (int index = 0; index < loanProfileArrayList.size(); index++) {
            totalEmi = totalEmi + loanProfileArrayList.get(index).getEmi();
        }
        tvTotalEMI.setText(EMIUtil.getRoundedFloatVal2(totalEmi,this)+" "+ CommonFunctions.getPreference(ViewLoanProfilesActivity.this,"cur_sym","₹"));

        // A new adapter is built on each resume and given the same list object that the click
        // handler indexes, so a tapped position maps to the profile shown in that row.
        recyclerViewAdapter = new LoanProfilesAdapter(ViewLoanProfilesActivity.this, loanProfileArrayList);
        rvLoanProfiles.setAdapter(recyclerViewAdapter);

        recyclerViewAdapter.SetOnItemClickListener(new LoanProfilesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                gaTrackEvent("View Loan Profile", "Action", loanProfileArrayList.get(position).getProfileName() + " selected");

                Intent intent = new Intent(ViewLoanProfilesActivity.this, LoanDetailsActivity.class);
                // Only the profile's id is passed, under the key "id".
                intent.putExtra("id", loanProfileArrayList.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity is finished before the default back handling runs.
        finish();
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.loan_profile_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            // The action bar's up arrow does exactly what the back button does.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_create:
                startActivity(new Intent(ViewLoanProfilesActivity.this, CreateLoanProfileActivity.class));
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    public void gaTrackEvent(String category, String action, String label) {
        mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
