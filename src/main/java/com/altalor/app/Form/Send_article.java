/*
 * Only fixes Send_file's four constructor arguments. The two URLs are the Base_url constants
 * url_send_article and url_upload_article, which Send_file makes available.
 */
package com.altalor.app.Form;

import com.altalor.app.Activity.MainActivity;
import com.altalor.app.R;

/**
 * Form and file upload of R.string.send_article; back returns to MainActivity.
 */
public class Send_article extends Send_file {

    public Send_article() {
        super(R.string.send_article, url_send_article, url_upload_article, MainActivity.class);
    }
}
