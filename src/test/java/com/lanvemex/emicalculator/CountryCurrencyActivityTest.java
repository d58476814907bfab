/*
 * Checks the currency screen. The list loads in an AsyncTask and is grouped under letter section
 * rows, with a SectionIndexer for the fast scroller. The filter field narrows the list, and
 * tapping a row returns that currency's symbol and code. The executor override decides when
 * loading runs: inline in the first test, and held back in the second so that filter text exists
 * before the list does.
 */
package com.lanvemex.emicalculator;

import static com.lanvemex.emicalculator.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.lanvemex.emicalculator.models.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CountryCurrencyActivityTest {

    @Test
    public void listsCurrenciesUnderLettersFiltersAndReturnsThePick() {
        // Runs AsyncTask background work on the calling thread immediately, so loading happens
        // during setup. Idling the main looper then delivers the result to the UI.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CountryCurrencyActivity screen = Robolectric.buildActivity(CountryCurrencyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = (ListView) screen.findViewById(R.id.main_lv_drawer);
        ListAdapter adapter = list.getAdapter();
        // More than 150 rows, section headers included, shows that the whole currency list was
        // read.
        assertTrue(adapter.getCount() > 150);
        assertEquals(Item.SECTION, ((Item) adapter.getItem(0)).type);
        assertEquals("A", adapter.getItem(0).toString());
        // The fast scroller's section of a row is that of the header above it.
        SectionIndexer sections = (SectionIndexer) adapter;
        // Scans forward from row 1 to the second section header.
        int second = 1;
        while (((Item) adapter.getItem(second)).type != Item.SECTION) {
            second++;
        }
        assertEquals(0, sections.getSectionForPosition(1));
        assertEquals(1, sections.getSectionForPosition(second));
        assertEquals(1, sections.getSectionForPosition(second + 1));
        // Section 1 starts at the first currency under its header, not at the header row itself.
        assertEquals(second + 1, sections.getPositionForSection(1));

        // The lowercase query matches names containing "Rupee", and the filtered list still opens
        // with a section row.
        type(screen, R.id.filter_edit, "rupee");
        assertEquals(Item.SECTION, ((Item) adapter.getItem(0)).type);
        int rupees = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            Item item = (Item) adapter.getItem(i);
            if (item.type == Item.ITEM) {
                assertTrue(item.currencyData.getName().contains("Rupee"));
                rupees++;
            }
        }
        assertTrue(rupees >= 5);

        // With the narrower filter, row 1 is the first currency under the first header. getView
        // builds that row directly so its rowcur view can be clicked.
        type(screen, R.id.filter_edit, "indian rupee");
        View row = adapter.getView(1, null, list);
        row.findViewById(R.id.rowcur).performClick();
        // The tap sets RESULT_OK with the native symbol as cur_code and the code as con_code, then
        // finishes. MainActivity's onActivityResult consumes this result.
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("₹", result.getStringExtra("cur_code"));
        assertEquals("INR", result.getStringExtra("con_code"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void filterTypedWhileTheListLoadsAppliesOnceItHasLoaded() {
        List<Runnable> loading = new ArrayList<>();
        // Queues the background work instead of running it, so the list is still empty when the
        // filter is typed.
        ShadowPausedAsyncTask.overrideExecutor(loading::add);
        CountryCurrencyActivity screen = Robolectric.buildActivity(CountryCurrencyActivity.class).setup().get();
        type(screen, R.id.filter_edit, "rupee");
        // Running the queued work and then idling the looper loads the list. The filter typed
        // earlier must then already apply to it.
        loading.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter adapter = ((ListView) screen.findViewById(R.id.main_lv_drawer)).getAdapter();
        // Indian Rupee comes first among the matches, directly under the first header.
        assertEquals("Indian Rupee", ((Item) adapter.getItem(1)).currencyData.getName());
        for (int i = 0; i < adapter.getCount(); i++) {
            Item item = (Item) adapter.getItem(i);
            assertTrue(item.type == Item.SECTION || item.currencyData.getName().contains("Rupee"));
        }
    }
}
