/*
 * Lets the user buy a mobile top-up. A spinner picks a charge type, one of five amount buttons
 * picks the sum, and the typed number is checked before a POST is sent to the top-up service. The
 * spinner listener writes type, each button writes amount, and phoneValidate copies the phone
 * field into cellphone, so all three fields hold values by the time btnTopup's request reads them.
 * On a Success reply the returned payment URL opens through ACTION_VIEW and this screen finishes.
 * Otherwise the service's error message, or a fixed connection message, is shown in a Dialogmsg.
 */
package com.altalor.app.Charge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Charge_direct extends AppCompatActivity implements Base_url {
    EditText txtPhone;
    Spinner spinner;
    ImageView imgCharge, iconBack;
    Button btn1000, btn2000, btn5000, btn10000, btn20000;
    LinearLayout lyrCharge;
    ProgressWheel progressWheel;
    BottomNavigationView bottomMenu;
    BadgeView badgeMsg, badgeProfile;
    /**
     * These are the three user-chosen values sent as request parameters, filled by the spinner
     * listener, the amount buttons and phoneValidate respectively; each stays null until its
     * writer has run.
     */
    String type, amount, cellphone;
    /**
     * Spinner labels. spinner() appends seven entries whose positions map to the type codes in
     * onItemSelected, so their order must match that switch.
     */
    ArrayList<String> name = new ArrayList<>();

    void init() {
        iconBack = findViewById(R.id.iconback);
        imgCharge = findViewById(R.id.img_charge);
        txtPhone = findViewById(R.id.txt_phone);
        spinner = findViewById(R.id.spin_charge);
        btn1000 = findViewById(R.id.btn1000);
        btn2000 = findViewById(R.id.btn2000);
        btn5000 = findViewById(R.id.btn5000);
        btn10000 = findViewById(R.id.btn10000);
        btn20000 = findViewById(R.id.btn20000);
        progressWheel = findViewById(R.id.progress_wheel);
        lyrCharge = findViewById(R.id.lyr_charge);
        bottomMenu = findViewById(R.id.bottom_nav);
        new Bottom_menu(this, bottomMenu, badgeMsg, badgeProfile);
        new Check_internet(this);
        // Makes the first bottom-navigation item uncheckable, so it is not shown as selected while
        // this screen is open.
        bottomMenu.getMenu().getItem(0).setCheckable(false);
    }

    @Override
    public void onBackPressed() {
        // Closes only this activity, returning to whatever screen is beneath it in the task.
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_direct);
        init();
        // spinner() must run after init() because it uses spinner, lyrCharge, imgCharge and
        // btn1000, which init() looks up.
        spinner();
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn1000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each amount button stores its sum as a string before validating, because
                // getParams later reads amount from the field. The five buttons differ only in
                // this value.
                amount = "1000";
                phoneValidate();
            }
        });
        btn2000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount = "2000";
                phoneValidate();
            }
        });
        btn5000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount = "5000";
                phoneValidate();
            }
        });
        btn10000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount = "10000";
                phoneValidate();
            }
        });
        btn20000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount = "20000";
                phoneValidate();
            }
        });
    }

    // Checks the number's format and that its prefix belongs to the selected operator
    void phoneValidate() {
        cellphone = txtPhone.getText().toString();
        if (cellphone.isEmpty()) {
            txtPhone.setError(getResources().getString(R.string.please_insert_phone_number));
            txtPhone.requestFocus();
        } else if (cellphone.matches("(\\+98|0)?9\\d{9}")) {
            // Rewrites the prefix to a single leading 0 so the operator checks see one form. For
            // example, +989351234567 becomes 09351234567, and 9351234567 also gains a 0 because
            // the optional group matches empty at the start. cellphone itself is sent unchanged.
            String localPhone = cellphone.replaceFirst("^(\\+98|0)?", "0");
            // The four codes set by spinner positions 0 to 3 share the 093/090 rule. A type named
            // in no branch would leave the click with neither a request nor an error.
            if (type.equals("MTN") || type.equals("MTN!") || type.equals("MTN#") || type.equals("WiMax")) {
                if (localPhone.startsWith("093") || localPhone.startsWith("090")) {
                    btnTopup();
                } else {
                    txtPhone.setError(getResources().getString(R.string.invalide_phone_irancell));
                    txtPhone.requestFocus();
                }
            } else if (type.equals("MCI")) {
                // 0990 is accepted here as well as 091, so 09901234567 passes for MCI but fails
                // the checks for the other type codes.
                if (localPhone.startsWith("091") || localPhone.startsWith("0990")) {
                    btnTopup();
                } else {
                    txtPhone.setError(getResources().getString(R.string.invalide_phone_mci));
                    txtPhone.requestFocus();
                }
            } else if (type.equals("RTL") || type.equals("RTL!")) {
                // Only 0921 and 0922 pass for both RTL codes, so 09201234567 is rejected even
                // though it matches the general pattern.
                if (localPhone.startsWith("0921") || localPhone.startsWith("0922")) {
                    btnTopup();
                } else {
                    txtPhone.setError(getResources().getString(R.string.invalide_phone_rightel));
                    txtPhone.requestFocus();
                }
            }
        } else {
            txtPhone.setError(getResources().getString(R.string.invalide_phone_number));
            txtPhone.requestFocus();
        }
    }

    void spinner() {
        name.add("شارژ اعتباری ایرانسل");
        name.add("شارژ شگفت انگیز ایرانسل");
        name.add("شارژ (قبض) دائمی ایرانسل");
        name.add("شارژ وایمکس ایرانسل");
        name.add("شارژ اعتباری همراه اول");
        name.add("شارژ اعتباری رایتل");
        name.add("شارژ شورانگیز رایتل");
        // simple_spinner_dropdown_item serves both the closed view and the dropdown rows, with
        // text1 as the TextView that receives each label.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, android.R.id.text1, name);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SuppressLint("UseCompatLoadingForDrawables")
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each position sets the header color, the image and the type code later sent as
                // the type parameter. Positions of the same operator share color and image.
                switch (position) {
                    case 0:
                        lyrCharge.setBackgroundColor(Color.parseColor("#ffbe00"));
                        imgCharge.setImageDrawable(getResources().getDrawable(R.drawable.irancell));
                        type = "MTN";
                        btn1000.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        lyrCharge.setBackgroundColor(Color.parseColor("#ffbe00"));
                        imgCharge.setImageDrawable(getResources().getDrawable(R.drawable.irancell));
                        type = "MTN!";
                        btn1000.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        lyrCharge.setBackgroundColor(Color.parseColor("#ffbe00"));
                        imgCharge.setImageDrawable(getResources().getDrawable(R.drawable.irancell));
                        type = "MTN#";
                        btn1000.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        lyrCharge.setBackgroundColor(Color.parseColor("#ffbe00"));
                        imgCharge.setImageDrawable(getResources().getDrawable(R.drawable.irancell));
                        type = "WiMax";
                        btn1000.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        lyrCharge.setBackgroundColor(Color.parseColor("#54C5D0"));
                        imgCharge.setImageDrawable(getResources().getDrawable(R.drawable.mci));
                        type = "MCI";
                        btn1000.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        lyrCharge.setBackgroundColor(Color.parseColor("#cf49a7"));
                        imgCharge.setImageDrawable(getResources().getDrawable(R.drawable.rightel));
                        type = "RTL";
                        btn1000.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        lyrCharge.setBackgroundColor(Color.parseColor("#cf49a7"));
                        imgCharge.setImageDrawable(getResources().getDrawable(R.drawable.rightel));
                        type = "RTL!";
                        // Position 6 is the only one that hides the 1000 button, so that amount
                        // cannot be chosen for RTL!. Every other position makes the button visible
                        // again, which undoes this after switching back.
                        btn1000.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    void btnTopup() {
        progressWheel.setVisibility(View.VISIBLE);
        // The request is only queued here. The listeners below run later on the main thread, and
        // the progress wheel shown above stays visible until one of them hides it.
        StringRequest purchase = new StringRequest(Request.Method.POST, "https://chr724.ir/services/v3/EasyCharge/topup", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Only the exact string Success counts as success. Any other status is treated
                    // as a failure, and its errorMessage is shown.
                    if (status.equals("Success")) {
                        progressWheel.setVisibility(View.GONE);
                        JSONObject paymentInfo = jsonObject.getJSONObject("paymentInfo");
                        String url = paymentInfo.getString("url");

                        // The payment page opens in whatever app handles the URL. Finishing
                        // removes the form from the back stack, so the user does not return to it
                        // after paying.
                        Intent redirectIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(redirectIntent);
                        finish();
                    } else {
                        progressWheel.setVisibility(View.GONE);
                        String errorMessage = jsonObject.getString("errorMessage");
                        Dialogmsg dialog = new Dialogmsg(Charge_direct.this, errorMessage);
                        dialog.show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks status, paymentInfo, url or
                    // errorMessage, ends here with only a printed stack trace and no dialog.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Runs on timeouts, connection failures and non-2xx replies alike, and shows one
                // fixed message instead of any server text.
                progressWheel.setVisibility(View.GONE);
                Dialogmsg dialog = new Dialogmsg(Charge_direct.this, "خطا در اتصال به بانک...");
                dialog.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the form-encoded body, so it reads type,
                // amount and cellphone as they are at that moment. The remaining entries are the
                // same for every request.
                Map<String, String> params = new HashMap<>();
                params.put("type", type);
                params.put("amount", amount);
                params.put("cellphone", cellphone);
                params.put("email", "support@mail.example");
                params.put("webserviceId", "YOUR_WEBSERVICE_ID");
                // This is the link the payment page returns to; Charge_finish reads its id query
                // parameter.
                params.put("redirectUrl", "charge://app.example");
                params.put("issuer", "Mellat");
                params.put("redirectToPage", "true");
                params.put("scriptVersion", "Android");
                params.put("firstOutputType", "json");
                params.put("secondOutputType", "json");
                return params;
            }
        };
        int socketTimeOUt = 10000;
        // Waits 10000 ms per attempt and uses Volley's default retry count. The backoff multiplier
        // of 1 keeps the timeout unchanged on each retry.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOUt, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        purchase.setRetryPolicy(retryPolicy);
        Request_volly.getinstans(this).add(purchase);
    }
}
