/*
 * Rides on the edit screen's form and hooks. onCreate seeds the extras that screen reads and
 * relabels it. onActivityResult keeps the cropped bitmap for the request, and the overridden
 * submitEditGroup sends everything in one POST. On an "ok" answer, the server's group fields are
 * written to the local database first, and then createGroupInfo carries on with the info message.
 */
package com.altalor.app.Nogram;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a group. The form, its checks, the image crop and the categories are those of
 * Nogram_edit_group (same layout); the request goes to groupcreate.php instead. The new group is
 * stored locally and its first info message ("creategroupinfo") opens its chat, as after a rename.
 */
public class Nogram_create_group extends Nogram_edit_group {

    Bitmap pickedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The edit form reads these extras: a new group starts public, without image or category.
        getIntent().putExtra("image", "null").putExtra("type", "0").putExtra("category", "");
        super.onCreate(savedInstanceState);
        titleText.setText(getResources().getString(R.string.create_group));
        createButton.setText(getResources().getString(R.string.create_group));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * The cropped image travels with the create request, so the edit form's own image upload is
     * not started.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the parent's handling, so croppedBitmap already holds the parent's result;
        // when it is null, pickedImage keeps its old value.
        if (croppedBitmap != null) {
            pickedImage = croppedBitmap;
            imagePath = "null";
        }
    }

    /**
     * "exist" means the idname is taken. On "ok" the answer is the new group.
     */
    @Override
    void submitEditGroup() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_create_group, response -> {
            try {
                JSONObject group = new JSONObject(response);
                String status = group.getString("status");
                if (status.equals("ok")) {
                    // groupId and serverImage are set from the answer before createGroupInfo runs,
                    // so the inherited code sees the new group's values.
                    groupId = group.getString("id");
                    serverImage = group.getString("image");
                    Database_Chat db_chat = new Database_Chat(this);
                    db_chat.create_group(groupId, group.getString("idname"), group.getString("name"), group.getString("description"),
                            serverImage, group.getString("type"), group.getString("category"), group.getString("creator"), group.getString("link"));
                    db_chat.close();
                    // The progress wheel is not hidden on this branch, unlike the failure
                    // branches.
                    createGroupInfo("گروه " + nameInput.getText().toString() + " ایجاد شد.");
                } else {
                    progressWheel.setVisibility(View.GONE);
                    // "exist" gets a message built from the typed idname; any other status shows
                    // the server's error text.
                    new Dialogmsg(this, status.equals("exist") ? "گروه با آیدی " + idNameInput.getText().toString() + " قبلاً ثبت شده است"
                            : group.getString("error")).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            progressWheel.setVisibility(View.GONE);
            new Dialogmsg(this, "خطا در برقراری ارتباط با سرور...").show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("userid", userId);
                hashMap.put("idname", idNameInput.getText().toString());
                hashMap.put("name", nameInput.getText().toString());
                hashMap.put("des", descInput.getText().toString());
                hashMap.put("type", groupType); // "0" = public, "1" = private
                // The category is the spinner's selected label as text, so the spinner must have a
                // selection when this runs.
                hashMap.put("category", categorySpinner.getSelectedItem().toString());
                String image = "null";
                // Without a cropped image the field is the string "null"; with one, it is a
                // quality-90 JPEG in base64.
                if (pickedImage != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    pickedImage.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
                    image = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
                }
                hashMap.put("image", image);
                return hashMap;
            }
        };
        // A 10 second timeout with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Request_volly.getinstans(this).add(stringRequest);
    }

    /**
     * The groups tab closed when this screen opened, so going back opens it again.
     */
    @Override
    public void onBackPressed() {
        // Goes through the cancel button's own handler, so back and cancel always leave the same
        // way.
        cancelButton.performClick();
    }
}
