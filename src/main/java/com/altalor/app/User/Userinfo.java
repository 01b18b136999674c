/*
 * Shows the signed-in user's profile as the server returns it, and sends each panel button to
 * another screen. onCreate binds the views, wires the back icon and five buttons, then calls
 * loadUserInfo. The Volley answer to that call fills the text views and the picture on the main
 * thread. Every button and the back action start a new screen and finish the panel. onDestroy
 * cancels the profile request by its tag, so a late answer does not reach a finished panel.
 */
package com.altalor.app.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Gettoken;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.altalor.app.Shop.Shop_downloads;
import com.altalor.app.Shop.Shop_orderlist;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user panel: the profile kept on the server, and the ways to edit it, change the picture and
 * the password, and see the orders and downloads. Leaving it leads to MainActivity.
 */
public class Userinfo extends AppCompatActivity implements Base_url {

    ImageView iconBack, userPic;
    TextView txtName, txtUsername, txtEmail, txtPhone, txtUnifield, txtCity, txtExpert, txtBio;
    BottomNavigationView bottomNav;
    BadgeView badgeView1, badgeView2;

    /**
     * Fetches the profile by appending the token from Gettoken.tokenuser to url_userinfo. Only a
     * status of "ok" changes the screen; any other status leaves the views as they were and shows
     * no message. A missing key throws JSONException, which is only printed, and the fields set
     * before it stay filled.
     */
    void loadUserInfo() {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url_userinfo + Gettoken.tokenuser(this), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("ok")) {
                        JSONObject info = response.getJSONObject("info");
                        // A missing value arrives as the text "null" and is shown empty.
                        txtName.setText(info.getString("name").replace("null", ""));
                        // Shown without the "null" clean-up; UserPanelTest waits for this field as
                        // the sign that the profile arrived.
                        txtUsername.setText(info.getString("username"));
                        txtEmail.setText(info.getString("email").replace("null", ""));
                        txtPhone.setText(info.getString("mobile").replace("null", ""));
                        txtUnifield.setText(info.getString("uni_field").replace("null", ""));
                        txtCity.setText(info.getString("city").replace("null", ""));
                        txtExpert.setText(info.getString("expert").replace("null", ""));
                        txtBio.setText(info.getString("biography").replace("null", ""));
                        // The text "null" selects the bundled placeholder; any other value is
                        // treated as an image address.
                        if (info.getString("image").equals("null")) {
                            userPic.setImageResource(R.mipmap.user);
                        } else {
                            // Glide.with refuses a destroyed activity, which is one reason
                            // onDestroy cancels this request.
                            Glide.with(Userinfo.this).load(info.getString("image")).into(userPic);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new Dialogmsg(Userinfo.this, "خطا در ارتباط با سرور").show();
            }
        });
        // Each try waits 10000 ms. With Volley's default single retry and multiplier 1, the retry
        // waits 20000 ms, so an unreachable server shows the dialog after about 30 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // tagged with the panel, so onDestroy can cancel an answer that would come after it is gone
        jsonObjectRequest.setTag(this);
        Request_volly.getinstans(getApplicationContext()).add(jsonObjectRequest);
    }

    /**
     * The button opens screen in place of this one; Edit_user and Upload_img read "activity" to
     * come back here.
     */
    void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Userinfo.this, screen);
                intent.putExtra("activity", "userinfo");
                startActivity(intent);
                // Finishing means the panel is not left below the opened screen, and its onDestroy
                // then cancels a profile request that is still waiting.
                finish();
            }
        });
    }

    /**
     * Both system back and iconBack skip the default back-stack step: MainActivity is always
     * opened, then the panel finishes.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Volley delivers nothing to the listeners of a cancelled request, so onResponse never
        // writes into this panel's views after it is gone.
        Request_volly.getinstans(getApplicationContext()).cancelAll(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_userinfo);
        iconBack = findViewById(R.id.iconback);
        userPic = findViewById(R.id.userpic);
        txtName = findViewById(R.id.txt_name);
        txtUsername = findViewById(R.id.txt_username);
        txtEmail = findViewById(R.id.txt_email);
        txtPhone = findViewById(R.id.txt_phone);
        txtUnifield = findViewById(R.id.txt_unifield);
        txtCity = findViewById(R.id.txt_city);
        txtExpert = findViewById(R.id.txt_expert);
        txtBio = findViewById(R.id.txt_bio);
        bottomNav = findViewById(R.id.bottom_nav);

        new Bottom_menu(this, bottomNav, badgeView1, badgeView2);
        new Check_internet(this);

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        open(R.id.btn_edit, Edit_user.class);
        open(R.id.btn_image, Upload_img.class);
        open(R.id.btn_password, Newpassword.class);
        open(R.id.btn_orders, Shop_orderlist.class);
        open(R.id.btn_downloads, Shop_downloads.class);

        // Called last, once every view it writes is bound.
        loadUserInfo();
    }
}
