/*
 * Fills List_post's list from Api_narmafzar. Each load() call builds a new Api_narmafzar from the
 * shared views and the two modes, requests with 1, then attaches the scroll hook.
 */
package com.altalor.app.Activity.Post;

import com.altalor.app.Api.Api_post.Api_narmafzar;
import com.altalor.app.R;

/**
 * Lists the posts of the R.string.narmafzar category, filled by Api_narmafzar.
 */
public class Narmafzar_post extends List_post {

    @Override
    int title() {
        return R.string.narmafzar;
    }

    @Override
    void load(int refreshMode, int loadingMode) {
        Api_narmafzar api = new Api_narmafzar(this, recyclerView, requestQueue, progressWheel, swipeRefresh, refreshMode, loadingMode);
        api.server_connect(1);
        api.checkscroll();
    }
}
