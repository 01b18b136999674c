/*
 * Loads slide entries from a remote JSON endpoint and adds one image slide per entry to the given
 * SliderLayout; tapping a slide opens its link in a browser. Getsliderpost is static, so nothing
 * is kept between calls: the lists live for one request only, and slides are added to whatever the
 * layout already holds.
 */
package com.altalor.app.Api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api_slider implements Base_url {

    /**
     * Queues the request and returns at once; slides appear only when the response arrives.
     */
    public static void Getsliderpost(final Context context, final SliderLayout img) {
        final ArrayList<String> IdList = new ArrayList<>();
        final ArrayList<String> LinkList = new ArrayList<>();
        final ArrayList<String> ImgList = new ArrayList<>();
        String url_app = "https://blog-site.example/app/slider.php";
        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url_app, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The try wraps the whole loop, so the first entry missing a key ends
                        // parsing, while the slides already added stay in place.
                        try {
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject jsonObject = response.getJSONObject(i);
                                IdList.add(jsonObject.getString("id"));
                                LinkList.add(jsonObject.getString("link"));
                                ImgList.add(jsonObject.getString("image"));

                                BaseSliderView textSliderView = new TextSliderView(context);
                                // Copied into a final local on each pass so every slide's click
                                // listener opens its own link, not the last one read.
                                final String link=jsonObject.getString("link");
                                textSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                    @Override
                                    public void onSliderClick(BaseSliderView slider) {
                                        // ACTION_VIEW on the parsed link lets the system choose an
                                        // app that can open it.
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                        context.startActivity(browserIntent);
                                    }
                                });
                                textSliderView
                                        .image(ImgList.get(i));
                                img.addSlider(textSliderView);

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
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(jsonArrayRequest);
    }

}
