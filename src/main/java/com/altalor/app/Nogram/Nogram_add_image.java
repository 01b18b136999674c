/*
 * Lets the user pick one image or video from the device, previews it, and posts it with a caption.
 * The picker result sets path and type, which sendPost reads to choose the script and to read the
 * file at send time. onBackPressed is the single exit, used by both the back icon and a successful
 * post, and it always reopens the profile's posts tab before finishing.
 */
package com.altalor.app.Nogram;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Helper.FilePath;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a photo or video post of this user (upload.php / uploadvideo.php), then opens the posts
 * tab of the user's profile, which closed when this screen opened.
 */
public class Nogram_add_image extends AppCompatActivity implements Base_url {

    /**
     * Request codes for the two pickers; RequestImage is also the code of the storage permission
     * request.
     */
    public static final int RequestImage = 1;
    public static final int RequestVideo = 2;

    ImageView backIcon, postImage;
    Button imageButton, videoButton, sendButton;
    EditText contentText;
    ProgressWheel progressWheel;
    String userId, path, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nogram_add_image);
        backIcon = findViewById(R.id.iconback);
        postImage = findViewById(R.id.img_post);
        imageButton = findViewById(R.id.btn_image);
        videoButton = findViewById(R.id.btn_video);
        sendButton = findViewById(R.id.btn_send);
        contentText = findViewById(R.id.txt_content);
        progressWheel = findViewById(R.id.progress_wheel);

        Hawk.init(this).build();
        userId = Hawk.get("userid");

        // Permission is asked once at start, and the buttons are set up without waiting for the
        // answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, RequestImage);
        }

        backIcon.setOnClickListener(view -> onBackPressed());
        imageButton.setOnClickListener(view -> startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), RequestImage));
        videoButton.setOnClickListener(view -> startActivityForResult(new Intent(Intent.ACTION_PICK).setType("video/*"), RequestVideo));
        sendButton.setOnClickListener(view -> {
            // path stays null until onActivityResult sets it, so a send before any pick only shows
            // a warning.
            if (path == null) {
                ColoredToast.warning(this, getResources().getString(R.string.please_select_post), Toast.LENGTH_SHORT).show();
            } else {
                progressWheel.setVisibility(View.VISIBLE);
                sendPost();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick leaves any earlier path and type unchanged.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = FilePath.getPath(this, data.getData());
            // Any request code other than RequestVideo counts as an image.
            type = requestCode == RequestVideo ? "video" : "image";
            Glide.with(this).load(path).into(postImage);
        }
    }

    /**
     * The file goes base64-encoded in the "image" field, for a video too. The answer is
     * {"status":"ok", id, image} or {"status":"error", error}.
     */
    void sendPost() {
        // The type of the last pick chooses the script: "video" goes to upload_video, and anything
        // else goes to upload_image.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, type.equals("video") ? upload_video : upload_image, response -> {
            progressWheel.setVisibility(View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("ok")) {
                    ColoredToast.success(this, "پست ارسال شد", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                } else {
                    new Dialogmsg(this, jsonObject.getString("error")).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progressWheel.setVisibility(View.GONE);
            new Dialogmsg(this, "خطا در ارسال اطلاعات به سرور...").show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userid", userId);
                params.put("content", contentText.getText().toString());
                // getParams runs when Volley builds the request body, so the file is read at send
                // time. Its length, cast to int, sizes the buffer that readFully fills completely.
                byte[] bytes = new byte[(int) new File(path).length()];
                try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
                    in.readFully(bytes);
                    params.put("image", Base64.encodeToString(bytes, Base64.DEFAULT));
                } catch (IOException e) {
                    // A failed read still sends the request, with "null" as the image field.
                    params.put("image", "null");
                }
                return params;
            }
        };
        // A 30 second timeout and zero retries, so a large upload is sent once and not repeated on
        // a slow answer.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(this).add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, Nogram_profile.class);
        intent.putExtra("userid", userId);
        // "1" is the posts tab in Adapter_nogram_fragment_profile's order.
        intent.putExtra("tab_id", "1");
        startActivity(intent);
        // finish keeps this screen off the back stack, so only the newly opened profile screen
        // remains.
        finish();
    }
}
