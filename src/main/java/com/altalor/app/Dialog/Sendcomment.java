/*
 * Collects a name, email and comment text for one post and submits them as a comment to a
 * WordPress REST endpoint. The send button checks the fields in a fixed order and calls
 * submitComment only when all pass. submitComment posts the values both in the URL query and as
 * form parameters, shows a toast for the outcome and closes the dialog only on success.
 * checkConnection runs at the end of onCreate and opens the Checkconnection screen when no usable
 * network is found, without closing the dialog.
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

public class Sendcomment extends Dialog implements Base_url {
    Button sendButton, cancelButton;
    EditText emailField, nameField, contentField;
    /**
     * Id of the post the comment belongs to, sent as the post parameter.
     */
    String postid;
    /**
     * Used for the toasts and the error string lookup. context is used for the Volley queue and
     * for starting the connection screen.
     */
    Activity activity;
    Context context;
    public Sendcomment(Activity activity, @NonNull Context context, String postid) {
        super(context);
        this.activity=activity;
        this.context = context;
        this.postid=postid;
    }

    void submitComment(final String username, final String email, final String content) {
        // Uri.encode percent-encodes each value, so a name like "a&b" arrives as a%26b instead of
        // starting a new parameter.
        String Url="https://api.example/wp-json/wp/v2/comments?post="+Uri.encode(postid)+"&author_name="+Uri.encode(username)+"&author_email="+Uri.encode(email)+"&content="+Uri.encode(content);

        Request<String> request = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ColoredToast.success(activity, "دیدگاه شما با موفقیت ارسال شد و بعد از تأیید مدیریت نمایش داده می شود.", Toast.LENGTH_LONG).show();
                dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog stays open on failure, so the typed values remain for another try.
                ColoredToast.alert(activity, "خطا در ارسال اطلاعات...", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Sends the same four values as a form body, left unencoded here because Volley
            // encodes the body itself.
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
        // Uses a 10000 ms timeout with one retry, and multiplier 1 raises the retry's timeout to
        // 20000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        Request_volly.getinstans(context).add(request);
    }

    void checkConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(getContext().CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

        // Treats a missing active network, an unavailable one and one not yet connected alike.
        if (activeNetwork == null || !activeNetwork.isAvailable() || !activeNetwork.isConnected()) {
            context.startActivity(new Intent(getContext(), Checkconnection.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_comment);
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

                // Checks stop at the first failing field, so only one error shows at a time. The
                // order is name, then email presence, then email format, then content.
                if (nameuser.isEmpty()){
                    nameField.setError("لطفاً نام خود را وارد کنید...");
                    nameField.requestFocus();
                }else {
                    if (emailuser.isEmpty()){
                        emailField.setError("لطفاً ایمیل خود را وارد کنید...");
                        emailField.requestFocus();
                    }else {
                        // matches() needs the whole input to fit: letters, digits, dot, underscore
                        // or hyphen before @, then two or more dot-separated labels of letters, digits
                        // or hyphen.
                        boolean email_check=emailuser.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+");
                        if (!email_check){
                            emailField.setError(activity.getResources().getString(R.string.invalide_email));
                            // Unlike the other failed checks, this one does not move focus to the
                            // field.
                            return;
                        }else {
                            if (contentuser.isEmpty()){
                                contentField.setError("لطفاً متن دیدگاه خود را وارد کنید...");
                                contentField.requestFocus();
                            }else {
                                submitComment(nameuser, emailuser, contentuser);
                            }
                        }
                    }
                }
            }
        });
        // Runs after the listeners are set, so the dialog is fully built even when the connection
        // screen opens on top of it.
        checkConnection();
    }
}
