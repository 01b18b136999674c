/*
 * Lets the user pick an image, crop it to a square, preview it and send it through Api_upload, or
 * remove the current picture. Picking first checks the write-storage permission. The picker result
 * may trigger a read-storage request, and either a granted result or a picker result that needs no
 * permission starts the cropper. The crop result becomes selectedBitmap, and the upload button
 * does nothing until it is set. The caller's "activity" extra decides where cancel, the back icon
 * and the back key go: "userinfo" opens Userinfo, and anything else opens Nogram_profile with the
 * stored userid and tab_id "0".
 */
package com.altalor.app.User;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Nogram.Nogram_profile;
import com.altalor.app.R;
import com.altalor.app.User.Api.Api_upload;
import com.orhanobut.hawk.Hawk;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.IOException;

public class Upload_img extends AppCompatActivity {

    Button btn_select;
    Button btn_upload;
    Button btn_cancel;
    Button btn_deleteimg;
    ImageView userpic;
    ImageView back_icon;
    Api_upload api_upload;
    String source;
    String userid;
    /**
     * One request code serves both the write-storage request made on select and the read-storage
     * request made after picking, so onRequestPermissionsResult handles both in the same way.
     */
    public static final int RequestPermissionStorage = 6;

    void setClickselect(){

        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without write-storage permission the tap only requests it. The picker opens
                // directly only when the permission is already granted.
                if(!checkPermission()) {
                    ActivityCompat.requestPermissions(Upload_img.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} , RequestPermissionStorage);
                }
                else{
                    CropImage.startPickImageActivity(Upload_img.this);
                }
            }
        });

    }

    void setClickupload(){

        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Nothing is sent until a crop has produced selectedBitmap. deleteimage runs
                // before volleyrequst, which receives the bitmap together with source and userid.
                if (selectedBitmap == null) {
                    return;
                }
                api_upload.deleteimage();
                api_upload.volleyrequst(selectedBitmap,source,userid);

            }
        });

    }

    void setClickcancel(){

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (source.equals("userinfo")){
                    Intent intent = new Intent(Upload_img.this, Userinfo.class);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(Upload_img.this, Nogram_profile.class);
                    intent.putExtra("userid",userid);
                    intent.putExtra("tab_id","0");
                    startActivity(intent);
                    finish();
                }

            }
        });

    }

    void setClickdeleteimg(){

        btn_deleteimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Calls deleteimage, shows the default placeholder and removes the stored
                // "userimage" key, so onCreate also shows the placeholder next time.
                api_upload.deleteimage();
                userpic.setImageResource(R.mipmap.user);

                Hawk.init(Upload_img.this.getApplicationContext()).build();
                Hawk.delete("userimage");
            }

        });

    }

    void findviews(){

        btn_select = findViewById(R.id.btn_select);
        btn_upload = findViewById(R.id.btn_upload);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_deleteimg = findViewById(R.id.btn_delete);
        back_icon = findViewById(R.id.iconback);
        userpic = findViewById(R.id.userpic);
        api_upload = new Api_upload(this);


    }

    void setbackClick() {

        back_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (source.equals("userinfo")){
                    Intent intent = new Intent(Upload_img.this, Userinfo.class);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(Upload_img.this, Nogram_profile.class);
                    intent.putExtra("userid",userid);
                    intent.putExtra("tab_id","0");
                    startActivity(intent);
                    finish();
                }

            }
        });

    }

    /**
     * Opens the cropper with guidelines shown, a 1:1 aspect ratio and multi-touch enabled, so the
     * crop frame is square.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(1,1)
                .setMultiTouchEnabled(true)
                .start(this);
    }
    /**
     * Holds the picked image between the read-permission request and its result, because the local
     * imageUri in onActivityResult is gone by then.
     */
    Uri imageUri;
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    @SuppressLint("NewApi")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);


            // When reading the picked URI needs READ_EXTERNAL_STORAGE, the URI is stored in the
            // field and cropping waits for the permission result. Otherwise cropping starts at
            // once.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {

                this.imageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, RequestPermissionStorage);
            } else {

                startCropImageActivity(imageUri);
            }
        }

        // Results with request code 203 are read as a crop result through
        // CropImage.getActivityResult. On success, the cropped URI is previewed, decoded into a
        // Bitmap and kept as selectedBitmap.
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                userpic.setImageURI(result.getUri());
                Bitmap bitmap = null;
                try {
                    // If decoding throws IOException, the stack trace is printed and the lines
                    // after it are skipped. selectedBitmap then keeps its previous value, so
                    // upload may still send an earlier crop or nothing.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());
                    selectedBitmap = bitmap;
                    // uploadimage receives the bitmap as soon as the crop finishes, separately
                    // from the volleyrequst call made by the upload button.
                    api_upload.uploadimage(bitmap);
                    userpic.setImageBitmap(selectedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Back follows the same source rule as the cancel and back-icon buttons, but here finish runs
     * once after either branch.
     */
    @Override
    public void onBackPressed() {

        if (source.equals("userinfo")){
            Intent intent = new Intent(this, Userinfo.class);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, Nogram_profile.class);
            intent.putExtra("userid",userid);
            intent.putExtra("tab_id","0");
            startActivity(intent);
        }

        finish();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first grant result is checked, which is enough because each request here asks
        // for a single permission. On grant, cropping starts with the stored imageUri; on denial,
        // a long toast is shown.
        if (requestCode == RequestPermissionStorage) {
            if (grantResults.length > 0) {

                boolean cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED ;

                if (cameraPermission ) {

                    startCropImageActivity(imageUri);

                } else {
                    Toast.makeText(this, "دسترسی بسته است", Toast.LENGTH_LONG).show();

                }

            }
        }
    }

    Bitmap selectedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_activity_upload_img);

        findviews() ;
        new Check_internet(this);

        Hawk.init(Upload_img.this).build();

        // userid is read after Hawk is built and is later passed to volleyrequst and to
        // Nogram_profile.
        userid = Hawk.get("userid");

        Intent intent = getIntent();
        source = intent.getStringExtra("activity");
        setbackClick();
        setClickselect();
        setClickupload();
        setClickcancel();
        setClickdeleteimg();

        Hawk.init(getApplicationContext()).build();
        String image = Hawk.get("userimage");

        // Both a missing value and the literal string "null" mean there is no picture, so the
        // placeholder is shown. Any other value is given to Glide as the image source.
        if (image == null || image.equals("null")) {

            userpic.setImageResource(R.mipmap.user);

        } else {

            Glide.with(this).load(image).into(userpic);

        }

    }

}
