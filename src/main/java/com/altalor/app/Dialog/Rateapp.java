/*
 * Asks the user to rate the app and records whether they rated or declined. "Not now" closes the
 * dialog and sends the user to the home screen without recording anything. Cancel and rate both
 * store checkrate=yes in the "rateapp" preferences. The rate button tries the store app link first
 * and falls back to the web page, and rateIntentForUrl builds both.
 */
package com.altalor.app.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;

public class Rateapp extends Dialog implements View.OnClickListener, Base_url {

    public Activity updateactivity;
    Button notNowButton,cancelButton,rateButton;
    //------------SharedPreferences
    SharedPreferences prefs;

    public Rateapp(@NonNull Activity activity) {
        super(activity);
        updateactivity=activity;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.notnow_rate:
                dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                updateactivity.startActivity(intent);
                // Returns early, so the flag below stays unset for this choice.
                return;
            case R.id.cancel_rate:
                break;
            case R.id.btn_rate:
                try {
                    // If no installed app handles the market scheme, ActivityNotFoundException
                    // sends the same request to the web store page instead.
                    getContext().startActivity(rateIntentForUrl("market://details"));
                } catch (ActivityNotFoundException e) {
                    getContext().startActivity(rateIntentForUrl("https://play.google.com/store/apps/details"));
                }
                break;
            default:
                dismiss();
                return;
        }
        prefs = updateactivity.getSharedPreferences("rateapp", updateactivity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("checkrate", "yes");
        // apply writes asynchronously, while the in-memory value is visible to later reads at
        // once.
        editor.apply();
        dismiss();
    }
    private Intent rateIntentForUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url,getContext().getPackageName())));
        // NO_HISTORY keeps the store page off the back stack once the user leaves it. API 21 and
        // later add NEW_DOCUMENT, while older releases use the older flag instead.
        int flags = Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
        } else {
            //noinspection deprecation
            flags |= Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET;
        }
        intent.addFlags(flags);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rateapp);
        notNowButton=findViewById(R.id.notnow_rate);
        cancelButton=findViewById(R.id.cancel_rate);
        rateButton=findViewById(R.id.btn_rate);
        notNowButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);

    }
}
