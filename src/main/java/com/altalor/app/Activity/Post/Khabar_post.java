/*
 * Supplies Tabs_post's two hooks: the title resource and a fresh Adapter_fragment_khabar on the
 * support fragment manager, whose last page is the one shown first.
 */
package com.altalor.app.Activity.Post;

import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Adapter_fragment.Adapter_fragment_khabar;
import com.altalor.app.R;

/**
 * Tabbed screen for the R.string.khabar category.
 */
public class Khabar_post extends Tabs_post {

    @Override
    int title() {
        return R.string.khabar;
    }

    @Override
    FragmentPagerAdapter pages() {
        return new Adapter_fragment_khabar(getSupportFragmentManager());
    }
}
