/*
 * Fetches the comments of one post as a JSON array and turns each entry into a
 * Datamodel_comment_job, with its date converted by DateConverter. It then hands the accumulated
 * list to a Getcomment_idpost callback. The caller supplies a progress wheel and an empty-state
 * label at construction; Api_jobcommnet shows the wheel while the request runs, and the response
 * or error handler hides it again. The callback fires only on a successful response, never on a
 * network error.
 */
package com.altalor.app.Job.Api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Job.Datamodel_comment_job;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api_commnet_job implements Base_url {
    Context context;
    /**
     * Accumulates parsed comments and is the very list passed to the listener, so entries from
     * earlier calls on the same instance remain in it.
     */
    List<Datamodel_comment_job> comments=new ArrayList<>();
    ProgressWheel progressWheel;
    TextView text_empty;

    public Api_commnet_job(Context context,ProgressWheel progressWheel,TextView text_empty) {
        this.context = context;
        this.progressWheel=progressWheel;
        this.text_empty=text_empty;
    }


    /**
     * Queues an asynchronous GET and returns at once; results arrive later through the Volley
     * response listener, not as a return value.
     */
    public void Api_jobcommnet(final Getcomment_idpost listener, String id_post) {
        progressWheel.setVisibility(View.VISIBLE);
        String url = "http://job.example/wp-json/wp/v2/comments?post="+id_post;
       JsonArrayRequest jr = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressWheel.setVisibility(View.GONE);
                // An empty array shows the empty-state label with a fixed message and still calls
                // the listener, with the list unchanged.
                if(response.length()>0) {

                    for (int i = 0; i < response.length(); i++) {
                        Datamodel_comment_job item = new Datamodel_comment_job();
                        // Any missing key or unparsable date throws into the catch below, which
                        // skips only that entry, so the list can end up shorter than the response.
                        try {
                            JSONObject action = response.getJSONObject(i);
                            // Hidden as soon as any entry is reached, even if that entry later
                            // fails to parse.
                            text_empty.setVisibility(View.GONE);
                            item.setId(action.getString("id"));
                           item.setName(action.getString("author_name"));
                           JSONObject contents = action.getJSONObject("content");
                           item.setContent(contents.getString("rendered"));
                           JSONObject Json_avatar=action.getJSONObject("author_avatar_urls");
                           item.setAvatar(Json_avatar.getString("48"));

                            String day = null,
                                    month = null,
                                    year = null;
                            String date = action.getString("date");
                             // Assumes a 19-character "YYYY-MM-DDThh:mm:ss" value: length minus 12
                             // is 7 and length minus 9 is 10, so month is characters 5–6 and day
                             // is characters 8–9.
                             year = date.substring(0, 4);
                              month = date.substring(5, date.length() - 12);
                              day = date.substring(8, date.length() - 9);


                            DateConverter persianDate = new DateConverter();
                            persianDate.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                            String date_persian = persianDate.getYear() + "/" + persianDate.getMonth() + "/" + persianDate.getDay();
                            item.setDate(date_persian);


                            comments.add(item);
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }

            }else {
                    text_empty.setVisibility(View.VISIBLE);
                    text_empty.setText("دیدگاهی ثبت نشده است");
                }
                listener.Listcomments(comments);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "خطا در برقراری ارتباط با سرور...", Toast.LENGTH_SHORT).show();
                progressWheel.setVisibility(View.GONE);


            }
        });

        // A 10-second timeout, one retry and a backoff multiplier of 1.0, so the second attempt
        // also waits 10 seconds.
        jr.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        Request_volly.getinstans(context).add(jr);


    }
    /**
     * Implemented by the caller to receive the parsed comments once a successful response has been
     * handled.
     */
    public interface Getcomment_idpost{
        void Listcomments(List<Datamodel_comment_job> list);
    }
}
