/*
 * Offline screen that waits for connectivity to return and then starts Splash. A receiver is
 * registered in onStart for connectivity and Wi-Fi state broadcasts and unregistered in onStop, so
 * it listens only while the screen is visible. Meanwhile, a toolbox button lets the user leave for
 * Main_toolbox.
 */
package com.altalor.app.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.altalor.app.R;
import com.altalor.app.Toolbox.Main_toolbox;

public class Checkconnection extends AppCompatActivity {

    checkbroadcastreceiver connectionReceiver;
    Button toolboxButton;

    /**
     * Lets the default back handling finish this screen, then opens the device home screen so the
     * user does not land on an earlier screen of this app.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkconnection);

        toolboxButton = (Button) findViewById(R.id.toolbox);
        toolboxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Checkconnection.this, Main_toolbox.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is created on each start. The same instance is registered for both
        // actions, so the single unregisterReceiver call in onStop removes both registrations.
        connectionReceiver = new checkbroadcastreceiver();
        registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(connectionReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));

    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(connectionReceiver);

    }

    class checkbroadcastreceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Queries the active network on each broadcast rather than reading the intent. A null
            // result or an unconnected network means nothing happens and the screen stays.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            // Go back to the splash screen once a network is available again
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                Intent in = new Intent(getApplicationContext(), Splash.class);
                startActivity(in);

            }
        }
    }

}
