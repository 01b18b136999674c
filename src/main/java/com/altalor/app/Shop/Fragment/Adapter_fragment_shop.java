/*
 * Maps six pager positions to shop section fragments and their tab titles. getItem and
 * getPageTitle use the same position order.
 */
package com.altalor.app.Shop.Fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Shop_category's section pages; the titles are the tab labels.
 */
public class Adapter_fragment_shop extends FragmentPagerAdapter {

    public Adapter_fragment_shop(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 to 4 are handled explicitly. Position 5 and any other value fall to the
        // default, so the last section answers for every out-of-range position.
        switch (position) {
            case 0:
                return Fragment_shop_doreh.newInstance();
            case 1:
                return Fragment_shop_tarh.newInstance();
            case 2:
                return Fragment_shop_tajhizat.newInstance();
            case 3:
                return Fragment_shop_bazar.newInstance();
            case 4:
                return Fragment_shop_amoozesh.newInstance();
            default:
                return Fragment_shop_madrese.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must match the six cases above. A larger count would repeat the default section.
        return 6;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title order must mirror getItem. Reordering one switch without the other puts the
        // wrong label on a tab.
        switch (position) {
            case 0:
                return "دوره ها";
            case 1:
                return "طرح ها";
            case 2:
                return "تجهیزات";
            case 3:
                return "بازار";
            case 4:
                return "آموزش";
            default:
                return "مدرسه";
        }
    }
}
