/*
 * Shows a plain dialog with a given message text and a button that closes it.
 */
package com.altalor.app.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.altalor.app.R;

public class Dialogmsg extends Dialog {

    TextView messageView;
    Button closeButton;
    String message;

    public Dialogmsg(Context context, String message) {
        super(context);
        this.message = message;
    }

    /**
     * Both lookups need the layout in place, so this runs after setContentView.
     */
    void initViews() {
        messageView = findViewById(R.id.tv_msg);
        closeButton = findViewById(R.id.btn_close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogmsg);

        initViews();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The text is applied once in onCreate, so the string given to the constructor is what
        // appears, and nothing here changes it later.
        messageView.setText(message);
    }
}
