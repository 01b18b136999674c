/*
 * Fetches a JSON array with a Volley GET, turns each object into a Datamodel_kahroba and hands the
 * collected list to a Getkahroba_id callback. The ProgressWheel is shown when the request is
 * queued and hidden on both success and error. On error only a toast appears and the callback is
 * not invoked. Parsed entries go into the items field, which is never cleared, so a second call on
 * one instance delivers the earlier entries again.
 */
package com.altalor.app.Majaleh;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api_kahroba implements Base_url {

    Context context;
    ProgressWheel progressWheel;
    /**
     * Accumulates across every call on this instance; nothing removes entries.
     */
    List<Datamodel_kahroba> items = new ArrayList<>();

    public Api_kahroba(Context c, ProgressWheel p) {
        context = c;
        progressWheel = p;
    }

    public interface Getkahroba_id {
        void Listkahroba(List<Datamodel_kahroba> items);
    }

    /**
     * Volley delivers both listeners on the main thread by default, so the callback can touch
     * views directly.
     */
    public void Server_kahroba(final Getkahroba_id listener) {

        progressWheel.setVisibility(View.VISIBLE);

        JsonArrayRequest json = new JsonArrayRequest(Request.Method.GET, "https://publisher.example/app/kahroba.php", null, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        progressWheel.setVisibility(View.GONE);

                        // If an object lacks any of the five keys, getString throws before
                        // items.add, so that element is skipped and the loop goes on. For example,
                        // if element 1 of 3 lacks "image", the callback gets 2 entries.
                        for (int i = 0; i < response.length(); i++) {

                            Datamodel_kahroba item = new Datamodel_kahroba();
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);

                                item.setId(jsonObject.getString("id"));
                                item.setTitle(jsonObject.getString("title"));
                                item.setUrl(jsonObject.getString("url"));
                                item.setImage(jsonObject.getString("image"));
                                item.setName(jsonObject.getString("name"));
                                items.add(item);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Also reached for an empty array, giving the callback an empty list.
                        listener.Listkahroba(items);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "خطا در برقراری ارتباط با سرور...", Toast.LENGTH_SHORT).show();
                        progressWheel.setVisibility(View.GONE);
                    }
                });

        // The first timeout is 10 seconds, with one retry and a multiplier of 1. Volley adds
        // timeout times multiplier, so the retry waits 20 seconds, about 30 in all before the
        // error listener runs.
        json.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        Request_volly.getinstans(context).add(json);
    }
}
