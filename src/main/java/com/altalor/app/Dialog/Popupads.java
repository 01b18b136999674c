/*
 * Shows a promotional popup whose title, description and link come from a GET request fired in
 * onCreate. fetchAds fills the views from the first element of the returned JSON array and hides
 * the view button when the link is "0". Opening the link or cancelling writes check=yes into the
 * "popupads" preferences before the dialog closes.
 */
package com.altalor.app.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class Popupads extends Dialog implements View.OnClickListener,Base_url {
    //------------SharedPreferences
    SharedPreferences prefs;
    TextView descriptionView;
    TextView titleView;
    Button viewButton,cancelButton;
    /**
     * Null until the response has been parsed; set only from the first array element.
     */
    String link;
    public Activity adsactivity;
    public Popupads(@NonNull Activity adsactivity) {
        super(adsactivity);
        this.adsactivity=adsactivity;
    }



    void fetchAds(){
         final Request<JSONArray> request =new JsonArrayRequest(Request.Method.GET, "https://api.example/app/popup.php", null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // Only index 0 is read. An empty array throws here, and the catch leaves the
                    // layout's default texts in place.
                    JSONObject jsonObject = response.getJSONObject(0);
                    titleView.setText(jsonObject.getString("title"));
                    descriptionView.setText(jsonObject.getString("description"));
                    link = jsonObject.getString("link");
                    if (link.equals("0")) {
                        viewButton.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Uses a 10000 ms timeout, one retry and multiplier 1, so the retry's timeout becomes
        // 10000 + 10000 × 1 = 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,1,1f));

        Request_volly.getinstans(getContext()).add(request);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_ads:
                try {
                    // If starting the viewer throws, the flag is not written, and control breaks
                    // out to the final dismiss.
                    Intent i = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(link));
                    adsactivity.startActivity(i);
                    prefs = adsactivity.getSharedPreferences("popupads", adsactivity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("check", "yes");
                    // commit writes synchronously, so the flag is stored before the dialog closes.
                    editor.commit();
                    dismiss();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.cancel_ads:
                prefs = adsactivity.getSharedPreferences("popupads", adsactivity.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("check", "yes");
                editor.commit();
                break;
        }
        // Reached by cancel, by a failed view attempt and by any other id. The successful view
        // path has already returned after its own dismiss.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popupads);
        titleView=findViewById(R.id.title_ads);
        descriptionView=findViewById(R.id.desc_ads);
        viewButton=findViewById(R.id.view_ads);
        cancelButton=findViewById(R.id.cancel_ads);
        viewButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        fetchAds();

    }
}
