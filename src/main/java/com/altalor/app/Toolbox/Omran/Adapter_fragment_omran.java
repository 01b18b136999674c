/*
 * Supplies the five pages of the civil-engineering pager: getItem builds a new fragment for an
 * index, and titles sets both the page count and the tab labels.
 */
package com.altalor.app.Toolbox.Omran;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Toolbox.Shahrsazi.Fragment_shahrsazi_sarane;

/**
 * Tool_fragments_omran's pages: the four steel-profile tables and per-capita land use.
 */
public class Adapter_fragment_omran extends FragmentPagerAdapter {

    /**
     * The array length is the page count, so a title added here also needs its own case in
     * getItem; the fifth title pairs with the default branch.
     */
    String[] titles = {"INP", "IPB", "IPE", "UNP", "سرانه شهری"};

    public Adapter_fragment_omran(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Index 4 falls to default and gives the per-capita fragment from the Shahrsazi package.
        switch (position) {
            case 0:
                return Fragment_omran_inp.newInstance();
            case 1:
                return Fragment_omran_ipb.newInstance();
            case 2:
                return Fragment_omran_ipe.newInstance();
            case 3:
                return Fragment_omran_unp.newInstance();
            default:
                return Fragment_shahrsazi_sarane.newInstance();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
