/*
 * Backs a ViewPager with three fragment pages and tab titles, taking both the page count and the
 * labels from titles.
 */
package com.altalor.app.Fragment.Adapter_fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Fragment_post.Fragment_computer_graphic;
import com.altalor.app.Fragment.Fragment_post.Fragment_computer_it;
import com.altalor.app.Fragment.Fragment_post.Fragment_computer_mohandesi;

/**
 * Computer_post's pages, one per sub-category; the main one is last, where the screen opens.
 */
public class Adapter_fragment_computer extends FragmentPagerAdapter {
    /**
     * titles[i] names the page that getItem(i) returns, so a reorder or new entry here needs the
     * same change in getItem's cases.
     */
    static final String[] titles = {"گرافیک", "فناوری اطلاعات", "مهندسی کامپیوتر"};

    public Adapter_fragment_computer(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment per call; the pager keeps the fragment it gets, so this runs once per
        // page unless that fragment was dropped, and positions 2 and above all yield
        // Fragment_computer_mohandesi.
        switch (position) {
            case 0:
                return Fragment_computer_graphic.newInstance();
            case 1:
                return Fragment_computer_it.newInstance();
            default:
                return Fragment_computer_mohandesi.newInstance();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0-2 throw ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
