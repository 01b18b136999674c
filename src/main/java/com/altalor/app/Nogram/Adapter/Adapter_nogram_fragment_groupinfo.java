/*
 * Supplies the three pages of the group info pager and their tab titles. The pager asks getItem
 * for a page only when it has no fragment for that position yet, and each call makes a new one.
 */
package com.altalor.app.Nogram.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Nogram.Fragment.Nogram_fragment_groupfiles;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_groupimages;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_groupusers;

/**
 * Nogram_group_info's pages: 0 images, 1 files, 2 members (opened first).
 */
public class Adapter_nogram_fragment_groupinfo extends FragmentPagerAdapter {

    public Adapter_nogram_fragment_groupinfo(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return Nogram_fragment_groupimages.newInstance();
            case 1:
                return Nogram_fragment_groupfiles.newInstance();
            // Position 2, and any higher one, gives the members page.
            default:
                return Nogram_fragment_groupusers.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles follow the same position order as getItem, so both switches must change together.
        switch (position) {
            case 0:
                return "تصاویر";
            case 1:
                return "فایل ها";
            default:
                return "اعضا";
        }
    }
}
