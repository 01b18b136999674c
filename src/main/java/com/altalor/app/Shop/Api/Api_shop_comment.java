/*
 * Turns a product's reviews into Datamodel_shop_comment objects, each with a date converted by
 * DateConverter, and passes the list to a Getcomment_idpost callback once the whole response is
 * parsed. The error_msg label is hidden as soon as an entry is read. On a network error only a
 * toast appears, the wheel is hidden and the callback is not called. The comments field is never
 * cleared, so repeated calls on one instance accumulate entries.
 */
package com.altalor.app.Shop.Api;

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
import com.altalor.app.Shop.Datamodel.Datamodel_shop_comment;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the reviews of one product and hands them to a callback, toggling the progress wheel and
 * the empty-state label.
 */
public class Api_shop_comment implements Base_url {

    List<Datamodel_shop_comment> comments = new ArrayList<>();
    Context context;
    ProgressWheel progressWheel;
    TextView error_msg;

    public interface Getcomment_idpost {
        void Listcomments(List<Datamodel_shop_comment> data);
    }

    public Api_shop_comment(Context context, ProgressWheel progressWheel, TextView error_msg) {
        this.context = context;
        this.progressWheel = progressWheel;
        this.error_msg = error_msg;
    }

    public void Api_shopcommnet(final Getcomment_idpost getcomment_idpost, String idpost) {
        progressWheel.setVisibility(View.VISIBLE);
        // The URL is url_shop_comment, then the product id, then "/reviews?" and the key_secret
        // query string; for id 42 this gives url_shop_comment + "42/reviews?" + key_secret.
        String all_comment = url_shop_comment + idpost + "/reviews?" + key_secret;

        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, all_comment, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                progressWheel.setVisibility(View.GONE);
                if (response.length() > 0)
                    for (int i = 0; i < response.length(); i++) {
                        Datamodel_shop_comment comment = new Datamodel_shop_comment();

                        try {
                            JSONObject jsonObject = response.getJSONObject(i);
                            error_msg.setVisibility(View.GONE);
                            comment.setName(jsonObject.getString("name"));
                            comment.setContent(jsonObject.getString("review"));
                            comment.setRating(jsonObject.getString("rating"));

                            // date_created is read as yyyy-MM-ddTHH:mm:ss, which is 19 characters.
                            // Year is substring 0..4, month is 5..length-12 = 5..7 and day is
                            // 8..length-9 = 8..10. A value of any other length shifts the month
                            // and day end indices.
                            String datepost = jsonObject.getString("date_created");
                            String year = datepost.substring(0, 4);
                            String month = datepost.substring(5, datepost.length() - 12);
                            String day = datepost.substring(8, datepost.length() - 9);

                            DateConverter dateConverter = new DateConverter();
                            // gregorianToPersian takes the parsed numeric year, month and day, and
                            // the result is read back through DateConverter's getters.
                            dateConverter.gregorianToPersian(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));

                            comment.setDate(dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay());

                            comments.add(comment);
                        } catch (Exception e) {
                            // An entry that fails to parse, including one with a malformed date,
                            // is skipped, and the remaining entries are still passed on.
                            e.printStackTrace();
                        }

                    }
                else{
                    error_msg.setVisibility(View.VISIBLE);
                    error_msg.setText("دیدگاهی ثبت نشده است");
                }

                // Called in both the empty and the non-empty case, so the callback must cope with
                // an empty list.
                getcomment_idpost.Listcomments(comments);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "خطا در برقراری ارتباط با سرور...", Toast.LENGTH_SHORT).show();
                progressWheel.setVisibility(View.GONE);

            }
        });

        arrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(context).add(arrayRequest);

    }
}
