/*
 * Backs a ViewPager with four fragment pages and their tab titles; titles gives both the labels
 * and the page count.
 */
package com.altalor.app.Fragment.Adapter_fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Fragment_post.Fragment_khabar_daneshgah;
import com.altalor.app.Fragment.Fragment_post.Fragment_khabar_fanavari;
import com.altalor.app.Fragment.Fragment_post.Fragment_khabar_hamayesh;
import com.altalor.app.Fragment.Fragment_post.Fragment_khabar_pajoohesh;

/**
 * Khabar_post's pages, one per sub-category; the main one is last, where the screen opens.
 */
public class Adapter_fragment_khabar extends FragmentPagerAdapter {
    /**
     * Entry i labels the page getItem(i) returns, so adding or moving a title needs the matching
     * case in getItem.
     */
    static final String[] titles = {"فناوری", "پژوهش", "دانشگاه", "همایش ها"};

    public Adapter_fragment_khabar(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment for the pager to keep; FragmentPagerAdapter asks again
        // only for a position it holds nothing for, and positions 3 and above all return
        // Fragment_khabar_hamayesh.
        switch (position) {
            case 0:
                return Fragment_khabar_fanavari.newInstance();
            case 1:
                return Fragment_khabar_pajoohesh.newInstance();
            case 2:
                return Fragment_khabar_daneshgah.newInstance();
            default:
                return Fragment_khabar_hamayesh.newInstance();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only 0-3 are valid; any other position throws ArrayIndexOutOfBoundsException here, while
        // getItem would hand back its default.
        return titles[position];
    }
}
