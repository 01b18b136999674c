/*
 * Supplies the two hooks of Tabs_post: the R.string.mekanik title resource, and a pager adapter
 * built on this activity's support fragment manager.
 */
package com.altalor.app.Activity.Post;

import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Adapter_fragment.Adapter_fragment_mekanik;
import com.altalor.app.R;

/**
 * Tabbed screen for the R.string.mekanik category.
 */
public class Mekanik_post extends Tabs_post {

    @Override
    int title() {
        return R.string.mekanik;
    }

    @Override
    FragmentPagerAdapter pages() {
        // Each call builds a new adapter rather than reusing one.
        return new Adapter_fragment_mekanik(getSupportFragmentManager());
    }
}
