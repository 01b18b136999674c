/*
 * Email-tab login fragment. It inflates its layout, keeps the inputs and the progress wheel in
 * fields, and sets a click handler that checks the username and password locally before passing
 * them to Api_login_email. The forget button does not open a recovery screen: it casts the host
 * activity to Login and selects tab 1, so this fragment must be hosted by Login. Checkuser starts
 * MainActivity when a token is saved in the "info" preferences.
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
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.R;
import com.altalor.app.User.Api.Api_login_email;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Fragment_log_email extends Fragment {

    EditText usernameInput, passwordInput;
    Button loginButton;
    Button forgetButton;
    ProgressWheel progressWheel;

    /**
     * The arguments are an empty Bundle, and the fragment reads none.
     */
    public static Fragment_log_email newInstance() {
        Bundle args = new Bundle();
        Fragment_log_email fragment = new Fragment_log_email();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only checks that a "token" key exists, not what it holds. With no token nothing happens.
     * getActivity must return an attached activity for the preferences lookup.
     */
    private void Checkuser() {
        Activity activity = getActivity();
        SharedPreferences sharedPreferences = activity.getSharedPreferences("info", Context.MODE_PRIVATE);
        String str_username = sharedPreferences.getString("token", null);
        if (str_username != null) {
            startActivity(new Intent(getActivity(), MainActivity.class));
        }
    }

    /**
     * The checks run in order and stop at the first failure. Example: user "ali" with password
     * "abc" passes the username checks and then fails the four-character password test.
     */
    private void setupsenlogin() {

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = usernameInput.getText().toString();
                String password = passwordInput.getText().toString();

                if (username.isEmpty()) {
                    usernameInput.setError(getResources().getString(R.string.please_insert_username));
                    usernameInput.requestFocus();
                } else if (!username.matches("[a-zA-Z0-9._]+")) {
                    usernameInput.setError(getResources().getString(R.string.invalide_username));
                    usernameInput.requestFocus();
                } else if (password.isEmpty()) {
                    passwordInput.setError(getResources().getString(R.string.please_insert_password));
                    passwordInput.requestFocus();
                } else if (password.length() < 4) {
                    passwordInput.setError(getResources().getString(R.string.password_four_character));
                    passwordInput.requestFocus();
                } else {
                    // Api_login_email gets the host activity and the progress wheel. Errors it
                    // reports are shown in a Dialogmsg on that activity.
                    Api_login_email.Getlogin(getActivity(), progressWheel, username, password, new Api_login_email.Geterror() {
                        @Override
                        public void geterror(String msg) {
                            new Dialogmsg(getActivity(), msg).show();
                        }
                    });

                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_email, container, false);

        usernameInput = view.findViewById(R.id.username);
        passwordInput = view.findViewById(R.id.password);
        loginButton = view.findViewById(R.id.login);
        forgetButton = (Button) view.findViewById(R.id.forget);
        progressWheel = view.findViewById(R.id.progress_wheel);

        // switch the login screen to the mobile tab
        forgetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Login) getActivity()).selectTab(1);
            }
        });

        // Needs loginButton and the inputs bound above.
        setupsenlogin();
        return view;

    }
}
