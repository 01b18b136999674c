/*
 * Three-page pager for the population tools. The titles array sets both the page count and each
 * tab's label.
 */
package com.altalor.app.Toolbox.Jamiat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Tool_fragments_jamiat's pages: employment, population growth and the age-sex pyramid.
 */
public class Adapter_fragment_jamiat extends FragmentPagerAdapter {

    /**
     * Each index must label the fragment that getItem returns for the same position.
     */
    String[] titles = {"اشتغال", "رشد جمعیت", "هرم سنی"};

    public Adapter_fragment_jamiat(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position above 1 returns the age-sex page. Since getCount is three, that covers
        // only position 2.
        switch (position) {
            case 0:
                return Fragment_jamiat_eshteghal.newInstance();
            case 1:
                return Fragment_jamiat_roshd.newInstance();
            default:
                return Fragment_jamiat_sen_jens.newInstance();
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
