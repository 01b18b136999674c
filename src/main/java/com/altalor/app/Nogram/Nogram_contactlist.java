/*
 * Builds a list of the phone's contacts and shows which numbers belong to registered users, for
 * the signed-in user. During onCreate it reads the stored user id and mobile, opens a Socket.IO
 * connection and, once READ_CONTACTS is granted, asks the server for the numbers the user already
 * follows. When that list arrives, the phone book is scanned and each new digits-only number is
 * sent to the server, one event per number. Each reply is added to the shared contacts list, which
 * is sorted again by name and given to a newly built adapter that the search box filters. The
 * socket is disconnected on back and on destroy.
 */
package com.altalor.app.Nogram;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_contactlist;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_users;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nogram_contactlist extends AppCompatActivity implements Base_url {

    /**
     * Both values are loaded from Hawk in init. userMobile is compared with every scanned number,
     * so the user's own number is never sent for checking.
     */
    String userId,userMobile;
    RecyclerView recyclerView;
    ImageView backButton;
    SearchView searchView;
    BottomNavigationView bottomNav;
    BadgeView badgeView;
    BadgeView secondBadgeView;
    ProgressWheel progressWheel;
    Socket socket;
    Adapter_nogram_contactlist contactAdapter;
    /**
     * Holds the entry built from the latest "Check_phoneuser" reply. A new object replaces it on
     * every reply.
     */
    Datamodel_nogram_users contactUser;
    /**
     * Phone numbers from the server's follow list. It is filled before the scan starts, and any
     * scanned number found here is skipped.
     */
    ArrayList<String> followPhones = new ArrayList<>();
    /**
     * Every digits-only number already seen in this scan. A number saved in two forms, such as
     * "0912 345" and "0912-345", becomes "0912345" both times and is sent only once.
     */
    ArrayList<String> checkedPhones = new ArrayList<>();
    /**
     * Gets one entry per server reply and backs the adapter. Nothing here clears it, so it only
     * grows while the activity is alive.
     */
    List<Datamodel_nogram_users> contacts = new ArrayList<>();
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int RequestPermissionContact = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nogram_activity_followers);
        // init finds the views, connects the socket and may start the load, so it must run before
        // anything below uses bottomNav or backButton.
        init();

        new Bottom_menu(Nogram_contactlist.this, bottomNav, badgeView, secondBadgeView);

        //اکشن بک
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //خواندن لیست مخاطبین گوشی
    void readPhoneContacts(){
        // Runs two nested queries: one over all contacts, then one over the phone rows of each
        // contact that has a number.
        Cursor cursorcontact = null;
        Cursor cursornumber = null;
        ContentResolver contentResolver = getContentResolver();
        cursorcontact = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,null,null,null,null);
        if ((cursorcontact.getCount()>0)) {
            while (cursorcontact.moveToNext()) {
                String id = cursorcontact.getString(cursorcontact.getColumnIndex(ContactsContract.Contacts._ID));
                String contactName = cursorcontact.getString(cursorcontact.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                // HAS_PHONE_NUMBER is read as text and parsed. Contacts with a value of 0 skip the
                // second query completely.
                if(Integer.parseInt(cursorcontact.getString(cursorcontact.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0){
                    // The contact id is bound to the "?" placeholder, so only this contact's
                    // numbers are returned.
                    cursornumber = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",new String[]{id},null);
                    while (Objects.requireNonNull(cursornumber).moveToNext()) {
                        String PhoneNumber = cursornumber.getString(cursornumber.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        //حذف کاراکترهای غیرعددی از شماره موبایل
                        PhoneNumber = PhoneNumber.replaceAll("[^0-9]","");
                        //بررسی اینکه :  شماره چک شده باشد
                        if (!checkedPhones.contains(PhoneNumber)){
                            checkedPhones.add(PhoneNumber);//شماره تلفن در لیست، چک شده است
                            //چک کردن اینکه :  شماره در لیست فالو نباشد و شماره تلفن خودکاربر نباشد
                            if (!followPhones.contains(PhoneNumber) && !userMobile.equals(PhoneNumber)){
                                // Sends the display name and number. The reply comes back later on
                                // "Check_phoneuser" and is handled by listenForContactCheck, which
                                // is registered before this scan can run.
                                socket.emit("Checkphoneuser",contactName,PhoneNumber);
                            }
                        }
                    }cursornumber.close();
                }
            }
        }cursorcontact.close();
    }

    //بررسی کردن اینکه - کاربر به دسترسی دادن مجوز خواندن مخاطبین
    public boolean checkPermission(){
        // True only while READ_CONTACTS is currently granted. init uses it to choose between
        // asking for the permission and starting the load.
        return  ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    //دریافت پاسخ
    void listenForContactCheck(){
        // Uses on rather than once because one reply arrives for each number emitted during the
        // scan. The callback runs off the UI thread, so all work moves onto it before touching
        // views or the list.
        socket.on("Check_phoneuser", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The payload always carries check, name and phone. An "ok" reply also
                        // carries userid, username and userimage.
                        JSONObject jsonObject = (JSONObject) args[0];
                        try {
                            String check = jsonObject.getString("check");
                            contactUser = new Datamodel_nogram_users();
                            // "ok" marks a registered user and copies the server's profile fields.
                            // "error" keeps only name and phone and fills the rest with the
                            // literal text "null".
                            if (check.equals("ok")) {
                                contactUser.setPrivacy("ok");
                                contactUser.setName(jsonObject.getString("name"));
                                contactUser.setPhone(jsonObject.getString("phone"));
                                contactUser.setUserid(jsonObject.getString("userid"));
                                contactUser.setUsername(jsonObject.getString("username"));
                                contactUser.setImage(jsonObject.getString("userimage"));
                            } else if (check.equals("error")) {
                                contactUser.setPrivacy("error");
                                contactUser.setName(jsonObject.getString("name"));
                                contactUser.setPhone(jsonObject.getString("phone"));
                                contactUser.setUserid("null");
                                contactUser.setUsername("null");
                                contactUser.setImage("null");
                            }
                            // This is inside the try, so a reply with a missing field throws
                            // before this line and is dropped.
                            contacts.add(contactUser);
                        }catch (JSONException e) { e.printStackTrace(); }
                        // Hidden on the first reply, whether or not it was parsed.
                        progressWheel.setVisibility(View.GONE);
                        if (contacts.size()>0){
                            // Sorts by display name, ignoring case. For example, "Bahar", "amir",
                            // "ali" becomes "ali", "amir", "Bahar".
                            Collections.sort(contacts, new Comparator<Datamodel_nogram_users>(){
                                public int compare(Datamodel_nogram_users o1, Datamodel_nogram_users o2) {
                                    return o1.getName().compareToIgnoreCase(o2.getName());
                                }
                            });
                        }
                        // The adapter is rebuilt from the whole list on every reply. Search is
                        // then attached again so it filters the newest adapter.
                        contactAdapter = new Adapter_nogram_contactlist(Nogram_contactlist.this, contacts,socket);
                        recyclerView.setAdapter(contactAdapter);
                        setupSearch();
                    }
                });
            }
        });
    }

    //درخواست شماره موبایل کاربر
    void loadFollowList(){
        // Stays visible until the first contact-check reply hides it.
        progressWheel.setVisibility(View.VISIBLE);
        // The once listener removes itself after the first reply. It is registered before the emit
        // below, so the reply cannot arrive unheard.
        socket.once("List_follow", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray jsonArray = (JSONArray) args[0];
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    String userPhone = jsonObject.getString("phone");
                                    // The phone is stored exactly as the server sends it. Entries
                                    // without a "phone" field fall into the catch and are skipped.
                                    followPhones.add(userPhone);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Runs even when the follow list is empty. It runs only after followPhones
                        // is complete, so the skip check sees every followed number.
                        readPhoneContacts();
                    }
                });
            }
        });
        socket.emit("Listfollow",userId);
    }

    //جستجوی کاربر
    void setupSearch(){
        // Filters on submit and on every keystroke. Returning false leaves SearchView's default
        // handling in place. This is only attached once contactAdapter exists.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                contactAdapter.filteruser(query.toString());
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                contactAdapter.filteruser(newText.toString());
                return false;
            }
        });
    }

    //اتصال به سوکت
    void connectSocket(){
        // Creates a socket only if none exists. forceNew gives it its own connection, and
        // reconnection tries up to 5 times. An existing socket that is disconnected is
        // reconnected. If the URI fails to parse, the error is printed and socket stays null.
        if( socket == null){
            try {
                IO.Options opts = new IO.Options();
                opts.forceNew = true;
                opts.reconnection = true;
                opts.reconnectionAttempts = 5;
                opts.secure = true;
                socket = IO.socket("https://chat-server.example:3000/", opts);
                socket.connect();
            } catch (URISyntaxException e) { e.printStackTrace(); }
        }else if (!socket.connected()){
            socket.connect();
        }
    }

    //شناسایی ویوها
    void init(){
        backButton = findViewById(R.id.iconback);
        searchView = findViewById(R.id.editsearch);
        recyclerView = findViewById(R.id.recyclerusers);
        progressWheel = findViewById(R.id.progress_wheel);
        bottomNav = findViewById(R.id.bottom_nav);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Hawk must be built before the two reads below.
        Hawk.init(this).build();
        userId = Hawk.get("userid");
        userMobile = Hawk.get("usermobile");
        connectSocket();
        // Without the permission, the load is deferred to onRequestPermissionsResult.
        if (!checkPermission()) { //بررسی کردن مجوز
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, RequestPermissionContact);
        }else {
            // The follow-list request starts the chain. The reply listener is added right after,
            // and it is in place before the scan emits anything.
            loadFollowList();//درخواست شماره موبایل کاربران دنبال شده
            listenForContactCheck();//دریافت پاسخ
        }
    }
    @Override
    protected void onResume() {
        // Makes the first bottom-menu item uncheckable each time the activity resumes.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // Disconnects and finishes directly, without the default back handling. onDestroy
        // disconnects once more.
        socket.disconnect();
        super.finish();
    }
    @Override
    public void onDestroy() {
        socket.disconnect();
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case RequestPermissionContact:
                // An empty result, as when the request is cancelled, does nothing. If granted, it
                // starts the same two calls as init. If denied, it shows a toast and the list
                // stays empty.
                if(grantResults.length >0){
                    boolean checkPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (checkPermission){
                        Toast.makeText(this,"دسترسی باز است",Toast.LENGTH_LONG).show();
                        loadFollowList();//درخواست شماره موبایل کاربران دنبال شده
                        listenForContactCheck();//دریافت پاسخ
                    }else {
                        Toast.makeText(this,"دسترسی بسته است",Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }
}
