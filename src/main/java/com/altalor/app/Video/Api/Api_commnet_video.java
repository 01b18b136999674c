/*
 * Fetches the comments of one post from a WordPress-style REST endpoint with Volley and hands them
 * to a caller-supplied callback. Api_videocommnet shows the progress wheel and queues a GET for
 * the post ID. On success it turns each JSON item into a Datamodel_comment_job, converts the
 * item's date with DateConverter.gregorianToPersian, appends the model to the comments field and
 * then calls Listcomments with that list. An empty array shows emptyText with a fixed message
 * instead. A network error shows a toast and hides the wheel, and the callback is not called in
 * that case.
 */
package com.altalor.app.Video.Api;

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

public class Api_commnet_video implements Base_url {
    Context context;
    ProgressWheel progressWheel;
    /**
     * Every successful response appends to this list and passes it to the callback as is; nothing
     * in this class clears it between calls.
     */
    List<Datamodel_comment_job> comments = new ArrayList<>();
    TextView emptyText;

    public Api_commnet_video(Context context, ProgressWheel progressWheel, TextView emptyText) {
        this.context = context;
        this.progressWheel = progressWheel;
        this.emptyText = emptyText;
    }

    public void Api_videocommnet(final Getcomment_idpost getcomment_idpost, String post_ID) {
        progressWheel.setVisibility(View.VISIBLE);
        // post_ID is concatenated without encoding, so it must already be URL-safe, such as a
        // numeric ID.
        String url = "https://videos.example/film/wp-json/wp/v2/comments?post=" + post_ID;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressWheel.setVisibility(View.GONE);
                        if (response.length() > 0) {
                            for (int i = 0; i < response.length(); i++) {
                                Datamodel_comment_job datamodel_video = new Datamodel_comment_job();
                                // A missing field or an unparsable date throws inside this try and
                                // drops only that item. The model is added to the list last, so no
                                // half-filled entry reaches it.
                                try {
                                    JSONObject object = response.getJSONObject(i);
                                    emptyText.setVisibility(View.GONE);
                                    datamodel_video.setId(object.getString("id"));
                                    datamodel_video.setName(object.getString("author_name"));
                                    datamodel_video.setContent(object.getJSONObject("content").getString("rendered"));
                                    datamodel_video.setAvatar(object.getJSONObject("author_avatar_urls").getString("48"));

                                    // "yyyy-MM-ddTHH:mm:ss" split into year, month and day
                                    String date = object.getString("date");
                                    // The end indexes count back from the string's length. For a
                                    // 19-character "yyyy-MM-ddTHH:mm:ss" value, month is [5,
                                    // 19-12=7) and day is [8, 19-9=10), which assumes exactly
                                    // eight characters of time after the day.
                                    String year = date.substring(0, 4);
                                    String month = date.substring(5, date.length() - 12);
                                    String day = date.substring(8, date.length() - 9);
                                    DateConverter dateConverter = new DateConverter();
                                    // parseInt throws on non-digit text, which the catch turns
                                    // into a skipped item.
                                    dateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                                    datamodel_video.setDate(dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay());
                                    comments.add(datamodel_video);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("دیدگاهی ثبت نشده است");
                        }
                        // This runs after both branches, so the callback receives the list even
                        // when the response was empty.
                        getcomment_idpost.Listcomments(comments);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a toast and hiding the wheel happen here; Listcomments is never
                        // called on failure.
                        Toast.makeText(context, "خطا در برقراری ارتباط با سرور...", Toast.LENGTH_SHORT).show();
                        progressWheel.setVisibility(View.GONE);
                    }
                });
        // The first attempt times out after 10 seconds, with Volley's default retry count and
        // backoff multiplier.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(jsonArrayRequest);
    }

    /**
     * The fetched comments are delivered through this callback, which receives the comments field
     * itself, not a copy.
     */
    public interface Getcomment_idpost {
        void Listcomments(List<Datamodel_comment_job> commentVideos);
    }
}
