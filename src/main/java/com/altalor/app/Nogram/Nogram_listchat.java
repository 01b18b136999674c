/*
 * Builds the chat overview. One list shows conversations read from the local chat database, and a
 * second shows followed users who have no conversation yet; the search box filters both. onCreate
 * opens the socket and reads the user id. DB_Listchat turns the newest message of each direct
 * conversation into a row and asks the server for each partner's profile, and UserImage applies
 * the replies to matching rows. Get_following then builds the follow list, after which
 * DB_Listchatgroup appends group conversations to the same list and attaches the search listener.
 * Both lists use one adapter type and share the activity's socket and launch intent.
 */
package com.altalor.app.Nogram;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_listchatuser;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_listchat;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Nogram_listchat extends AppCompatActivity implements Base_url
{
    /**
     * user_id holds the partner id of the row being built and is overwritten for each
     * conversation.
     */
    String val_userid,user_id;
    EditText editsearch;
    RecyclerView recyclerlist,recyclerfollow;

    /**
     * model is a shared scratch reference used by several methods; each row gets a fresh instance
     * before it is added to a list.
     */
    Datamodel_nogram_listchat model;
    /**
     * data holds direct conversations followed by group conversations and is displayed by
     * adapter1.
     */
    List<Datamodel_nogram_listchat> data = new ArrayList<>();
    Adapter_nogram_listchatuser adapter1;

    /**
     * datafollow holds followed users without an existing chat row, displayed by adapter2.
     */
    List<Datamodel_nogram_listchat> datafollow = new ArrayList<>();
    Adapter_nogram_listchatuser adapter2;

    /**
     * The launch intent is passed to each adapter.
     */
    Intent intent;

    Socket mSocket;

    /**
     * Builds one row per chat token stored for this user, from the newest message of that token,
     * then attaches a fresh adapter1.
     */
    void DB_Listchat()
    {
        Database_Chat db = new Database_Chat(this);

        //cursor
        Cursor getdata = db.token_chat(val_userid);
        // data is cleared only when at least one token row exists; with none, it keeps whatever it
        // held.
        if (getdata.moveToFirst())
        {
            data.clear();
            do {

                //get token_chat
                String token_chat = getdata.getString(getdata.getColumnIndex("token_chat"));

                //cursor
                Cursor get = db.get_listchat(token_chat);
                // The last row returned by get_listchat is taken as the conversation's newest
                // message; a token with no messages adds no row.
                if (get.moveToLast())
                {
                    model = new Datamodel_nogram_listchat();

                    //get sender
                    String get_sender = get.getString(get.getColumnIndex("sender"));
                    //count message
                    String count = db.chat_count(get_sender);

                    //check sender
                    if (get_sender.equals(val_userid))
                    {
                        // When the newest message was sent by this user, the partner is the
                        // receiver; the seen flag is shown and the unread count is "0".
                        model.setUserid(get.getString(get.getColumnIndex("receiver")));
                        model.setUsername(get.getString(get.getColumnIndex("username")));
                        model.setUserimage(get.getString(get.getColumnIndex("userimage")));
                        model.setUserseen(get.getString(get.getColumnIndex("seen")));
                        model.setMessagecount("0");

                        //emit
                        mSocket.emit("Userpic2", get.getString(get.getColumnIndex("receiver")));

                        //set value
                        user_id = get.getString(get.getColumnIndex("receiver"));

                    }
                    else
                    {
                        // Otherwise the partner is the sender; seen is "none" and the count comes
                        // from chat_count for that sender.
                        model.setUserid(get_sender);
                        model.setUsername(get.getString(get.getColumnIndex("username")));
                        model.setUserimage(get.getString(get.getColumnIndex("userimage")));
                        model.setUserseen("none");
                        model.setMessagecount(count);

                        //emit
                        mSocket.emit("Userpic2", get_sender);

                        //set value
                        user_id = get_sender;
                    }

                    //merge value 2 id
                    String user_check;
                    if (Integer.parseInt(val_userid) > Integer.parseInt(user_id))
                    {
                        user_check = user_id + "_" + val_userid;
                    }
                    else
                    {
                        user_check = val_userid + "_" + user_id;
                    }

                    //name_sender
                    String name_sender = get.getString(get.getColumnIndex("username"));
                    //name_friend
                    String name_friend = get.getString(get.getColumnIndex("username"));

                    // A message value of "null" marks a picture message, so the row shows the url
                    // instead. For example, message "null" with a url yields message "null" and
                    // image set to that url.
                    if (get.getString(get.getColumnIndex("message")).equals("null"))
                    {
                        model.setUsermessage("null");
                        model.setImagemessage(get.getString(get.getColumnIndex("url")));
                    }
                    else
                    {
                        model.setUsermessage(get.getString(get.getColumnIndex("message")));
                        model.setImagemessage("null");
                    }

                    model.setUserdate(get.getString(get.getColumnIndex("date")));
                    model.setUsertime(get.getString(get.getColumnIndex("time")));
                    // The chat token is kept on the row so the adapter can tell conversations
                    // apart.
                    model.setUsertoken(token_chat);
                    model.setTypemessage(get.getString(get.getColumnIndex("type")));

                    //list add
                    data.add(model);

                }
                // Each inner cursor is closed before the next token is read; the outer cursor and
                // the database are closed after the loop.
                get.close();

            }while (getdata.moveToNext());
        }
        getdata.close();
        db.close();

        //adapter
        adapter1 = new Adapter_nogram_listchatuser(this, data,mSocket,intent);
        adapter1.notifyDataSetChanged();
        // A new adapter is attached rather than updating the old one, so the view reflects the
        // rebuilt data.
        recyclerlist.setAdapter(adapter1);
    }

    /**
     * Appends one row per group to data without clearing it, so groups follow the direct
     * conversations.
     */
    void DB_Listchatgroup()
    {
        //db
        Database_Chat db = new Database_Chat(this);

        //cursor
        Cursor get1 = db.get_mygroup();
        if (get1.moveToFirst())
        {
            do
            {
                //group id
                String idgroup = get1.getString(get1.getColumnIndex("idgroup"));
                //cursor
                Cursor get2 = db.get_listchatgroup(idgroup);
                // As with direct chats, the last row is treated as the group's newest message; a
                // group with no messages adds no row.
                if (get2.moveToLast())
                {
                    model = new Datamodel_nogram_listchat();

                    //count message
                    String count = db.chatgroup_count(idgroup);

                    // The group id fills the userid slot, and the token "group" is what marks the
                    // row as a group.
                    model.setUserid(idgroup);
                    model.setUsername(get2.getString(get2.getColumnIndex("name")));
                    model.setUserimage(get2.getString(get2.getColumnIndex("image")));
                    model.setUserseen(get2.getString(get2.getColumnIndex("seen")));
                    model.setMessagecount(count);
                    model.setUserdate(get2.getString(get2.getColumnIndex("date")));
                    model.setUsertime(get2.getString(get2.getColumnIndex("time")));
                    model.setUsertoken("group");

                    // Only type "text" shows message text; any other type shows the url as an
                    // image message.
                    if (get2.getString(get2.getColumnIndex("type")).equals("text"))
                    {
                        model.setTypemessage(get2.getString(get2.getColumnIndex("type")));
                        model.setUsermessage(get2.getString(get2.getColumnIndex("message")));
                        model.setImagemessage("null");
                    }
                    else
                    {
                        model.setTypemessage(get2.getString(get2.getColumnIndex("type")));
                        model.setUsermessage("null");
                        model.setImagemessage(get2.getString(get2.getColumnIndex("url")));
                    }
                    //list data
                    data.add(model);

                }
                get2.close();

            }while (get1.moveToNext());
        }
        get1.close();
        db.close();

        //adapter
        adapter1 = new Adapter_nogram_listchatuser(this, data,mSocket,intent);
        adapter1.notifyDataSetChanged();
        // Search is attached only here, after Get_following has created adapter2, because the text
        // listener calls filteruser on both adapters.
        recyclerlist.setAdapter(adapter1);

        //search listener
        Search_following();

    }

    /**
     * Fetches followed users with a one-shot listener registered before the emit, fills and sorts
     * datafollow, shows it, and then loads the group conversations.
     */
    void Get_following()
    {
        //on
        mSocket.once("List_following", new Emitter.Listener() {
            @Override
            public void call(final Object... args)
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        // The reply is a JSONArray of users with userid, username and image; an
                        // entry that fails to parse is skipped.
                        JSONArray array = (JSONArray) args[0];
                        if (array.length() > 0)
                        {
                            for (int i=0;i<array.length();i++)
                            {
                                try {

                                    JSONObject object = array.getJSONObject(i);
                                    //list model
                                    model = new Datamodel_nogram_listchat();

                                    //set value
                                    model.setUserid(object.getString("userid"));
                                    // The remaining fields are set to "none", "0" or "null",
                                    // because a followed user without a chat has no message, date
                                    // or token.
                                    model.setUsername(object.getString("username"));
                                    model.setUserimage(object.getString("image"));
                                    model.setUserseen("none");
                                    model.setMessagecount("0");
                                    model.setUsermessage("null");
                                    model.setImagemessage("null");
                                    model.setUserdate("null");
                                    model.setUsertime("null");
                                    model.setUsertoken("null");
                                    model.setTypemessage("null");

                                    // Matching is by username, not by id. At this point data holds
                                    // only direct conversations, since groups are appended
                                    // afterwards.
                                    if (data.size() > 0)
                                    {
                                        //add only users that are not already in the chat list
                                        boolean exists = false;
                                        for (int j=0;j<data.size();j++)
                                        {
                                            if (data.get(j).getUsername().equals(object.getString("username")))
                                            {
                                                exists = true;
                                                break;
                                            }
                                        }
                                        if (!exists)
                                        {
                                            //list add
                                            datafollow.add(model);
                                        }
                                    }
                                    else
                                    {
                                        //list add
                                        datafollow.add(model);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        if (datafollow.size() > 0)
                        {
                            // The sort ignores case, so "alice" comes before "Bob".
                            Collections.sort(datafollow, new Comparator<Datamodel_nogram_listchat>()
                            {
                                @Override
                                public int compare(Datamodel_nogram_listchat data1, Datamodel_nogram_listchat data2)
                                {
                                    return data1.getUsername().compareToIgnoreCase(data2.getUsername());
                                }
                            });
                        }

                        //adapter2
                        adapter2 = new Adapter_nogram_listchatuser(Nogram_listchat.this,datafollow,mSocket,intent);
                        adapter2.notifyDataSetChanged();
                        // Only after adapter2 is attached are the group chats loaded and the
                        // search listener added.
                        recyclerfollow.setAdapter(adapter2);

                        //load group chats
                        DB_Listchatgroup();

                    }
                });
            }
        });
        //emit
        mSocket.emit("Listfollowing",val_userid);
    }

    /**
     * Each change in the search box passes the full current text to both adapters' filters.
     */
    void Search_following()
    {
        //addtext change
        editsearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2){}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
                //adapter filter
                adapter1.filteruser(charSequence.toString());
                adapter2.filteruser(charSequence.toString());
            }
            
            @Override
            public void afterTextChanged(Editable editable){}

        });
    }

    //check connect socket
    void CheckSocket()
    {
        //socket
        if (mSocket == null)
        {
            // Creates and connects the socket on first use, or reconnects it if it is not
            // connected. forceNew gives this screen its own connection, with up to 5 reconnection
            // attempts; a bad URI leaves mSocket null.
            try
            {
                //socket
                IO.Options opts = new IO.Options();
                opts.forceNew = true;
                opts.reconnection = true;
                opts.reconnectionAttempts = 5;
                opts.secure= true;
                mSocket = IO.socket("https://chat.example:3000/",opts);
                mSocket.connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }

        }
        else if (!mSocket.connected())
        {
            mSocket.connect();
        }

    }

    /**
     * Handles each User_pic2 reply: every entry whose userid matches gets the new name and image,
     * and the list adapter is rebuilt.
     */
    void UserImage()
    {
        //socket on
        mSocket.on("User_pic2", new Emitter.Listener() {
            @Override
            public void call(final Object... args)
            {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        //adapter
                        adapter1 = new Adapter_nogram_listchatuser(Nogram_listchat.this, data,mSocket,intent);
                        // The reply is a single JSONObject carrying userid, username and image.
                        JSONObject object = (JSONObject) args[0];
                        try {
                            String check_id = object.getString("userid");
                            // The loop does not stop at the first match, so duplicate rows for the
                            // same user all get updated.
                            for (int i=0;i<data.size();i++)
                            {
                                //list model
                                model = data.get(i);
                                if (check_id.equals(model.getUserid()))
                                {
                                    model.setUsername(object.getString("username"));
                                    model.setUserimage(object.getString("image"));
                                    adapter1.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The adapter is attached after the loop even when nothing matched or
                        // parsing failed.
                        recyclerlist.setAdapter(adapter1);
                    }
                });
            }
        });
    }

    /**
     * Must run before DB_Listchat, which needs mSocket for its emits and val_userid for its
     * queries.
     */
    void init()
    {
        editsearch = (EditText) findViewById(R.id.editsearch);//editsearch
        recyclerlist = (RecyclerView) findViewById(R.id.recyclerlist);//recyclerlist
        recyclerfollow = (RecyclerView) findViewById(R.id.recyclerfollow);//recyclerfollow

        //check socket
        CheckSocket();
        //intent
        intent = getIntent();

        // Each list gets its own vertical layout manager.
        recyclerlist.setLayoutManager(new LinearLayoutManager(this));
        recyclerfollow.setLayoutManager(new LinearLayoutManager(this));

        //get userid from class hawk
        Hawk.init(this).build();
        // Hawk is built just above, before the stored user id is read.
        val_userid = Hawk.get("userid");
    }

    /**
     * Back disconnects the socket and finishes the screen; onDestroy then disconnects it again.
     */
    @Override
    public void onBackPressed() {
        //disconnect socket
        mSocket.disconnect();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nogram_listchat);

        // The order matters: the user and socket come first, then the direct chats, then the
        // profile listener, and then the follow list, which in turn triggers the group chats and
        // search.
        init();
        DB_Listchat();
        UserImage();
        Get_following();
    }

    @Override
    public void onDestroy()
    {
        //disconnect
        mSocket.disconnect();
        // The socket is disconnected before the superclass teardown runs.
        super.onDestroy();
    }

}
