/*
 * Backs a ViewPager with five fragment pages and their tab titles, with both the labels and the
 * page count read from titles.
 */
package com.altalor.app.Fragment.Adapter_fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Fragment_post.Fragment_paye_fizik;
import com.altalor.app.Fragment.Fragment_post.Fragment_paye_pezeshki;
import com.altalor.app.Fragment.Fragment_post.Fragment_paye_sayer;
import com.altalor.app.Fragment.Fragment_post.Fragment_paye_shimi;
import com.altalor.app.Fragment.Fragment_post.Fragment_paye_zist;

/**
 * Paye_post's pages, one per sub-category; the main one is last, where the screen opens.
 */
public class Adapter_fragment_paye extends FragmentPagerAdapter {
    /**
     * Array order is page order: entry i labels the fragment getItem(i) returns, and the length
     * sets how many pages exist.
     */
    static final String[] titles = {"شیمی", "زیست شناسی", "فیزیک", "سایر", "پزشکی"};

    public Adapter_fragment_paye(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment, which FragmentPagerAdapter keeps and asks for again only
        // when it lacks one for that position; any position from 4 up gets Fragment_paye_pezeshki.
        switch (position) {
            case 0:
                return Fragment_paye_shimi.newInstance();
            case 1:
                return Fragment_paye_zist.newInstance();
            case 2:
                return Fragment_paye_fizik.newInstance();
            case 3:
                return Fragment_paye_sayer.newInstance();
            default:
                return Fragment_paye_pezeshki.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Adding a sixth title without a new case would make positions 4 and 5 both show
        // Fragment_paye_pezeshki.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0-4 throws ArrayIndexOutOfBoundsException here.
        return titles[position];
    }
}
