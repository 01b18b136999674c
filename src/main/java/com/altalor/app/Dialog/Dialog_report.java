/*
 * Collects a report text in a dialog and posts it as a form submission through the shared Volley
 * queue, together with the name and email given at construction. Clicking report with an empty
 * field only shows a warning. Otherwise a POST is queued, and the is_valid value in the JSON reply
 * picks a success or a failure toast. Cancel just dismisses, and the dialog stays open after
 * sending.
 */
package com.altalor.app.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Dialog_report extends Dialog implements Base_url {

    Context context;
    EditText reportText;
    Button reportButton, cancelButton;
    String name, email;

    public Dialog_report(final Context context, final String name, String email) {
        super(context);

        this.context = context;
        this.name = name;
        this.email = email;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogreport);


        // Views are looked up only after setContentView, because before it the dialog has no
        // layout to search.
        reportText = findViewById(R.id.txt_report);
        reportButton = findViewById(R.id.btn_report);
        cancelButton = findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                Dialog_report.this.dismiss();

            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Only a zero-length text is rejected, so text made only of spaces passes and is
                // sent.
                if (reportText.getText().toString().length() == 0) {

                    final Toast toast = ColoredToast.warning(context, "لطفاً دلیل گزارش را بنویسید", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // Each click with text builds and queues its own request, so two quick clicks
                    // send two submissions.
                    final Request<String> stirng_request = new StringRequest(Request.Method.POST,
                            "https://news-site.example/wp-json/gf/v2/forms/9/submissions", new Response.Listener<String>() {


                        @Override
                        public void onResponse(final String response) {

                            final JSONObject object;
                            Toast toast;

                            try {


                                object = new JSONObject(response);

                                // getString coerces non-string values, so both a JSON true and the
                                // string "true" count as success. A missing key throws and is
                                // caught below.
                                if (object.getString("is_valid").equals("true")) {

                                    toast = ColoredToast.success(context, "گزارش شما با موفقیت ارسال شد", Toast.LENGTH_SHORT);
                                } else {
                                    toast = ColoredToast.alert(context, "خطا در ارسال گزارش", Toast.LENGTH_SHORT);
                                }

                                toast.show();


                            } catch (final JSONException e) {
                                // A reply that is not valid JSON is only logged, and the user sees
                                // no toast.
                                e.printStackTrace();
                            }
                        }


                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            // Network and HTTP errors show the same failure toast as a rejected
                            // submission.
                            Toast toast = ColoredToast.alert(context, "خطا در ارسال گزارش", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            final Map<String, String> params = new HashMap<>();
                            params.put("input_1", name);
                            params.put("input_4", email);
                            params.put("input_5", reportText.getText().toString());


                            return params;
                        }
                    };
                    // The request uses a 10000 ms initial timeout with Volley's default retry
                    // count and backoff, so a retried POST can reach the server more than once.
                    stirng_request.setRetryPolicy(new DefaultRetryPolicy(
                            10000,
                            DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    Request_volly.getinstans(context).add(stirng_request);
                }
            }
        });


    }

}
