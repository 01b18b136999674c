/*
 * Sets up the Send_file form with this screen's title, its send and upload URLs, and MainActivity
 * for back.
 */
package com.altalor.app.Form;

import com.altalor.app.Activity.MainActivity;
import com.altalor.app.R;

/**
 * Form and file upload of R.string.send_video; back returns to MainActivity.
 */
public class Send_video extends Send_file {

    public Send_video() {
        super(R.string.send_video, url_send_video, url_upload_video, MainActivity.class);
    }
}
