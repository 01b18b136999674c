/*
 * Two-page pager for the economics tools. The titles array sets both the page count and each tab's
 * label.
 */
package com.altalor.app.Toolbox.Eghtesad;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Tool_fragments_eghtesad's pages: interest factors and NPV/payback.
 */
public class Adapter_fragment_eghtesad extends FragmentPagerAdapter {

    /**
     * Index order must match getItem: index 0 is the factor page and index 1 is the NPV page.
     */
    String[] titles = {"فاکتورهای بهره", "ارزش فعلی خالص"};

    public Adapter_fragment_eghtesad(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 returns the NPV page.
        switch (position) {
            case 0:
                return Fragment_eghtesad_factor.newInstance();
            default:
                return Fragment_eghtesad_npv.newInstance();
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
