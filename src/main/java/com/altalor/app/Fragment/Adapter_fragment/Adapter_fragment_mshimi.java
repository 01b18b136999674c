/*
 * Backs a ViewPager with four fragment pages and tab titles, with titles giving both the labels
 * and how many pages there are.
 */
package com.altalor.app.Fragment.Adapter_fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Fragment_post.Fragment_mshimi_jozve;
import com.altalor.app.Fragment.Fragment_post.Fragment_mshimi_maghale;
import com.altalor.app.Fragment.Fragment_post.Fragment_mshimi_polimer;
import com.altalor.app.Fragment.Fragment_post.Fragment_mshimi_proje;

/**
 * Mshimi_post's pages, one per sub-category; the main one is last, where the screen opens.
 */
public class Adapter_fragment_mshimi extends FragmentPagerAdapter {
    /**
     * Entry i is the tab label of the page getItem(i) creates, so a new or moved title needs the
     * same change in getItem.
     */
    static final String[] titles = {"پروژه ها", "جزوات", "پلیمر", "مقالات"};

    public Adapter_fragment_mshimi(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Makes a new fragment per call, which FragmentPagerAdapter keeps and requests again only
        // if it has none for that position; positions 3 and above all get Fragment_mshimi_maghale.
        switch (position) {
            case 0:
                return Fragment_mshimi_proje.newInstance();
            case 1:
                return Fragment_mshimi_jozve.newInstance();
            case 2:
                return Fragment_mshimi_polimer.newInstance();
            default:
                return Fragment_mshimi_maghale.newInstance();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0-3 throws ArrayIndexOutOfBoundsException, whereas getItem would
        // return its default.
        return titles[position];
    }
}
