/*
 * Feeds a ViewPager three fragment pages and their tab titles, with both the page count and the
 * labels taken from titles.
 */
package com.altalor.app.Fragment.Adapter_fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Fragment_post.Fragment_bargh_jozve;
import com.altalor.app.Fragment.Fragment_post.Fragment_bargh_maghale;
import com.altalor.app.Fragment.Fragment_post.Fragment_bargh_proje;

/**
 * Bargh_post's pages, one per sub-category; the main one is last, where the screen opens.
 */
public class Adapter_fragment_bargh extends FragmentPagerAdapter {
    /**
     * Index order is page order: titles[i] labels the page getItem(i) builds, and the array length
     * sets how many pages exist.
     */
    static final String[] titles = {"پروژه ها", "جزوات", "مقالات"};

    public Adapter_fragment_bargh(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; FragmentPagerAdapter calls this only for a position
        // it holds no fragment for, and every position from 2 up gets Fragment_bargh_maghale.
        switch (position) {
            case 0:
                return Fragment_bargh_proje.newInstance();
            case 1:
                return Fragment_bargh_jozve.newInstance();
            default:
                return Fragment_bargh_maghale.newInstance();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0-2 throws ArrayIndexOutOfBoundsException here, while getItem maps it
        // to its default.
        return titles[position];
    }
}
