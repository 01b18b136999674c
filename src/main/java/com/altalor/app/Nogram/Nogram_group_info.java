/*
 * Shows a chat group's details screen. init reads the signed-in user from Hawk and the group
 * fields from the launching Intent, and connectSocket opens a Socket.IO connection. onCreate then
 * picks a data source from the type extra: "mygroup" or "editgroup" read the stored row from
 * Database_Chat and build the pager of group fragments through setuptab, while any other type asks
 * the server with the Getgroupinfo event and fills the views when Get_groupinfo replies. The group
 * creator and the shared socket reach the fragments through EventBus posts, and onDestroy
 * disconnects the socket.
 */
package com.altalor.app.Nogram;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.altalor.app.Dialog.Dialoglistuser;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_fragment_groupinfo;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_groupuser_event;
import com.altalor.app.Nogram.Datamodel.Datamodel_user_event;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class Nogram_group_info extends AppCompatActivity implements Base_url {

    ImageView icon_back,icon_add,icon_edit,img_group;
    TextView txt_idname,txt_name,txt_category,txt_countuser,txt_desc,txt_type;
    TabLayout tablayout;
    ViewPager vewpager;
    BottomNavigationView bottom_nav;
    BadgeView chatbadge,contactbadge;
    /**
     * Values filled by init from Hawk and the Intent extras, except creator, which only
     * loadgroupinfo sets; if the database has no row for the group, creator is still null when
     * setuptab posts it.
     */
    String groupid, groupname, image,countuser,creator,type,userid,username;

    /**
     * Single socket shared by this screen, the add-member dialog and the group-user fragment,
     * which receives it through the posted event.
     */
    Socket socket;
    /**
     * Creates the socket only on the first call and afterwards just reconnects an existing one
     * that has dropped. forceNew gives this socket its own connection manager instead of sharing
     * one, and reconnection is retried up to 5 times before giving up.
     */
    void connectSocket() {
        if (socket==null)
        {
            try {
                IO.Options opts = new IO.Options();
                opts.forceNew = true;
                opts.reconnection = true;
                opts.reconnectionAttempts = 5;
                opts.secure=true;
                socket = IO.socket("https://chat-server.example:3000/", opts);
                socket.connect();

            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        else if (!socket.connected())
        {
            socket.connect();
        }
    }



    void init()
    {
        icon_back=findViewById(R.id.icon_back);
        icon_add=findViewById(R.id.icon_add);
        icon_edit=findViewById(R.id.icon_edit);
        img_group=findViewById(R.id.img_group);
        txt_idname=findViewById(R.id.txt_idname);
        txt_name=findViewById(R.id.txt_name);
        txt_category=findViewById(R.id.txt_category);
        txt_type=findViewById(R.id.txt_type);
        txt_countuser=findViewById(R.id.txt_count);
        txt_desc=findViewById(R.id.txt_desc);
        tablayout=findViewById(R.id.tablayout);
        vewpager=findViewById(R.id.viewpager);
        bottom_nav=findViewById(R.id.bottom_nav);
        new Bottom_menu(this,bottom_nav,chatbadge,contactbadge);

        // Hawk has to be built before the two get calls below can read the stored user id and
        // name.
        Hawk.init(this).build();
        userid= Hawk.get("userid");
        username= Hawk.get("username");
        // The "type" extra decides which loader onCreate runs, and "image" may hold the literal
        // text "null" when the group has no picture.
        groupid=getIntent().getStringExtra("groupid");
        countuser=getIntent().getStringExtra("count");
        groupname=getIntent().getStringExtra("name");
        image=getIntent().getStringExtra("image");
        type=getIntent().getStringExtra("type");
    }

    @Override
    public void onBackPressed() {
        // Going back opens the group chat screen rather than popping the back stack. The group id
        // and name travel under the "userid" and "username" keys and type under "profile", the
        // same extras the back icon sends.
        Intent intent=new Intent(Nogram_group_info.this, Nogram_chat_group.class);
        intent.putExtra("userid",groupid);
        intent.putExtra("username",groupname);
        intent.putExtra("image",image);
        intent.putExtra("profile",type);
        intent.putExtra("positionpost","null");
        startActivity(intent);
        // Finishing here keeps this info screen from staying under the chat screen it just opened.
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nogram_group_info);
        init();
        connectSocket();
        // Same navigation as onBackPressed, so the toolbar arrow and the system back key lead to
        // the same place.
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Nogram_group_info.this, Nogram_chat_group.class);
                intent.putExtra("userid",groupid);
                intent.putExtra("username",groupname);
                intent.putExtra("image",image);
                intent.putExtra("profile",type);
                intent.putExtra("positionpost","null");
                startActivity(intent);
                finish();
            }
        });
        // "mygroup" and "editgroup" mean the group is already stored locally; every other value
        // goes to the server request, which never calls setuptab.
        if (type.equals("mygroup")|| type.equals("editgroup"))
        {
            loadgroupinfo();
        }
        else
        {
            loadgroupinfo_unconnected();
        }
    }

    /*اطلاعات گروه را از سرور دریافت می کند*/
    void loadgroupinfo_unconnected()
    {
        // The listener is registered before the emit below so the reply cannot arrive unheard.
        // Emitter callbacks run off the main thread, which is why the view updates are wrapped in
        // runOnUiThread.
        socket.on("Get_groupinfo", new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        // The reply must be a JSONObject with idname, description, category and
                        // type. A missing key throws JSONException, and the views set before that
                        // key keep their new values. For example, a missing "category" leaves the
                        // category and type texts unchanged.
                        JSONObject data=(JSONObject)args[0];
                        try{
                            txt_name.setText(getResources().getString(R.string.name_group)+": "+groupname);
                            txt_countuser.setText(getResources().getString(R.string.countuser_group)+": "+countuser+" نفر");
                            // Both the literal "null" and an empty string fall back to the bundled
                            // group icon instead of loading through Glide.
                            if (image.equals("null") || image.isEmpty())
                            {
                                img_group.setImageResource(R.mipmap.group);
                            }
                            else
                            {
                                Glide.with(Nogram_group_info.this).load(image).into(img_group);
                            }
                            txt_idname.setText("@"+data.getString("idname"));
                            // On this server path the join link can be copied by any viewer,
                            // whatever the group's type or creator.
                            final String linkurl="https://nogram.example/jointo/"+data.getString("idname");
                            txt_idname.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("linkgroup", linkurl);
                                    clipboard.setPrimaryClip(clip);
                                    ColoredToast.info(Nogram_group_info.this,"لینک گروه کپی شد.",Toast.LENGTH_SHORT).show();
                                }
                            });
                            String description=data.getString("description");
                            // The server may send the text "null" for a missing description, so
                            // that value is treated like an empty one and the field is hidden.
                            if (description.equals("null") || description.equals(""))
                            {
                                txt_desc.setVisibility(View.GONE);
                            }
                            else
                            {
                                txt_desc.setVisibility(View.VISIBLE);
                                txt_desc.setText(description);
                            }
                            txt_category.setText(data.getString("category"));
                            // Type "0" selects the first of the two fixed label suffixes, and any
                            // other value selects the second.
                            if (data.getString("type").equals("0"))
                            {
                                txt_type.setText(getResources().getString(R.string.type_group)+" : عمومی");
                            }
                            else
                            {
                                txt_type.setText(getResources().getString(R.string.type_group)+" : خصوصی");
                            }

                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Sends only the group id; the response is handled by the Get_groupinfo listener
        // registered above.
        socket.emit("Getgroupinfo",groupid);


    }

    /*اطلاعات گروه را از دیتابیس دریافت می کند*/
    @SuppressLint("SetTextI18n")
    void loadgroupinfo()
    {
        // Reads the first row the database returns for this group id. With no row, every view
        // keeps its layout state, but the tabs are still built further down.
        Database_Chat database_chat=new Database_Chat(this);
        Cursor cursor=database_chat.get_groupinfo(groupid);
        if (cursor.moveToFirst())
        {
            txt_name.setText(getResources().getString(R.string.name_group)+": "+groupname);
            txt_countuser.setText(getResources().getString(R.string.countuser_group)+": "+countuser+" نفر");
            // Same picture fallback as the server path: "null" or an empty string shows the
            // default group icon.
            if (image.equals("null") || image.isEmpty())
            {
                img_group.setImageResource(R.mipmap.group);
            }
            else
            {
                Glide.with(Nogram_group_info.this).load(image).into(img_group);
            }
            final String idname=cursor.getString(cursor.getColumnIndex("idname"));
            txt_idname.setText("@"+idname);
            final String description=cursor.getString(cursor.getColumnIndex("des"));
            // A stored "null" or empty description hides the description view.
            if (description.equals("null") || description.equals(""))
            {
                txt_desc.setVisibility(View.GONE);
            }
            else
            {
                txt_desc.setVisibility(View.VISIBLE);
                txt_desc.setText(cursor.getString(cursor.getColumnIndex("des")));
            }
            final String category=cursor.getString(cursor.getColumnIndex("category"));
            txt_category.setText(category);
            // This local type is the group's privacy flag from the database and shadows the type
            // field, which holds the screen mode from the Intent.
            final String type=cursor.getString(cursor.getColumnIndex("type"));
            creator=cursor.getString(cursor.getColumnIndex("creator"));
            // The creator can always edit, add members and copy the link. Other members may add
            // members and copy the link only when type is "0"; otherwise the add icon is hidden
            // and the id text stays without a click handler.
            if (creator.equals(userid))
            {
                final String linkurl="https://nogram.example/jointo/"+idname;
                txt_idname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("linkgroup", linkurl);
                        clipboard.setPrimaryClip(clip);
                        ColoredToast.info(Nogram_group_info.this,"لینک گروه کپی شد.",Toast.LENGTH_SHORT).show();
                    }
                });

                icon_edit.setVisibility(View.VISIBLE);
                icon_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hands the current stored values to the edit screen, so the edit form
                        // starts from what this screen shows.
                        Intent intent=new Intent(Nogram_group_info.this, Nogram_edit_group.class);
                        intent.putExtra("groupid",groupid);
                        intent.putExtra("idname",idname);
                        intent.putExtra("name",groupname);
                        intent.putExtra("des",description);
                        intent.putExtra("category",category);
                        intent.putExtra("type",type);
                        intent.putExtra("image",image);
                        startActivity(intent);
                    }
                });
                icon_add.setVisibility(View.VISIBLE);
                icon_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog gets the same socket instance, so member invitations go over
                        // this screen's connection.
                        Dialoglistuser dialoglistuser=new Dialoglistuser(Nogram_group_info.this,username,groupid,groupname,image,socket);
                        dialoglistuser.show();
                    }
                });
                if (type.equals("0"))
                {
                    txt_type.setText(getResources().getString(R.string.type_group)+" : عمومی");
                }
                else
                {
                    txt_type.setText(getResources().getString(R.string.type_group)+" : خصوصی");
                }

            }
            else
            {
                icon_edit.setVisibility(View.GONE);
                if (type.equals("0"))
                {
                    txt_type.setText(getResources().getString(R.string.type_group)+" : عمومی");
                    icon_add.setVisibility(View.VISIBLE);
                    icon_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Dialoglistuser dialoglistuser=new Dialoglistuser(Nogram_group_info.this,username,groupid,groupname,image,socket);
                            dialoglistuser.show();
                        }
                    });
                    final String linkurl="https://nogram.example/jointo/"+idname;
                    txt_idname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("linkgroup", linkurl);
                            clipboard.setPrimaryClip(clip);
                            ColoredToast.info(Nogram_group_info.this,"لینک گروه کپی شد.",Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                else
                {
                    txt_type.setText(getResources().getString(R.string.type_group)+" : خصوصی");
                    icon_add.setVisibility(View.GONE);
                }
            }
        }
        // Closed whether or not a row was found, and only after every column value has been copied
        // into locals.
        cursor.close();
        database_chat.close();

        // Tab views are customized before setuptab attaches the pager, and the custom views cover
        // only the tabs present at this moment.
        setupTabCustomView();
        setuptab();
    }

/*تنظیم نمای سفارشی برای تب ها*/
    void setupTabCustomView() {
        // Each existing tab gets its own freshly inflated fonttab TextView; getTabAt is non-null
        // for every index below getTabCount.
        for (int i = 0; i < tablayout.getTabCount(); i++) {
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.fonttab, null);
            Objects.requireNonNull(tablayout.getTabAt(i)).setCustomView(view);
        }
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    void setuptab()
    {
        // The pager and tabs become visible only on this database path; the server path leaves
        // them as the layout defines them.
        vewpager.setVisibility(View.VISIBLE);
        tablayout.setVisibility(View.VISIBLE);
        /*
         * ارسال ایونت به فرگمنت ها
         * */
        final Datamodel_user_event datamodel_user=new Datamodel_user_event();
        // The group's id, name and image travel in the token, name and bio fields of the user
        // event model.
        datamodel_user.setToken(groupid);
        datamodel_user.setName(groupname);
        datamodel_user.setBio(image);
        final Datamodel_nogram_groupuser_event datamodel_nogram_groupuser_event=new Datamodel_nogram_groupuser_event();
        // The creator id, group id and socket go to the fragment that handles the page at index 2.
        datamodel_nogram_groupuser_event.setUserid(creator);
        datamodel_nogram_groupuser_event.setGroupid(groupid);
        datamodel_nogram_groupuser_event.setSocket(socket);


                    Adapter_nogram_fragment_groupinfo pagerAdapter = new Adapter_nogram_fragment_groupinfo(getSupportFragmentManager());
                    vewpager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive, so neighbouring fragments stay
        // subscribed while the user switches tabs.
        vewpager.setOffscreenPageLimit(2);
        // Opens on the third page, the same index the delayed selection below targets.
        vewpager.setCurrentItem(2);
                    tablayout.setupWithViewPager(vewpager);
        // EventBus.post is not sticky, so only fragments already registered receive these posts.
        // That is why the events are posted again on tab selection and after the delay.
        EventBus.getDefault().post(datamodel_user);
        EventBus.getDefault().post(datamodel_nogram_groupuser_event);
                    vewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tablayout));
                    tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // Index 2 receives the group-user event with creator and socket; every
                            // other tab receives the group identity event.
                            if (tab.getPosition()==2)
                            {
                                EventBus.getDefault().post(datamodel_nogram_groupuser_event);
                            }
                            else
                            {
                                EventBus.getDefault().post(datamodel_user);
                            }

                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
        /*
         * اضافه کردن خط بین تب ها
         * */
        View slidingTabStrip = tablayout.getChildAt(0);
        // The first child of the TabLayout is its tab strip. The instanceof check skips the
        // dividers if that child is not a LinearLayout.
        if ( slidingTabStrip instanceof LinearLayout) {
            LinearLayout tab = (LinearLayout) slidingTabStrip;
            tab.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(getResources().getColor(R.color.colorPrimary));
            // Divider drawable of 2 by 1 pixels in the primary colour, drawn between tabs with 10
            // pixels of padding.
            drawable.setSize(2, 1);
            tab.setDividerPadding(10);
            tab.setDividerDrawable(drawable);
        }

        /*
         * تاخیر در انتخاب خودکار تب سوم*/
        final Handler handler = new Handler();
        // After 500 ms the third tab is selected and its event is posted again, so a fragment
        // created after the first posts still receives the creator and socket.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Objects.requireNonNull(tablayout.getTabAt(2)).select();
                EventBus.getDefault().post(datamodel_nogram_groupuser_event);
            }
        }, 500);

    }


    @Override
    protected void onResume() {
        // Makes the first bottom-menu item non-checkable each time the screen returns, so it
        // cannot appear as the selected item here.
        bottom_nav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Disconnects the socket this screen created or reconnected, including the one handed to
        // the dialog and fragments.
        socket.disconnect();
        super.onDestroy();
    }
}
