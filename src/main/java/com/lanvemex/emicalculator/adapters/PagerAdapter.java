/*
 * Supplies the pages of a FragmentStatePagerAdapter, with one slot per Tab in the order given. On
 * construction it reads the FragmentManager's private active-fragment list by reflection and puts
 * each details, statistics or graph fragment it finds into the slot for its tab, so fragments the
 * manager still holds are reused. Page titles are the tab names in upper case, and the page count
 * is the number of tabs.
 */
package com.lanvemex.emicalculator.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanvemex.emicalculator.fragments.DetailsFragment;
import com.lanvemex.emicalculator.fragments.GraphFragment;
import com.lanvemex.emicalculator.fragments.StatisticsFragment;
import com.lanvemex.emicalculator.models.Tab;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class PagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Looked up once when the class loads; if the lookup throws, the field stays null, the
     * constructor's read then fails inside its own try, and every slot stays empty.
     */
    private static final Field sActiveField;
    static {
        Field f = null;
        try {
            f = Class.forName("android.support.v4.app.FragmentManagerImpl").getDeclaredField("mActive");
            f.setAccessible(true);
        } catch (Exception e) {}
        sActiveField = f;
    }

    Fragment[] mFragments;
    Tab[] mTabs;

    public PagerAdapter(FragmentManager fm, Tab[] tabs) {
        super(fm);
        mTabs = tabs;
        // One slot per tab, each null until it is filled from the manager's active list.
        mFragments = new Fragment[mTabs.length];

        // Reuse fragments the manager still holds, read reflectively from its active list
        try {
            @SuppressWarnings("unchecked")
            ArrayList<Fragment> fragments = (ArrayList<Fragment>) sActiveField.get(fm);
            if (fragments != null) {
                for (Fragment f : fragments) {
                    if (f instanceof DetailsFragment)
                        setFragment(Tab.DETAILS, f);
                    else if (f instanceof StatisticsFragment)
                        setFragment(Tab.STATS, f);
                    else if (f instanceof GraphFragment)
                        setFragment(Tab.GRAPH, f);
                }
            }
        } catch (Exception e) {}
    }
    
    /**
     * Puts the fragment in the first slot whose tab matches; if the tab is not in mTabs, the
     * fragment is not stored.
     */
    private void setFragment(Tab tab, Fragment fragment) {
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == tab) {
                mFragments[i] = fragment;
                return;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments[position] == null) {
            switch (mTabs[position]) {
                default: break;
            }
        }
        return mFragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is the tab's toString in upper case.
        return mTabs[position].toString().toUpperCase();
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
