/*
 * Asks for a mobile number for the account whose e-mail arrives in the "email" intent extra and
 * checks its format. It then passes the e-mail and number to Api_set_mobile, showing any reported
 * message in a dialog. Leaving by the back key or the back icon first fires deleteuser, a GET
 * request carrying the same e-mail, and then opens Login. The delete request is queued through
 * Request_volly and its response and error callbacks are empty, so navigation never waits for it
 * or reacts to its outcome.
 */
package com.altalor.app.User;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.altalor.app.User.Api.Api_set_mobile;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Set_mobile extends AppCompatActivity implements Base_url {

    EditText mobile;
    Button button;
    Intent intent;
    ImageView back_btn;
    ProgressWheel progressWheel;

    // Asks the server to delete the account for the e-mail passed in the intent
    private void deleteuser() {

        // Reads the e-mail again from the launching intent. Uri.encode escapes characters such as
        // @ or +, so the address arrives as a single query value.
        intent = getIntent();
        String email = intent.getStringExtra("email");

        String url = "https://portal.example/app/profile/" + "userdelete.php?" +
                "email=" + Uri.encode(email);

        Request<String> request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Waits 10000 ms per attempt instead of the default timeout, while keeping Volley's
        // default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        Request_volly.getinstans(this).add(request);
    }

    void findviews() {
        mobile = findViewById(R.id.mobile);
        button = findViewById(R.id.send_no);
        back_btn = findViewById(R.id.iconback);
        TextView txt = findViewById(R.id.txt_forget);
        progressWheel = findViewById(R.id.progress_wheel);
    }

    void setsendClick() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = mobile.getText().toString();
                intent = getIntent();
                String email = intent.getStringExtra("email");

                boolean error = false;
                EditText focus = null;
                // Empty input is reported first. Otherwise the whole string must match the
                // pattern, because matches requires the entire input to fit, not just a part of
                // it.
                if (number.isEmpty()) {
                    error = true;
                    mobile.setError(getResources().getString(R.string.please_insert_phone_number));
                    focus = mobile;

                } else if (!number.matches("(\\+98|0)?9\\d{9}")) {
                    error = true;
                    mobile.setError(getResources().getString(R.string.invalide_phone_number));
                    focus = mobile;

                }else if (number.matches("(\\+98|0)?9\\d{9}")) {
                    Api_set_mobile.Getforget(Set_mobile.this,progressWheel,email,number, new Api_set_mobile.Geterror() {
                        @Override
                        public void geterror(String msg) {

                            Dialogmsg dialogmsg = new Dialogmsg(Set_mobile.this, msg);
                            dialogmsg.show();
                        }
                    });
                }
                // Only the two failure branches set error, and both set focus at the same time, so
                // focus is non-null here.
                if (error ) {
                    focus.requestFocus();
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        deleteuser();
        Intent intent = new Intent(this, Login.class);
        startActivity(intent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_set_mobile);
        findviews();
        setsendClick();
        new Check_internet(this);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                deleteuser();

                Intent intent = new Intent(Set_mobile.this, Login.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
