/*
 * Supplies the four pages of the profile pager with their tab titles, and each getItem call makes
 * a new fragment for the position asked.
 */
package com.altalor.app.Nogram.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Nogram.Fragment.Nogram_fragment_group;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_listchat;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_posts;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_profile;

/**
 * Nogram_profile's pages, in the order of its "tab_id": 0 profile, 1 posts, 2 groups, 3 chats (the
 * last tab is removed on other users' profiles).
 */
public class Adapter_nogram_fragment_profile extends FragmentPagerAdapter {

    public Adapter_nogram_fragment_profile(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return Nogram_fragment_profile.newInstance();
            case 1:
                return Nogram_fragment_posts.newInstance();
            case 2:
                return Nogram_fragment_group.newInstance();
            // Position 3 and any higher one give the chats page.
            default:
                return Nogram_fragment_listchat.newInstance();
        }
    }

    @Override
    public int getCount() {
        // This is always four here, so positions 0 to 2 keep the same pages whether or not the
        // chats tab is shown.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same order as getItem, so a change in one switch needs the same change
        // in the other.
        switch (position) {
            case 0:
                return "پروفایل";
            case 1:
                return "پست ها";
            case 2:
                return "گروه ها";
            default:
                return "گفتگوها";
        }
    }
}
