/*
 * Supplies the three search result pages and their tab titles; getItem makes a new fragment for
 * the position asked.
 */
package com.altalor.app.Nogram.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Nogram.Fragment.Nogram_fragment_searchgroup;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_searchpost;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_searchuser;

/**
 * Nogram_search's pages: 0 posts, 1 groups, 2 users.
 */
public class Adapter_nogram_fragment_search extends FragmentPagerAdapter {

    public Adapter_nogram_fragment_search(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return Nogram_fragment_searchpost.newInstance();
            case 1:
                return Nogram_fragment_searchgroup.newInstance();
            // Position 2 and anything past it give the users page.
            default:
                return Nogram_fragment_searchuser.newInstance();
        }
    }

    @Override
    public int getCount() {
        // The count is fixed and must match the cases of getItem and getPageTitle.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Same position order as getItem: posts, groups, users.
        switch (position) {
            case 0:
                return "پست ها";
            case 1:
                return "گروه ها";
            default:
                return "کاربران";
        }
    }
}
