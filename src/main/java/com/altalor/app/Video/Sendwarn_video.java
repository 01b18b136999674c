/*
 * A dialog that collects a name, an email and a message for reporting a video post, and sends them
 * as a comment on that post. onCreate inflates the layout, wires the cancel and send buttons, then
 * checks connectivity. The send handler validates the three fields and calls sendComment only when
 * all of them are filled. sendComment queues a Volley POST whose success handler shows a toast and
 * dismisses the dialog. The post id given to the constructor is the only link to the reported
 * item, and it goes into every request.
 */
package com.altalor.app.Video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.altalor.app.Activity.Checkconnection;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;

import java.util.HashMap;
import java.util.Map;

public class Sendwarn_video extends Dialog implements Base_url {
    EditText txtName;
    EditText txtEmail;
    EditText txtContent;
    Button btnSend;
    Button btnCancel;
    /**
     * activity is used for the toasts; context is used for the request queue and for starting the
     * connection screen.
     */
    Context context;
    Activity activity;
    String postId;

    public Sendwarn_video(Activity activity, @NonNull Context context, String postId) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.postId = postId;
    }

    void sendComment(String name, String email, String content) {
        // Every value goes into the query string here and is also returned from getParams below as
        // form data. Uri.encode keeps spaces, & and non-ASCII text from breaking up the query.
        String url = "https://films-portal.example/film/wp-json/wp/v2/comments?post=" + postId + "&author_name=" + Uri.encode(name) + "&author_email=" + Uri.encode(email) + "&content=" + Uri.encode(content);
        Request<String> r = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ColoredToast.success(activity, "گزارش تخلف شما با موفقیت ارسال شد و به زودی مدیریت سایت آن را بررسی خواهد نمود.", Toast.LENGTH_LONG).show();
                // The dialog closes only on success. On error it stays open with the typed text,
                // so the user can press send again.
                dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ColoredToast.alert(activity, "خطا در ارسال اطلاعات...", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("post", postId);
                params.put("author_name", name);
                params.put("author_email", email);
                params.put("content", content);
                return params;
            }
        };
        // Each attempt times out after 10000 ms. With one retry and a backoff multiplier of 1, the
        // retry also gets 10000 ms, so an error shows after about 20 seconds at most.
        r.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        Request_volly.getinstans(context).add(r);
    }
    void checkInternet() {
        ConnectivityManager connectMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        // Online means an active network exists and is both available and connected. A null
        // NetworkInfo means there is no active network.
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected())
            return;
        // This only opens the connection screen on top; the dialog itself is not dismissed.
        context.startActivity(new Intent(getContext(), Checkconnection.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_warn);
        txtName = (EditText) findViewById(R.id.txt_namecomment);
        txtEmail = (EditText) findViewById(R.id.txt_emailcomment);
        txtContent = (EditText) findViewById(R.id.txt_contentcomment);
        btnSend = (Button) findViewById(R.id.btn_sendcomment);
        btnCancel = (Button) findViewById(R.id.btn_cancelcomment);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ignored) {
                dismiss();
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View ignored) {
                String name, email, content;
                name = txtName.getText().toString();
                email = txtEmail.getText().toString();
                content = txtContent.getText().toString();

                // The sender name gets a fixed prefix so the stored comment reads as a report. The
                // empty check below still tests the raw name, so a blank name is caught before the
                // prefix is sent.
                String commentBy = "گزارش " + name;

                // Checks run in the order name, email, content. Only the first empty field gets an
                // error and focus, so the user fixes them one at a time. Email format is not
                // checked, only emptiness.
                if (name.isEmpty()) {
                    txtName.setError("لطفاً نام خود را وارد کنید...");
                    txtName.requestFocus();
                } else if (email.isEmpty()) {
                    txtEmail.setError("لطفاً ایمیل خود را وارد کنید...");
                    txtEmail.requestFocus();
                } else if (content.isEmpty()) {
                    txtContent.setError("لطفاً متن دیدگاه خود را وارد کنید...");
                    txtContent.requestFocus();
                } else
                    sendComment(commentBy, email, content);
            }
        });
        // Runs each time the dialog is created, after the listeners are set and before the user
        // can press send.
        checkInternet();

    }
}
