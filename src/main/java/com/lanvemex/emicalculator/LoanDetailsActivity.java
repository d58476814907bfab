/*
 * Shows one saved loan's information in three switchable panes: details, statistics and graph.
 * Each pane is a fragment placed in a shared container and built from the "id" extra of the
 * launching intent. A click on one of the three header layouts highlights that header and replaces
 * the fragment, and onCreate clicks the details header so it is the first pane shown. An
 * interstitial ad starts loading at setup and is shown after a random delay if it has loaded by
 * then, and screen views go to the analytics tracker on each resume.
 */
package com.lanvemex.emicalculator;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvemex.emicalculator.fragments.DetailsFragment;
import com.lanvemex.emicalculator.fragments.GraphFragment;
import com.lanvemex.emicalculator.fragments.StatisticsFragment;
import com.lanvemex.emicalculator.listeners.ButtonSpringListener;
import com.lanvemex.emicalculator.utils.InterstitialAdListener;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Random;

public class LoanDetailsActivity extends AppCompatActivity implements DetailsFragment.OnFragmentInteractionListener, StatisticsFragment.OnFragmentInteractionListener, GraphFragment.OnFragmentInteractionListener, View.OnTouchListener {
    TextView tvLD, tvStat, tvGraph;
    /**
     * Indicator under each header; after any show* call exactly one of the three is VISIBLE.
     */
    View vLD, vStat, vGraph;
    /**
     * Clickable headers that switch panes; rlLoanDetail is also clicked from onCreate to pick the
     * opening pane.
     */
    public RelativeLayout rlLoanDetail, rlStatistics, rlGraph;

    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    public Tracker mTracker;
    private Spring mScaleSpring;
    private final ButtonSpringListener mSpringListener = new ButtonSpringListener();

    /**
     * Loaded once in initializeComponents and shown at most once, by the delayed runnable.
     */
    private PublisherInterstitialAd interstitialAd;
    /**
     * Holds the delayed ad runnable, so onDestroy can cancel it by clearing all of this handler's
     * callbacks.
     */
    private final Handler adHandler = new Handler();

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_details);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Loan Info");
        initializeComponents();
        // Must follow initializeComponents, which binds rlLoanDetail and sets its listener; the
        // click puts the details fragment in the container as the opening pane.
        rlLoanDetail.performClick();
    }

    public void initializeComponents() {
        mTracker = ((GoogleAnalyticsApp) getApplication()).getDefaultTracker();
        mScaleSpring = mSpringSystem.createSpring();

        rlLoanDetail = (RelativeLayout) findViewById(R.id.rlLoanDetail);
        rlLoanDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights first, then swaps content; each click builds a new fragment, so
                // clicking the active header again replaces it with a fresh instance.
                showLoanDetail();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The loan id comes from the intent's "id" extra, or 0 when it is missing.
                DetailsFragment fragInfo = DetailsFragment.newInstance(getIntent().getIntExtra("id", 0));
                // replace removes whatever fragment the container held, so one pane is attached at
                // a time.
                fragmentTransaction.replace(R.id.fragment_container, fragInfo);
                fragmentTransaction.commit(); // save the changes
            }
        });

        rlStatistics = (RelativeLayout) findViewById(R.id.rlStatistics);
        rlStatistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatistics();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                StatisticsFragment fragStatistics = StatisticsFragment.newInstance(getIntent().getIntExtra("id", 0));
                fragmentTransaction.replace(R.id.fragment_container, fragStatistics);
                fragmentTransaction.commit(); // save the changes
            }
        });

        rlGraph = (RelativeLayout) findViewById(R.id.rlGraph);
        rlGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGraph();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                GraphFragment fragGraph = GraphFragment.newInstance(getIntent().getIntExtra("id", 0));
                fragmentTransaction.replace(R.id.fragment_container, fragGraph);
                fragmentTransaction.commit(); // save the changes
            }
        });

        tvLD = (TextView) findViewById(R.id.tvLD);
        tvStat = (TextView) findViewById(R.id.tvStat);
        tvGraph = (TextView) findViewById(R.id.tvGraph);

        vLD = findViewById(R.id.vLD);
        vStat = findViewById(R.id.vStat);
        vGraph = findViewById(R.id.vGraph);

        // Loading starts at once so the ad has the whole delay to become ready.
        interstitialAd = new PublisherInterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new InterstitialAdListener());
        interstitialAd.loadAd(new PublisherAdRequest.Builder().build());

        // show the interstitial after a random delay of 10 to 30 seconds
        adHandler.postDelayed(new Runnable() {
            // The delay is 10000 plus nextInt(20000), i.e. 10000 to 29999 ms; a draw of 5000 shows
            // the ad 15 seconds after setup.
            @Override
            public void run() {

                // An ad not loaded when the delay ends is never shown, since nothing retries.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("InterstitialLog", "Interstitial ad was not ready to be shown.");
                }
            }
        }, new Random().nextInt(20000) + 10000);
    }

    /**
     * Paints its own header white and the other two gray and shows only its own indicator;
     * showStatistics and showGraph do the same for their headers.
     */
    public void showLoanDetail() {
        rlLoanDetail.setBackgroundColor(Color.WHITE);
        rlStatistics.setBackgroundColor(getResources().getColor(R.color.colorGray));
        rlGraph.setBackgroundColor(getResources().getColor(R.color.colorGray));

        vLD.setVisibility(View.VISIBLE);
        vStat.setVisibility(View.GONE);
        vGraph.setVisibility(View.GONE);
    }

    public void showStatistics() {
        rlStatistics.setBackgroundColor(Color.WHITE);
        rlLoanDetail.setBackgroundColor(getResources().getColor(R.color.colorGray));
        rlGraph.setBackgroundColor(getResources().getColor(R.color.colorGray));

        vStat.setVisibility(View.VISIBLE);
        vLD.setVisibility(View.GONE);
        vGraph.setVisibility(View.GONE);
    }

    public void showGraph() {
        rlGraph.setBackgroundColor(Color.WHITE);
        rlLoanDetail.setBackgroundColor(getResources().getColor(R.color.colorGray));
        rlStatistics.setBackgroundColor(getResources().getColor(R.color.colorGray));

        vGraph.setVisibility(View.VISIBLE);
        vLD.setVisibility(View.GONE);
        vStat.setVisibility(View.GONE);
    }


    /**
     * finish() then the default back handling; the up arrow routes here too.
     */
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Empty, so interactions the fragments report through this callback are ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * A press sets the spring's target view and end value 1, a release or cancel sets 0; returning
     * false lets the touch continue to the view's other listeners.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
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
        // Added here and removed in onPause, so the spring animates nothing while the screen is in
        // the background.
        mScaleSpring.addListener(mSpringListener);

        // The screen name is set before each screen-view hit so the hit is attributed to this
        // screen.
        mTracker.setScreenName("Loan Details");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScaleSpring.removeListener(mSpringListener);
    }

    @Override
    protected void onDestroy() {
        // A screen left before the interstitial's delay ends shows none.
        adHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sends one analytics event with the given category, action and label.
     */
    public void gaTrackEvent(String category, String action, String label) {
        mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }
}
