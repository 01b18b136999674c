/*
 * Backs a ViewPager with three fragment pages, labelled by titles, whose length also sets the page
 * count.
 */
package com.altalor.app.Fragment.Adapter_fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Fragment_post.Fragment_keshavarzi_fazayesabz;
import com.altalor.app.Fragment.Fragment_post.Fragment_keshavarzi_keshavarzi;
import com.altalor.app.Fragment.Fragment_post.Fragment_keshavarzi_mohitzist;

/**
 * Keshavarzi_post's pages, one per sub-category; the main one is last, where the screen opens.
 */
public class Adapter_fragment_keshavarzi extends FragmentPagerAdapter {
    /**
     * Kept in step with getItem: entry i is the tab label for the page getItem(i) makes, so both
     * must change together.
     */
    static final String[] titles = {"محیط زیست", "کشاورزی", "فضای سبز"};

    public Adapter_fragment_keshavarzi(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment, which FragmentPagerAdapter then keeps and asks for again
        // only if it is gone; any position of 2 or more falls to default and gets
        // Fragment_keshavarzi_fazayesabz.
        switch (position) {
            case 0:
                return Fragment_keshavarzi_mohitzist.newInstance();
            case 1:
                return Fragment_keshavarzi_keshavarzi.newInstance();
            default:
                return Fragment_keshavarzi_fazayesabz.newInstance();
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0-2 throws ArrayIndexOutOfBoundsException, though getItem would map
        // it to its default.
        return titles[position];
    }
}
