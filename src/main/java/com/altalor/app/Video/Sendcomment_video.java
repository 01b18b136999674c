/*
 * Dialog that collects a name, email and comment text for one post and sends them as a new comment
 * to the WordPress REST comments endpoint. onCreate binds the form, validates input when the send
 * button is pressed, and then checks connectivity. submitComment issues the POST through the
 * Request_volly queue and reports success or failure with a colored toast on the owning activity.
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

public class Sendcomment_video extends Dialog implements Base_url {
    EditText txt_namecomment,txt_emailcomment,txt_contentcomment;
    Button btn_sendcomment,btn_cancelcomment;
    /**
     * The activity hosts the toasts and supplies resources, while context backs the dialog, the
     * request queue and the start of Checkconnection.
     */
    Activity activity;
    Context context;
    String post_id;
    public Sendcomment_video(Activity activity, @NonNull Context context,String post_id) {
        super(context);
        this.activity=activity;
        this.context=context;
        this.post_id=post_id;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_comment);
        txt_namecomment=(EditText)findViewById(R.id.txt_namecomment);
        txt_emailcomment=(EditText)findViewById(R.id.txt_emailcomment);
        txt_contentcomment=(EditText)findViewById(R.id.txt_contentcomment);
        btn_sendcomment=(Button)findViewById(R.id.btn_sendcomment);
        btn_cancelcomment=(Button)findViewById(R.id.btn_cancelcomment);

        btn_cancelcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
        // Fields are checked in order: name present, email present, email format, content present.
        // The first failure marks that field with an error and nothing is sent, so a request goes
        // out only when all four checks pass.
        btn_sendcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name =txt_namecomment.getText().toString();
                String email=txt_emailcomment.getText().toString();
                String content=txt_contentcomment.getText().toString();

                if (name.isEmpty()){
                    EditText viewField = txt_namecomment;
                    viewField.setError("لطفاً نام خود را وارد کنید...");
                    viewField.requestFocus();
                }else if (email.isEmpty()){
                    txt_emailcomment.setError("لطفاً ایمیل خود را وارد کنید...");
                    EditText viewField = txt_emailcomment;
                    viewField.requestFocus();
                }else if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")){
                    txt_emailcomment.setError(activity .getResources().getString(R.string.invalide_email));
                    return;
                } else if(content.isEmpty()){
                    txt_contentcomment.setError("لطفاً متن دیدگاه خود را وارد کنید...");
                    EditText viewField = txt_contentcomment;
                    viewField.requestFocus();
                }else {
                    //........................... send
                    submitComment(name,email,content);
                }

            }
        });
        //.............................check connect
        checkConnection();
    }
    //...................................send data
    void submitComment(final String name, final String email, final String content){
        final String url = "https://videosite.example/film/wp-json/wp/v2/comments?post=" + post_id
                + "&author_name="+Uri.encode(name)+"&author_email="+Uri.encode(email)+"&content="+Uri.encode(content);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // On success a success toast is shown and the dialog is dismissed.
                ColoredToast.success(activity,"دیدگاه شما با موفقیت ارسال شد و بعد از تأیید مدیریت نمایش داده می شود.", Toast.LENGTH_LONG).show();
                dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //............................error send
                ColoredToast.alert(activity,"خطا در ارسال اطلاعات...", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams()  {
                Map<String, String> params = new HashMap<>();
                params.put("post",post_id);
                params.put("author_name",name);
                params.put("author_email",email);
                params.put("content",content);
                return params;
            }
        };
        // 10000 ms timeout with one retry; with multiplier 1, the retry's timeout is 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        Request_volly.getinstans(context).add(stringRequest);
    }

    /**
     * Runs once at the end of onCreate. With no active network, or one that is not available or
     * not connected, it opens the Checkconnection activity through context; the dialog itself is
     * not dismissed.
     */
    void checkConnection(){
        ConnectivityManager manager=(ConnectivityManager)getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork=manager.getActiveNetworkInfo();
        if (activeNetwork==null || !activeNetwork.isAvailable() || !activeNetwork.isConnected()){
            Intent intent=new Intent(getContext(), Checkconnection.class);
            context.startActivity(intent);
        }
    }
}
