/*
 * Loads a list of currencies from a bundled JSON asset on a background thread, sorts it by name
 * and shows it in a pinned-section list with a letter index, narrowed as the user types in a
 * search field. getListData fills allData off the main thread. onPostExecute then creates the
 * adapter and calls filterData, which either rebuilds the full list through setDatas or builds a
 * filtered one, inserting a section header before the first entry of each letter. sectionList is
 * shared by these methods, the index view and the adapter, and is cleared and refilled on each
 * pass. A separate method builds a country and currency list from the platform locales, and screen
 * views and events go to an analytics tracker.
 */
package com.lanvemex.emicalculator;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.lanvemex.emicalculator.adapters.FastScrollerAdapter;
import com.lanvemex.emicalculator.customviews.ClearEditText;
import com.lanvemex.emicalculator.customviews.IndexView;
import com.lanvemex.emicalculator.customviews.PinnedSectionListView;
import com.lanvemex.emicalculator.models.CurrencyInfo;
import com.lanvemex.emicalculator.models.CurrencyModel;
import com.lanvemex.emicalculator.models.Item;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rey.material.widget.ProgressView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CountryCurrencyActivity extends AppCompatActivity {

    private FastScrollerAdapter mAdapter;
    private PinnedSectionListView list;
    private ClearEditText filterInput;
    /**
     * Every regular entry from getListData in name order. It is assigned on the worker thread and
     * read only once the adapter exists, which happens after loading ends.
     */
    private List<Item> allData = new ArrayList<Item>();
    private List<Item> itemList = new ArrayList<Item>();
    /**
     * The distinct sort letters of the shown entries, in the order first met. It is passed to
     * indexView.init, and its size goes to the adapter.
     */
    private List<String> sectionList = new ArrayList<String>();
    IndexView indexView;
    TextView selectIndex;

    private ProgressView pv_circular_inout_colors;
    /**
     * Holds the parsed currencies. onPostExecute uses its size to decide whether to show the empty
     * view.
     */
    List<CurrencyInfo> curData;
    public Tracker mTracker;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_country_currency);

        GoogleAnalyticsApp app = (GoogleAnalyticsApp) getApplication();
        mTracker = app.getDefaultTracker();

        filterInput = (ClearEditText)findViewById(R.id.filter_edit);

        filterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
                // The text is lowercased because filterData matches it against lowercased names,
                // which makes the search case-insensitive.
                filterData(s.toString().toLowerCase());
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });

        list = (PinnedSectionListView)findViewById(R.id.main_lv_drawer);
        indexView = (IndexView) findViewById(R.id.indexView);
        selectIndex = (TextView) findViewById(R.id.select_index);

        pv_circular_inout_colors = (ProgressView) findViewById(R.id.progress_pv_circular_inout_colors);

        // The asset is parsed in doInBackground. onPreExecute and onPostExecute run on the UI
        // thread, so the progress view and the adapter are only touched there.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pv_circular_inout_colors.start();
            }

            @Override
            protected Void doInBackground(Void... params) {
                allData = getListData();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                mAdapter = new FastScrollerAdapter(CountryCurrencyActivity.this);
                // Applies whatever was typed in the filter field while the list was loading.
                filterData(filterInput.getText().toString().toLowerCase());
                list.setAdapter(mAdapter);
                indexView.init(list, selectIndex, sectionList);

                if (curData.size() == 0)
                    list.setEmptyView(findViewById(android.R.id.empty));

                pv_circular_inout_colors.stop();
            }
        }.execute();
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. It returns
     * null if opening or reading throws IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("currencies.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private List<Item> getListData() {
        List<Item> datas = new ArrayList<Item>();

        try {

            curData = new ArrayList<CurrencyInfo>();

            // Each top-level key maps to an object holding the seven fields read below. getString
            // or getInt throws if a field is missing, which ends parsing, and the catch returns
            // the still-empty datas list.
            JSONObject jsResponse = new JSONObject(loadJSONFromAsset());
            Iterator iterator = jsResponse.keys();
            while (iterator.hasNext()) {
                CurrencyInfo currInf = new CurrencyInfo();
                String key = (String)iterator.next();
                currInf.setSymbol(jsResponse.getJSONObject(key).getString("symbol"));
                currInf.setName(jsResponse.getJSONObject(key).getString("name"));
                currInf.setSymbol_native(jsResponse.getJSONObject(key).getString("symbol_native"));
                currInf.setDecimal_digits(jsResponse.getJSONObject(key).getInt("decimal_digits"));
                currInf.setRounding(jsResponse.getJSONObject(key).getInt("rounding"));
                currInf.setCode(jsResponse.getJSONObject(key).getString("code"));
                currInf.setName_plural(jsResponse.getJSONObject(key).getString("name_plural"));
                curData.add(currInf);
            }

            // String.compareTo orders names by UTF-16 code unit, so uppercase letters sort before
            // lowercase ones and accented initials sort after "z".
            Collections.sort(curData, new Comparator<CurrencyInfo>() {
                @Override
                public int compare(CurrencyInfo o1, CurrencyInfo o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });

            for (int i = 0; i < curData.size(); i++) {
                String symbol = curData.get(i).getSymbol();
                String name = curData.get(i).getName();
                String symbol_native = curData.get(i).getSymbol_native();
                int decimal_digits = curData.get(i).getDecimal_digits();
                int rounding = curData.get(i).getRounding();
                String code = curData.get(i).getCode();
                String name_plural = curData.get(i).getName_plural();

                // An empty name throws here, and the catch then returns the entries built so far.
                String firstLetter = name.substring(0, 1).toUpperCase();


                // type 1: regular list entry
                Item e = new Item(Item.ITEM, new CurrencyInfo(symbol, name, symbol_native, decimal_digits, rounding, code, name_plural),
                        name.substring(0, 1).toUpperCase());
                // Only sortLetter gets the "#" mapping; the constructor above receives the raw
                // uppercased letter. For example, "Euro" gives "E", while a name starting with a
                // digit or an accented letter gives "#".
                if (!firstLetter.matches("[A-Z]"))
                    firstLetter = "#";
                e.sortLetter = firstLetter.toUpperCase();
                datas.add(e);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Walks allData in order and adds a header item only the first time a letter is seen. For
     * example, names "Afghan Afghani", "Albanian Lek" and "Bahraini Dinar" give [A header,
     * Afghani, Lek, B header, Dinar] and a sectionList of [A, B]. Each header carries a copy of
     * the CurrencyInfo of the first entry of its letter.
     */
    private void setDatas() {
        itemList.clear();
        sectionList.clear();
        for (int i = 0; i < allData.size(); i++) {
            if (!sectionList.contains(allData.get(i).sortLetter)) {
                sectionList.add(allData.get(i).sortLetter);
                // type 0: section header
                Item section = new Item(Item.SECTION,
                        new CurrencyInfo(allData.get(i).currencyData.getSymbol(),
                                allData.get(i).currencyData.getName(), allData.get(i).currencyData.getSymbol_native(),
                                allData.get(i).currencyData.getDecimal_digits(), allData.get(i).currencyData.getRounding(),
                                allData.get(i).currencyData.getCode(), allData.get(i).currencyData.getName_plural()),
                        allData.get(i).sortLetter);
                itemList.add(section);
            }

            itemList.add(allData.get(i));
        }
        indexView.init(list, selectIndex, sectionList);
        // The adapter receives the new list together with the number of sections.
        // notifyDataSetChanged then redraws the list.
        mAdapter.setDatas(itemList, sectionList.size());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called both from the text watcher and from onPostExecute, and both run on the UI thread.
     */
    private synchronized void filterData(final String filterStr) {
        // Text typed before the list has loaded is applied once it has, in onPostExecute.
        if (mAdapter == null) {
            return;
        }
        // An empty filter shows the full list again through setDatas.
        if (TextUtils.isEmpty(filterStr)) {
            sectionList.clear();
            setDatas();
        } else {
            List<Item> filterList = new ArrayList<Item>();
            sectionList.clear();
            for (int i = 0; i < allData.size(); i++) {
                // This is a substring match, so "dol" keeps every name containing "Dollar". Only
                // letters that still have a match get a header and an index entry.
                if (allData.get(i).currencyData.getName().toLowerCase().contains(filterStr)) {
                    if (!sectionList.contains(allData.get(i).sortLetter)) {
                        sectionList.add(allData.get(i).sortLetter);
                        Item section = new Item(Item.SECTION,
                                new CurrencyInfo(allData.get(i).currencyData.getSymbol(),
                                        allData.get(i).currencyData.getName(), allData.get(i).currencyData.getSymbol_native(),
                                        allData.get(i).currencyData.getDecimal_digits(), allData.get(i).currencyData.getRounding(),
                                        allData.get(i).currencyData.getCode(), allData.get(i).currencyData.getName_plural()),
                                allData.get(i).sortLetter);
                        filterList.add(section);
                    }
                    filterList.add(allData.get(i));
                }
            }
            indexView.init(list, selectIndex, sectionList);
            mAdapter.setDatas(filterList, sectionList.size());
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one entry for each available locale that has a currency. Currency.getInstance throws
     * for locales without a country, and the catch skips them.
     */
    public ArrayList<CurrencyModel> getCountriesAndCurrency() {
        ArrayList<CurrencyModel> currencyCodeList = new ArrayList();
        ArrayList<Locale> localeList = new ArrayList(Arrays.asList(Locale.getAvailableLocales()));

        for (int i = 0; i < localeList.size(); i++) {

            // The locale's country display name, used as the fallback name below.
            final String countryName = localeList.get(i).getDisplayCountry();

            try {
                Locale locale = localeList.get(i);
                Currency currency = Currency.getInstance(Currency.getInstance(locale).getCurrencyCode());
                // Currency.getDisplayName() exists only from API level 19, so older devices use
                // the locale's country name as the currency name.
                String currencyName = (Build.VERSION.SDK_INT > 18) ? currency.getDisplayName() : countryName;
                // When the locale-specific symbol is longer than one character, the symbol for the
                // default locale is used instead; otherwise the locale's own symbol is kept.
                String currencySymbol = (Currency.getInstance(locale).getSymbol().length() > 1)
                        ? currency.getSymbol() : Currency.getInstance(locale).getSymbol();
                currencyCodeList.add(new CurrencyModel(localeList.get(i), currencyName, currencySymbol));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Sorting by country name puts equal names next to each other, which the pass below relies
        // on.
        Collections.sort(currencyCodeList, new CustomComparator());

        // removing duplicates from the list
        ArrayList<CurrencyModel> finalList = new ArrayList<>();

        // An entry is kept only when the next entry has a different country name, so from each run
        // of equal names only the last survives. For example, three "Canada" entries reduce to the
        // third. The final element is always kept.
        for(int i = 0; i < currencyCodeList.size(); i++) {
            try {
                if (i == currencyCodeList.size() - 1
                        || !currencyCodeList.get(i).getCountryName().equals(currencyCodeList.get(i + 1).getCountryName()))
                    finalList.add(currencyCodeList.get(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Collections.sort(finalList, new CustomComparator());

        return finalList;
    }

    /**
     * Orders entries by country name using case-sensitive String.compareTo.
     */
    public class CustomComparator implements Comparator<CurrencyModel> {
        @Override
        public int compare(CurrencyModel o1, CurrencyModel o2) {
            return o1.getCountryName().compareTo(o2.getCountryName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so each visit counts as one screen view.
        mTracker.setScreenName("Currency Selection");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Sends a single event hit with the given category, action and label.
     */
    public void gaTrackEvent(String category, String action, String label){
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
