/*
 * Edits an existing chat group. The form is filled from the launching Intent's extras and
 * validated on submit. With no new image it is sent as a Volley form POST; when a cropped image
 * was picked, an AsyncTask sends it as a multipart upload. After a server "ok", an unchanged name
 * emits "Changegroup" and relies on the one-shot "Change_group" listener. A rename or new image
 * instead requests "Get_groupinfo", saves it to Database_Chat and emits "creategroupinfo", while
 * the persistent "Receivechat_group" listener stores incoming group messages and opens the group
 * chat. Every step shares the one socket field, so connectSocket (run from init) must come before
 * any listener is attached.
 */
package com.altalor.app.Nogram;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Helper.FilePath;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Base_url, though this class uses none of its members directly. Picking an image goes
 * through the CropImage chooser, a permission request if needed, then the 1:1 cropper, ending in
 * onActivityResult.
 */
public class Nogram_edit_group extends AppCompatActivity implements Base_url {

    /**
     * Request code for the combined storage and audio request made in onCreate.
     * onRequestPermissionsResult tells it apart from code 0, which is used when reading a picked
     * image needs permission.
     */
    public static final int RequestPermission = 8 ;
    Socket socket;
    TextView titleText;
    ImageView backIcon, groupImage;
    EditText idNameInput, nameInput, descInput;
    RadioButton publicRadio, privateRadio;
    Spinner categorySpinner;
    Button createButton, cancelButton;
    ProgressWheel progressWheel;
    NestedScrollView scrollView;
    List<String> categories;
    /**
     * Holds a picked image only while a read-storage permission request is pending, so that
     * onRequestPermissionsResult can resume cropping with it.
     */
    Uri pickedImageUri;
    Bitmap croppedBitmap;
    /**
     * imagePath starts as the literal string "null", and the submit handler uses that value to
     * choose the plain Volley path. onActivityResult replaces it with the file path of the saved
     * crop. groupType holds "0" for public or "1" for private. serverImage is filled from the
     * Get_groupinfo reply and later reused by the chat listener.
     */
    String groupId, groupType, userId, userName, imagePath = "null", initialImage,serverImage;
    BottomNavigationView bottomNav;
    BadgeView badgeView1, badgeView2;

    /**
     * preScale by -1 mirrors along the chosen axis: horizontal=true, vertical=false gives scale
     * (-1, 1), a left-right mirror. createBitmap applies the matrix to the whole source with
     * filtering and returns a bitmap of the same size.
     */
    public static Bitmap flip(Bitmap d, boolean horizontal, boolean vertical) {
        Matrix m = new Matrix();
        m.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), m, true);
    }

    /**
     * Reads the EXIF orientation tag from the file at the given path, treating a missing tag as
     * normal. The three rotation tags go to rotate and the two flip tags go to flip. Any other
     * value, including normal, transpose and transverse, returns the input bitmap as is. Throws
     * IOException when the file's EXIF data cannot be read.
     */
    public static Bitmap modifyOrientation(Bitmap bitmap, String image_absolute_path) throws IOException {
        ExifInterface ei = new ExifInterface(image_absolute_path);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        return switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90 -> rotate(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180 -> rotate(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270 -> rotate(bitmap, 270);
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> flip(bitmap, true, false);
            case ExifInterface.ORIENTATION_FLIP_VERTICAL -> flip(bitmap, false, true);
            default -> bitmap;
        };

    }

    /**
     * Because the matrix is applied to the full source rectangle, a 90 or 270 degree turn swaps
     * the dimensions: an 800x600 bitmap comes back 600x800.
     */
    public static Bitmap rotate(Bitmap d, float degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees);
        return Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), m, true);
    }

    /**
     * The cropper is locked to a square with guidelines shown. Its result returns to
     * onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1, 1)
                .setMultiTouchEnabled(true)
                .start(this);
    }

    /**
     * Stamps a group info message with the current time in UTC and sends it over the socket with
     * the group id and the stored user name. The time is formatted in the device zone at minute
     * precision, parsed back, and reformatted in UTC. date_ is the first ten characters
     * (yyyy/MM/dd) and time_ is everything from index 11 (HH:mm). For example, local 10:30 in a
     * UTC+3:30 zone becomes "07:00". militime is the unrounded current epoch milliseconds.
     */
    void createGroupInfo(String message) {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        sdfDate.setTimeZone(TimeZone.getDefault());
        String DateToStr = sdfDate.format(new Date());
        Date date = null;
        try {
            // Going through the string drops seconds and milliseconds, so the UTC value below is
            // the current minute rather than the exact instant.
            date = sdfDate.parse(DateToStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        sdfDate = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        sdfDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        DateToStr = sdfDate.format(date);
        String date_ = DateToStr.substring(0, 10);
        String time_ = DateToStr.substring(11);
        String militime = String.valueOf(new Date().getTime());

        socket.emit("creategroupinfo", groupId, userName, message, date_, time_, militime);

    }

    /**
     * Returns true only when both WRITE_EXTERNAL_STORAGE and RECORD_AUDIO are granted; either one
     * missing makes onCreate request both.
     */
    public boolean checkPermission() {
        int FirstPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int SecondPermissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        return FirstPermissionResult == PackageManager.PERMISSION_GRANTED && SecondPermissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Used when no new image was picked. The JSON "status" of the response picks the outcome:
     * "exist" hides the wheel and shows a dialog naming the taken idname; "ok" goes on to the
     * socket steps; anything else hides the wheel and shows a generic error dialog. On "ok" the
     * wheel stays visible until a socket listener hides it.
     */
    void submitEditGroup() {

            Response.Listener<String> stringListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String callback = jsonObject.getString("status");
                        if (callback.equals("exist")) {
                            progressWheel.setVisibility(View.GONE);
                            new Dialogmsg(Nogram_edit_group.this, "گروه با آیدی " + idNameInput.getText().toString() + " قبلاً ثبت شده است").show();
                        } else if (callback.equals("ok")) {
                            // The new name is compared with the "name" extra the screen opened
                            // with. If it is unchanged, only a change notice is emitted and the
                            // Change_group listener from onCreate finishes the job. If it changed,
                            // requestGroupInfo is called with a rename message that contains the
                            // new name.
                            if (nameInput.getText().toString().equals(getIntent().getStringExtra("name"))) {
                                socket.emit("Changegroup", groupId);

                            } else {
                                String msg = "نام گروه به " + nameInput.getText().toString() + " تغییر کرد.";
                                requestGroupInfo(msg);
                            }
                        } else {
                            progressWheel.setVisibility(View.GONE);
                            new Dialogmsg(Nogram_edit_group.this, "خطا در ایجاد گروه! لطفاً دوباره سعی کنید.").show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            // Called after Volley's retries are used up. It shows a connection error dialog.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    new Dialogmsg(Nogram_edit_group.this, "خطا در برقراری ارتباط با سرور...").show();
                }
            };

            // Uses the same endpoint as Upload_image. Here the image field carries the literal
            // "null", the same marker imagePath uses when no image was picked.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app-host.example/app/nodejs/editgroup.php", stringListener, errorListener) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> hashMap = new HashMap<>();

                    hashMap.put("idgroup", groupId);
                    hashMap.put("idname", idNameInput.getText().toString());
                    hashMap.put("name", nameInput.getText().toString());
                    hashMap.put("des", descInput.getText().toString());
                    hashMap.put("type", groupType); // "0" = public, "1" = private
                    // getSelectedItem is reached only after the submit handler has rejected
                    // INVALID_POSITION, so a category is selected here.
                    hashMap.put("category", categorySpinner.getSelectedItem().toString());
                    hashMap.put("image", "null");

                    return hashMap;
                }
            };

            // Gives each attempt a 10 second timeout, with Volley's default retry count and
            // backoff multiplier.
            int socketTimeout = 10000;
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(retryPolicy);

            Request_volly.getinstans(this).add(stringRequest);


    }

    /**
     * The one-shot Get_groupinfo listener is registered before Getgroupinfo is emitted, so the
     * reply cannot arrive before anyone listens. On the UI thread it keeps the server image and
     * builds the join link from the server's idname. It writes the form's current values, that
     * image and that link into Database_Chat, then calls createGroupInfo with the message.
     */
    void requestGroupInfo(String message) {

        Emitter.Listener emitterListener_getgroupinfo = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        try {
                            String link,idname;
                            // Kept in a field because the Receivechat_group listener later writes
                            // this image into the chat row and passes it to the chat screen.
                            serverImage = data.getString("image");
                            idname=data.getString("idname");
                            // آدرس گروه را میسازیم
                            link = "https://join-link.example/g/jointo?" + idname;
                            // اطلاعات را در دیتابیس ذخیره میکنیم
                            Database_Chat db_chat = new Database_Chat(Nogram_edit_group.this);
                            // The local row gets the idname typed into the form, while the link
                            // above is built from the idname the server returned.
                            db_chat.update_group(groupId,idNameInput.getText().toString(),nameInput.getText().toString(),descInput.getText().toString(), groupType, categorySpinner.getSelectedItem().toString(),serverImage,link);
                            db_chat.close();
                            createGroupInfo(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // once removes the listener after the first event, so each call handles exactly one reply.
        socket.once("Get_groupinfo", emitterListener_getgroupinfo);
        socket.emit("Getgroupinfo", groupId);

    }

    /**
     * Registers the handler that stores an incoming group message and then leaves for the chat
     * screen. The server's UTC date and time are converted to local time, and the message is saved
     * with the form's current name and serverImage. It then emits Editgroup, hides the wheel,
     * opens Nogram_chat_group with profile "editgroup", and finishes this activity.
     */
    void listenForGroupChat() {

        Emitter.Listener emitterListener_receivedgroupchat = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        try {

                            // The two parts are joined with one space to match the "yyyy/MM/dd
                            // HH:mm" pattern. For example, UTC "06:00" becomes "09:30" in a
                            // UTC+3:30 zone, and the fixed-width substrings below split date from
                            // time.
                            String input = data.getString("date")+" "+data.getString("time");
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date newDate = inputFormat.parse(input);

                            inputFormat.setTimeZone(TimeZone.getDefault());
                            String DateToStr = inputFormat.format(newDate);

                            String date_ = DateToStr.substring(0, 10);
                            String time_ = DateToStr.substring(11);

                            Database_Chat db_chat = new Database_Chat(Nogram_edit_group.this);
                            db_chat.add_chatgroup(data.getString("id"), data.getString("sender"), data.getString("idgroup"), data.getString("message")
                                    , data.getString("reply"), data.getString("idreply"), data.getString("userreply"), data.getString("typereply")
                                    , data.getString("forward"), data.getString("idforward"), date_, time_, data.getString("militime")
                                    , data.getString("seen"),nameInput.getText().toString() ,serverImage , data.getString("username"), "null", data.getString("type"), data.getString("url"));
                            db_chat.close();

                            socket.emit("Editgroup", groupId);
                            progressWheel.setVisibility(View.GONE);
                            Intent intent = new Intent(Nogram_edit_group.this, Nogram_chat_group.class);
                            intent.putExtra("userid", data.getString("idgroup"));
                            intent.putExtra("username", nameInput.getText().toString());
                            intent.putExtra("image", serverImage);
                            intent.putExtra("profile", "editgroup");
                            intent.putExtra("positionpost", "null");
                            startActivity(intent);
                            Nogram_edit_group.this.finish();

                        } catch (JSONException | ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        // Uses on rather than once, so this handler stays attached to the socket object and runs
        // for every Receivechat_group event, unlike the two one-shot listeners.
        socket.on("Receivechat_group", emitterListener_receivedgroupchat);
    }

    /**
     * One-shot handler for the unchanged-name path. It writes every field of the server payload
     * into Database_Chat, then opens Nogram_chat_group with profile "infogroup" and the server's
     * name and image, and finishes.
     */
    void listenForGroupChange() {

        Emitter.Listener emitterListener_changegroup = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        try {
                            Database_Chat db_chat = new Database_Chat(Nogram_edit_group.this);
                            db_chat.update_group(data.getString("id"), data.getString("idname"), data.getString("name"), data.getString("description"), data.getString("type"), data.getString("category"), data.getString("image"), data.getString("link"));
                            db_chat.close();

                            progressWheel.setVisibility(View.GONE);
                            Intent intent = new Intent(Nogram_edit_group.this, Nogram_chat_group.class);
                            // The chat screen's userid comes from the payload's "idgroup" key,
                            // while the database update above is keyed by its "id" key.
                            intent.putExtra("userid", data.getString("idgroup"));
                            intent.putExtra("username", data.getString("name"));
                            intent.putExtra("image", data.getString("image"));
                            intent.putExtra("profile", "infogroup");
                            intent.putExtra("positionpost", "null");
                            startActivity(intent);
                            Nogram_edit_group.this.finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        socket.once("Change_group", emitterListener_changegroup);
    }

    /**
     * Creates the socket only on the first call. Later calls reconnect the same object only when
     * it is disconnected, so listeners added by onCreate are not lost to a new instance. A
     * URISyntaxException is only logged and leaves socket null.
     */
    void connectSocket() {
        if (socket == null) {
            try {
                IO.Options opt = new IO.Options();
                // forceNew gives this screen its own connection manager instead of sharing one
                // with other sockets to the same host. Up to five reconnection attempts are made
                // over a secure transport.
                opt.forceNew = true;
                opt.reconnection = true;
                opt.reconnectionAttempts = 5;
                opt.secure = true;
                socket = IO.socket("https://app-host.example:3000/", opt);
                socket.connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (!socket.connected()) {
            socket.connect();
        }

    }

    /**
     * Fills the spinner with a fixed list of 27 categories, in display order. The selected label
     * string itself is what gets sent as "category".
     */
    void setupCategorySpinner() {
        categories = new ArrayList<>();
        categories.add("بورس و اقتصاد");
        categories.add("پزشکی و بهداشت و سلامت");
        categories.add("تاریخ، ادبیات و فلسفه");
        categories.add("جامعه شناسی و علوم اجتماعی");
        categories.add("جغرافیا و علوم زمین");
        categories.add("حقوق و وکالت");
        categories.add("دانشگاه ها و مراکز علمی و آموزشی");
        categories.add("روانشناسی و علوم تربیتی");
        categories.add("ریاضی و فیزیک");
        categories.add("زبان های خارجه");
        categories.add("شیمی و زیست شناسی");
        categories.add("صنایع دستی و گردشگری");
        categories.add("فروش و بازاریابی");
        categories.add("کامپیوتر، موبایل و برنامه نویسی");
        categories.add("کنکور و دروس درسی");
        categories.add("مهندسی برق");
        categories.add("مهندسی شیمی، نفت، پتروشیمی");
        categories.add("مهندسی صنایع، مدیریت و حسابداری");
        categories.add("مهندسی عمران، معماری و شهرسازی");
        categories.add("مهندسی کشاورزی و محیط زیست و منابع طبیعی");
        categories.add("مهندسی معدن و مواد و متالورژی");
        categories.add("مهندسی مکانیک");
        categories.add("نظام مهندسی");
        categories.add("ورزش و تربیت بدنی");
        categories.add("هنر و گرافیک");
        categories.add("سایر گروه های تخصصی");
        categories.add("عمومی");
        ArrayAdapter<String> categoriesAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, categories);
        categoriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoriesAdapter);

        // getPosition returns -1 when the "category" extra is missing or not one of these labels.
        int spinnerPosition = categoriesAdapter.getPosition( getIntent().getStringExtra("category") );
        categorySpinner.setSelection(spinnerPosition);
    }

    /**
     * Must run before the listener setup in onCreate, because it creates the socket those methods
     * attach to. It also loads the stored user id and name and creates the connectivity check and
     * bottom menu helpers.
     */
    void init(){
        titleText = findViewById(R.id.txt_title);
        backIcon = findViewById(R.id.iconback);
        groupImage = findViewById(R.id.img_group);
        idNameInput = findViewById(R.id.txt_idname);
        nameInput = findViewById(R.id.txt_name);
        descInput = findViewById(R.id.txt_desc);
        publicRadio = findViewById(R.id.radio_public);
        privateRadio = findViewById(R.id.radio_private);
        categorySpinner = findViewById(R.id.spin_category);
        createButton = findViewById(R.id.btn_create);
        cancelButton = findViewById(R.id.btn_cancel);
        progressWheel = findViewById(R.id.progress_wheel);
        scrollView = findViewById(R.id.scroll);
        bottomNav = findViewById(R.id.bottom_nav);

        // Hawk has to be initialised before the two reads below.
        Hawk.init(this).build();
        userId = Hawk.get("userid");
        userName = Hawk.get("username");

        new Check_internet(this);
        new Bottom_menu(this, bottomNav, badgeView1, badgeView2);

        connectSocket();
    }

    /**
     * Handles two stages. After the chooser, either the uri is parked and read permission is
     * requested with code 0, or cropping starts at once. After the cropper, the result is loaded,
     * saved to MediaStore, and resolved to a file path that becomes imagePath, which switches the
     * submit handler to Upload_image. The preview shows the bitmap corrected by that file's EXIF
     * orientation.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) && (resultCode == RESULT_OK)) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);

            // check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // remember the image and request permissions
                pickedImageUri = imageUri;
                // Code 0 is matched in onRequestPermissionsResult, which resumes cropping with
                // pickedImageUri.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == RESULT_OK) {

                try {
                    Bitmap bitmaps = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmaps.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // insertImage stores a copy in the shared media store and returns its content
                    // URI string. FilePath turns that into a filesystem path that Upload_image can
                    // open with FileInputStream.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmaps, "Group_image", null);
                    imagePath = FilePath.getPath(this, Uri.parse(path));
                    croppedBitmap = modifyOrientation(bitmaps, imagePath);
                    groupImage.setImageBitmap(croppedBitmap);

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A cropper failure shows the library's error text in a long toast. A cancelled
                // crop falls through with no message.
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Finishes directly, without going through the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.finish();
    }

    /**
     * The order matters: layout, then init (socket), spinner, and listeners, and only then the
     * extras, which the form and the later request fields read. The extras "image" and "type" are
     * dereferenced directly, so the launching Intent must supply them.
     */
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nogram_create_group);

        init();
        setupCategorySpinner();

        listenForGroupChange();
        listenForGroupChat();
        if (!checkPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, RECORD_AUDIO}, RequestPermission);
        }

        titleText.setText(getResources().getString(R.string.edit_group));

        groupId = getIntent().getStringExtra("groupid");
        idNameInput.setText(getIntent().getStringExtra("idname"));
        nameInput.setText(getIntent().getStringExtra("name"));
        descInput.setText(getIntent().getStringExtra("des"));
        initialImage =getIntent().getStringExtra("image");

        // Both the literal "null" and an empty string fall back to the default group icon;
        // anything else is loaded by Glide as an image source.
        if (initialImage.equals("null") || initialImage.isEmpty()) {
            groupImage.setImageResource(R.mipmap.group);
        } else {
            Glide.with(this).load(initialImage).into(groupImage);
        }

        groupType = getIntent().getStringExtra("type");
        // Only "0" selects public; any other value, "1" included, checks the private radio.
        if (groupType.equals("0")) {
            //public
            publicRadio.setChecked(true);
            privateRadio.setChecked(false);

        } else {
            //private
            publicRadio.setChecked(false);
            privateRadio.setChecked(true);
        }

        createButton.setText(getResources().getString(R.string.edit_group));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Nogram_edit_group.this.finish();

            }
        });

        groupImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the CropImage chooser; the picked image comes back to onActivityResult
                // under PICK_IMAGE_CHOOSER_REQUEST_CODE.
                CropImage.startPickImageActivity(Nogram_edit_group.this);
            }
        });

        // Leaves for Nogram_profile with the stored user id and tab_id "2", then finishes this
        // screen.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Nogram_edit_group.this, Nogram_profile.class);
                intent.putExtra("userid", userId);
                intent.putExtra("tab_id", "2");
                startActivity(intent);
                finish();
            }
        });


        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first failure. The idname needs at least 4
                // characters and at least one lowercase ASCII letter, the name needs at least 4
                // characters, and a missing spinner selection is rejected.
                int category_position = categorySpinner.getSelectedItemPosition();
                if (idNameInput.getText().toString().length() == 0) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    idNameInput.setError(getResources().getString(R.string.please_insert_idgroup));
                } else if (idNameInput.getText().toString().length() < 4) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    idNameInput.setError(getResources().getString(R.string.short_lenght_idgroup));
                } else if (!idNameInput.getText().toString().matches(".*[a-z].*")) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    idNameInput.setError(getResources().getString(R.string.wrong_character_idgroup));
                } else if (nameInput.getText().toString().length() == 0) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    nameInput.setError(getResources().getString(R.string.please_insert_namegroup));
                } else if (nameInput.getText().toString().length() < 4) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    nameInput.setError(getResources().getString(R.string.short_lenght_namegroup));
                } else if (category_position == Spinner.INVALID_POSITION) {
                    // Child 0 of the spinner is the view showing the selected item. It is cast to
                    // TextView so the error icon appears on it.
                    TextView errorText = (TextView) categorySpinner.getChildAt(0);
                    errorText.setError(getResources().getString(R.string.please_select_typegroup));

                } else {
                    // If neither radio is checked, groupType keeps the value it was given from the
                    // Intent.
                    if (publicRadio.isChecked()) {
                        //public
                        groupType = "0";
                    } else if (privateRadio.isChecked()) {
                        //private
                        groupType = "1";
                    }

                    // With no picked image, the in-layout wheel is shown and the Volley POST is
                    // sent. Otherwise Upload_image shows its own progress dialog and sends the
                    // image inside the request.
                    if (imagePath.equals("null")) {
                        progressWheel.setVisibility(View.VISIBLE);
                        submitEditGroup();
                    } else {
                        new Upload_image().execute(imagePath);
                    }


                }

            }
        });

    }

    @Override
    public void onDestroy() {
        // Disconnects in both onDestroy and onPause. onResume calls connectSocket, which
        // reconnects the same socket object.
        socket.disconnect();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        socket.disconnect();
        super.onPause();
    }

    /**
     * For code 0, a grant with a parked uri resumes cropping. For code 8, cropping resumes only
     * when both permissions are granted and a uri is parked; every other outcome for code 8 shows
     * a toast. Results for any other request code are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && pickedImageUri != null) {
            startCropImageActivity(pickedImageUri);
            return;
        }

        if (requestCode == RequestPermission && grantResults.length > 0) {

            boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean RecordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

            if (StoragePermission && RecordPermission) {
                // Getting URI of picked Image from onActivityResult.
                if (pickedImageUri != null) {
                    // Calling method to crop selected image.
                    startCropImageActivity(pickedImageUri);
                    return;
                }

            }
            // Otherwise show a toast
            Toast.makeText(this, "دسترسی باز است", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onResume() {
        // Makes the first bottom navigation item non-checkable, so no tab appears selected on this
        // screen, then reconnects the socket if it was dropped in onPause.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        connectSocket();
        super.onResume();
    }

    /**
     * The progress dialog is a field initializer, so it appears as soon as the task is constructed
     * on the UI thread. onPostExecute dismisses it on every outcome. doInBackground reads form
     * views directly, so it sends whatever they hold when it runs.
     */
    class Upload_image extends AsyncTask<String, Integer, String> {
        final ProgressDialog progressDialog = ProgressDialog.show(Nogram_edit_group.this, "در حال آپلود تصویر", "لطفا منتظر بمانید...", false, false);

        /**
         * Returns "notfile" if the path is not a regular file, "error" on any I/O failure, and
         * otherwise the server's response body.
         */
        @Override
        protected String doInBackground(String... paths) {

            String Filepath = paths[0];
            String url = "https://app-host.example/app/nodejs/editgroup.php";
            File file = new File(Filepath);
            if (!file.isFile()) {
                return "notfile";
            }
            FileInputStream fileInputStream = null;
            DataOutputStream outputStream = null;
            String pathToOurFile = Filepath;
            String urlServer = url;
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            String boundary = "*****";
            // Caps the longer side at 640 and keeps the aspect ratio. 1280x960 gives 640x480,
            // 960x1280 gives 480x640, 1000x1000 gives 640x640, and images within the cap keep
            // their size.
            final int maxSize = 640;
            int serverResponseCode;
            String responseBody;
            try {
                fileInputStream = new FileInputStream(file);
                URL url1 = new URL(urlServer);
                HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setUseCaches(false);
                urlConnection.setRequestMethod("POST");
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                urlConnection.setRequestProperty("Charsert", "UTF-8");
                urlConnection.setRequestProperty("ENCTYPE", "multipart/form-data");
                urlConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
                urlConnection.setRequestProperty("uploaded_file", pathToOurFile);
                outputStream = new DataOutputStream(urlConnection.getOutputStream());

                outputStream.write((twoHyphens + boundary + lineEnd).getBytes(StandardCharsets.UTF_8));
                // No raw file bytes follow this part's header; the image travels base64-encoded in
                // the "image" field added below.
                outputStream.write(("Content-Disposition: form-data; name=\"" + "uploaded_file" + "\";" + "filename=\"" + pathToOurFile + "\"" + lineEnd + lineEnd).getBytes(StandardCharsets.UTF_8));
                outputStream.write((lineEnd).getBytes(StandardCharsets.UTF_8));

                Bitmap bitmaps = BitmapFactory.decodeStream(fileInputStream);
                bitmaps = modifyOrientation(bitmaps, imagePath);
                float ratio = (float) bitmaps.getWidth() / (float) bitmaps.getHeight();
                int height = bitmaps.getHeight();
                int width = bitmaps.getWidth();
                //image is landscape
                if (ratio > 1 && bitmaps.getWidth() > maxSize) {
                    // scale height to maintain aspect ratio
                    height = (int) (maxSize / ratio);
                    width = maxSize;
                } else if (ratio < 1 && bitmaps.getHeight() > 640) {
                    width = (int) (maxSize * ratio);
                    height = maxSize;
                } else if (ratio == 1 && bitmaps.getWidth() > maxSize) {
                    width = maxSize;
                    height = maxSize;
                }
                bitmaps = Bitmap.createScaledBitmap(bitmaps, width, height, true);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmaps.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                int quality = 100;
                // Recompresses while the JPEG is over 100 KB, using integer kilobytes, so 100 KB
                // plus 1023 bytes still passes. The first pass uses quality 100 again, and the
                // quality then drops by 10 on each later pass: 100, 100, 90, 80, and so on.
                while ((bytes.toByteArray().length / 1024) > 100) {
                    bytes.reset();
                    bitmaps.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
                    quality = quality - 10;
                }

                // Holds the same seven fields as the Volley path, but "image" carries the base64
                // JPEG. HashMap iteration order is unspecified, so the order of the parts may
                // vary.
                final Map<String, String> vars = new HashMap<>(7);

                String image = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
                vars.put("idgroup", groupId);
                vars.put("idname", idNameInput.getText().toString());
                vars.put("name", nameInput.getText().toString());
                vars.put("des", descInput.getText().toString());
                vars.put("type", groupType); // "0" = public, "1" = private
                vars.put("category", categorySpinner.getSelectedItem().toString());
                vars.put("image", image);


                for (String key : vars.keySet()) {
                    outputStream.write((twoHyphens + boundary + lineEnd).getBytes(StandardCharsets.UTF_8));
                    outputStream.write(("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd + "Content-Type: text/plain" + lineEnd + lineEnd + vars.get(key) + lineEnd).getBytes(StandardCharsets.UTF_8));
                }

                // The closing delimiter "--*****--" ends the multipart body before the response is
                // read.
                outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                // getResponseCode sends the request and waits for the reply. For HTTP error
                // statuses getInputStream throws IOException, which the catch below turns into
                // "error".
                serverResponseCode = urlConnection.getResponseCode();
                InputStream inputStream = urlConnection.getInputStream();
                ByteArrayOutputStream responseBytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    responseBytes.write(buffer, 0, read);
                }
                inputStream.close();
                responseBody = responseBytes.toString("UTF-8");
            } catch (IOException exception) {
                exception.printStackTrace();
                return "error";
            }
            // Reached only on success. After an IOException the method has already returned
            // "error" without closing these streams.
            try {
                fileInputStream.close();
                outputStream.flush();
                outputStream.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
            return responseBody;
        }

        /**
         * Runs on the UI thread. "error" and "notfile" get their own warnings. A body that is not
         * JSON leaves status empty and ends in the generic warning. "exist" shows the taken-idname
         * dialog.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Otherwise the response's "status" is read, and only "ok" continues to
            // requestGroupInfo.
            if (s.equals("error")) {
                ColoredToast.warning(Nogram_edit_group.this, "خطا در ایجاد گروه", Toast.LENGTH_SHORT).show();

            } else if (s.equals("notfile")) {
                ColoredToast.warning(Nogram_edit_group.this, "فایل موجود نیست", Toast.LENGTH_SHORT).show();
            } else {
                String status = "";
                try {
                    status = new JSONObject(s).getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (status.equals("exist")) {
                    new Dialogmsg(Nogram_edit_group.this, "گروه با آیدی " + idNameInput.getText().toString() + " قبلاً ثبت شده است").show();
                } else if (!status.equals("ok")) {
                    ColoredToast.warning(Nogram_edit_group.this, "خطا در ایجاد گروه", Toast.LENGTH_SHORT).show();
                } else {
                    // On "ok" the wheel is shown, because requestGroupInfo and the chat listener
                    // finish the flow and hide it. The emit below sends the image value the screen
                    // opened with, not the new one.
                    progressWheel.setVisibility(View.VISIBLE);
                    //تصویر گروه تغییر کرده
                    socket.emit("Change_groupimage", initialImage);

                    // This message becomes the group info text emitted by createGroupInfo once
                    // Get_groupinfo answers.
                    String msg = "تصویر گروه تغییر کرد.";
                    requestGroupInfo(msg);
                }
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

    }
}
