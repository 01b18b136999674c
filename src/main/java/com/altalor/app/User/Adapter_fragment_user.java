/*
 * Builds the three login pages on demand (register, mobile login, username login), with titles
 * giving both the count and the tab labels.
 */
package com.altalor.app.User;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Login's tabs. Index 1 is the mobile login, which Fragment_log_email selects; Login opens on
 * the last one.
 */
public class Adapter_fragment_user extends FragmentPagerAdapter {

    /**
     * Reordering these entries changes which page the index-based selections land on, since pages
     * are chosen by position, not by title.
     */
    String[] titles = {"ثبت نام", "ورود با موبایل", "ورود با نام کاربری"};

    public Adapter_fragment_user(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any index from 2 upward falls to default and yields the username login page.
        switch (position) {
            case 0:
                return Fragment_register.newInstance();
            case 1:
                return Fragment_log_mobile.newInstance();
            default:
                return Fragment_log_email.newInstance();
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
