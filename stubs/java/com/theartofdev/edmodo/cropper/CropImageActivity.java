// Stand-in for Android-Image-Cropper's CropImageActivity (com.theartofdev.edmodo.cropper; no registry serves it): no
// crop window; it lets the user pick an image when started without one, center-crops the image to the aspect ratio
// asked and returns the cropped JPEG's Uri (or the error) for CropImage.getActivityResult.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        if (source == null) {
            startActivityForResult(CropImage.getPickImageIntent(), CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
        } else {
            crop(source);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void crop(Uri source) {
        Intent result = new Intent();
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("Can't decode " + source);
            int aspectX = getIntent().getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_X, 0);
            int aspectY = getIntent().getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_Y, 0);
            // With no aspect ratio set, the whole image is kept here, while the library lets the
            // user drag a crop rectangle of any shape.
            if (aspectX > 0 && aspectY > 0) {
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                int cropW = Math.min(w, h * aspectX / aspectY), cropH = Math.min(h, w * aspectY / aspectX);
                bitmap = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
            }
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT_URI, Uri.fromFile(file)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result.putExtra(CropImage.CROP_IMAGE_EXTRA_ERROR, e));
        }
        finish();
    }
}
