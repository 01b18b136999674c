/*
 * Runs a two-step send. The button validates the fields and then calls sendToServer(), which posts
 * them with Volley. The file upload task starts only from that request's success path. The chosen
 * path lives in selectedFilePath, set by onActivityResult and read by both the button and
 * Upload_task. The constructor values fix the heading, the two URLs and the screen opened on back
 * or after a successful upload.
 */
package com.altalor.app.Form;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.FilePath;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forms that send a file (Send_article, Send_video, Send_kahroba), as Form/Send_translate:
 * the fields go to the Gravity Forms form (input_1 name, input_2 email, input_3 phone, input_4
 * title, input_5 description) and, once the site takes them, the file to the upload script.
 */
public abstract class Send_file extends AppCompatActivity implements Base_url {
    /**
     * Used both to start the picker and to recognise its result; the storage permission request
     * uses code 2, which onActivityResult never sees.
     */
    private static final int PICK_FILE_REQUEST = 1;
    /**
     * String resource id of the heading, set from the constructor.
     */
    final int title;
    final String formUrl;
    final String uploadUrl;
    /**
     * Opened by onBackPressed, which also runs after a successful upload.
     */
    final Class<?> backScreen;
    EditText nameField;
    EditText emailField;
    EditText phoneField;
    EditText titleField;
    EditText contentField;
    TextView uploadText;
    ProgressWheel progressWheel;
    /**
     * Created in onPreExecute and dismissed in onPostExecute of the same task.
     */
    ProgressDialog progressDialog;
    /**
     * Null until a usable file is picked, and reset to null when the picked path cannot be
     * resolved, which blocks sending.
     */
    String selectedFilePath;

    /**
     * Android builds activities through a public no-argument constructor, so each subclass must
     * have one that calls this with fixed values, as Send_article does.
     */
    Send_file(int title, String formUrl, String uploadUrl, Class<?> backScreen) {
        this.title = title;
        this.formUrl = formUrl;
        this.uploadUrl = uploadUrl;
        this.backScreen = backScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_activity_send_file);
        ((TextView) findViewById(R.id.txt_form_title)).setText(title);
        nameField = findViewById(R.id.txt_name);
        emailField = findViewById(R.id.txt_email);
        phoneField = findViewById(R.id.txt_phone);
        titleField = findViewById(R.id.txt_title);
        contentField = findViewById(R.id.txt_content);
        uploadText = findViewById(R.id.txt_upload);
        progressWheel = findViewById(R.id.progress_wheel);
        progressWheel.setVisibility(View.GONE);
        new Check_internet(this);

        //اگر کاربر لاگین کرده بود، آدرس ایمیل و شماره موبایلش نمایش داده می شود
        Hawk.init(getApplicationContext()).build();
        // The email and phone boxes are filled from Hawk and disabled only when a token is stored;
        // otherwise the user types them.
        if (getSharedPreferences("info", 0).getString("token", null) != null) {
            emailField.setText((String) Hawk.get("useremail"));
            emailField.setEnabled(false);
            phoneField.setText((String) Hawk.get("usermobile"));
            phoneField.setEnabled(false);
        }

        findViewById(R.id.iconback).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_cancel).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_file).setOnClickListener(v -> {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            }
            // Any file type may be picked; the chooser returns a content URI that FilePath turns
            // into a file path.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(intent, "انتخاب فایل برای آپلود"), PICK_FILE_REQUEST);
        });
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            // Checks run in order and stop at the first failure, so only one field shows an error
            // per tap; the description is never required.
            if (nameField.getText().toString().length() == 0) {
                nameField.setError(getResources().getString(R.string.please_insert_name));
            } else if (emailField.getText().toString().length() == 0) {
                emailField.setError(getResources().getString(R.string.please_insert_email));
            } else if (!emailField.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                emailField.setError(getResources().getString(R.string.invalide_email));
            } else if (phoneField.getText().toString().length() == 0) {
                phoneField.setError(getResources().getString(R.string.please_insert_phone_number));
            } else if (titleField.getText().toString().length() == 0) {
                titleField.setError(getResources().getString(R.string.please_insert_title));
            } else if (selectedFilePath == null) {
                new Dialogmsg(this, "لطفاً فایل را انتخاب نمایید").show();
            } else {
                sendToServer();
            }
        });
    }

    /*
     * ارسال فیلد های فرم؛ اگر سایت آنها را پذیرفت فایل آپلود می شود
     */
    void sendToServer() {
        final Map<String, String> param = new HashMap<>();
        param.put("input_1", nameField.getText().toString());
        param.put("input_2", emailField.getText().toString());
        param.put("input_3", phoneField.getText().toString());
        param.put("input_4", titleField.getText().toString());
        param.put("input_5", contentField.getText().toString());
        // Shown only for the form request; the upload uses its own ProgressDialog.
        progressWheel.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, formUrl, response -> {
            progressWheel.setVisibility(View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // JSONObject.getString turns a boolean true into "true", so both the boolean and
                // the string value are accepted.
                if (jsonObject.getString("is_valid").equals("true")) {
                    new Upload_task().execute();
                } else {
                    // Any other is_valid value shows the site's "error" text and does not upload
                    // the file.
                    new Dialogmsg(this, jsonObject.getString("error")).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            // Network failures and HTTP error codes end here, and the upload is never started.
            progressWheel.setVisibility(View.GONE);
            new Dialogmsg(this, "خطا در برقراری ارتباط با سرور...").show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                return param;
            }
        };
        // Each attempt waits 10000 ms, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(this).add(stringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_FILE_REQUEST && resultCode == RESULT_OK && data != null) {
            // FilePath.getPath may return null or an empty string for some sources; both are
            // treated the same below.
            selectedFilePath = FilePath.getPath(this, data.getData());
            if (selectedFilePath != null && !selectedFilePath.equals("")) {
                uploadText.setText(selectedFilePath);
            } else {
                selectedFilePath = null;
                Toast.makeText(this, "فایل از پوشه دانلود قادر به آپلود شدن نیست", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //رفتن به صفحه قبل
    @Override
    public void onBackPressed() {
        // Starts backScreen with no flags before finishing, for example MainActivity for
        // Send_article.
        startActivity(new Intent(this, backScreen));
        finish();
    }

    /**
     * آپلود فایل: one multipart part "uploaded_file", as Send_translate sends it. The result is the
     * HTTP code, 0 when the file could not be sent.
     */
    class Upload_task extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            // Neither indeterminate nor cancelable, so back cannot dismiss it while the upload
            // runs.
            progressDialog = ProgressDialog.show(Send_file.this, "در حال آپلود فایل", "لطفاً منتظر بمانید...", false, false);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The same boundary text must appear in the Content-Type header and in both body
            // markers.
            String boundary = "*****";
            // The try-with-resources closes the file stream whether the upload succeeds or throws.
            try (FileInputStream fileInputStream = new FileInputStream(new File(selectedFilePath))) {
                HttpURLConnection connection = (HttpURLConnection) new URL(uploadUrl).openConnection();
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("ENCTYPE", "multipart/form-data");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                connection.setRequestProperty("uploaded_file", selectedFilePath);
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes("--" + boundary + "\r\n");
                // The filename sent is the full chosen path, and the blank line ends the part
                // headers.
                dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\"" + selectedFilePath + "\"\r\n\r\n");
                // Reads at most 1 MiB at a time: a 2.5 MiB file goes out in reads of 1, 1 and 0.5
                // MiB, and the loop stops when read returns -1.
                byte[] buffer = new byte[1024 * 1024];
                for (int bytesRead; (bytesRead = fileInputStream.read(buffer)) > 0; ) {
                    dataOutputStream.write(buffer, 0, bytesRead);
                }
                // The closing marker needs the trailing "--" to end the multipart body.
                dataOutputStream.writeBytes("\r\n--" + boundary + "--\r\n");
                // The body must be complete before getResponseCode, which sends the request and
                // waits for the status line.
                dataOutputStream.close();
                return connection.getResponseCode();
            } catch (IOException e) {
                e.printStackTrace();
                // 0 is never a real HTTP status, so onPostExecute treats it as a failure like any
                // other code.
                return 0;
            }
        }

        @Override
        protected void onPostExecute(Integer code) {
            progressDialog.dismiss();
            // Only exactly 200 counts as success; 201, 302 or 0 all show the upload error.
            if (code != 200) {
                new Dialogmsg(Send_file.this, "خطا در آپلود فایل").show();
                return;
            }
            // The alert cannot be dismissed without tapping ok, and ok runs onBackPressed, which
            // opens backScreen and finishes this form.
            new AlertDialog.Builder(Send_file.this)
                    .setMessage("اطلاعات و فایل شما با موفقیت ارسال شد")
                    .setCancelable(false)
                    .setPositiveButton("ok", (dialog, id) -> onBackPressed())
                    .show();
        }
    }
}
