/*
 * Supplies the three notification pages by position, with a new fragment on each getItem call.
 */
package com.altalor.app.Nogram.Adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.altalor.app.Nogram.Fragment.Nogram_fragment_comments;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_follow_request;
import com.altalor.app.Nogram.Fragment.Nogram_fragment_likes;

/**
 * Nogram_notif's pages, in the order of its "tab_id": 0 comments and replies, 1 likes, 2 follow
 * requests. The tabs show icons (Nogram_notif), so the pages have no title.
 */
public class Adapter_nogram_fragment_notif extends FragmentPagerAdapter {

    public Adapter_nogram_fragment_notif(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return Nogram_fragment_comments.newInstance();
            case 1:
                return Nogram_fragment_likes.newInstance();
            // Position 2 and anything past it map to follow requests, so getCount must stay in
            // step with the tab order the activity uses.
            default:
                return Nogram_fragment_follow_request.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Three pages; a fourth tab would still get the follow requests page.
        return 3;
    }
}
