/*
 * Fetches one post's comments from the WordPress REST API and hands them to the caller as
 * Datamodel_comment objects through the Getcomment_idpost callback. The constructor stores the
 * context, progress wheel and error label that each request then drives. The wheel shows while
 * loading, the label appears only when the post has no comments, and a network failure shows a
 * toast without calling back. Each comment's Gregorian date is converted to the Persian calendar
 * before it is stored.
 */
package com.altalor.app.Api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.altalor.app.Datamodel.Datamodel_comment;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Api_commnet implements Base_url {

    /**
     * The list lives as long as the instance. Each request appends to it and passes this same list
     * to the callback, so a second call on one instance adds to the earlier comments.
     */
    List<Datamodel_comment> comments = new ArrayList<>();
    Context context;
    ProgressWheel progressWheel;
    TextView error_msg;

    /**
     * Called after any successful response with the parsed comments, which may be an empty list.
     */
    public interface Getcomment_idpost {
        void Listcomments(List<Datamodel_comment> comments);
    }

    public Api_commnet(Context context, ProgressWheel progressWheel, TextView error_msg) {
        this.context = context;
        this.progressWheel = progressWheel;
        this.error_msg = error_msg;
    }

    public void Api_postcommnet(final Getcomment_idpost getcomment_idpost, String idpost) {
        progressWheel.setVisibility(View.VISIBLE);
        String all_comment = "https://blog.example/wp-json/wp/v2/comments?post=" + idpost;

        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, all_comment, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressWheel.setVisibility(View.GONE);
                if (response.length() > 0)
                    for (int i = 0; i < response.length(); i++) {
                        Datamodel_comment comment = new Datamodel_comment();

                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            error_msg.setVisibility(View.GONE);
                            comment.setId(jsonObject.getString("id"));
                            comment.setPostid(jsonObject.getString("post"));
                            comment.setParent(jsonObject.getString("parent"));
                            comment.setName(jsonObject.getString("author_name"));
                            comment.setContent(jsonObject.getJSONObject("content").getString("rendered"));
                            // The avatar is the URL stored under key 48 of author_avatar_urls.
                            comment.setAvatar(jsonObject.getJSONObject("author_avatar_urls").getString("48"));

                            String datepost = jsonObject.getString("date");

                            // Split the Gregorian date and convert it to the Persian calendar
                            String year = datepost.substring(0, 4);
                            // For a date shaped YYYY-MM-DDTHH:MM:SS, which is 19 characters long,
                            // month is substring(5, 7) and day is substring(8, 10). Counting back
                            // from the end cuts off the time part.
                            String month = datepost.substring(5, datepost.length() - 12);
                            String day = datepost.substring(8, datepost.length() - 9);

                            DateConverter dateConverter = new DateConverter();
                            dateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));

                            // The stored date is the converter's Persian year, month and day
                            // joined with slashes.
                            comment.setDate(dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay());

                            comments.add(comment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                else{
                    // An empty array shows the label with a fixed message, and the callback below
                    // still runs with the list.
                    error_msg.setVisibility(View.VISIBLE);
                    error_msg.setText("دیدگاهی ثبت نشده است");
                }

                getcomment_idpost.Listcomments(comments);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a toast appears and the callback never runs, so the caller
                // receives no list.
                Toast.makeText(context, "خطا در برقراری ارتباط با سرور...", Toast.LENGTH_SHORT).show();
                progressWheel.setVisibility(View.GONE);

            }
        });

        final int MY_SOCKET_TIMEOUT_MS = 10000;
        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(arrayRequest);

    }
}
