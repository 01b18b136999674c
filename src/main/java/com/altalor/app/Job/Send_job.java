/*
 * Collects a job posting through a form with name, company, address, email, phone and content
 * fields, and validates them one at a time. It then POSTs them as form parameters to a WordPress
 * REST form-submission endpoint and shows either a success dialog that returns to Joblist or an
 * error dialog. When a login token exists in the "info" preferences, email and phone are prefilled
 * from Hawk storage and locked. Calls run in the order click validation, readFormFields,
 * submitForm.
 */
package com.altalor.app.Job;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Form.Contact_us;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Send_job extends AppCompatActivity implements Base_url {
    ImageView iconback;
    EditText name, company, address, email, phone, content;
    private static final String TAG = Contact_us.class.getSimpleName();
    Button btnsend, btncancel;
    /**
     * Copies of the field text, filled by readFormFields and read by getParams when Volley builds
     * the request body; they must be set before submitForm queues the request.
     */
    String nameS, companyS, emailS, phoneS, addressS, contentS;
    ProgressWheel progressWheel;

    public interface Geterror {
        public void geterror(String geterror);
    }

    @Override
    public void onBackPressed() {
        // Back closes the form immediately, with no confirmation, so any entered text is
        // discarded.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_activity_send_job);

        iconback = findViewById(R.id.iconback);
        name = findViewById(R.id.txt_name);
        company = findViewById(R.id.txt_company);
        address = findViewById(R.id.address_company);
        email = findViewById(R.id.txt_email);
        phone = findViewById(R.id.txt_phone);
        content = findViewById(R.id.txt_content);

        btnsend = findViewById(R.id.btn_send);
        btncancel = findViewById(R.id.btn_cancel);
        progressWheel = findViewById(R.id.progress_wheel);

        Check_internet internet = new Check_internet(this);
        ///for get phone and email of user if login
        Hawk.init(getApplicationContext()).build();
        String emailhawk = Hawk.get("useremail");
        String phonehawk = Hawk.get("usermobile");
        SharedPreferences sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
        String getlogin = sharedPreferences.getString("token", null);
        // A user counts as logged in only when the "info" preferences hold a non-null "token". In
        // that case email and phone are filled from Hawk and disabled, so the stored values are
        // the ones submitted.
        if (getlogin != null) {
            email.setText(emailhawk);
            email.setEnabled(false);

            phone.setText(phonehawk);
            phone.setEnabled(false);
        }
        iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String emailverify = email.getText().toString();
                //check name
                if (name.getText().toString().length() == 0) {
                    name.setError(getResources().getString(R.string.please_insert_name));
                    //check company
                } else if (company.getText().toString().length() == 0) {
                    company.setError(getResources().getString(R.string.please_insert_company_name));
                    //check address
                } else if (address.getText().toString().length() == 0) {
                    address.setError(getResources().getString(R.string.please_insert_company_address));
                    //check email
                } else if (email.getText().toString().length() == 0) {
                    email.setError(getResources().getString(R.string.please_insert_email));
                } else if (!emailverify.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    email.setError(getResources().getString(R.string.invalide_email));

                } else if (phone.getText().toString().length() == 0) {
                    phone.setError(getResources().getString(R.string.please_insert_phone_number));

                } else { //check content, then send
                    // Content is checked last; the form is read and sent only when every other
                    // field has passed.
                    if (content.getText().toString().length() == 0) {
                        content.setError(getResources().getString(R.string.please_insert_content));
                    } else {
                        readFormFields();
                    }
                }
            }
        });
    }

    void readFormFields() {
        //converting form data to string
        nameS = name.getText().toString();
        companyS = company.getText().toString();
        emailS = email.getText().toString();
        phoneS = phone.getText().toString();
        addressS = address.getText().toString();
        contentS = content.getText().toString();
        submitForm();
    }

    void submitForm() {
        //progress is loading
        progressWheel.setVisibility(View.VISIBLE);

        StringRequest strReq = new StringRequest(Request.Method.POST, "https://app-site.example/wp-json/gf/v2/forms/7/submissions", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressWheel.setVisibility(View.GONE);
                try {
                    JSONObject obj = new JSONObject(response);
                    Dialog dialog;
                    // "is_valid" is compared as a string, so a JSON boolean true also matches,
                    // because getString converts it to "true".
                    if (obj.getString("is_valid").equals("true")) {
                        AlertDialog.Builder bulilder = new AlertDialog.Builder(Send_job.this);
                        bulilder.setMessage("پیام شما با موفقیت ارسال شد")
                                .setCancelable(false)
                                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        Intent intent = new Intent(Send_job.this, Joblist.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                        dialog = bulilder.create();
                    } else {
                        // On a rejected submission the server's "error" text is shown. If that key
                        // is missing, a JSONException skips the dialog and the stack trace is
                        // printed.
                        dialog = new Dialogmsg(Send_job.this, obj.getString("error"));
                    }
                    dialog.show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressWheel.setVisibility(View.GONE);
                // Any network or HTTP error shows a fixed connection-failure message in a dialog.
                Dialogmsg dialogmsg = new Dialogmsg(Send_job.this, "خطا در برقراری ارتباط با سرور...");
                dialogmsg.show();
            }
        }) {
            // Volley calls this when it encodes the POST body, after submitForm has returned, so
            // it reads the values captured by readFormFields using the input-number keys listed
            // below.
            @Override
            protected Map<String, String> getParams() {
                //creating parameters
                Map<String, String> params = new HashMap<String, String>();
                //adding parameters
                // input_1 for name
                // input_2 for email
                // input_6 for contact number
                // input_9 for address
                // input_4 for company
                //input_5 for content
                params.put("input_1", nameS);
                params.put("input_2", emailS);
                params.put("input_6", phoneS);
                params.put("input_9", addressS);
                params.put("input_4", companyS);
                params.put("input_5", contentS);
                return params;
            }
        };
        // Same 10000 ms timeout with default retries and backoff as the other requests; the
        // request is queued on the shared Volley instance.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(Send_job.this).add(strReq);

    }
}
