/*
 * Sets up the Send_file form with this screen's title, its send and upload URLs, and Kahroba for
 * back.
 */
package com.altalor.app.Form;

import com.altalor.app.Majaleh.Kahroba;
import com.altalor.app.R;

/**
 * Form and file upload of R.string.send_kahroba; back returns to Kahroba.
 */
public class Send_kahroba extends Send_file {

    public Send_kahroba() {
        super(R.string.send_kahroba, url_send_kahroba, url_upload_kahroba, Kahroba.class);
    }
}
