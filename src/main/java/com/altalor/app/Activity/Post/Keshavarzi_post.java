/*
 * Fills Tabs_post's two hooks: the R.string.keshavarzi title and a new
 * Adapter_fragment_keshavarzi, built on the support fragment manager, whose last page opens first.
 */
package com.altalor.app.Activity.Post;

import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Adapter_fragment.Adapter_fragment_keshavarzi;
import com.altalor.app.R;

/**
 * Tabbed screen for the R.string.keshavarzi category.
 */
public class Keshavarzi_post extends Tabs_post {

    @Override
    int title() {
        return R.string.keshavarzi;
    }

    @Override
    FragmentPagerAdapter pages() {
        return new Adapter_fragment_keshavarzi(getSupportFragmentManager());
    }
}
