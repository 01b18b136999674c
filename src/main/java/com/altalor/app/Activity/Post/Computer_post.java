/*
 * Fills Tabs_post's two hooks: the R.string.computer title and a new Adapter_fragment_computer,
 * built on the support fragment manager, whose last page opens first.
 */
package com.altalor.app.Activity.Post;

import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Adapter_fragment.Adapter_fragment_computer;
import com.altalor.app.R;

/**
 * Tabbed screen for the R.string.computer category.
 */
public class Computer_post extends Tabs_post {

    @Override
    int title() {
        return R.string.computer;
    }

    @Override
    FragmentPagerAdapter pages() {
        return new Adapter_fragment_computer(getSupportFragmentManager());
    }
}
