/*
 * Gives Tabs_post the R.string.memari title resource and an Adapter_fragment_memari built on this
 * activity's support fragment manager.
 */
package com.altalor.app.Activity.Post;

import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Fragment.Adapter_fragment.Adapter_fragment_memari;
import com.altalor.app.R;

/**
 * Tabbed screen for the R.string.memari category.
 */
public class Memari_post extends Tabs_post {

    @Override
    int title() {
        return R.string.memari;
    }

    @Override
    FragmentPagerAdapter pages() {
        // Each call builds a new adapter rather than reusing one.
        return new Adapter_fragment_memari(getSupportFragmentManager());
    }
}
