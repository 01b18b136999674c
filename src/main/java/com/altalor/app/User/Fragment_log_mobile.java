/*
 * Mobile-tab login fragment. Its button handler checks that a number is present and in the
 * expected format, then passes it, the host activity and the progress wheel to Api_login_mobile,
 * and shows any error it reports in a Dialogmsg.
 */
package com.altalor.app.User;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.R;
import com.altalor.app.User.Api.Api_login_mobile;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Fragment_log_mobile extends Fragment {
    EditText mobileInput;
    Button loginButton;
    ProgressWheel progressWheel;

    public static Fragment_log_mobile newInstance() {
        Bundle args = new Bundle();
        Fragment_log_mobile fragment = new Fragment_log_mobile();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupsenlogin() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mobile = mobileInput.getText().toString();
                if (mobile.isEmpty()) {
                    mobileInput.setError(getResources().getString(R.string.please_insert_phone_number));
                    mobileInput.requestFocus();
                // Iranian mobile number, optionally prefixed with +98 or 0
                } else if (!mobile.matches("(\\+98|0)?9\\d{9}")) {
                    mobileInput.setError(getResources().getString(R.string.invalide_phone_number));
                    mobileInput.requestFocus();
                } else {

                    Api_login_mobile.Getlogin(getActivity(), progressWheel, mobile, new Api_login_mobile.Geterror() {
                        @Override
                        public void geterror(String msg) {
                            new Dialogmsg(getActivity() , msg).show();

                        }
                    });

                }


            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_log_mobile, container, false);


        mobileInput = view.findViewById(R.id.mobile);
        loginButton = view.findViewById(R.id.login);
        progressWheel = view.findViewById(R.id.progress_wheel);


        // Called after the views are bound, because the handler reads mobileInput and
        // progressWheel.
        setupsenlogin();
        return view;

    }
}
