/*
 * Shows a two-column grid of images posted by the signed-in user and the users they follow,
 * fetched page by page over a Socket.IO connection. onCreate runs init, which opens the socket,
 * reads the user's id, name and picture from Hawk, and seeds listfollow with the user's own id.
 * Get_following then asks the server for followed users and appends their ids. Data_image appends
 * a page number to that same list and emits it, so each request is the user id, the followed ids
 * and, last, a page number. Replies become models in data, which the adapter shares, and the
 * scroll listener requests further pages.
 */
package com.altalor.app.Nogram;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.EndlessRecyclerViewScrollListener;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_images;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_myimage;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;
import com.pnikosis.materialishprogress.ProgressWheel;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nogram_images extends AppCompatActivity implements Base_url
{

    /**
     * txt_none is shown whenever data holds no images after a reply.
     */
    TextView username,txt_none;
    ImageView userimage,iconback,iconsearch;
    ProgressWheel progressWheel;
    RecyclerView recyclerimage;
    GridLayoutManager layoutManager;

    /**
     * Filled from Hawk in init; onCreate shows the name and picture, and both back paths pass the
     * id to the profile screen.
     */
    String val_userid,val_username,val_userimage;
    /**
     * Created by CheckSocket and used for every emit and listener in this activity; onDestroy
     * disconnects it.
     */
    Socket mSocket;

    EndlessRecyclerViewScrollListener scrollListener;

    //bottom navigation
    BottomNavigationView bottomNavigation;
    BadgeView badgeMsg,badgeChat;

    //list model image
    List<Datamodel_nogram_myimage> data = new ArrayList<>();
    /**
     * The adapter is built on the same list object as data, so appending to data and calling
     * notifyDataSetChanged is how new images appear.
     */
    Adapter_nogram_images adapter;

    //list user follow
    List<String> listfollow = new ArrayList<>();

    //counter page number scroll
    int number = 1;
    /**
     * last_page is the highest page whose reply has been processed; a reply for a page at or below
     * it adds no items.
     */
    int last_page = 0;


    /**
     * Requests one page: it appends the page number to listfollow, shows the progress wheel,
     * registers a Get_images handler and emits Getimages with the whole list. The page number must
     * stay the last element, because onLoadMore removes the last element before calling this
     * again.
     */
    void Data_image(final int page)
    {
            //list
            listfollow.add(String.valueOf(page));
            // The array is built after the page number is appended, so the request carries it.
            JSONArray array = new JSONArray(listfollow);

            progressWheel.setVisibility(View.VISIBLE);

            // The handler is registered before the emit below, so a fast reply still finds it.
            mSocket.on("Get_images", new Emitter.Listener() {
                @Override
                public void call(final Object... args)
                {
                    // Socket callbacks run off the main thread, so views and the adapter's list
                    // are touched only inside runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            // The reply is a JSONArray of image objects; an empty array adds
                            // nothing but still updates the empty-state text and the adapter.
                            JSONArray array = (JSONArray) args[0];

                            progressWheel.setVisibility(View.GONE);

                            if ( array.length() > 0)
                            {
                                for (int i=0;i<array.length();i++)
                                {
                                    Datamodel_nogram_myimage model = new Datamodel_nogram_myimage();

                                    // Guards against adding a page twice: for example, with
                                    // last_page at 2, a reply handled for page 2 adds no items.
                                    if (page > last_page)
                                    {
                                        try
                                        {
                                            JSONObject object = array.getJSONObject(i);

                                            model.setId(object.getString("id"));
                                            model.setUserid(object.getString("userid"));
                                            model.setUsername(object.getString("username"));
                                            model.setUserimage(object.getString("userimage"));
                                            model.setImage(object.getString("image"));

                                            // The server sends date and time as separate UTC
                                            // fields. They are joined and parsed as UTC, then
                                            // reformatted in the device zone. For example, 23:30
                                            // UTC in a zone two hours ahead becomes 01:30, with
                                            // the date advanced by one day.
                                            String date = object.getString("date") + " " + object.getString("time");
                                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            Date dt = formatter.parse(date);
                                            formatter.setTimeZone(TimeZone.getDefault());
                                            String dateoutput = formatter.format(dt);
                                            // With the pattern yyyy/MM/dd HH:mm, characters 0 to 9
                                            // are the date and everything after the space at index
                                            // 10 is the time.
                                            String split_date1 = dateoutput.substring(0,10);//get date
                                            String split_date2 = dateoutput.substring(11);//get time

                                            model.setDate(split_date1);
                                            model.setTime(split_date2);
                                            model.setType(object.getString("type"));

                                            // A model is added only when every field parses; a
                                            // JSONException or ParseException drops that one item
                                            // and the loop continues.
                                            data.add(model);
                                        } catch (JSONException | ParseException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            if (data.size() > 0)
                            {
                                txt_none.setVisibility(View.GONE);
                            }
                            else
                            {
                                txt_none.setVisibility(View.VISIBLE);
                            }

                            adapter.notifyDataSetChanged();

                            // Math.max keeps last_page from moving backwards if a reply for an
                            // older page is handled after a newer one.
                            last_page = Math.max(last_page, page);
                        }
                    });
                }
            });
            //socket emit
            mSocket.emit("Getimages", array);
    }

    /**
     * Fetches the followed users with a one-shot listener registered before the emit, adds each
     * returned userid to listfollow, and then starts the first page with Data_image(number), where
     * number is 1.
     */
    void Get_following()
    {
        //socket on
        mSocket.once("List_following", new Emitter.Listener()
        {
            @Override
            public void call(final Object... args)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        // Each entry must carry a userid; an entry that fails to parse is skipped
                        // and the rest are still added.
                        JSONArray array = (JSONArray) args[0];

                        if (array.length() > 0)
                        {
                            for (int i=0;i<array.length();i++)
                            {
                                try
                                {
                                    JSONObject object = array.getJSONObject(i);
                                    String value1 = object.getString("userid");

                                    //list add
                                    listfollow.add(value1);

                                } catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                        }

                        //socket emit
                        Data_image(number);

                    }
                });
            }
        });
        //socket emit
        mSocket.emit("Listfollowing",val_userid);
    }

    //check connect socket
    void CheckSocket()
    {
        //socket
        if (mSocket == null)
        {
            // Builds the socket on first use and connects it; on later calls it only reconnects a
            // socket that is not connected.
            try
            {
                //socket
                IO.Options opts = new IO.Options();
                // forceNew gives this activity its own connection, and reconnection retries up to
                // 5 times after a drop.
                opts.forceNew = true;
                opts.reconnection = true;
                opts.reconnectionAttempts = 5;
                opts.secure= true;
                mSocket = IO.socket("https://chat.example:3000/",opts);
                mSocket.connect();
            } catch (URISyntaxException e) {
                // If the URI is rejected, mSocket stays null.
                e.printStackTrace();
            }

        }
        else if (!mSocket.connected())
        {
            mSocket.connect();
        }

    }

    /**
     * Binds views, opens the socket and loads the stored user. The socket and val_userid it sets
     * are needed by Get_following, which onCreate calls next.
     */
    void init()
    {
        txt_none = (TextView) findViewById(R.id.txt_noneimage);//txt_none
        username = (TextView) findViewById(R.id.username);//username
        userimage = (ImageView) findViewById(R.id.userimage);//userimage
        iconback = (ImageView) findViewById(R.id.iconback);//iconback
        iconsearch = (ImageView) findViewById(R.id.icon_search);//iconsearch
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);//progressLoader
        recyclerimage = (RecyclerView) findViewById(R.id.recyclerimage);//recyclerimage
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_nav);//bottomnavigation

        //check internet
        new Check_internet(this);
        //include bottom menu
        new Bottom_menu(this,bottomNavigation,badgeMsg,badgeChat);

        //check socket
        CheckSocket();

        //hawk init builder
        Hawk.init(this).build();

        // Hawk is built just above; reading before that initialisation would not work.
        val_userid = Hawk.get("userid");
        val_username = Hawk.get("username");
        val_userimage = Hawk.get("userimage");

        // The user's own id goes first, so their own images are requested alongside those of
        // followed users.
        listfollow.add(val_userid);

        // Two columns; the scroll listener is built on this same layout manager.
        layoutManager = new GridLayoutManager(this,2);
        recyclerimage.setLayoutManager(layoutManager);
        recyclerimage.setHasFixedSize(true);

        adapter = new Adapter_nogram_images(this,data);
        recyclerimage.setAdapter(adapter);
    }

    /**
     * Back returns to the profile screen on tab "1" for the same user and closes this screen,
     * matching the back icon.
     */
    @Override
    public void onBackPressed() {

        Intent back = new Intent(Nogram_images.this,Nogram_profile.class);
        back.putExtra("userid",val_userid);
        back.putExtra("tab_id","1");
        startActivity(back);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nogram_activity_images);

        // init must run first, since Get_following uses mSocket and val_userid that init sets.
        init();
        Get_following();

        //check username
        username.setText(val_username);
        //check userimage
        if (!val_userimage.equals("null") && !val_userimage.isEmpty())
        {
            // The stored value "null" and the empty string both mean no picture, and those fall
            // through to the default icon below.
            Glide.with(this).load(val_userimage).into(userimage);
        }
        else
        {
            userimage.setImageResource(R.mipmap.user);
        }

        iconback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(Nogram_images.this, Nogram_profile.class);
                intent.putExtra("userid", val_userid);
                intent.putExtra("tab_id","1");
                startActivity(intent);
                Nogram_images.this.finish();
            }
        });

        iconsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Search is opened without finishing this screen, so pressing back there returns
                // here.
                Intent search = new Intent(Nogram_images.this,Nogram_search.class);
                startActivity(search);
            }
        });

        //scroll listener
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view)
            {
                // Loads the next page only when the grid holds exactly six items for each earlier
                // page. For example, page 3 loads at 12 items; a page shorter than six stops
                // further loading.
                if (((page-1) * 6) == totalItemsCount)
                {
                    // Drops the previous page number from the end of listfollow, so Data_image can
                    // append the new one in its place.
                    listfollow.remove(listfollow.size() - 1);
                    //socket emit
                    Data_image(page);
                }
            }
        };

        recyclerimage.addOnScrollListener(scrollListener);

    }

    @Override
    public void onDestroy() {
        //disconnect socket
        mSocket.disconnect();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        //bottom menu
        bottomNavigation.getMenu().getItem(1).setChecked(true);
        // Marks bottom-menu item 1 as selected each time the screen returns to the foreground.
        super.onResume();
    }
}
