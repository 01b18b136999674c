/*
 * Feeds a ViewPager six fragment pages and their tab titles; titles supplies both the labels and
 * the page count.
 */
package com.altalor.app.Fragment.Adapter_fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Fragment_post.Fragment_sayer_adabiat;
import com.altalor.app.Fragment.Fragment_post.Fragment_sayer_ejtemai;
import com.altalor.app.Fragment.Fragment_post.Fragment_sayer_hoghoogh;
import com.altalor.app.Fragment.Fragment_post.Fragment_sayer_honar;
import com.altalor.app.Fragment.Fragment_post.Fragment_sayer_ravanshenasi;
import com.altalor.app.Fragment.Fragment_post.Fragment_sayer_sayer;

/**
 * Sayer_post's pages, one per sub-category; the main one is last, where the screen opens.
 */
public class Adapter_fragment_sayer extends FragmentPagerAdapter {
    /**
     * titles[i] is the tab label of the page getItem(i) builds, so this order must match getItem's
     * cases exactly.
     */
    static final String[] titles = {"علوم اجتماعی", "سایر", "روانشناسی", "ادبیات", "حقوق", "هنر"};

    public Adapter_fragment_sayer(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns a new fragment per call, which the pager keeps, calling this again only for a
        // position with no fragment; every position from 5 up lands on default and gets
        // Fragment_sayer_honar.
        switch (position) {
            case 0:
                return Fragment_sayer_ejtemai.newInstance();
            case 1:
                return Fragment_sayer_sayer.newInstance();
            case 2:
                return Fragment_sayer_ravanshenasi.newInstance();
            case 3:
                return Fragment_sayer_adabiat.newInstance();
            case 4:
                return Fragment_sayer_hoghoogh.newInstance();
            default:
                return Fragment_sayer_honar.newInstance();
        }
    }

    @Override
    public int getCount() {
        // The count follows titles only: with a seventh title and no new case, positions 5 and 6
        // would both show Fragment_sayer_honar.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position outside 0-5 throws ArrayIndexOutOfBoundsException, while getItem would give
        // its default.
        return titles[position];
    }
}
