/*
 * Builds the app's single Volley request queue on first use and hands the same started queue to
 * every caller, so all requests share one cache directory and one network stack.
 */
package com.altalor.app.Helper;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The one Volley queue of the app. Every request is added to it.
 */
public class Request_volly {
    private static RequestQueue requestQueue;

    /**
     * method to get the shared queue, made once on the application context
     * @param context : any context of the app
     */
    public static synchronized RequestQueue getinstans(Context context) {
        // The method is synchronized, so two threads asking at the same moment still create only
        // one queue.
        if (requestQueue == null) {
            File cacheDir = new File(context.getApplicationContext().getCacheDir(), "volley");
            requestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }
}
