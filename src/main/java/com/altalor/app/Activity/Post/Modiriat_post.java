/*
 * Fills List_post's list from Api_modiriat. Each load() call builds a new Api_modiriat from the
 * shared views and the two modes, requests with 1, then attaches the scroll hook.
 */
package com.altalor.app.Activity.Post;

import com.altalor.app.Api.Api_post.Api_modiriat;
import com.altalor.app.R;

/**
 * Lists the posts of the R.string.modiriat category, filled by Api_modiriat.
 */
public class Modiriat_post extends List_post {

    @Override
    int title() {
        return R.string.modiriat;
    }

    @Override
    void load(int refreshMode, int loadingMode) {
        Api_modiriat api = new Api_modiriat(this, recyclerView, requestQueue, progressWheel, swipeRefresh, refreshMode, loadingMode);
        api.server_connect(1);
        api.checkscroll();
    }
}
