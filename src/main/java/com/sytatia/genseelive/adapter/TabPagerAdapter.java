/*
 * Feeds a pager from an ordered list of title and fragment pairs. One position indexes the same
 * pair for both the fragment and its tab title. The list is kept by reference, so if it changes
 * the adapter must be notified.
 */
package com.sytatia.genseelive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;

import java.util.List;

/**
 * Pages of the live room's bottom tabs: each pair is a tab title and its fragment.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Pair<String, Fragment>> pages;

    public TabPagerAdapter(FragmentManager fm, List<Pair<String, Fragment>> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).second;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).first;
    }
}
