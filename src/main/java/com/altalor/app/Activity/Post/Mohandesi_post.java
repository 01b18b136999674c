/*
 * Supplies Tabs_post's two hooks: the R.string.mohandesi title and a fresh
 * Adapter_fragment_mohandesi on the support fragment manager, whose last page is shown first.
 */
package com.altalor.app.Activity.Post;

import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Adapter_fragment.Adapter_fragment_mohandesi;
import com.altalor.app.R;

/**
 * Tabbed screen for the R.string.mohandesi category.
 */
public class Mohandesi_post extends Tabs_post {

    @Override
    int title() {
        return R.string.mohandesi;
    }

    @Override
    FragmentPagerAdapter pages() {
        return new Adapter_fragment_mohandesi(getSupportFragmentManager());
    }
}
