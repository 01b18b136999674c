/*
 * Validates two fields on the send button and passes the text to the static
 * Api_addpost.Getsendpost, along with the wheel and a callback that shows the reply in a
 * Dialogmsg. Back, the cancel button and the back icon all end in onBackPressed.
 */
package com.altalor.app.Form;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Api.Api_addpost;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * Sends a subject and a message to the site through Api_addpost (app/profile/addpost.php).
 */
public class Contact_us extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_activity_contact_us);
        EditText subject = findViewById(R.id.txt_subject);
        EditText content = findViewById(R.id.txt_content);
        ProgressWheel progressWheel = findViewById(R.id.progress_wheel);
        new Check_internet(this);

        // Both the icon and the cancel button go through onBackPressed, so all three exits behave
        // the same.
        findViewById(R.id.iconback).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            // One error is shown at a time, subject first. Only an empty field is rejected, so
            // spaces alone pass.
            if (subject.getText().toString().length() == 0) {
                subject.setError(getResources().getString(R.string.please_insert_subject));
            } else if (content.getText().toString().length() == 0) {
                content.setError(getResources().getString(R.string.please_insert_content));
            } else {
                // The reply text is shown as it comes; the fields are not cleared here, so a
                // second tap sends the same subject and message again.
                Api_addpost.Getsendpost(this, progressWheel, subject.getText().toString(), content.getText().toString(),
                        msg -> new Dialogmsg(this, msg).show());
            }
        });
    }

    //رفتن به صفحه اصلی
    @Override
    public void onBackPressed() {
        // Starts MainActivity with no flags, so a new home screen is put on the stack before this
        // form finishes.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
