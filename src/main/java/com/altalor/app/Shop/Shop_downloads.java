/*
 * Shows the signed-in customer's downloadable purchases in a list, and asks for write access to
 * external storage, sending the user to Userinfo if access is refused. onCreate binds the views,
 * sets up the shared bottom menu and the connectivity check, then reads the stored user id from
 * Hawk and hands it to Api_shop_downloads. That class's callback attaches the adapter once the
 * items arrive. The permission request is made after that call, and its outcome in
 * onRequestPermissionsResult decides whether the screen stays open.
 */
package com.altalor.app.Shop;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.R;
import com.altalor.app.Shop.Adapter.Adapter_shop_downloads;
import com.altalor.app.Shop.Api.Api_shop_downloads;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_downloads;
import com.altalor.app.User.Userinfo;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class Shop_downloads extends AppCompatActivity {
    //bind shop_activity_shop_downloads
    ImageView backIcon;
    RecyclerView downloadList;
    /**
     * Request code sent with the storage permission request; it comes back in
     * onRequestPermissionsResult.
     */
    static final Integer storagePermissionRequestCode = 3;
    ProgressWheel progressWheel ;
    BottomNavigationView bottomNav ;
    TextView noDownloadsText ;
    Button productsButton ;
    BadgeView notifyBadge , cartBadge ;
    Adapter_shop_downloads downloadsAdapter;
    Api_shop_downloads downloadsApi;

    /**
     * Only asks when the permission is not yet granted, and both branches make the same
     * single-permission request under requestCode. When access is already granted, it shows a
     * short toast naming the permission instead, and onRequestPermissionsResult is not reached.
     */
    public void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(Shop_downloads.this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(Shop_downloads.this, permission)) {
                ActivityCompat.requestPermissions(Shop_downloads.this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(Shop_downloads.this, new String[]{permission}, requestCode);
            }
        } else {
            Toast.makeText(Shop_downloads.this, permission + " دسترسی باز است.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Must run after setContentView, since findViewById searches the layout inflated there; until
     * then the view fields are null.
     */
    void bindViews() {
        noDownloadsText = findViewById(R.id.no_down);
        backIcon = findViewById(R.id.iconback);
        productsButton = findViewById(R.id.btn_products);
        downloadList = findViewById(R.id.recyclerdownload);
        progressWheel = findViewById(R.id.progress_download);
        bottomNav = findViewById(R.id.bottom_nav);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(Shop_downloads.this, Userinfo.class);
        startActivity(i);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_shop_downloads);
        bindViews();
        // bottomNav has to be bound already, because Bottom_menu receives it here.
        new Bottom_menu(this, bottomNav, cartBadge, notifyBadge);
        new Check_internet(this);
        //Return to user info
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Shop_downloads.this, Userinfo.class);
                startActivity(i);
                finish();
            }
        });

        //Get customer ID
        Hawk.init(getApplicationContext()).build();
        // Hawk.init on the line above must run before this get; if no user id was stored, userId
        // is null and goes to the request as null.
        String userId = Hawk.get("userid");

        //Show download list
        downloadsApi = new Api_shop_downloads(Shop_downloads.this ,progressWheel
                ,noDownloadsText ,productsButton );
        // The RecyclerView gets its layout manager and adapter only inside this callback, so it
        // stays empty until the items arrive.
        downloadsApi.server_product(new Api_shop_downloads.Getlist() {
            @Override
            public void Listcart(List<Datamodel_shop_downloads> items) {
                downloadList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                downloadsAdapter = new Adapter_shop_downloads(getApplicationContext(), items);
                downloadList.setAdapter(downloadsAdapter);
            }
        },  userId);

        // Called after server_product, so the list request is made whether or not access is later
        // granted.
        askForPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, storagePermissionRequestCode);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array means the request was interrupted without an answer, so
        // nothing is decided.
        if (permissions.length == 0) {
            return;
        }
        // Re-checks the first permission with checkSelfPermission instead of reading grantResults;
        // the request made in onCreate carries one permission.
        if (ContextCompat.checkSelfPermission(Shop_downloads.this, permissions[0]) ==
                PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 1) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, 11);
            }
            ColoredToast.success(Shop_downloads.this, "دسترسی باز شد", Toast.LENGTH_SHORT).show();
        } else {
            // Without storage access the screen closes and the user is sent to Userinfo.
            ColoredToast.alert(Shop_downloads.this, "دسترسی بسته شد. برای دانلود فایلها نیاز به دسترسی است", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(Shop_downloads.this,Userinfo.class));
            finish();
        }

    }
    @Override
    protected void onResume() {
        // Making item 0 non-checkable keeps the bottom menu from showing that item as selected on
        // this screen.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }

}
