/*
 * A dialog for reporting a post: it collects a name, an email and a report text, validates them in
 * a fixed order, and submits them to the comments endpoint for the given post id. The typed name
 * is prefixed with a fixed word before send_warn receives it, so the report is stored as a comment
 * under that prefixed author name. onCreate wires cancel to dismiss and send to validation, then
 * runs checkconnection. send_warn shows a success toast and dismisses the dialog, or on failure
 * shows an alert and leaves it open.
 */
package com.altalor.app.Job;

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

public class Sendwarning_job extends Dialog implements Base_url {
    Button btn_send,btn_cansel;
    EditText  txt_Name , txt_Email, txt_content;
    Context context;
    String id_post;
    Activity activity;

    /**
     * id_post is final only within the constructor; the field copy is what the request and
     * getParams read later.
     */
    public Sendwarning_job(Activity a, @NonNull Context context,  final String id_post) {
        super(context);
        this.activity=a;
        this.context=context;
        this.id_post=id_post;

    }

    /**
     * title_user is the already prefixed name; it is sent as both the author_name query value and
     * the author_name form field.
     */
    void send_warn(final String title_user, String email_user, String commnetuser){

      // user input is encoded so it cannot add or override query parameters
      final  String url= "http://job.example/wp-json/wp/v2/comments?post="+id_post+"&author_name="+Uri.encode(title_user)+"&author_email="+Uri.encode(email_user)+"&content="+Uri.encode(commnetuser);

        // The reply body is ignored; reaching this listener is treated as the report being
        // delivered.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ColoredToast.success(activity,"گزارش تخلف شما با موفقیت ارسال شد و به زودی مدیریت نمونه آن را بررسی خواهد نمود.",Toast.LENGTH_LONG).show();
                // Dismissed only after success, so a failed report keeps the user's text for
                // another try.
                dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ColoredToast.alert(activity,"خطا در ارسال اطلاعات...",Toast.LENGTH_SHORT).show();


            }
        })
        {
            // The form fields mirror the query values, and Volley encodes them into the POST body.
            @Override
            protected Map<String, String> getParams() {

                HashMap<String,String> hashMap=new HashMap<String, String>();
                hashMap.put("post",id_post);
                hashMap.put("author_name",title_user);
                hashMap.put("author_email",email_user);
                hashMap.put("content",commnetuser);
                return hashMap;



            }
        };
        // One retry after a 10-second timeout, the same policy as the other requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        Request_volly.getinstans(context).add(stringRequest);

    }
    void checkconnection() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // null here means no network is active, which the test below handles like a disconnected
        // one.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // test for connection
        if (activeNetworkInfo == null
                || !activeNetworkInfo.isAvailable()
                || !activeNetworkInfo.isConnected()) {

            // The dialog stays open behind the screen started here.
            context.startActivity( new Intent(getContext(), Checkconnection.class));

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_warn);
        txt_Name=findViewById(R.id.txt_namecomment);
        txt_Email=findViewById(R.id.txt_emailcomment);
        txt_content=findViewById(R.id.txt_contentcomment);
        btn_send=findViewById(R.id.btn_sendcomment);
        btn_cansel=findViewById(R.id.btn_cancelcomment);
        btn_cansel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name_value= txt_Name.getText().toString();
                String Email_value= txt_Email.getText().toString();
                String content_value= txt_content.getText().toString();
                // Built before validation but used only once every check passes; an empty name
                // never reaches send_warn because the first check stops it.
                String title_value="گزارش "+name_value;
                // Checks stop at the first failing field, in the order name, email presence, email
                // format, then text.
                if (name_value.isEmpty()){

                    txt_Name.setError("لطفاً نام خود را وارد کنید...");
                    txt_Name.requestFocus();
                } else if(Email_value.isEmpty())
                {
                    txt_Email.setError("لطفاً ایمیل خود را وارد کنید...");
                    txt_Email.requestFocus();

                }else if (!Email_value.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))
                {
                    txt_Email.setError(activity.getResources().getString(R.string.invalide_email));


                }else if (content_value.isEmpty())
                {
                    txt_content.setError("لطفاً متن دیدگاه خود را وارد کنید...");
                    txt_content.requestFocus();

                }else
                    {
                        send_warn(title_value,Email_value,content_value);

                }

            }
        });
        // Called last in onCreate, after the listeners are set, so the dialog is fully built even
        // when the connection check opens another screen.
        checkconnection();
    }
}
