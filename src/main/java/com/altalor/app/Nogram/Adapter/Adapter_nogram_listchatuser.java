/*
 * Shows the user's private and group chats as a searchable list, and sends the content of an
 * incoming share Intent to the chat the user taps. Each row shows a preview of the last message, a
 * date label, an avatar, an unread badge and a seen icon, all taken from a
 * Datamodel_nogram_listchat item. Tapping a row with shared text emits the message over the
 * socket, then listens once for the server's echo, stores it in Database_Chat, requests a refresh
 * after one second, disconnects and closes the screen. Shared media instead opens Nogram_chat or
 * Nogram_chat_group with the file path. The userId and userName fields are filled during binding
 * and read later by the send methods.
 */
package com.altalor.app.Nogram.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.FilePath;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_listchat;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.Nogram.Nogram_chat;
import com.altalor.app.Nogram.Nogram_chat_group;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter whose rows come from filteredList, so filteruser alone decides which chats
 * are shown. The casts to Activity in the share and listen paths mean the context passed in must
 * be an Activity.
 */
public class Adapter_nogram_listchatuser extends RecyclerView.Adapter<Adapter_nogram_listchatuser.viewholder>
               implements Base_url {


    /**
     * Cast to Activity to call finish() and runOnUiThread, so it must be the hosting Activity and
     * not an application context.
     */
    Context context;
    /**
     * The rows actually shown; filteruser replaces it with a new list, never editing it in place.
     */
    List<Datamodel_nogram_listchat> filteredList;
    /**
     * The full list; it is only read here, as the source for each filter pass.
     */
    List<Datamodel_nogram_listchat> chatList;
    /**
     * Read from Hawk on every bind and used later by sendPrivateMessage, sendGroupMessage and the
     * chat room id, so they hold whatever the last bind read.
     */
    String userId,userName;
    /**
     * Shared by every send and listen method; each listener disconnects it after its follow-up
     * emit.
     */
    Socket socket;
    /**
     * The incoming share Intent; its action, MIME type and extras decide what a row tap sends.
     */
    Intent intent;

    public Adapter_nogram_listchatuser(Context context, List<Datamodel_nogram_listchat> chatList,
                                       Socket socket,Intent intent) {
        this.context = context;
        this.chatList = chatList;
        this.socket = socket;
        this.intent = intent;
        // Copies the list so that filtering never changes the caller's list. Later changes to
        // chatList are not seen until filteruser runs again.
        this.filteredList = new ArrayList<>(chatList);
    }


    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_nogram_listchat, parent, false);
        return new viewholder(view);
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids change whenever the filter changes.
        return position;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(viewholder holder, int position) {

        Datamodel_nogram_listchat item = filteredList.get(position);
        // Hawk is initialised on every bind before the stored user id and name are read. The keys
        // "userid" and "username" must already be set, because userId is parsed as an int when a
        // private row is bound.
        Hawk.init(context).build();
        userId =  Hawk.get("userid");
        userName =  Hawk.get("username");

        holder.userNameText.setText(item.getUsername());

        // Switching on a String throws NullPointerException if getTypemessage returns null. Every
        // branch sets the visibility of all three preview views because rows are recycled, and a
        // reused row would otherwise keep the previous chat's views. Unknown types hide all three.
        switch (item.getTypemessage()) {
            case "text":
                holder.voiceIcon.setVisibility(View.GONE);
                holder.lastImage.setVisibility(View.GONE);
                holder.lastMessageText.setVisibility(View.VISIBLE);
                holder.lastMessageText.setText(item.getUsermessage());
                holder.lastMessageText.setTextColor(context.getResources().getColor(R.color.disbale));
                break;
            case "image":
            case "video":
                holder.voiceIcon.setVisibility(View.GONE);
                holder.lastImage.setVisibility(View.VISIBLE);
                holder.lastMessageText.setVisibility(View.GONE);
                Glide.with(context).load(item.getImagemessage()).into(holder.lastImage);
                break;
            case "audio":
            case "voice":
                holder.voiceIcon.setVisibility(View.VISIBLE);
                holder.lastImage.setVisibility(View.GONE);
                holder.lastMessageText.setVisibility(View.GONE);
                // Audio and voice messages share the record icon; "file" below reuses the same
                // ImageView with a different drawable.
                holder.voiceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_record));
                break;
            case "file":
                holder.voiceIcon.setVisibility(View.VISIBLE);
                holder.lastImage.setVisibility(View.GONE);
                holder.lastMessageText.setVisibility(View.GONE);
                holder.voiceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_files));
                break;
            default:
                holder.voiceIcon.setVisibility(View.GONE);
                holder.lastImage.setVisibility(View.GONE);
                holder.lastMessageText.setVisibility(View.GONE);
                break;
        }


        // Missing values arrive as the literal string "null", not Java null, so this compares
        // text.
        if (item.getUsertime().equals("null")){
            holder.dateText.setVisibility(View.GONE);
        }else {
            holder.dateText.setVisibility(View.VISIBLE);

            String usertime = item.getUsertime();
            String userdate = item.getUserdate();

            //convert miladi
            String y_ch = userdate.substring(0, 4);
            String m_ch = userdate.substring(5, 7);
            String d_ch = userdate.substring(8);

            //miladi
            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String y_ch2 = currentDate.substring(0, 4);
            String m_ch2 = currentDate.substring(5, 7);
            String d_ch2 = currentDate.substring(8);

            //shamsi
            DateConverter dateConverter = new DateConverter();
            // Only the stored date is converted; today's date stays Gregorian and is used just for
            // comparison. The converter's year, month and day then build the two possible labels.
            dateConverter.gregorianToPersian(Integer.parseInt(y_ch), Integer.parseInt(m_ch), Integer.parseInt(d_ch));
            String y_ched = dateConverter.getYear() + "/" + dateConverter.getMonth() + "/" + dateConverter.getDay();
            String m_d_ched = dateConverter.getMonth() + "/" + dateConverter.getDay();

            // The label is chosen by Gregorian parts. A message from today shows its usertime, one
            // from the current Gregorian year shows converted "month/day", and any older one shows
            // converted "year/month/day". At a year boundary the choice follows the Gregorian
            // year, not the converted one.
            if (y_ch.equals(y_ch2)) {

                // The non-short-circuit & still evaluates both equals calls; the result is the
                // same as &&.
                if (m_ch.equals(m_ch2) & d_ch.equals(d_ch2)) {
                    holder.dateText.setText(usertime);
                } else {
                    holder.dateText.setText(m_d_ched);
                }

            } else {
                holder.dateText.setText(y_ched);
            }
        }


        // The "null" check comes first, so a Java null would already throw there; empty and "null"
        // both fall back to the default avatar. The placeholder also covers the time Glide takes
        // to load.
        if (item.getUserimage().equals("null") || item.getUserimage().isEmpty()){
            holder.userImage.setImageResource(R.mipmap.user);
        }else {
            Glide.with(context).load(item.getUserimage()).placeholder(R.mipmap.user).into(holder.userImage);
        }


        // The count is a string, so only exactly "0" hides the badge; any other value, such as
        // "00", is shown as-is.
        if (item.getMessagecount().equals("0")){
            holder.countText.setVisibility(View.GONE);
        }else {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(item.getMessagecount());
        }

        // "none" hides the icon. "null", "true" and "false" pick the clock, seen and done icons.
        // Any other value leaves the icon visible with whatever image the recycled view last had.
        if (item.getUserseen().equals("none")){
            holder.seenIcon.setVisibility(View.GONE);
        }else {
            holder.seenIcon.setVisibility(View.VISIBLE);
            switch (item.getUserseen()) {
                case "null":
                    holder.seenIcon.setImageResource(R.drawable.icon_clock);
                    break;
                case "true":
                    holder.seenIcon.setImageResource(R.drawable.icon_seen);
                    break;
                case "false":
                    holder.seenIcon.setImageResource(R.drawable.icon_done);
                    break;
            }
        }


        // A usertoken of "group" marks a group row, whose getUserid is passed on as the group id.
        // Every other row is treated as a private chat.
        if (item.getUsertoken().equals("group")) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSharedIntent_group(item.getUserid(),item.getUsername(),item.getUserimage());
                }
            });
        }else {

            // The numerically smaller id goes first, so both participants build the same room id.
            // For example, userId "12" and a row id "7" give "7_12" on either side. Both ids must
            // be numeric or parseInt throws while the row is bound.
            String chatRoomId = Integer.parseInt(userId) > Integer.parseInt(item.getUserid()) ?
                    item.getUserid() + "_" + userId : userId + "_" + item.getUserid();


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSharedIntent(item.getUserid(),item.getUsername(),item.getUserimage(),chatRoomId);
                }
            });
        }

    }

    /**
     * Dispatches on the share Intent's MIME type prefix. Text of type "message/..." is sent
     * straight away; image, video, audio and application types are handed to Nogram_chat with a
     * profile extra naming the kind. The action and type must be non-null or equals and startsWith
     * throw. Actions other than ACTION_SEND, other types, and null extras do nothing.
     */
    private void onSharedIntent(String userid,String userchat,String userimage,String chatroomid) {

        String action = intent.getAction();
        String type = intent.getType();

        if (action.equals(Intent.ACTION_SEND)) {
            if (type.startsWith("message/")) {
                String sharedMessage = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedMessage != null) {
                    // Text is sent at once; the screen is finished later by
                    // listenForPrivateMessage once the server echo arrives.
                    sendPrivateMessage(sharedMessage,userid,userchat,userimage,chatroomid);
                }
            }else if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {

                    // Resolves the content Uri to a file path through FilePath.getPath, so the
                    // chat screen receives a path in "urlmsg" rather than the Uri.
                    String filePath = FilePath.getPath(context,imageUri);
                    // This local Intent shadows the intent field; the field still holds the
                    // incoming share.
                    Intent intent = new Intent(context, Nogram_chat.class);
                    // The "profile" value tells the chat screen which kind of share it is
                    // receiving: shareimage, sharevideo, shareaudio or sharefile.
                    intent.putExtra("profile","shareimage");
                    intent.putExtra("userid",userid);
                    intent.putExtra("username",userchat);
                    intent.putExtra("image",userimage);
                    intent.putExtra("urlmsg",filePath);
                    context.startActivity(intent);
                    ((Activity)context).finish();

                }
            } else if (type.startsWith("video/")) {
                Uri videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (videoUri != null) {
                    String filePath = FilePath.getPath(context,videoUri);
                    Intent intent = new Intent(context, Nogram_chat.class);
                    intent.putExtra("profile","sharevideo");
                    intent.putExtra("userid",userid);
                    intent.putExtra("username",userchat);
                    intent.putExtra("image",userimage);
                    intent.putExtra("urlmsg",filePath);
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            }else if (type.startsWith("audio/")) {
                Uri audioUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (audioUri != null) {
                    String filePath = FilePath.getPath(context,audioUri);
                    Intent intent = new Intent(context, Nogram_chat.class);
                    intent.putExtra("profile","shareaudio");
                    intent.putExtra("userid",userid);
                    intent.putExtra("username",userchat);
                    intent.putExtra("image",userimage);
                    intent.putExtra("urlmsg",filePath);
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            }else if (type.startsWith("application/")) {
                Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (fileUri != null) {
                    String filePath = FilePath.getPath(context,fileUri);
                    Intent intent = new Intent(context, Nogram_chat.class);
                    intent.putExtra("profile","sharefile");
                    intent.putExtra("userid",userid);
                    intent.putExtra("username",userchat);
                    intent.putExtra("image",userimage);
                    intent.putExtra("urlmsg",filePath);
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            }
        }
    }

    /**
     * Group counterpart of onSharedIntent. It sends text through sendGroupMessage and opens
     * Nogram_chat_group for media, with the same type checks and the same null-action
     * precondition.
     */
    private void onSharedIntent_group(String id,String name,String imagegroup) {

        String action = intent.getAction();
        String type = intent.getType();

        if (action.equals(Intent.ACTION_SEND)) {
            if (type.startsWith("message/")) {
                String sharedMessage = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedMessage != null) {
                    sendGroupMessage(sharedMessage,id);
                }
            }else if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {

                    String filePath = FilePath.getPath(context,imageUri);

                    Intent intent = new Intent(context, Nogram_chat_group.class);
                    intent.putExtra("profile","shareimage");
                    intent.putExtra("userid",id);
                    intent.putExtra("username",name);
                    intent.putExtra("image",imagegroup);
                    intent.putExtra("urlmsg",filePath);
                    // Group chat launches also carry "positionpost" as the literal string "null",
                    // alongside the same extras used for private chats.
                    intent.putExtra("positionpost","null");
                    context.startActivity(intent);
                    ((Activity)context).finish();

                }
            } else if (type.startsWith("video/")) {
                Uri videoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (videoUri != null) {

                    String filePath = FilePath.getPath(context,videoUri);
                    Intent intent = new Intent(context, Nogram_chat_group.class);
                    intent.putExtra("profile","sharevideo");
                    intent.putExtra("userid",id);
                    intent.putExtra("username",name);
                    intent.putExtra("image",imagegroup);
                    intent.putExtra("urlmsg",filePath);
                    intent.putExtra("positionpost","null");
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            }else if (type.startsWith("audio/")) {
                Uri audioUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (audioUri != null) {
                    String filePath = FilePath.getPath(context,audioUri);

                    Intent intent = new Intent(context, Nogram_chat_group.class);
                    intent.putExtra("profile","shareaudio");
                    intent.putExtra("userid",id);
                    intent.putExtra("username",name);
                    intent.putExtra("image",imagegroup);
                    intent.putExtra("urlmsg",filePath);
                    intent.putExtra("positionpost","null");
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            }else if (type.startsWith("application/")) {
                Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (fileUri != null) {
                    String filePath = FilePath.getPath(context,fileUri);
                    Intent intent = new Intent(context, Nogram_chat_group.class);
                    intent.putExtra("profile","sharefile");
                    intent.putExtra("userid",id);
                    intent.putExtra("username",name);
                    intent.putExtra("image",imagegroup);
                    intent.putExtra("urlmsg",filePath);
                    intent.putExtra("positionpost","null");
                    context.startActivity(intent);
                    ((Activity)context).finish();
                }
            }
        }


    }

    /**
     * Registers a one-shot listener for the server's "Receiveme" echo of a private message that
     * was just sent. It stores the message locally under the tapped chat's name and image, then
     * schedules a refresh request and closes the screen.
     */
    void listenForPrivateMessage(String userid,String userchat,String userimage){

        // once() removes the listener after the first event, so each send waits for exactly one
        // echo. Socket callbacks do not run on the UI thread, hence the hop to runOnUiThread
        // before touching the database or finishing.
        socket.once("Receiveme", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The payload is assumed to be a JSONObject in the first argument; any
                        // other type throws ClassCastException.
                        JSONObject object = (JSONObject) args[0];

                        Database_Chat database_Chat = new Database_Chat(context);
                        try {

                            // The server's date and time are joined and parsed as UTC, then
                            // formatted again in the device zone. They are converted together
                            // because a time shift can also change the day; for example, UTC 20:30
                            // in a +03:30 zone becomes 00:00 on the following date.
                            String date_time = object.getString("date")+" "+object.getString("time");

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date parsedDate = formatter.parse(date_time);
                            TimeZone timeZone = TimeZone.getDefault();
                            formatter.setTimeZone(timeZone);
                            String formattedDate = formatter.format(parsedDate);

                            // The formatted string is "yyyy/MM/dd HH:mm", 16 characters long:
                            // characters 0 to 9 are the date and 11 to 15 the time, with the space
                            // at index 10 skipped.
                            String date = formattedDate.substring(0, 10);
                            String time = formattedDate.substring(11);

                            String id_message = object.getString("id");
                            String idsender = object.getString("sender");
                            String idreceiver = object.getString("receiver");
                            String message = object.getString("message");
                            String reply = object.getString("reply");
                            String idreply = object.getString("idreply");
                            String userreply = object.getString("userreply");
                            String typereply = object.getString("typereply");
                            String forward = object.getString("forward");
                            String idforward = object.getString("idforward");
                            String militime = object.getString("militime");
                            String seen = object.getString("seen");
                            // The server's "token_chat" is stored as the chat token; link is
                            // always stored as the string "null".
                            String token = object.getString("token_chat");
                            String link = "null";
                            String typemessage = object.getString("type");
                            String urlfile = object.getString("url");

                            // userchat and userimage come from the tapped row, not from the
                            // payload, so the stored chat keeps the list's name and image.
                            database_Chat.add_chat(id_message,idsender,idreceiver,message,reply,idreply,userreply,
                                    typereply,forward,idforward,date,time,militime,seen,token,
                                    userchat,userimage, urlfile, typemessage,link);

                        } catch (JSONException | ParseException e) {
                            // A missing key or a bad date skips the insert, but the database is
                            // still closed and the refresh and finish below still run.
                            e.printStackTrace();
                        }
                        database_Chat.close();


                        // The follow-up "Chatget" request for this user waits 1000 ms, and the
                        // socket is disconnected after it. The screen closes right away.
                        new Handler().postDelayed(new Thread(){
                            @Override
                            public void run() {

                                socket.emit("Chatget",userid);
                                socket.disconnect();
                            }
                        },1000);

                        ((Activity)context).finish();
                    }
                });

            }
        });

    }

    /**
     * Group counterpart of listenForPrivateMessage. It waits once for "Receiveme_group", stores
     * the message with the group name, image and sender name taken from the payload, then
     * schedules a group refresh and finishes.
     */
    void listenForGroupMessage(){

        socket.once("Receiveme_group", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject object = (JSONObject) args[0];

                        Database_Chat database_Chat = new Database_Chat(context);
                        try {

                            String date_time = object.getString("date")+" "+object.getString("time");

                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date parsedDate = formatter.parse(date_time);
                            TimeZone timeZone = TimeZone.getDefault();
                            formatter.setTimeZone(timeZone);
                            String formattedDate = formatter.format(parsedDate);

                            // Same split as the private listener: a 16-character "yyyy/MM/dd
                            // HH:mm" string in the device zone gives the date in characters 0 to 9
                            // and the time from index 11.
                            String date = formattedDate.substring(0, 10);
                            String time = formattedDate.substring(11);

                            String id_message = object.getString("id");
                            String idsender = object.getString("sender");
                            String idgroup = object.getString("idgroup");
                            String message = object.getString("message");
                            String reply = object.getString("reply");
                            String idreply = object.getString("idreply");
                            String userreply = object.getString("userreply");
                            String typereply = object.getString("typereply");
                            String forward = object.getString("forward");
                            String idforward = object.getString("idforward");
                            String militime = object.getString("militime");
                            String seen = object.getString("seen");
                            String userchat = object.getString("groupname");
                            String userimage = object.getString("groupimage");
                            String username = object.getString("username");
                            String link = "null";
                            String typemessage = object.getString("type");
                            String urlfile = object.getString("url");

                            database_Chat.add_chatgroup(id_message,idsender,idgroup,message,reply,idreply,userreply,typereply,forward,
                                    idforward,date,time,militime,seen,userchat,userimage,username,urlfile, typemessage,link);

                            // close() is inside the try here, so it runs only when parsing and the
                            // insert succeed.
                            database_Chat.close();
                        } catch (JSONException | ParseException e) {
                            e.printStackTrace();
                        }


                        // After one second the group id is read again from the payload for
                        // "Chatgetnew_group". If that key is missing, the emit is skipped but the
                        // socket is still disconnected. finish() below runs at once, not after the
                        // delay.
                        new Handler().postDelayed(new Thread(){
                            @Override
                            public void run() {
                                try {
                                    socket.emit("Chatgetnew_group",object.getString("idgroup"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                socket.disconnect();
                            }
                        },1000);


                        ((Activity)context).finish();
                    }
                });

            }
        });

    }

    /**
     * Builds the send time from the device clock and emits "Sendchat" with the room id, date,
     * time, millisecond timestamp, the sender id from Hawk, the receiver id and the text. Six null
     * arguments follow, then the type "text". The echo listener is registered only after the emit.
     */
    void sendPrivateMessage(String message,String userid, String userchat,String userimage,String chatroomid) {

        Date now = new Date();
        // Milliseconds since the epoch, sent as a string so the server and the local database can
        // order messages.
        String militime = String.valueOf(now.getTime());

        // The time is formatted in the device's default zone as "yyyy-MM-dd HH:mm" and cut at
        // fixed offsets: 0 to 3 year, 5 to 6 month, 8 to 9 day, 11 to 12 hour, 14 onward minute.
        // It is then rejoined as "yyyy/MM/dd" and "HH:mm", the shape the listeners parse.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        String year = date.substring(0, 4);
        String month = date.substring(5, 7);
        String day = date.substring(8, 10);
        String hour = date.substring(11, 13);
        String min = date.substring(14);
        String datefull = year + "/" + month + "/" + day;
        String timefull = hour + ":" + min;

        String chatroom = chatroomid;
        socket.emit("Sendchat",chatroom,datefull,timefull,militime,userId,userid,message,null,null,
                null,null,null,null,"text");

        listenForPrivateMessage(userid,userchat,userimage);
    }

    /**
     * Case-insensitive substring match on the user name; for example, "ab" keeps "Abc" and "xAB".
     * An empty filter restores a full copy of chatList. A null filter text would throw on
     * toLowerCase.
     */
    public void filteruser(String filtertext){
        String searchdata = filtertext.toLowerCase();
        if (searchdata.isEmpty()) {
            filteredList = new ArrayList<>(chatList);
        } else {
            filteredList = new ArrayList<>();
            for (int i = 0; i < chatList.size(); i++) {

                if (chatList.get(i).getUsername().toLowerCase().contains(searchdata)) {
                    filteredList.add(chatList.get(i));
                }
            }
        }
        // The whole list is replaced, so every visible row is rebound, which also rereads Hawk for
        // each row.
        notifyDataSetChanged();
    }

    /**
     * Group counterpart of sendPrivateMessage. It emits "Send_chatgroup" with date, time,
     * millisecond timestamp, sender id, group id, the sender's name and the text, then six nulls
     * and "text", and waits for the group echo.
     */
    void sendGroupMessage(String message,String idgroup) {

        Date now = new Date();
        String militime = String.valueOf(now.getTime());

        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        String year = date.substring(0, 4);
        String month = date.substring(5, 7);
        String day = date.substring(8, 10);
        String hour = date.substring(11, 13);
        String min = date.substring(14);
        String datefull = year + "/" + month + "/" + day;
        String timefull = hour + ":" + min;

        socket.emit("Send_chatgroup",datefull,timefull,militime,userId,idgroup,userName,message,null,null,
                null,null,null,null,"text");

        listenForGroupMessage();
    }


    /**
     * Holds the row's views, looked up once when the row is inflated so that binding does not
     * search the layout again. seenIcon is the view with id icon_done, and its image is swapped
     * per seen state.
     */
    public class viewholder extends RecyclerView.ViewHolder {

        ImageView voiceIcon,lastImage,userImage,seenIcon;
        TextView userNameText,lastMessageText,dateText,countText;

        public viewholder(View itemView) {
            super(itemView);

            voiceIcon = (ImageView) itemView.findViewById(R.id.voice_lastchat);
            lastImage = (ImageView) itemView.findViewById(R.id.img_lastchat);
            userImage = (ImageView) itemView.findViewById(R.id.img_userchat);
            seenIcon = (ImageView) itemView.findViewById(R.id.icon_done);

            userNameText = (TextView) itemView.findViewById(R.id.txt_userchat);
            lastMessageText = (TextView) itemView.findViewById(R.id.txt_lastchat);
            dateText = (TextView) itemView.findViewById(R.id.txt_date);
            countText = (TextView) itemView.findViewById(R.id.txt_count);
        }
    }


}
