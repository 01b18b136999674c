/*
 * Shows no layout of its own: it checks the active network once in onCreate, opens one of two
 * screens and finishes.
 */
package com.altalor.app.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: without a connected network it opens Checkconnection (which comes back here once
 * the network returns), otherwise the home screen.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // A null NetworkInfo means there is no default network; otherwise the network must be both
        // available and connected to count as online.
        if (activeNetwork == null || !activeNetwork.isAvailable() || !activeNetwork.isConnected()) {
            startActivity(new Intent(this, Checkconnection.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing means back from the next screen does not come back to this launcher.
        finish();
    }
}
