/*
 * Collects a name, email and report text about one post and submits them through the same
 * WordPress comments endpoint, with the author name prefixed by a fixed word. The send button
 * validates name, email and text in that order and calls submitComment only when all pass. The
 * request carries the values both in the URL query and as form parameters. Success shows a toast
 * and closes the dialog, while failure shows an alert toast and leaves it open. checkConnection
 * ends onCreate and opens the Checkconnection screen when no network is usable.
 */
package com.altalor.app.Dialog;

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

public class Sendwarn extends Dialog implements Base_url {
    Button sendButton, cancelButton;
    EditText emailField, nameField, contentField;
    /**
     * Id of the reported post, sent as the post value in both the query and the form body.
     */
    String postid;
    Activity activity;
    Context context;
    public Sendwarn(Activity activity, @NonNull Context context, String postid) {
        super(context);
        this.activity=activity;
        this.context = context;
        this.postid=postid;
    }

    void submitComment(final String username, final String email, final String content) {

        // Uri.encode percent-encodes each value; for example, the space in the prefixed name
        // becomes %20.
        String Url = "https://api.example/wp-json/wp/v2/comments?post=" + Uri.encode(postid) + "&author_name=" + Uri.encode(username) + "&author_email=" + Uri.encode(email) + "&content=" + Uri.encode(content);

        Request<String> request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ColoredToast.success(activity, "گزارش تخلف شما با موفقیت ارسال شد و به زودی مدیریت نمونه آن را بررسی خواهد نمود.", Toast.LENGTH_LONG).show();
                dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ColoredToast.alert(activity, "خطا در ارسال اطلاعات...", Toast.LENGTH_SHORT).show();
            }
        }) {
            // The form body repeats the query values, and username here already carries the prefix
            // added in the click handler.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("post", postid);
                params.put("author_name", username);
                params.put("author_email", email);
                params.put("content", content);
                return params;
            }
        };
        // Allows one retry after a 10000 ms timeout, and the retry's timeout grows to 10000 +
        // 10000 × 1 = 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        Request_volly.getinstans(context).add(request);

    }

    void checkConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(getContext().CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        // A null active network, or one reported unavailable or not connected, opens the
        // connection screen, and the dialog itself stays.
        if (activeNetwork == null || !activeNetwork.isAvailable() || !activeNetwork.isConnected()) {
            context.startActivity(new Intent(getContext(), Checkconnection.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_warn);
        // The report layout uses the same field ids as the comment dialog's lookups.
        nameField = findViewById(R.id.txt_namecomment);
        emailField = findViewById(R.id.txt_emailcomment);
        contentField = findViewById(R.id.txt_contentcomment);
        sendButton = findViewById(R.id.btn_sendcomment);

        cancelButton = findViewById(R.id.btn_cancelcomment);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nameuser=nameField.getText().toString();
                String emailuser=emailField.getText().toString();
                String contentuser=contentField.getText().toString();
                // The prefix is a fixed word plus a space. Validation still checks the raw name,
                // so an empty name fails even though this string is never empty.
                String nameuserreport="گزارش "+nameuser;
                if (nameuser.isEmpty()){
                    nameField.setError("لطفاً نام خود را وارد کنید...");
                    nameField.requestFocus();
                }else {
                    if (emailuser.isEmpty()){
                        emailField.setError("لطفاً ایمیل خود را وارد کنید...");
                        emailField.requestFocus();
                    }else {
                        // The whole address must match: allowed characters before @, dot-separated
                        // labels of letters, digits or hyphens after it.
                        boolean email_check=emailuser.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+");
                        if (!email_check){
                            emailField.setError(activity.getResources().getString(R.string.invalide_email));
                            return;
                        }else {
                            if (contentuser.isEmpty()){
                                contentField.setError("لطفاً متن دیدگاه خود را وارد کنید...");
                                contentField.requestFocus();
                            }else {
                                // Passes the prefixed name, so the server receives it as the
                                // author name.
                                submitComment(nameuserreport, emailuser, contentuser);
                            }
                        }
                    }
                }
            }
        });
        // Runs on every creation, after both click handlers are attached.
        checkConnection();
    }
}
