/*
 * Backs a ViewPager with five fragment pages and their tab titles, taking the labels and the page
 * count from titles.
 */
package com.altalor.app.Fragment.Adapter_fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Fragment_post.Fragment_mohandesi_hse;
import com.altalor.app.Fragment.Fragment_post.Fragment_mohandesi_madan;
import com.altalor.app.Fragment.Fragment_post.Fragment_mohandesi_mavad;
import com.altalor.app.Fragment.Fragment_post.Fragment_mohandesi_nasaji;
import com.altalor.app.Fragment.Fragment_post.Fragment_mohandesi_pezeshki;

/**
 * Mohandesi_post's pages, one per sub-category; the main one is last, where the screen opens.
 */
public class Adapter_fragment_mohandesi extends FragmentPagerAdapter {
    /**
     * titles[i] labels the page getItem(i) returns, so this order must match getItem's cases one
     * for one.
     */
    static final String[] titles = {"مهندسی پزشکی", "ایمنی و بهداشت", "نساجی", "معدن", "مواد"};

    public Adapter_fragment_mohandesi(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment for the pager to keep; it is called again only for a
        // position without one, and every position from 4 up gets Fragment_mohandesi_mavad.
        switch (position) {
            case 0:
                return Fragment_mohandesi_pezeshki.newInstance();
            case 1:
                return Fragment_mohandesi_hse.newInstance();
            case 2:
                return Fragment_mohandesi_nasaji.newInstance();
            case 3:
                return Fragment_mohandesi_madan.newInstance();
            default:
                return Fragment_mohandesi_mavad.newInstance();
        }
    }

    @Override
    public int getCount() {
        // The count comes from titles alone: a sixth title added with no new case would make
        // positions 4 and 5 both show Fragment_mohandesi_mavad.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position outside 0-4 throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
