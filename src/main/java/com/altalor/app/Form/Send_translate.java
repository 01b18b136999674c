/*
 * Collects a translation order, checks it on the device, then submits it in two network steps.
 * onCreate binds the views and fills the two choice spinners. When a login token is stored, it
 * also pre-fills and locks the email and phone fields. The file button asks for storage read
 * access and opens a chooser whose result sets selectedFilePath. The send button validates the
 * fields in order and calls submitForm, which checks the file's extension and size before
 * sendToServer posts the text fields. Only when the server answers that the form is valid does
 * Upload_task send the file as a multipart POST and, on a 200 reply, confirm the order and return
 * to MainActivity.
 */
package com.altalor.app.Form;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.FilePath;
import com.altalor.app.Helper.NothingSelectedSpinnerAdapter;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form state lives in this activity's fields, and each step reads what the previous one wrote,
 * so submitForm must run before sendToServer and sendToServer before Upload_task.
 */
public class Send_translate extends AppCompatActivity implements Base_url{
    /**
     * Passed to startActivityForResult by showFileChooser and matched in onActivityResult; it
     * shares the value 1 with STORAGE_REQUEST_CODE, but the two arrive through different
     * callbacks.
     */
    private static final int PICK_FILE_REQUEST = 1;
    private static final String TAG = Send_translate.class.getSimpleName();
    /**
     * Request code for the storage permission request; onRequestPermissionsResult reacts to any
     * result without checking it.
     */
    static final Integer STORAGE_REQUEST_CODE = 1;
    /**
     * Set by submitForm only to measure the file's size; Upload_task builds its own File from
     * selectedFilePath.
     */
    File selectedFile;
    /**
     * Created in Upload_task.onPreExecute and dismissed in onPostExecute; it is null until the
     * first upload starts.
     */
    ProgressDialog progressDialog;
    TextView uploadText;
    ImageView backIcon;
    EditText nameField;
    EditText emailField;
    EditText phoneField;
    EditText uniField;
    EditText contentField;
    Spinner typeSpinner;
    Spinner dateSpinner;

    /**
     * Backing lists for the two spinners; the selected item's text, not its index, is what gets
     * posted.
     */
    List<String> typeItems;
    List<String> dateItems;

    Button sampleButton;
    Button fileButton;
    Button sendButton;
    Button cancelButton;
    /**
     * Shown while the form request runs and hidden again in both Volley callbacks and in
     * onPostExecute.
     */
    ProgressWheel progressWheel;
    //فیلد های ارسالی
    String name;
    /**
     * Snapshot of the form values taken by submitForm; getParams reads these fields when Volley
     * builds the request body, so they must be set before sendToServer queues the request.
     */
    String email;
    String phone;
    /**
     * Filesystem path resolved from the chooser's Uri; null until a file is picked, then read by
     * submitForm and Upload_task.
     */
    private String selectedFilePath;
    String uniValue;
    String translationType;
    String deliveryDate;
    String content;
    //حجم فایل انتخابی
    long fileBytes;
    //حجم فایل انتخابی
    long fileKb;
    //حجم فایل انتخابی
    long fileMb;


    /**
     * Both rationale branches make the same request, so the user's answer always arrives in
     * onRequestPermissionsResult; if access is already granted, only a toast naming the permission
     * is shown.
     */
    private void askForPermission(String permission, Integer requestCode) {

        if (ContextCompat.checkSelfPermission(Send_translate.this, permission) != PackageManager.PERMISSION_GRANTED) {

            //This is called if user has denied the permission before
            //In this case I am just asking the permission again
            if (ActivityCompat.shouldShowRequestPermissionRationale(Send_translate.this, permission)) {

                ActivityCompat.requestPermissions(Send_translate.this, new String[]{permission}, requestCode);

            } else {

                ActivityCompat.requestPermissions(Send_translate.this, new String[]{permission}, requestCode);
            }
        } else {
            Toast.makeText(Send_translate.this, permission + " دسترسی باز است.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The chooser is started right after the permission request rather than from the permission
     * callback, so it opens whether or not access is granted; the picked file comes back through
     * onActivityResult with PICK_FILE_REQUEST.
     */
    private void showFileChooser() {

        // For opening files there must be read permission first
        askForPermission(Manifest.permission.READ_EXTERNAL_STORAGE,STORAGE_REQUEST_CODE);

        Intent intent = new Intent();
        // Any MIME type is accepted here; the allowed types are enforced later in submitForm, by
        // extension only.
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, "انتخاب فایل برای آپلود"), PICK_FILE_REQUEST);

    }

    /**
     * شناسایی و کانفیگ کردن اکتیویتی
     *
     */

    void bindViews(){
        // Must run after setContentView in onCreate, because every later method uses these fields;
        // an id missing from the layout would leave its field null.
        uploadText =(TextView) findViewById(R.id.txt_upload);
        backIcon = (ImageView) findViewById(R.id.iconback);
        nameField = (EditText) findViewById(R.id.txt_name);
        emailField = (EditText) findViewById(R.id.txt_email);
        phoneField = (EditText) findViewById(R.id.txt_phone);
        uniField =(EditText) findViewById(R.id.txt_unifield);
        typeSpinner = (Spinner) findViewById(R.id.spin_type);
        dateSpinner = (Spinner) findViewById(R.id.spin_date);
        contentField = (EditText) findViewById(R.id.txt_content);
        sampleButton =(Button) findViewById(R.id.btn_tarefeh);
        fileButton =(Button) findViewById(R.id.btn_file);
        sendButton =(Button) findViewById(R.id.btn_send);
        cancelButton =(Button) findViewById(R.id.btn_cancel);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
    }

    /*ارسال فایل و فیلد های فرم  مدارک به سرور
     *
     */
    void submitForm(){
        //استخراج مقادیر
        name = nameField.getText().toString();
        // Called only after the send button's checks pass; the values are copied into fields so
        // that getParams can read them later, when Volley builds the body.
        email = emailField.getText().toString();
        phone = phoneField.getText().toString();
        uniValue = uniField.getText().toString();
        //مقدار انتخابی در نوع سطح ترجمه
        translationType = typeSpinner.getSelectedItem().toString();
        //مقدار انتخابی در نحوه تحویل
        deliveryDate = dateSpinner.getSelectedItem().toString();
        content = contentField.getText().toString();
        // Shared by the three error branches below; each call shows at most one dialog.
        Dialog dialog ;

        //اگر فایل انتخاب شده بود
        if (selectedFilePath != null) {

            //تعیین حجم فایل
            selectedFile = new File(selectedFilePath);
            // File.length returns 0 for a path that doesn't exist, which passes the size check;
            // the isFile test in Upload_task handles that case later.
            fileBytes = selectedFile.length();
            // Integer division floors twice, e.g. 31,457,279 bytes gives 30,719 KB and then 29 MB.
            fileKb = fileBytes / 1024;
            fileMb = fileKb / 1024;

            //چک کردن نوع فایل مجاز
            String fileExtention = selectedFilePath.substring(selectedFilePath.lastIndexOf(".") + 1);
            // The extension is the text after the last dot, and the comparison is case-sensitive,
            // so "report.PDF" is refused; a path with no dot makes lastIndexOf return -1, so the
            // whole path is compared and matches none of the five.
            if (fileExtention.equals("pdf") || fileExtention.equals("doc") || fileExtention.equals("docx") || fileExtention.equals("zip") || fileExtention.equals("rar")) {

                // Because fileMb is floored, the limit is strictly below 30 × 1024 × 1024 bytes:
                // 31,457,279 bytes (29 MB) is sent, while 31,457,280 bytes (30 MB) is rejected.
                if (fileMb < 30) {
                    //ارسال فایل به سرور
                     sendToServer();
                } else{
                     dialog = new Dialogmsg(Send_translate.this, "حداکثر حجم مجاز 30 مگابایت می باشد.");
                    dialog.show();
                }
            } else {
                 dialog = new Dialogmsg(Send_translate.this, "فقط فرمت های pdf،doc،docx،zip،rar مجاز است.");
                dialog.show();
            }

        }else{
             dialog = new Dialogmsg(Send_translate.this,"لطفاً فایل ترجمه را آپلود نمایید");
            dialog.show();
        }


    }


    /*
     * ارسال فایل به سرور
     *
     */
    void sendToServer(){
        // Posts only the text fields, as a URL-encoded form, to the form-submission endpoint; the
        // file travels later in a separate request.
        progressWheel.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://translation-app.example/wp-json/gf/v2/forms/4/submissions",new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                progressWheel.setVisibility(View.GONE);

                /* دریافت پاسخ سرور
                 * اگر همه فیلد ها (کامپوننت های فرم در سمت سرور) کامل و صحیح یود
                 * سپس فایل ارسال می شود
                 */
                try {
                    // The reply must be a JSON object with an is_valid key; a reply that isn't
                    // JSON or lacks the key lands in the catch, which only logs, so the user sees
                    // no dialog.
                    JSONObject jsonObject = new JSONObject(response);

                    // is_valid is compared as the text "true". This is the only place Upload_task
                    // starts, so a file is sent only after the server accepts the text fields;
                    // otherwise the server's error text is shown.
                    if(jsonObject.getString("is_valid").equals("true")){
                        /*
                         *آپلود فایل و خبر دادن به ثبت کننده سفارش
                         *
                         */
                        new Upload_task().execute();
                    }else{
                        //دیالوگ خطا در صورت بروز خطا از سمت سرور
                        Dialogmsg dialog = new Dialogmsg(Send_translate.this,jsonObject.getString("error"));
                        dialog.show();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this once the retries set by the policy below run out, or on an
                // error status; the wheel is hidden before the dialog appears.
                progressWheel.setVisibility(View.GONE);
                //دیالوگ خطا در صورت بروز خطا از سمت سرور
                Dialogmsg dialog = new Dialogmsg(Send_translate.this,"خطا در برقراری ارتباط با سرور...");
                dialog.show();
            }
        }){
            @Override
            protected Map<String,String> getParams()
            {

                // Keys are the server-side input ids the form expects, each mapped to one snapshot
                // field from submitForm.
                final Map<String,String> param = new HashMap<>();

                param.put("input_11",name);
                param.put("input_2",email);
                param.put("input_12",phone);
                param.put("input_5",uniValue);
                param.put("input_13",translationType);
                param.put("input_14",deliveryDate);
                param.put("input_9",content);

                return param;
            }
        };
        // Each attempt gets a 10-second timeout, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Queued on the shared queue from Request_volly; Volley delivers both callbacks on the
        // main thread, so they may touch views directly.
        Request_volly.getinstans(this).add(stringRequest);
    }
    /*
     * تنظیمات و فیلد هایی که از سمت کاربر  سطح ترجمه و نحوه تحویل
     * پر می گردد
     *  (به صورت  نام گذاری شده سمت سایت)
     */
    void setupSpinners(){
        //سطح ترجمه
        typeItems = new ArrayList<>();
        // Display order only; submitForm posts the chosen string itself.
        typeItems.add("سطح نقره ای");
        typeItems.add("سطح طلایی");
        typeItems.add("سطح الماسی");
        ArrayAdapter<String> typeSpinnerAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, typeItems);
        typeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setPrompt("انتخاب سطح ترجمه...");
        // The send button treats position 0 of this adapter as no choice made, so only later
        // positions count as a real selection.
        typeSpinner.setAdapter(new NothingSelectedSpinnerAdapter(typeSpinnerAdapter, R.layout.spinner_nothing_translate_type, Send_translate.this));

        // نحوه تحویل
        dateItems = new ArrayList<>();
        dateItems.add("تحویل معمولی");
        dateItems.add("تحویل فوری");
        ArrayAdapter<String> dateSpinnerAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, dateItems);
        dateSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateSpinner.setPrompt("فوریت زمان تحویل...");
        dateSpinner.setAdapter(new NothingSelectedSpinnerAdapter(dateSpinnerAdapter, R.layout.spinner_nothing_translate_date, Send_translate.this));
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick made with PICK_FILE_REQUEST is handled; cancelling the chooser
        // leaves any earlier selectedFilePath in place.
        super.onActivityResult(requestCode, resultCode, data);
        //when the user chooses the file
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_FILE_REQUEST) {
                if (data == null) {
                    //no data present
                    return;
                }

                Uri selectedFileUri = data.getData();
                // FilePath.getPath turns the content Uri into a filesystem path. A null result
                // later makes submitForm ask for a file, and an empty one fails the extension
                // check.
                selectedFilePath = FilePath.getPath(this, selectedFileUri);
                Log.i(TAG, "مسیر فایل انتخاب شده:" + selectedFilePath);

                if (selectedFilePath != null && !selectedFilePath.equals("")) {
                    // Showing the path replaces the allowed-formats hint set in onCreate.
                    uploadText.setText(selectedFilePath);
                } else {
                    Toast.makeText(this, "فایل از پوشه دانلود قادر به آپلود شدن نیست", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
    //رفتن به صفحه اصلی
    @Override
    public void onBackPressed() {
        // Back starts MainActivity and finishes this activity, the same as the back icon and the
        // cancel button.
        Intent intent2 = new Intent(Send_translate.this, MainActivity.class);
        startActivity(intent2);
        super.finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must come before bindViews, which looks the views up in this layout.
        setContentView(R.layout.form_activity_send_translate);

        //شناسایی و تنظیمات محتوای اکتیویتی
        bindViews();
        setupSpinners();
        //چک کردن وضعیت اتصال به اینترنت
        Check_internet check_internet = new Check_internet(Send_translate.this);

        // Hidden until a request is in flight.
        progressWheel.setVisibility(View.GONE);

        uploadText.setText("فرمت های مجاز: doc،docx،pdf،zip،rar تا حجم حداکثر 30 مگابایت");

        //شروع هاوک
        Hawk.init(getApplicationContext()).build();
        // Hawk has to be initialised on the line above before these reads; the values are fetched
        // even without a token but are only used when one exists.
        String useremail = (String) Hawk.get("useremail");
        String usermobile = (String) Hawk.get("usermobile");

        //اگر کاربر لاگین کرده بود، آدرس ایمیل و شماره موبایلش نمایش داده می شود
        SharedPreferences sp = getSharedPreferences("info",0);
        String token = sp.getString("token",null);
        // A non-null token in the "info" preferences counts as signed in; the email and phone are
        // then filled from Hawk and disabled so they can't be edited.
        if(token !=null){
            emailField.setText(useremail);
            emailField.setEnabled(false);
            phoneField.setText(usermobile);
            phoneField.setEnabled(false);
        }

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Send_translate.this,MainActivity.class);
                startActivity(intent);
                finish();

            }
        });
        /*
        مشاهده فایل نمونه ترجمه سایت در نمایش گر پیش فرض گوشی*/
        sampleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("https://www.translation-app.example/app/image/tarjomeh.jpg"), "image/*");
                startActivity(intent);
            }
        });
        //انصراف
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(Send_translate.this, MainActivity.class);
                startActivity(intent2);
                finish();
            }
        });
        //ارسال
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first failure, which gets an inline
                // error; submitForm runs only when all of them pass.
                String emailI = emailField.getText().toString();
                int catT = typeSpinner.getSelectedItemPosition();
                int catD = dateSpinner.getSelectedItemPosition();
                  /*
                اعتبار سنجی فیلد نام
                 */
                if (nameField.getText().toString().length() == 0) {
                    nameField.setError(getResources().getString(R.string.please_insert_name));
                } /*
                اعتبار سنجی فیلد ایمل
                 */
                else if (emailField.getText().toString().length() == 0) {
                    emailField.setError(getResources().getString(R.string.please_insert_email));
                } else if (!emailI.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    emailField.setError(getResources().getString(R.string.invalide_email));

                }
                /*
                اعتبار سنجی فیلد شماره تلفن
                 */
                else if (phoneField.getText().toString().length() == 0) {
                    phoneField.setError(getResources().getString(R.string.please_insert_phone_number));
                } /*
                اعتبار سنجی فیلد uniField
                 */
                else if (uniField.getText().toString().length() == 0) {
                    uniField.setError(getResources().getString(R.string.please_insert_unifield));
                }
                /*
                اعتبار سنجی نوع سطح ترجمه
                 */
                else if (catT == 0) {
                    // Position 0 means no choice. A Spinner has no setError of its own, so the
                    // error goes on its first child, the view showing the current selection, cast
                    // to TextView.
                    TextView errorText = (TextView) typeSpinner.getChildAt(0);
                    errorText.setError(getResources().getString(R.string.please_insert_type_transle));
                }
                /*
                اعتبار سنجی فلد نحوه تحویل
                 */
                else if (catD == 0) {
                    TextView errorText2 = (TextView) dateSpinner.getChildAt(0);
                    errorText2.setError(getResources().getString(R.string.please_insert_date_transle));
                } else {
                    submitForm();
                }
            }
        });
         /*
        انتخاب فایل
         */
        fileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFileChooser();

            }
        });

    }

    //اینترفیس تشخیص خطا
    public interface Geterror {
        /**
         * A single callback that receives a response string.
         */
        void geterror(String response);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array, which Android passes when the request is interrupted, ends
        // here with no toast.
        if (permissions.length == 0) {
            return;
        }

        String Msg;
        //Checking if permission is granted; the file chooser was already opened by showFileChooser
        if ((ContextCompat.checkSelfPermission(Send_translate.this, permissions[0]) == PackageManager.PERMISSION_GRANTED)) {
            Msg = "دسترسی باز شد";

        } else {
            Msg = "دسترسی بسته شد";
        }
        Toast.makeText(Send_translate.this, Msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * متد آپلود فایل
     */
    class Upload_task extends AsyncTask<String, String, String> {
        /**
         * The File is captured when the task is created; the file name and request headers still
         * read selectedFilePath when doInBackground runs.
         */
        File SelectedFile = new File(selectedFilePath);

        Upload_task() {
            SelectedFile.length();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The fourth argument turns off indeterminate mode and the fifth makes the dialog
            // non-cancelable; keeping the screen on stops the device from sleeping during a long
            // transfer.
            progressDialog = ProgressDialog.show(Send_translate.this, "در حال آپلود فایل","لطفاً منتظر بمانید...", false, false);
            progressDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }

        @Override
        protected String doInBackground(String... params) {

            // For example, "/storage/emulated/0/Download/a.pdf" leaves "a.pdf" as the last
            // element, which is used only in the success text.
            String[] elements = selectedFilePath.split("/");

            final String fileName = elements[elements.length - 1];

            // A path that doesn't name a regular file returns the path itself, which is never
            // "200", so onPostExecute shows the connection error dialog.
            if (!SelectedFile.isFile()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadText.setText("منبع فایل موجود نیست: " + selectedFilePath);
                    }
                });

                return selectedFilePath;
            } else {


                // Stays 0 if an exception skips getResponseCode, so the result "0" also ends in
                // the error dialog.
                int serverResponseCode = 0;

                HttpURLConnection connection;
                DataOutputStream dataOutputStream;

                String lineEnd = "\r\n";
                String twoHyphens = "--";
                // The body is a single multipart part: a boundary line, a Content-Disposition
                // header naming field uploaded_file with the full path as filename, a blank line,
                // the raw bytes, and the closing boundary with trailing hyphens. This boundary
                // must match the one declared in Content-Type.
                String boundary = "*****";
                int bytesRead;
                int bytesAvailable;
                int bufferSize;
                byte[] buffer;

                int maxBufferSize = 1024 * 1024;

                try {
                    FileInputStream fileInputStream = new FileInputStream(SelectedFile);
                    String url__ = "https://translation-app.example/app/uploadtarjome.php";

                    URL url = new URL(url__);

                    // Firebase Performance wraps the connection so the request is measured; after
                    // the cast it is used as a plain HttpURLConnection.
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument( url.openConnection());

                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    connection.setRequestProperty("ENCTYPE", "multipart/form-data");
                    connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                    connection.setRequestProperty("uploaded_file", selectedFilePath);

                    dataOutputStream = new DataOutputStream(connection.getOutputStream());
                    dataOutputStream.writeBytes(twoHyphens + boundary + lineEnd);

                    dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"uploaded_file\";filename=\""
                            + selectedFilePath + "\"" + lineEnd);

                    dataOutputStream.writeBytes(lineEnd);

                    // Reads in chunks of at most 1 MiB, sized by available(), into a buffer
                    // allocated once. For a 2.5 MiB file the reads are 1 MiB, 1 MiB and 0.5 MiB;
                    // then available() reports 0, a zero-length read returns 0, and the loop ends.
                    bytesAvailable = fileInputStream.available();

                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    buffer = new byte[bufferSize];

                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                    while (bytesRead > 0) {
                        dataOutputStream.write(buffer, 0, bytesRead);

                        bytesAvailable = fileInputStream.available();
                        bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        bytesRead = fileInputStream.read(buffer, 0, bufferSize);


                    }
                    dataOutputStream.writeBytes(lineEnd);
                    dataOutputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                    // getResponseCode completes the send and waits for the reply; only a 200
                    // updates the text with the file name.
                    serverResponseCode = connection.getResponseCode();
                    String serverResponseMessage = connection.getResponseMessage();

                    Log.i(TAG, "پاسخ سرور: " + serverResponseMessage + ": " + serverResponseCode);

                    if (serverResponseCode == 200) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String msg = "آپلود فایل کامل شد.\n\n" + fileName;
                                uploadText.setText(msg);
                            }
                        });
                    }

                    fileInputStream.close();
                    dataOutputStream.flush();
                    dataOutputStream.close();


                } catch (FileNotFoundException e) {
                    // doInBackground runs off the UI thread, so each toast is posted with
                    // runOnUiThread, and the task still returns "0". FileNotFoundException and
                    // MalformedURLException are subclasses of IOException, so they must be caught
                    // before it.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Send_translate.this, "فایل پیدا نشد", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Send_translate.this, "ارور URL!", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Send_translate.this, "فایل قابل مشاهده نیست!", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                return String.valueOf(serverResponseCode);
            }


        }

        @Override
        protected void onProgressUpdate(String... values) {
            Log.d("PROG", values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the UI thread and clears both progress indicators before choosing the
            // outcome; only the exact string "200" counts as success.
            Log.e("Response", "Response from server: " + result);
            progressWheel.setVisibility(View.GONE);
            if (progressDialog != null)
                progressDialog.dismiss();

            if (!"200".equals(result)) {
                Dialogmsg errorDialog = new Dialogmsg(Send_translate.this, "خطا در برقراری ارتباط با سرور...");
                errorDialog.show();
                return;
            }

            // A non-cancelable confirmation whose only button returns to MainActivity and finishes
            // this activity, so the same order can't be sent again from this screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(Send_translate.this);
            builder.setMessage("سفارش شما با موفقیت ارسال شد")
                    .setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    Intent intent2 = new Intent(Send_translate.this, MainActivity.class);
                    startActivity(intent2);
                    finish();
                }
            });

            final AlertDialog alert = builder.create();
            alert.show();

        }
    }

}
