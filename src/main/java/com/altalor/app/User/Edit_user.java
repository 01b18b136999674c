/*
 * Lets the signed-in user edit their profile. On creation it reads the stored user id and the
 * "activity" extra, wires the back icon and the save button, then fetches the current profile from
 * the server and fills the form with it. The save handler checks username and email in order. Only
 * when every check passes does it hand all fields and a privacy flag to Api_edituser.
 * sourceActivity, set once in onCreate, is shared by the back icon and onBackPressed to choose the
 * return screen: Userinfo when it equals "userinfo", otherwise Nogram_profile for the stored user
 * id.
 */
package com.altalor.app.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Gettoken;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Nogram_profile;
import com.altalor.app.R;
import com.altalor.app.User.Api.Api_edituser;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.json.JSONException;
import org.json.JSONObject;

public class Edit_user extends AppCompatActivity implements Base_url {

    ImageView iconBack;
    EditText usernameInput, nameInput, emailInput, phoneInput, uniFieldInput, cityInput, expertInput, bioInput;
    RadioButton publicRadio, privateRadio;
    Button saveButton;
    ProgressWheel progressWheel;
    BottomNavigationView bottomNav;
    BadgeView badgeView, secondBadgeView;

    /**
     * userId comes from Hawk storage and sourceActivity from the launching intent's "activity"
     * extra. privacy is set only inside the save handler, after validation has passed.
     */
    String userId, sourceActivity, privacy;

    /**
     * Registers the save click handler. The checks run in a fixed order and stop at the first
     * failure, so only one field shows an error per tap. Example: "ab" passes the character set
     * and the domain-suffix test, then fails the length test with the three-character message.
     */
    void setupSaveListener() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = usernameInput.getText().toString();
                String email = emailInput.getText().toString();

                if (username.isEmpty()) {
                    usernameInput.setError(getResources().getString(R.string.please_insert_username));
                    usernameInput.requestFocus();
                } else if (!username.matches("[a-zA-Z0-9._-]+")) {
                    usernameInput.setError(getResources().getString(R.string.invalide_username));
                    usernameInput.requestFocus();
                // usernames must not look like a domain name
                } else if (username.toLowerCase().endsWith(".com") || username.toLowerCase().endsWith(".ir") || username.toLowerCase().endsWith(".org") || username.toLowerCase().endsWith(".net") || username.toLowerCase().endsWith(".info")) {
                    usernameInput.setError(getResources().getString(R.string.invalide_username_domain));
                    usernameInput.requestFocus();
                } else if (username.length() < 3) {
                    usernameInput.setError(getResources().getString(R.string.username_three_character));
                    usernameInput.requestFocus();
                } else if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    emailInput.setError(getResources().getString(R.string.invalide_email));
                    return;
                } else {
                    // "0" = public profile, "1" = private profile
                    if (publicRadio.isChecked()) {
                        privacy = "0";
                    } else if (privateRadio.isChecked()) {
                        privacy = "1";
                    }
                    // Field values are read again from the inputs, and username is the same text
                    // that was validated above. sourceActivity and userId are forwarded too. Any
                    // error that Api_edituser reports comes back through Geterror and is shown in
                    // a Dialogmsg.
                    Api_edituser.Getedituser(Edit_user.this, progressWheel, sourceActivity, userId, phoneInput.getText().toString(), emailInput.getText().toString(),
                            username, nameInput.getText().toString(), uniFieldInput.getText().toString(), cityInput.getText().toString(),
                            expertInput.getText().toString(), bioInput.getText().toString(), privacy, new Api_edituser.Geterror() {
                                @Override
                                public void geterror(String msg) {
                                    new Dialogmsg(Edit_user.this, msg).show();
                                }
                            });
                }

            }
        });


    }

    /**
     * Requests the current profile with the stored token and fills the form when the reply
     * succeeds. It runs from onCreate after the save listener is set, so pressing save before the
     * reply arrives validates whatever the fields hold at that moment.
     */
    void loadUserInfo() {
        String token = Gettoken.tokenuser(getApplicationContext());
        String url = "https://app-site.example/app/profile/userinfo.php?token=" + token;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The wheel is hidden on every successful HTTP reply, whatever its status. The
                // error path leaves it as it was.
                progressWheel.setVisibility(View.GONE);
                try {
                    // Any status other than "ok" leaves the form untouched. A missing key throws
                    // JSONException, which is only logged, so fields filled before that key keep
                    // their new values.
                    if (response.getString("status").equals("ok")) {
                        JSONObject info = response.getJSONObject("info");
                        // replace removes every occurrence of "null" in the text, so a value that
                        // arrives as "null" becomes an empty field. username and mobile are copied
                        // without this step.
                        nameInput.setText(info.getString("name").replace("null", ""));
                        emailInput.setText(info.getString("email").replace("null", ""));
                        usernameInput.setText(info.getString("username"));
                        phoneInput.setText(info.getString("mobile"));
                        uniFieldInput.setText(info.getString("uni_field").replace("null", ""));
                        cityInput.setText(info.getString("city").replace("null", ""));
                        expertInput.setText(info.getString("expert").replace("null", ""));
                        bioInput.setText(info.getString("biography").replace("null", ""));
                        // Mirrors the save encoding: "0" selects public, and any other value
                        // selects private.
                        if (info.getString("privacy").equals("0")) {
                            publicRadio.setChecked(true);
                            privateRadio.setChecked(false);
                        } else {
                            publicRadio.setChecked(false);
                            privateRadio.setChecked(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network failures, timeouts and server error responses all show this same fixed
                // message.
                new Dialogmsg(Edit_user.this, "خطا در ارتباط با سرور").show();
            }
        });

        // Each attempt may take up to 10000 ms. With Volley's default retry count and backoff
        // multiplier, the request can be sent again before the error listener runs.
        int DEFAULT_TIMEOUT = 10000;
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Request_volly.getinstans(getApplicationContext()).add(jsonObjectRequest);
    }

    /**
     * Chooses the same destination as the back icon in onCreate. finish removes this screen so it
     * is not left under the new one.
     */
    @Override
    public void onBackPressed() {
        Intent intent;
        if (sourceActivity.equals("userinfo")) {
            intent = new Intent(Edit_user.this, Userinfo.class);

        } else {
            intent = new Intent(Edit_user.this, Nogram_profile.class);
            intent.putExtra("userid", userId);
            // Nogram_profile receives the stored user id and tab "0" as string extras.
            intent.putExtra("tab_id", "0");
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_edit_user);
        iconBack = (ImageView) findViewById(R.id.iconback);
        usernameInput = (EditText) findViewById(R.id.txt_username);
        nameInput = (EditText) findViewById(R.id.txt_name);
        emailInput = (EditText) findViewById(R.id.txt_email);

        phoneInput = (EditText) findViewById(R.id.txt_phone);
        uniFieldInput = (EditText) findViewById(R.id.txt_unifield);
        cityInput = (EditText) findViewById(R.id.txt_city);
        expertInput = (EditText) findViewById(R.id.txt_expert);
        bioInput = (EditText) findViewById(R.id.txt_bio);
        publicRadio = (RadioButton) findViewById(R.id.radio_public);
        privateRadio = (RadioButton) findViewById(R.id.radio_private);
        saveButton = (Button) findViewById(R.id.btn_save);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        bottomNav = (BottomNavigationView) findViewById(R.id.bottom_nav);

        new Bottom_menu(this, bottomNav, badgeView, secondBadgeView);

        new Check_internet(this);

        // Hawk must be initialised before Hawk.get reads the stored user id on the next line.
        Hawk.init(this).build();
        userId = Hawk.get("userid");
        // Both back paths compare this value with "userinfo" to pick where to go.
        sourceActivity = this.getIntent().getStringExtra("activity");

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (sourceActivity.equals("userinfo")) {
                    intent = new Intent(Edit_user.this, Userinfo.class);

                } else {
                    intent = new Intent(Edit_user.this, Nogram_profile.class);
                    intent.putExtra("userid", userId);
                    intent.putExtra("tab_id", "0");
                }
                startActivity(intent);
                finish();
            }
        });

        // The listener is registered before the profile load starts, so the button works right
        // away.
        setupSaveListener();
        loadUserInfo();

    }

    @Override
    protected void onResume() {
        // Clears checkable on the first bottom-menu item on every resume, so that item is not
        // shown as selected on this screen.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }

}
