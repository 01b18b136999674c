/*
 * A dialog that collects a reviewer name, email, review text and star rating for one product, then
 * posts them as a new review with status "hold". onCreate binds the views, wires the cancel and
 * send buttons, and checks connectivity once. Send validates the fields in order and calls
 * submitComment only when all pass. submitComment builds the JSON body and queues a Volley POST.
 * The progress wheel is visible while the request runs and is hidden in both callbacks, but the
 * dialog closes only on success.
 */
package com.altalor.app.Shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.altalor.app.Activity.Checkconnection;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Sendcomment_shop extends Dialog implements Base_url {

    /**
     * ownerActivity supplies the toasts and string resources, while context is used for the
     * request queue and for launching the connectivity screen.
     */
    Activity ownerActivity;
    Context context;
    EditText txt_name, txt_email, txt_content;
    Button btn_send, btn_cancel;
    RatingBar ratingBar;
    ProgressWheel progress;
    String id_product;

    /**
     * product_id is sent twice, as the product_id JSON field and as a query parameter of the
     * review URL.
     */
    public Sendcomment_shop(Activity activity, @NonNull Context context, String product_id) {
        super(context);
        ownerActivity = activity;
        this.context = context;
        id_product = product_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_send_comment_shop);

        txt_name = findViewById(R.id.txt_namecomment);
        txt_email = findViewById(R.id.txt_emailcomment);
        txt_content = findViewById(R.id.txt_contentcomment);
        btn_send = findViewById(R.id.btn_sendcomment);
        btn_cancel = findViewById(R.id.btn_cancelcomment);
        ratingBar = findViewById(R.id.ratingbar);
        progress = findViewById(R.id.progress_comment);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sendcomment_shop.this.dismiss();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = txt_name.getText().toString();
                String email = txt_email.getText().toString();
                String content = txt_content.getText().toString();
                // getRating returns a float, so the sent rating is text such as "4.0" or "3.5",
                // never an integer string.
                String value_rating = String.valueOf(ratingBar.getRating());
                // Checks stop at the first failure. The empty-field errors move focus, but the
                // invalid-email error only sets the message.
                if (name.isEmpty()) {
                    txt_name.setError("لطفاً نام خود را وارد کنید...");
                    txt_name.requestFocus();
                } else if (email.isEmpty()) {
                    txt_email.setError("لطفاً ایمیل خود را وارد کنید...");
                    txt_email.requestFocus();
                } else if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    txt_email.setError(ownerActivity.getResources().getString(R.string.invalide_email));
                } else if (content.isEmpty()) {
                    txt_content.setError("لطفاً متن دیدگاه خود را وارد کنید...");
                    txt_content.requestFocus();
                } else {
                    submitComment(name, email, content, value_rating);
                }
            }
        });

        checkConnection();

    }

    void submitComment(String name, String email, String content, String rating) {
        progress.setVisibility(View.VISIBLE);
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("product_id", id_product);
            jsonBody.put("reviewer", name);
            jsonBody.put("reviewer_email", email);
            jsonBody.put("review", content);
            jsonBody.put("rating", rating);
            // "hold" submits the review for moderation instead of publishing it, which the success
            // message relies on.
            jsonBody.put("status", "hold");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://shop.example/wp-json/wc/v3/products/reviews?consumer_key=YOUR_CONSUMER_KEY&consumer_secret=YOUR_CONSUMER_SECRET&product_id=" + id_product;
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progress.setVisibility(View.GONE);
                        ColoredToast.success(ownerActivity, "دیدگاه شما با موفقیت ارسال شد و بعد از تأیید مدیریت نمایش داده می شود.", Toast.LENGTH_LONG).show();
                        dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog stays open with the typed text intact, so the user can
                // press send again.
                ColoredToast.alert(ownerActivity, "خطا در ارسال اطلاعات...", Toast.LENGTH_SHORT).show();
                progress.setVisibility(View.GONE);
            }
        }) {
            // getHeaders sets the Content-Type header explicitly to JSON.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Each attempt waits 10 seconds, with Volley's default retry count and backoff multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request goes to the queue returned by Request_volly.getinstans. The response arrives
        // later through the listeners above.
        Request_volly.getinstans(context).add(jsObjRequest);

    }

    /**
     * Runs only once, from onCreate. If there is no active network, or it is unavailable or
     * disconnected, the Checkconnection activity is started over the dialog, which stays open.
     */
    void checkConnection() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connectivity = manager.getActiveNetworkInfo();
        if (connectivity == null || !connectivity.isAvailable() || !connectivity.isConnected()) {
            context.startActivity(new Intent(getContext(), Checkconnection.class));
        }
    }
}
