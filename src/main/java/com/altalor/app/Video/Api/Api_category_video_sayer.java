/*
 * Adds one entry point over the parent. server_connect_sayer hands url_video_category_sayer to the
 * inherited server_connect, so the progress wheel, parsing and appending to the shared list all
 * work as in the parent.
 */
package com.altalor.app.Video.Api;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.pnikosis.materialishprogress.ProgressWheel;

/** Like Api_category_video_barname, over url_video_category_sayer. */
public class Api_category_video_sayer extends Api_category_video_barname {

    public Api_category_video_sayer(Context context, RecyclerView recyclerView, RequestQueue requestQueue, ProgressWheel progressWheel) {
        super(context, recyclerView, requestQueue, progressWheel);
    }

    public void server_connect_sayer() {
        server_connect(url_video_category_sayer);
    }
}
