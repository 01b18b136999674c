/*
 * Registration fragment. onCreateView binds the form, opens the rules page in a Dialog_webview
 * when the rule text is tapped, runs Checkuser and sets the register handler. Checkuser starts
 * MainActivity when the "info" preferences hold a token, and the fragment's view is still
 * returned. The handler checks username, mobile, password and the rules checkbox in that order.
 * Only then does it send the three values to Api_register, and error messages come back through
 * Geterror.
 */
package com.altalor.app.User;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Dialog.Dialog_webview;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.R;
import com.altalor.app.User.Api.Api_register;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Fragment_register extends Fragment {


    EditText usernameInput, mobileInput, passwordInput;
    TextView ruleText;
    CheckBox ruleCheckBox;
    Button registerButton;
    ProgressWheel progressWheel;

    public static Fragment_register newInstance() {
        Bundle args = new Bundle();
        Fragment_register fragment = new Fragment_register();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The presence of any "token" string is enough. An absent key returns the null default, and
     * then nothing happens.
     */
    void Checkuser() {
        Activity activity = getActivity();
        SharedPreferences sharedPreferences = activity.getSharedPreferences("info", Context.MODE_PRIVATE);
        String str_username = sharedPreferences.getString("token", null);
        if (str_username != null) {
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
    }


    /**
     * Stops at the first failing check, so only one field carries an error per tap. Example:
     * "sara.com" with a valid mobile is rejected by the domain-suffix test before the mobile is
     * looked at.
     */
    void setupRegisterListener() {
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = usernameInput.getText().toString();
                String mobile = mobileInput.getText().toString();
                String password = passwordInput.getText().toString();

                if (username.isEmpty()) {
                    usernameInput.setError(getResources().getString(R.string.please_insert_username));
                    usernameInput.requestFocus();
                } else if (!username.matches("[a-zA-Z0-9._]+")) {
                    usernameInput.setError(getResources().getString(R.string.invalide_username));
                    usernameInput.requestFocus();
                // usernames must not look like a domain name
                } else if (username.toLowerCase().endsWith(".com") || username.toLowerCase().endsWith(".ir") || username.toLowerCase().endsWith(".org") || username.toLowerCase().endsWith(".net") || username.toLowerCase().endsWith(".info")) {
                    usernameInput.setError(getResources().getString(R.string.invalide_username_domain));
                    usernameInput.requestFocus();
                } else if (username.length() < 3) {
                    usernameInput.setError(getResources().getString(R.string.username_three_character));
                    usernameInput.requestFocus();
                } else if (mobile.isEmpty()) {
                    mobileInput.setError(getResources().getString(R.string.please_insert_phone_number));
                    mobileInput.requestFocus();
                } else if (!mobile.matches("(\\+98|0)?9\\d{9}")) {
                    mobileInput.setError(getResources().getString(R.string.invalide_phone_number));
                    mobileInput.requestFocus();
                } else if (password.isEmpty()) {
                    passwordInput.setError(getResources().getString(R.string.please_insert_password));
                    passwordInput.requestFocus();
                } else if (password.length() < 4) {
                    passwordInput.setError(getResources().getString(R.string.password_four_character));
                    passwordInput.requestFocus();
                } else if (!ruleCheckBox.isChecked()) {
                    ruleCheckBox.setError(getResources().getString(R.string.please_check_rule));
                    ruleCheckBox.requestFocus();
                } else {

                    Api_register.Getregister(getActivity(), progressWheel, username, mobile, password, new Api_register.Geterror() {
                        @Override
                        public void geterror(String msg) {
                            // Any exception from building or showing the dialog is caught and
                            // dropped, so a failure to show the message does not propagate.
                            try {
                                new Dialogmsg(getActivity(), msg).show();
                            } catch (Exception e) {
                            }
                        }
                    });


                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        usernameInput = view.findViewById(R.id.username);
        mobileInput = view.findViewById(R.id.mobile);
        passwordInput = view.findViewById(R.id.password);
        ruleText = view.findViewById(R.id.txt_rule);
        ruleCheckBox = view.findViewById(R.id.rule);
        registerButton = view.findViewById(R.id.reg);
        progressWheel = view.findViewById(R.id.progress_wheel);

        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The rules are shown in a dialog over this screen instead of in a new activity.
                new Dialog_webview(getActivity(), "https://app-site.example/wp-json/wp/v2/pages/56167").show();

            }
        });

        // Runs on every view creation, so a saved token starts MainActivity each time this view is
        // built.
        Checkuser();
        setupRegisterListener();
        return view;

    }
}
