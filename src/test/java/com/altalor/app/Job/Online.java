/*
 * Fills the name, email and content fields of a comment or report dialog by their shared ids and
 * presses send, so one helper serves both dialogs.
 */
package com.altalor.app.Job;

import android.app.Dialog;
import android.widget.EditText;

import com.altalor.app.R;

/** Test helper for the job and video tests: the comment dialogs (waiting and list rows: Activity/Site). */
public class Online {

    /** Fills the comment/report dialog (send_comment, send_warn) and presses send. */
    public static void type(Dialog dialog, String name, String email, String content) {
        ((EditText) dialog.findViewById(R.id.txt_namecomment)).setText(name);
        ((EditText) dialog.findViewById(R.id.txt_emailcomment)).setText(email);
        ((EditText) dialog.findViewById(R.id.txt_contentcomment)).setText(content);
        // The click runs the dialog's own validation and sending; callers then check field errors
        // or wait for the dialog to close.
        dialog.findViewById(R.id.btn_sendcomment).performClick();
    }
}
