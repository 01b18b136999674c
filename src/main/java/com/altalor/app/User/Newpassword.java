/*
 * Collects a new password twice, validates it locally, and only then hands both values to
 * Api_newpassword. Any message that call reports is shown in a Dialogmsg. The checks run in a
 * fixed order and stop at the first failure, which sets an error on that field and focuses it.
 * Both the back key and the back icon open Userinfo and close this screen instead of returning to
 * the previous one.
 */
package com.altalor.app.User;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.R;
import com.altalor.app.User.Api.Api_newpassword;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Newpassword extends AppCompatActivity {

    EditText password;
    EditText re_password;
    ImageView back_icon;
    Button button;
    ProgressWheel progressWheel;

    void findviews() {

        progressWheel = findViewById(R.id.progress_wheel);

        password = findViewById(R.id.password);
        re_password = findViewById(R.id.repeat_password);
        button = findViewById(R.id.reg);

        back_icon = findViewById(R.id.iconback);

    }

    void setregClick() {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String pass = password.getText().toString();
                String r_pass = re_password.getText().toString();

                // error and focus are always set together, so whenever error is true, focus is
                // non-null and the requestFocus call below cannot hit null.
                boolean error = false;
                EditText focus = null;
                if (pass.isEmpty()) {
                    error = true;
                    password.setError(getResources().getString(R.string.please_insert_password));
                    focus = password;

                } else if (r_pass.isEmpty()) {

                    error = true;
                    re_password.setError(getResources().getString(R.string.please_insert_repeat_password));
                    focus = re_password;

                } else if (!pass.equals(r_pass)) {

                    error = true;
                    re_password.setError(getResources().getString(R.string.invalide_repeat_password));
                    focus = re_password;

                } else if (pass.length() < 4) {

                    error = true;
                    password.setError(getResources().getString(R.string.password_four_character));
                    focus = password;
                }

                if (error) {

                    focus.requestFocus();

                } else {
                    // Runs only when all four checks pass. The progress wheel is handed to the
                    // call, and any message passed to geterror is shown in a dialog.
                    Api_newpassword.Getnewpassword(Newpassword.this, progressWheel, pass, r_pass, new Api_newpassword.Geterror() {
                        @Override
                        public void geterror(String msg) {

                            Dialogmsg dialogmsg = new Dialogmsg(Newpassword.this, msg);
                            dialogmsg.show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Back opens Userinfo explicitly and then finishes, so the system back stack is not used to
     * return.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Userinfo.class);
        startActivity(intent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_newpassword);
        findviews();
        setregClick();
        new Check_internet(this);

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Newpassword.this, Userinfo.class);
                startActivity(intent);
                finish();

            }
        });

    }
}
