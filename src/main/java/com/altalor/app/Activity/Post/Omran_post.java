/*
 * Supplies Tabs_post's two hooks: the title resource and a fresh Adapter_fragment_omran on the
 * support fragment manager, whose last page is the one shown first.
 */
package com.altalor.app.Activity.Post;

import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Adapter_fragment.Adapter_fragment_omran;
import com.altalor.app.R;

/**
 * Tabbed screen for the R.string.omran category.
 */
public class Omran_post extends Tabs_post {

    @Override
    int title() {
        return R.string.omran;
    }

    @Override
    FragmentPagerAdapter pages() {
        return new Adapter_fragment_omran(getSupportFragmentManager());
    }
}
