/*
 * Requests one product by id and adds a TextSliderView for each of its image URLs to the given
 * SliderLayout. The method is static, keeps no state and returns before the images arrive.
 */
package com.altalor.app.Shop.Api;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the product page slider with the product's images.
 */
public class Api_shop_slider_image implements Base_url {

    public static void Getsliderimage(final Context context, final SliderLayout img, String id) {
        // The product id goes in the path and key_secret in the query. For example, id 7 gives
        // url_shop_product + "7?" + key_secret.
        String url_app = url_shop_product + id + "?" + key_secret;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url_app, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray images = response.getJSONArray("images");
                            // Slides are appended, not replaced, so calling this twice for the
                            // same layout shows each image twice.
                            for (int i = 0; i < images.length(); i++) {
                                TextSliderView textSliderView = new TextSliderView(context);
                                textSliderView.image(images.getJSONObject(i).getString("src"));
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
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(jsonObjectRequest);
    }

}
