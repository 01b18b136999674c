/*
 * Constructing it with an activity checks the active network and, without a connected one, opens
 * the Checkconnection screen from that activity.
 */
package com.altalor.app.Helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.altalor.app.Activity.Checkconnection;

/**
 * Checks the network once when made; without a connected network it opens the Checkconnection
 * screen.
 */
public class Check_internet {

    public Check_internet(Activity activity) {
        ConnectivityManager conMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        // getActiveNetworkInfo gives null with no default network; a network must also be
        // available and connected to pass.
        if (activeNetwork == null || !activeNetwork.isAvailable() || !activeNetwork.isConnected()) {
            // The calling activity is not finished here, so it stays below the new screen.
            activity.startActivity(new Intent(activity, Checkconnection.class));
        }
    }
}
