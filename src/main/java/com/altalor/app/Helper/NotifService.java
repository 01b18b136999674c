/*
 * Keeps a socket.io connection open in the background and turns server events into local database
 * writes, in-app broadcasts and system notifications for chats, follows, likes, comments, replies
 * and groups. onCreate opens the socket and starts watching connectivity. onStartCommand, briefly
 * in the foreground on API 26 and up, calls startSession, which reads the user id from Hawk, sends
 * subscribe and catch-up requests and registers one Emitter.Listener field per server event. Every
 * listener moves to the main-looper handler before touching the database or notifications.
 * Check_connect and a 15-minute timer share the mRunning and socket_test flags to drop and revive
 * the session as the network changes.
 */
package com.altalor.app.Helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.Nogram.Nogram_chat;
import com.altalor.app.Nogram.Nogram_chat_group;
import com.altalor.app.Nogram.Nogram_notif;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifService extends Service implements Base_url {

    /**
     * Single socket shared by every handler and by the timer; created once in connectSocket and
     * only reconnected afterwards, so all listeners stay attached to this one instance.
     */
    Socket socket;
    /**
     * Guards startSession so its emits and listener registrations run once per session;
     * Check_connect sets it to true while the network is down, which also stops onStartCommand on
     * older APIs from reconnecting, and clears it when the network returns.
     */
    private boolean mRunning;
    /**
     * Main-looper handler assigned in startSession before any socket.on call; every listener posts
     * through it, so a listener firing before startSession would find it null.
     */
    Handler handler;
    /**
     * Own user id and username read from Hawk in startSession; userId is sent with most requests
     * and username is compared against a message's userreply field to spot replies aimed at this
     * user.
     */
    String userId,username;
    /**
     * True while Check_connect has seen the network drop; it makes the timer skip reconnecting and
     * tells the receiver to restart the service on older APIs once connectivity is back.
     */
    private boolean socket_test;
    Check_connect connectReceiver;

    /**
     * Left holding the id of the last group walked by joinMyGroups, or the literal text "null"
     * when the user has no stored groups.
     */
    String currentGroupId = "null";
    /**
     * Periodic reconnect timer created in startSession; onDestroy cancels and purges it so its
     * thread does not outlive the service.
     */
    Timer socketTimer;
    /**
     * Ids of groups this session already knows about, filled by joinMyGroups from the local
     * database and extended by handlermygroup, so the server's group list only creates and fetches
     * groups not seen yet.
     */
    ArrayList<String> joinedGroupIds = new ArrayList<>();

    /**
     * Notification ids, one per category: posting again with the same id replaces the earlier
     * notification, so at most one notification of each kind is visible at a time. The foreground
     * notification uses 201, which stays clear of these.
     */
    public static int NOTIF_MESSAGE=101,NOTIF_FOLLOW=102,NOTIF_LIKE=103,
            NOTIF_COMMENT=104,NOTIF_REPLY=105,NOTIF_JOINGROUP=106,NOTIF_REPLYGROUP=107;

    /**
     * Binding is not supported; returning null means clients can only start the service, never
     * bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Opens the socket and registers the connectivity receiver; listener registration waits for
     * startSession, so only onStartCommand makes the service react to server events.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Both flags start cleared, so the first onStartCommand runs startSession and the timer is
        // free to reconnect.
        mRunning=false;
        socket_test=false;
        // A freshly created service has no socket yet, so this normally builds and connects one
        // through connectSocket.
        if(socket==null || !socket.connected()) {
            connectSocket();
        }
        // Registered dynamically with the service context; onDestroy must unregister it, and that
        // call is inside the try so a failure there skips the rest of the teardown block.
        connectReceiver = new Check_connect();
        registerReceiver(connectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Tears down the receiver, socket and timer, then asks the system to start the service again,
     * so destroying it leads straight to a new instance running onCreate and onStartCommand.
     */
    @Override
    public void onDestroy() {
        try {
            // Unregistering first stops Check_connect from touching the socket while it is being
            // closed below.
            unregisterReceiver(connectReceiver);
            mRunning = false;

            // Disconnect then close releases the connection; listeners registered on this socket
            // go with this instance, and the restarted service registers fresh ones in its own
            // startSession.
            if (socket!=null) {

                socket.disconnect();
                socket.close();
            }
            // Cancelling stops future runs and purge drops the cancelled task from the queue;
            // nulling the field leaves no live timer reference behind.
            if (socketTimer != null) {
                socketTimer.cancel();
                socketTimer.purge();
                socketTimer = null;
            }
            // Restarts the service; on API 26 and up this obliges the new instance to call
            // startForeground soon, which onStartCommand does.
            ContextCompat.startForegroundService(this,new Intent(this, NotifService.class));
        } catch (Exception ex) {
            // Any failure in the teardown, such as a receiver that was never registered, is logged
            // and swallowed so super.onDestroy still runs.
            Log.i("startservice:", "Exception");
        }
        super.onDestroy();
    }

    /**
     * Returns START_STICKY, so the system recreates the service after killing it and calls this
     * again with a null intent; the intent is never read here, so that case needs no handling.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // API 26 and up require a service started with startForegroundService to call
        // startForeground promptly, so this branch goes foreground for the length of startSession
        // and then drops it.
        if (Build.VERSION.SDK_INT >= 26) {

            // Minimum-importance channel so the short-lived foreground notification stays as quiet
            // as possible; the id is distinct from the message and event channels below.
            NotificationChannel channel3 = new NotificationChannel("my_channel_01",
                    "Channel Notification",
                    NotificationManager.IMPORTANCE_MIN);

            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel3);
            // Blank title and text with minimum priority; the notification exists only to satisfy
            // the foreground-start rule and is removed a moment later.
            Notification notification = new NotificationCompat.Builder(this, "my_channel_01")
                    .setContentTitle("")
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setSmallIcon(R.mipmap.notif)
                    .setContentText("")
                    .build();

            // 201 is the foreground id and differs from every NOTIF_ constant, so removing it
            // later cannot cancel an event notification.
            startForeground(201, notification);
            // Runs while the service is in the foreground; on repeated start commands startSession
            // returns at once unless mRunning has been cleared.
            startSession();
            // Passing true removes the foreground notification as well as the foreground state,
            // leaving the service running as a background service.
            stopForeground(true);
        }else {

            // Older APIs have no foreground requirement, so the socket is reconnected here
            // instead; mRunning being true means either a session is live or the network is down,
            // and in both cases reconnecting is skipped.
            if(socket==null || !socket.connected()) {
                if(!mRunning) {
                    connectSocket();
                }
            }
            startSession();
        }

        // START_STICKY asks the system to recreate the service after it is killed for memory.
        return START_STICKY;
    }

    /**
     * Starts one session: loads identity, registers each listener field for its server event,
     * sends the initial catch-up requests and starts the reconnect timer. Later calls do nothing
     * until mRunning is cleared, which only Check_connect does when the network comes back.
     */
    void startSession(){

        // Setting mRunning before any work means a second start command arriving during setup
        // still sees the session as running.
        if (!mRunning) {
            mRunning=true;

            // Hawk must be initialised before Hawk.get; rebuilding it on every session start is
            // harmless and makes sure the stored ids are readable.
            Hawk.init(this).build();
            userId= Hawk.get("userid");
            username= Hawk.get("username");

            // Created before any socket.on below, because every listener posts its work through
            // this handler.
            handler=new Handler(Looper.getMainLooper());

            // Announces this user on several server channels before subscribing; each emit carries
            // only the user id.
            socket.emit("Connect_user",userId);
            socket.emit("Connect_users",userId);
            socket.emit("Connect_userfollow",userId);
            socket.emit("Connect_usergroup",userId);

            // Requests unsent direct chats; the answer arrives as Chat_get and is stored by
            // handlernewchat. Replies are asynchronous, so registering the listener right after
            // the emit still catches them.
            socket.emit("Chatget",userId);
            socket.on("Chat_get",handlernewchat);

            socket.on("Receivechat",handlerreceivechat);
            socket.on("Chat_notif",handlernotif);
            socket.on("Delete_message",handlerdelete);
            socket.on("Chat_seen",handlerseen);

            // Live follow requests arrive as Request_follower; Check_requestfollow asks for
            // pending ones, answered by Check_request_follow and handled by handlercheckfollow.
            socket.on("Request_follower",handlerfollow);
            socket.on("Check_request_follow",handlercheckfollow);
            socket.emit("Check_requestfollow",userId);

            // Like notifications use a two-step chain: Like_image only signals "ok",
            // handlergetlike then emits Checklike, and the list returned as Check_like is shown by
            // handlerlike. The Checklike here fetches likes waiting since the last session.
            socket.on("Like_image",handlergetlike);
            socket.emit("Checklike",userId);
            socket.on("Check_like",handlerlike);


            // Comments and replies follow the same chain as likes: Add_comment and Reply_comment
            // trigger Notifcomment and Notifreply, whose results arrive as Notif_comment and
            // Notif_reply.
            socket.on("Add_comment",handlergetcomment);

            socket.on("Reply_comment",handlergetreply);

            socket.emit("Notifcomment",userId);
            socket.on("Notif_comment",handlercomment);

            socket.emit("Notifreply",userId);
            socket.on("Notif_reply",handlerreply);


            // Joins the group rooms stored locally and asks for missed group messages; it also
            // emits Mygroup, whose reply handlermygroup needs, so My_group is registered further
            // down in this same call before the main thread can run that handler.
            joinMyGroups();

            socket.on("Addto_group_me",handleraddmegroup);
            socket.emit("Check_Joingroup",userId);
            socket.on("Check_Join_group",handlercheckjoin);
            socket.on("Edit_group",handlereditgroup);
            socket.on("Change_group",handlerchangegroup);
            socket.on("Chat_getnew_group",handlernewchatgroup);
            socket.on("Receivechat_group",handlerreceivegroup);
            socket.on("Remove_group",handlerremovefromgroup);
            socket.on("Delete_message_group",handlerdeletechatgroup);

            // My_group lists the server's groups for this user and Mygroup_chat delivers their
            // messages; handlermygroup relies on joinedGroupIds, which joinMyGroups has already
            // filled.
            socket.on("My_group",handlermygroup);
            socket.on("Mygroup_chat",handlermygroupchat);

            // Every 15 minutes, reconnect the socket unless the network is down
            socketTimer=new Timer();
            // The first run comes after 15 minutes, not at once; the task runs on the Timer's own
            // thread and only calls connect when the socket is down and the network was not
            // reported lost.
            socketTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!socket_test) {
                        if (!socket.connected()) {
                            socket.connect();
                        }
                    }
                }
            },900000,900000);


        }
    }

    /**
     * Walks the groups in the local database, joins each group's socket room, requests messages
     * newer than the latest stored one and records the id in joinedGroupIds. Afterwards it emits
     * Mygroup so the server reports all groups, and handlermygroup adds only the ones this walk
     * did not cover.
     */
    void joinMyGroups(){
        Database_Chat db = new Database_Chat(this.getApplicationContext());
        // try-with-resources closes the cursor even if a column read throws; the database itself
        // is closed after the block.
        try(Cursor cursorGroup = db.get_mygroup()) {
            if (cursorGroup.moveToFirst()) {
                do {
                    // Each pass overwrites currentGroupId, so after the loop it holds the last
                    // group's id. With no rows, moveToFirst is false and the loop body never runs.
                    currentGroupId = cursorGroup.getString(cursorGroup.getColumnIndex("idgroup"));
                    String groupName = cursorGroup.getString(cursorGroup.getColumnIndex("name"));
                    String groupImage = cursorGroup.getString(cursorGroup.getColumnIndex("image"));

                    // The room join comes before the catch-up request so messages sent to the room
                    // meanwhile are delivered too.
                    socket.emit("connect_group", currentGroupId);
                    requestGroupChat(currentGroupId,groupName,groupImage);
                    // Filled before Mygroup is emitted; handlermygroup runs later on the main
                    // thread and uses this list to skip these groups.
                    joinedGroupIds.add(currentGroupId);

                } while (cursorGroup.moveToNext());

            }
            // Sent whether or not any local group exists, so a fresh install still learns its
            // groups from the server.
            socket.emit("Mygroup", userId);
        }
        // Opened with the application context here, unlike the service context used elsewhere, and
        // closed only after the cursor has been released.
        db.close();
    }

    /**
     * Asks the server for a group's messages newer than the newest one stored locally, using the
     * idchat of the row Database_Chat.get_chatgroupnew returns as the lower bound. The group name
     * and image travel with the request for use in its answer.
     */
    void requestGroupChat(String groupId,String groupName,String groupImage){
        Database_Chat db = new Database_Chat(this);
        Cursor cursorgetmax = db.get_chatgroupnew(groupId);
        // A null cursor sends nothing at all; only a real cursor leads to an emit.
        if (cursorgetmax!=null){
            // Example: when the first row's idchat is "57", the request carries the number 57;
            // with no rows it carries 0. A non-numeric idchat makes Integer.parseInt throw
            // NumberFormatException, which nothing here catches.
            if (cursorgetmax.getCount()>0){
                cursorgetmax.moveToFirst();
                String maxid = cursorgetmax.getString(cursorgetmax.getColumnIndex("idchat"));

                // The id is sent as an int, not as the string read from the cursor.
                socket.emit("Chatgetnew_group", groupId, Integer.parseInt(maxid), groupName, groupImage);
            }else
            {
                // Zero as the lower bound is used when no message is stored for this group.
                socket.emit("Chatgetnew_group", groupId, 0, groupName, groupImage);
            }
            cursorgetmax.close();
        }
        db.close();
    }

    /**
     * Shows the new-message notification for a direct chat; the payload carries the sender's id,
     * name and image, a message count and the message text.
     */
    public Emitter.Listener handlernotif =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Socket callbacks arrive off the main thread; posting to the main-looper handler
            // keeps notification and database work ordered with the other handlers.
            handler.post(new Runnable() {
                            @RequiresApi(api = Build.VERSION_CODES.N)
                            public void run() {
                                // Only JSONException is caught; a payload that is not a JSONObject
                                // makes the cast throw on the main thread.
                                JSONObject data = (JSONObject) args[0];
                                try {
                            String id_user = data.getString("userid");
                            String username_write = data.getString("username");
                            String message = data.getString("message");
                            String count = data.getString("count");
                            String image = data.getString("image");

                                    Intent intent = new Intent(NotifService.this, Nogram_chat.class);
                                    intent.putExtra("userid", id_user);
                                    intent.putExtra("username", username_write);
                                    intent.putExtra("image", image);
                                    intent.putExtra("profile", "notif");
                                    // Request code 0 is shared by every activity PendingIntent in
                                    // this service; intents for the same activity therefore map to
                                    // one PendingIntent, and FLAG_UPDATE_CURRENT swaps in the
                                    // newest extras, so an older notification for the same screen
                                    // opens with the latest values.
                                    PendingIntent pendingIntent = PendingIntent.getActivity(NotifService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    String NOTIFICATION_CHANNEL_ID = "null";
                                    // Below API 26 there are no channels; the builder then ignores
                                    // the "null" channel id and the sound set on the builder
                                    // applies instead.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        NOTIFICATION_CHANNEL_ID = "Altalor_channel_01";
                                        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                                                "message",
                                                NotificationManager.IMPORTANCE_HIGH);

                                        channel.enableLights(true);
                                        channel.setLightColor(Color.BLUE);
                                        channel.setShowBadge(true);

                                        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                                .build();

                                        // Re-creating a channel with an existing id keeps the
                                        // system's stored importance and sound; only its name can
                                        // change, so edits to these settings affect new installs
                                        // only.
                                        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
                                        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                                    }

                            // The title combines the unread count with the sender's name.
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(NotifService.this, NOTIFICATION_CHANNEL_ID);
                                    builder.setSmallIcon(R.mipmap.favicon);
                                    builder.setContentTitle(count + " پیام جدید از " + username_write);
                                    // The server sends the literal text "null" when there is no
                                    // text; the content line is then left empty, while the ticker
                                    // still includes the raw value.
                                    if (!message.equals("null"))builder.setContentText(message);
                                    builder.setTicker(username_write + " : " + message);
                                    builder.setWhen(System.currentTimeMillis());
                                    builder.setAutoCancel(true);
                                    builder.setContentIntent(pendingIntent);
                                    builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                                    NotificationManager notificationManager = (NotificationManager) NotifService.this.getSystemService(NOTIFICATION_SERVICE);
                                    assert notificationManager != null;

                                    // Using the fixed NOTIF_MESSAGE id means a new message
                                    // replaces any visible message notification instead of
                                    // stacking.
                                    notificationManager.notify(NOTIF_MESSAGE, builder.build());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    };

    /**
     * Handles one live direct message: converts its UTC date and time to the device zone, then
     * passes all fields to listenUserPicChat, which fetches the sender's profile before storing.
     */
    public Emitter.Listener handlerreceivechat =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                             @Override
                             public void run() {

                                 JSONObject data = (JSONObject) args[0];
                                 try {

                                     // The server sends date and time separately; joined they
                                     // match the "yyyy/MM/dd HH:mm" pattern below.
                                     String date = data.getString("date")+" "+data.getString("time");
                                     DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                     formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                     Date dateSet_utc  = formatter.parse(date);
                                     formatter.setTimeZone(TimeZone.getDefault());
                                     String dateSet=formatter.format(dateSet_utc);
                                     // The formatted text has the form "yyyy/MM/dd HH:mm": the
                                     // first 10 characters are the date and index 11 onwards the
                                     // time, skipping the space. Example: with a device zone of
                                     // UTC+03:30, a 20:45 UTC message becomes 00:15 and its date
                                     // moves to the next day.
                                     String datenew=dateSet.substring(0,10);
                                     String timenew=dateSet.substring(11);

                                     // Passes the converted date and time in place of the raw
                                     // ones; everything else is forwarded unchanged.
                                     listenUserPicChat(data.getString("id"),data.getString("sender"),data.getString("receiver"),data.getString("message"),data.getString("reply")
                                             ,data.getString("idreply"),data.getString("userreply"),data.getString("typereply"),
                                             data.getString("forward"),data.getString("idforward"),datenew,
                                             timenew,data.getString("militime"),data.getString("seen"),data.getString("token_chat"),data.getString("type"),data.getString("url"));

                                 } catch (JSONException | ParseException e) {
                                     e.printStackTrace();
                                 }
                             }
                         });
        }
    };

    // Asks the server for the sender's profile, then stores the received chat with it
    void listenUserPicChat(String id,String sender,String receiver,String message,String reply,String idreply,String userreply,String typereply,String forward,String idforward,String date,String time,String militime,String seen,String token_chat,String type,String url){
        // The reply event carries no request id, so this one-shot listener is matched by sender:
        // replies about other users are ignored and leave it registered, a matching reply removes
        // it, and several pending messages from one sender all answer to the same reply.
        socket.on("User_picchat", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The match check and removal run on the socket thread before posting, so the
                // listener is gone before a later reply can reach it again.
                if (!sender.equals(((JSONObject) args[0]).optString("userid"))) return;
                socket.off("User_picchat", this);
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject data2 = (JSONObject) args[0];
                        try {

                            Database_Chat db = new Database_Chat(NotifService.this);
                                    String id_user = data2.getString("userid");
                                    String username_chat = data2.getString("username");
                                    String user_image = data2.getString("image");

                            // Stores the message under the sender id from the reply, which the
                            // check above made equal to sender, along with the fetched username
                            // and image; the last argument is always the text "null".
                            db.add_chat(id,id_user,receiver,message,reply,idreply,userreply,typereply,
                                    forward,idforward,date,time,militime,seen,token_chat
                                    ,username_chat,user_image,url,type,"null");
                            db.close();

                            // Local broadcast telling any open chat screen to reload; the
                            // "newchat" action and "newmsg" extra are the signal shared by every
                            // chat-changing handler here.
                            Intent intent=new Intent("newchat");
                            intent.putExtra("newmsg","ok");

                            LocalBroadcastManager.getInstance(NotifService.this).sendBroadcast(intent);

                            // Tells the server this message was handled, with sender, receiver and
                            // sender's name.
                            socket.emit("Chatnotif",data2.getString("userid"),receiver,data2.getString("username"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // Emitted only after the listener is registered, so a fast reply cannot arrive before
        // anything listens for it.
        socket.emit("Userpicchat",sender);
    }

    /**
     * Stores the backlog of direct chats returned for Chatget; each array entry already carries
     * the sender's username and image, so no profile lookup is needed.
     */
    public Emitter.Listener handlernewchat =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 JSONArray data = (JSONArray) args[0];

                                 // An empty array stores nothing and sends no broadcast.
                                 if(data.length()>0) {
for(int a=0;a<data.length();a++){
                                     try {

                                         JSONObject obj = data.getJSONObject(a);

                                     // Same UTC-to-device-zone conversion as handlerreceivechat,
                                     // applied to every entry.
                                     String date = obj.getString("date")+" "+obj.getString("time");
                                     DateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                     formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                     Date dateSet_utc  = formatter.parse(date);
                                     formatter.setTimeZone(TimeZone.getDefault());
                                     String dateSet=formatter.format(dateSet_utc);
                                     String datenew=dateSet.substring(0,10);
                                     String timenew=dateSet.substring(11);

                                         Database_Chat db = new Database_Chat(NotifService.this);
                                         // When Database_Chat.check_notifchat returns true for the
                                         // message id, Chatnotif is emitted before the row is
                                         // written.
                                         if(db.check_notifchat(obj.getString("id"))) {
                                             socket.emit("Chatnotif",obj.getString("userid"),obj.getString("receiver"),obj.getString("username"));
                                         }
                                        db.add_chat(obj.getString("id"),obj.getString("userid"),obj.getString("receiver"),obj.getString("message")
                                                ,obj.getString("reply"),obj.getString("idreply"),obj.getString("userreply"),
                                                obj.getString("typereply"),obj.getString("forward"),obj.getString("idforward")
                                                ,datenew,timenew,obj.getString("militime"),obj.getString("seen"),
                                                obj.getString("token_chat"),obj.getString("username"),obj.getString("userimage")
                                                ,obj.getString("url"),obj.getString("type"),"null");

                                        db.close();

                                         // One broadcast per stored entry, so an open chat screen
                                         // may reload several times for one batch.
                                         Intent intent=new Intent("newchat");
                                         intent.putExtra("newmsg","ok");
                                         LocalBroadcastManager.getInstance(NotifService.this).sendBroadcast(intent);

                                     } catch (JSONException | ParseException e) {
                                         e.printStackTrace();
                                     }
                                 }
                                 }
                             }
                         });
        }
    };


    /**
     * The payload is a bare message id; the row is deleted and screens are told to reload.
     */
    public Emitter.Listener handlerdelete =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                public void run() {

                    String id = (String) args[0];

                    Database_Chat db = new Database_Chat(NotifService.this);
                    db.delete_chat(id);
                    db.close();

                    Intent intent = new Intent("newchat");
                    intent.putExtra("newmsg", "ok");
                    LocalBroadcastManager.getInstance(NotifService.this).sendBroadcast(intent);
                }
            });
        }
    };


    /**
     * Marks chats as seen when the peer reports reading them; only the value "seen" updates, any
     * other status is ignored without a broadcast.
     */
    public Emitter.Listener handlerseen =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                             @Override
                             public void run() {

                                 JSONObject data = (JSONObject) args[0];
                                 try {
                                     String seen = data.getString("seen");

                                     String id = data.getString("userid");

                                     // update_chat receives the peer's user id, not a message id,
                                     // so the update applies per conversation partner.
                                     if (seen.equals("seen")) {
                                         Database_Chat db = new Database_Chat(NotifService.this);
                                         db.update_chat(id);
                                         db.close();

                                         Intent intent=new Intent("newchat");
                                         intent.putExtra("newmsg","ok");

                                         LocalBroadcastManager.getInstance(NotifService.this).sendBroadcast(intent);
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }
                         });
        }
    };

    /**
     * Shows a follow notification; status_check selects the title: "0" is a request waiting for
     * approval and "1" an accepted follow.
     */
    public Emitter.Listener handlerfollow =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                             @Override
                             public void run() {

                                 JSONObject data = (JSONObject) args[0];
                                 try {
                                     String status_check=data.getString("status_check");
                                     String id = data.getString("userid");
                                     String name=data.getString("username");
                                     String image=data.getString("image");


                                     Intent intent=new Intent(NotifService.this,Nogram_notif.class);
                                     intent.putExtra("userid",id);
                                     intent.putExtra("username",name);
                                     intent.putExtra("image",image);
                                     intent.putExtra("profile","notif");
                                     // Tab index passed to Nogram_notif: follows use "2", likes
                                     // "1", comments and replies "0".
                                     intent.putExtra("tab_id","2");
                                     PendingIntent pendingIntent=PendingIntent.getActivity(NotifService.this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                                     String NOTIFICATION_CHANNEL_ID="null";
                                     if(Build.VERSION.SDK_INT>=26){
                                         NOTIFICATION_CHANNEL_ID="Altalor_channel_02";
                                         NotificationChannel channel=new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                                                 "follow",
                                                 NotificationManager.IMPORTANCE_HIGH);


                                         channel.enableLights(true);
                                         channel.setLightColor(Color.BLUE);
                                         channel.setShowBadge(true);
                                         // Follow, like, comment, reply and group-invite channels
                                         // are silent; sound is off both on the channel and, for
                                         // older APIs, on the builder.
                                         channel.setSound(null, null);

                                         ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                                     }

                                     NotificationCompat.Builder builder=new NotificationCompat.Builder(NotifService.this,NOTIFICATION_CHANNEL_ID);
                                     builder.setSmallIcon(R.mipmap.favicon);
                                     // Any status other than "0" or "1" leaves the title unset and
                                     // the notification is still posted.
                                     if (status_check.equals("0")) {
                                         builder.setContentTitle(name + " می خواهد شما را دنبال کند");
                                     }
                                     else if(status_check.equals("1")){
                                         builder.setContentTitle(name + " شما را دنبال کرده است");
                                     }
                                     builder.setWhen(System.currentTimeMillis());
                                     builder.setAutoCancel(true);
                                     builder.setSound(null);

                                     builder.setContentIntent(pendingIntent);
                                     NotificationManager notificationManager = (NotificationManager) NotifService.this.getSystemService(NOTIFICATION_SERVICE);
                                     assert notificationManager != null;
                                     notificationManager.notify(NOTIF_FOLLOW, builder.build());

                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }
                         });
        }
    };

    /**
     * For each pending follow entry, emits Requestfollower with that user's id and this user's id,
     * one event per entry; it shows nothing itself.
     */
    public Emitter.Listener handlercheckfollow =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                             @Override
                             public void run() {

                                 JSONArray data = (JSONArray) args[0];
                                 if(data.length()>0) {
                                     for (int a = 0; a < data.length(); a++) {
                                         try {

                                             JSONObject obj = data.getJSONObject(a);

                                             // Argument order is the other user first, then this
                                             // user.
                                             socket.emit("Requestfollower", obj.getString("userid"), userId);

                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }
                                     }
                                 }
                             }
                         });
        }
    };

    /**
     * Like_image only signals; on "ok" this re-requests the like list so handlerlike can show it.
     * Any other payload is ignored.
     */
    public Emitter.Listener handlergetlike =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                                 String data = (String) args[0];
                                 if(data.equals("ok")) {
                                   socket.emit("Checklike",userId);
                                }
                            }
                        });
        }};

    /**
     * Shows one notification per like entry returned for Checklike.
     */
    public Emitter.Listener handlerlike =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                                 JSONArray data = (JSONArray) args[0];
                                 if(data.length()>0) {
                                     for (int a = 0; a < data.length(); a++) {
                                         try {

                                             JSONObject obj = data.getJSONObject(a);
                                             String username = obj.getString("username");

                                             Intent intent = new Intent(NotifService.this, Nogram_notif.class);
                                             // This intent carries only the tab index, so the
                                             // screen opens on the likes tab without a specific
                                             // user.
                                             intent.putExtra("tab_id", "1");

                                             PendingIntent pendingIntent = PendingIntent.getActivity(NotifService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                             String NOTIFICATION_CHANNEL_ID = "null";
                                             if (Build.VERSION.SDK_INT >= 26) {
                                                 NOTIFICATION_CHANNEL_ID = "Altalor_channel_03";
                                                 NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                                                         "like",
                                                         NotificationManager.IMPORTANCE_HIGH);


                                                 channel.enableLights(true);
                                                 channel.setLightColor(Color.BLUE);
                                                 channel.setShowBadge(true);
                                                 channel.setSound(null, null);

                                                 ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                                             }


                                                 NotificationCompat.Builder builder = new NotificationCompat.Builder(NotifService.this, NOTIFICATION_CHANNEL_ID);
                                                 builder.setSmallIcon(R.mipmap.favicon);
                                                 builder.setContentTitle(username + " پست شما را لایک کرده است");
                                                 builder.setWhen(System.currentTimeMillis());
                                                 builder.setAutoCancel(true);
                                                 builder.setSound(null);

                                                 builder.setContentIntent(pendingIntent);
                                                 NotificationManager notificationManager = (NotificationManager) NotifService.this.getSystemService(NOTIFICATION_SERVICE);
                                                 assert notificationManager != null;
                                                 // Every entry reuses NOTIF_LIKE, so each replaces
                                                 // the one before and only the last like in the array
                                                 // stays visible.
                                                 notificationManager.notify(NOTIF_LIKE, builder.build());

                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }
                                     }
                                 }
                            }
                        });
        }};

    /**
     * Comment signal: "ok" asks for the pending comment list, which arrives as Notif_comment.
     */
    public Emitter.Listener handlergetcomment =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                                 String data = (String) args[0];
                                 if(data.equals("ok")) {
                                     socket.emit("Notifcomment",userId);
                                }
                            }
                        });
        }};

    /**
     * Shows one notification per new comment, with the commenter's name in the title and the
     * comment text as content.
     */
    public Emitter.Listener handlercomment =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                                 JSONArray data = (JSONArray) args[0];
                                 if(data.length()>0) {
                                     for (int a = 0; a < data.length(); a++) {
                                         try {

                                             JSONObject obj = data.getJSONObject(a);
                                             String username = obj.getString("username");
                                             String content = obj.getString("content");

                                             Intent intent = new Intent(NotifService.this, Nogram_notif.class);
                                             // Comments and replies both open tab "0".
                                             intent.putExtra("tab_id", "0");

                                             PendingIntent pendingIntent = PendingIntent.getActivity(NotifService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                             String NOTIFICATION_CHANNEL_ID = "null";
                                             if (Build.VERSION.SDK_INT >= 26) {
                                                 NOTIFICATION_CHANNEL_ID = "Altalor_channel_04";
                                                 NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                                                         "comment",
                                                         NotificationManager.IMPORTANCE_HIGH);


                                                 channel.enableLights(true);
                                                 channel.setLightColor(Color.BLUE);
                                                 channel.setShowBadge(true);
                                                 channel.setSound(null, null);

                                                 ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                                             }


                                                 NotificationCompat.Builder builder = new NotificationCompat.Builder(NotifService.this, NOTIFICATION_CHANNEL_ID);
                                                 builder.setSmallIcon(R.mipmap.favicon);
                                                 builder.setContentTitle(username + " برای پستتان کامنت ارسال کرده است");
                                                 builder.setContentText(content);
                                                 builder.setWhen(System.currentTimeMillis());
                                                 builder.setAutoCancel(true);
                                                 builder.setSound(null);

                                                 builder.setContentIntent(pendingIntent);
                                                 NotificationManager notificationManager = (NotificationManager) NotifService.this.getSystemService(NOTIFICATION_SERVICE);
                                                 assert notificationManager != null;
                                                 // Each entry replaces the previous comment
                                                 // notification, so a batch leaves only its last
                                                 // entry on screen.
                                                 notificationManager.notify(NOTIF_COMMENT, builder.build());

                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }
                                     }
                                 }
                            }
                        });
        }};

    /**
     * Reply signal: "ok" asks for the pending reply list, which arrives as Notif_reply.
     */
    public Emitter.Listener handlergetreply =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                                 String data = (String) args[0];
                                 if(data.equals("ok")) {
                                     socket.emit("Notifreply",userId);
                                }
                            }
                        });
        }};

    /**
     * Shows one notification per reply to this user's comments; same structure as handlercomment
     * but with its own channel and id.
     */
    public Emitter.Listener handlerreply =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                                 JSONArray data = (JSONArray) args[0];
                                 if(data.length()>0) {
                                     for (int a = 0; a < data.length(); a++) {
                                         try {

                                             JSONObject obj = data.getJSONObject(a);
                                             String username = obj.getString("username");
                                             String content = obj.getString("content");

                                             Intent intent = new Intent(NotifService.this, Nogram_notif.class);
                                             // Same tab as comments, so both land on the same
                                             // list.
                                             intent.putExtra("tab_id", "0");

                                             PendingIntent pendingIntent = PendingIntent.getActivity(NotifService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                             String NOTIFICATION_CHANNEL_ID = "null";
                                             if (Build.VERSION.SDK_INT >= 26) {
                                                 NOTIFICATION_CHANNEL_ID = "Altalor_channel_05";
                                                 NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                                                         "reply",
                                                         NotificationManager.IMPORTANCE_HIGH);


                                                 channel.enableLights(true);
                                                 channel.setLightColor(Color.BLUE);
                                                 channel.setShowBadge(true);
                                                 channel.setSound(null, null);

                                                 ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                                             }


                                                 NotificationCompat.Builder builder = new NotificationCompat.Builder(NotifService.this, NOTIFICATION_CHANNEL_ID);
                                                 builder.setSmallIcon(R.mipmap.favicon);
                                                 builder.setContentTitle(username + " به کامنتتان پاسخ داده است");
                                                 builder.setContentText(content);
                                                 builder.setWhen(System.currentTimeMillis());
                                                 builder.setAutoCancel(true);
                                                 builder.setSound(null);

                                                 builder.setContentIntent(pendingIntent);
                                                 NotificationManager notificationManager = (NotificationManager) NotifService.this.getSystemService(NOTIFICATION_SERVICE);
                                                 assert notificationManager != null;
                                                 // NOTIF_REPLY keeps reply notifications separate
                                                 // from comment ones, but replies still replace each
                                                 // other.
                                                 notificationManager.notify(NOTIF_REPLY, builder.build());

                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }
                                     }
                                 }
                            }
                        });
        }};

    /**
     * Handles being added to a group: stores the group, fetches its messages, joins it on the
     * server and posts an invitation notification that opens the group chat.
     */
    public Emitter.Listener handleraddmegroup =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                             @Override
                             public void run() {

                                 JSONObject data = (JSONObject) args[0];
                                 try {
                                     Database_Chat db = new Database_Chat(NotifService.this);
                                     // create_group takes image before type and category, while
                                     // update_group below takes them after; a mix-up puts values
                                     // in the wrong columns. This payload uses "id" and
                                     // "description".
                                     db.create_group(data.getString("id"), data.getString("idname"), data.getString("name"),
                                             data.getString("description"), data.getString("image"), data.getString("type"), data.getString("category"),
                                             data.getString("creator"), data.getString("link"));

                                     db.close();

                                     // Catch-up request for the new group, with lower bound 0
                                     // unless messages for it are already stored.
                                     requestGroupChat(data.getString("id"),data.getString("name"),data.getString("image"));
                                     // Joingroup carries the group id and this user's id.
                                     socket.emit("Joingroup", data.getString("id"),userId);

                                     Intent intent=new Intent(NotifService.this, Nogram_chat_group.class);
                                     intent.putExtra("userid",data.getString("id"));
                                     intent.putExtra("username",data.getString("name"));
                                     intent.putExtra("image",data.getString("image"));
                                     intent.putExtra("profile","infogroup");
                                     intent.putExtra("positionpost","null");
                                     PendingIntent pendingIntent= PendingIntent.getActivity(NotifService.this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                                     String NOTIFICATION_CHANNEL_ID="null";
                                     if(Build.VERSION.SDK_INT>=26){
                                         NOTIFICATION_CHANNEL_ID="Altalor_channel_06";
                                         NotificationChannel channel=new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                                                 "group",
                                                 NotificationManager.IMPORTANCE_DEFAULT);


                                         channel.enableLights(true);
                                         channel.setLightColor(Color.BLUE);
                                         channel.setShowBadge(true);
                                         channel.setSound(null, null);

                                         ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                                     }

                                     NotificationCompat.Builder builder=new NotificationCompat.Builder(NotifService.this,NOTIFICATION_CHANNEL_ID);
                                     builder.setSmallIcon(R.mipmap.favicon);
                                     builder.setContentTitle("به گروه "+data.getString("name")+" دعوت شدید.");
                                     builder.setWhen(System.currentTimeMillis());
                                     builder.setAutoCancel(true);
                                     builder.setSound(null);
                                     builder.setContentIntent(pendingIntent);
                                     NotificationManager notificationManager = (NotificationManager) NotifService.this.getSystemService(NOTIFICATION_SERVICE);
                                     assert notificationManager != null;
                                     // Shares NOTIF_JOINGROUP with handlercheckjoin, so a newer
                                     // invitation replaces an older one.
                                     notificationManager.notify(NOTIF_JOINGROUP, builder.build());

                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }
                         });
        }
    };

    /**
     * Processes pending invitations returned for Check_Joingroup: each group is stored, joined and
     * announced like in handleraddmegroup, except no message catch-up is requested.
     */
    public Emitter.Listener handlercheckjoin =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 JSONArray data = (JSONArray) args[0];
                                 if(data.length()>0) {
                                     for (int a = 0; a < data.length(); a++) {
                                         try {

                                             JSONObject obj = data.getJSONObject(a);

                                                 Database_Chat db = new Database_Chat(NotifService.this);
                                                 // This payload names the group id "idgroup" and the
                                                 // description "des", unlike the "id" and
                                                 // "description" keys in handleraddmegroup.
                                                 db.create_group(obj.getString("idgroup"), obj.getString("idname"), obj.getString("name"),
                                                         obj.getString("des"), obj.getString("image"), obj.getString("type"), obj.getString("category"),
                                                         obj.getString("creator"), obj.getString("link"));
                                                 db.close();


                                             // Joins on the server right after the local insert,
                                             // one Joingroup per array entry.
                                             socket.emit("Joingroup", obj.getString("idgroup"),userId);

                                             Intent intent=new Intent(NotifService.this, Nogram_chat_group.class);
                                             intent.putExtra("userid",obj.getString("idgroup"));
                                             intent.putExtra("username",obj.getString("name"));
                                             intent.putExtra("image",obj.getString("image"));
                                             intent.putExtra("profile","infogroup");
                                             intent.putExtra("positionpost","null");
                                             PendingIntent pendingIntent= PendingIntent.getActivity(NotifService.this,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
                                             String NOTIFICATION_CHANNEL_ID="null";
                                             if(Build.VERSION.SDK_INT>=26){
                                                 NOTIFICATION_CHANNEL_ID="Altalor_channel_06";
                                                 NotificationChannel channel=new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                                                         "group",
                                                         NotificationManager.IMPORTANCE_DEFAULT);


                                                 channel.enableLights(true);
                                                 channel.setLightColor(Color.BLUE);
                                                 channel.setShowBadge(true);
                                                 channel.setSound(null, null);

                                                 ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                                             }

                                             NotificationCompat.Builder builder=new NotificationCompat.Builder(NotifService.this,NOTIFICATION_CHANNEL_ID);
                                             builder.setSmallIcon(R.mipmap.favicon);
                                             builder.setContentTitle("به گروه "+obj.getString("name")+" دعوت شدید.");
                                             builder.setWhen(System.currentTimeMillis());
                                             builder.setAutoCancel(true);
                                             builder.setSound(null);
                                             builder.setContentIntent(pendingIntent);
                                             NotificationManager notificationManager = (NotificationManager) NotifService.this.getSystemService(NOTIFICATION_SERVICE);
                                             assert notificationManager != null;
                                             // Notification id is shared with live invitations, so
                                             // a batch shows only its last group.
                                             notificationManager.notify(NOTIF_JOINGROUP, builder.build());

                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }
                                     }
                                 }
                             }
                         });
        }
    };

    /**
     * Applies edited group details and then re-requests messages newer than the latest stored one,
     * passing the new name and image.
     */
    public Emitter.Listener handlereditgroup =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                             @Override
                             public void run() {
                                 JSONObject data = (JSONObject) args[0];
                                 try {
                                     Database_Chat db = new Database_Chat(NotifService.this);
                                     // update_group takes type and category before image and has
                                     // no creator argument, so the order differs from
                                     // create_group.
                                     db.update_group(data.getString("id"), data.getString("idname"), data.getString("name"),
                                             data.getString("description"), data.getString("type"), data.getString("category"), data.getString("image"),
                                             data.getString("link"));
                                     db.close();

                                     // Runs after the database is closed; requestGroupChat opens
                                     // its own connection.
                                     requestGroupChat(data.getString("id"),data.getString("name"),data.getString("image"));

                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }
                         });
        }
    };

    /**
     * Same update as handlereditgroup but without the message catch-up, so only the stored details
     * change.
     */
    public Emitter.Listener handlerchangegroup =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                             @Override
                             public void run() {

                                 JSONObject data = (JSONObject) args[0];
                                 try {
                                     Database_Chat db = new Database_Chat(NotifService.this);
                                     db.update_group(data.getString("id"), data.getString("idname"), data.getString("name"),
                                             data.getString("description"), data.getString("type"), data.getString("category"), data.getString("image"),
                                             data.getString("link"));
                                     db.close();

                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                             }
                         });
        }
    };

    /**
     * Stores a batch of group messages answering Chatgetnew_group and notifies when a message
     * replies to this user. Unlike the direct-chat handlers, date and time are stored as received,
     * with no zone conversion.
     */
    public Emitter.Listener handlernewchatgroup =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                             @Override
                             public void run() {

                                 JSONArray data = (JSONArray) args[0];
                                 if(data.length()>0) {
                                     for (int a = 0; a < data.length(); a++) {
                                         try {

                                             JSONObject obj = data.getJSONObject(a);

                                             Database_Chat db = new Database_Chat(NotifService.this);

                                             // Group name and image come from each message entry
                                             // itself, not from the local group row.
                                             db.add_chatgroup(obj.getString("id"), obj.getString("sender"),obj.getString("idgroup"), obj.getString("message")
                                                     , obj.getString("reply"), obj.getString("idreply"), obj.getString("userreply"),
                                                     obj.getString("typereply"), obj.getString("forward"), obj.getString("idforward")
                                                     , obj.getString("date"), obj.getString("time"), obj.getString("militime"), obj.getString("seen"),
                                                     obj.getString("groupname"), obj.getString("groupimage"), obj.getString("username"), obj.getString("url"),
                                                     obj.getString("type"), "null");

                                             db.close();

                                                 // Matching compares the reply target's username with
                                                 // the name read from Hawk, not an id; a null
                                                 // username never matches.
                                                 if (obj.getString("userreply").equals(username)) {
                                                     Intent intent = new Intent(NotifService.this, Nogram_chat_group.class);

                                                     intent.putExtra("userid", obj.getString("idgroup"));
                                                     intent.putExtra("username", obj.getString("groupname"));
                                                     intent.putExtra("image", obj.getString("groupimage"));
                                                     intent.putExtra("profile", "infogroup");
                                                     intent.putExtra("positionpost", "null");
                                                     PendingIntent pendingIntent = PendingIntent.getActivity(NotifService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                                     String NOTIFICATION_CHANNEL_ID = "null";
                                                     if (Build.VERSION.SDK_INT >= 26) {
                                                         NOTIFICATION_CHANNEL_ID = "Altalor_channel_07";
                                                         // Channel 07 has no setSound call, so it keeps the
                                                         // system default sound; handlerreceivegroup creates
                                                         // the same id with another name, and whichever runs
                                                         // later sets the name shown in settings.
                                                         NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                                                                 "replygroup",
                                                                 NotificationManager.IMPORTANCE_HIGH);

                                                         channel.enableLights(true);
                                                         channel.setLightColor(Color.BLUE);
                                                         channel.setShowBadge(true);

                                                         ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                                                     }

                                                     NotificationCompat.Builder builder = new NotificationCompat.Builder(NotifService.this, NOTIFICATION_CHANNEL_ID);
                                                     builder.setSmallIcon(R.mipmap.favicon);
                                                     builder.setContentTitle(obj.getString("groupname"));
                                                     builder.setContentText(obj.getString("username") + " از شما نقل قول گرفته است.");
                                                     builder.setWhen(System.currentTimeMillis());
                                                     builder.setAutoCancel(true);
                                                     builder.setContentIntent(pendingIntent);
                                                     NotificationManager notificationManager = (NotificationManager) NotifService.this.getSystemService(NOTIFICATION_SERVICE);
                                                     assert notificationManager != null;
                                                     // NOTIF_REPLYGROUP is shared by both group-reply
                                                     // paths, so only the latest reply notification
                                                     // stays.
                                                     notificationManager.notify(NOTIF_REPLYGROUP, builder.build());
                                                 }
                                         } catch (JSONException e) {
                                             e.printStackTrace();
                                         }
                                     }
                                 }
                             }
                         });
        }
    };

    /**
     * Handles one live group message; it is stored only when the group exists locally, and the
     * name and image come from the local group row.
     */
    public Emitter.Listener handlerreceivegroup =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                                 JSONObject data = (JSONObject) args[0];
                                 try {
                                     Database_Chat db= new Database_Chat(NotifService.this);
                                     // A missing group gives an empty cursor, so the message is
                                     // dropped without storing or notifying.
                                     Cursor cursorinfo= db.get_groupinfo(data.getString("idgroup"));
                                     if (cursorinfo.moveToFirst()){
                                         String group_name=cursorinfo.getString(cursorinfo.getColumnIndex("name"));
                                         String group_image=cursorinfo.getString(cursorinfo.getColumnIndex("image"));

                                         db.add_chatgroup(data.getString("id"),data.getString("sender"),data.getString("idgroup"),data.getString("message"),
                                                 data.getString("reply"),data.getString("idreply"),data.getString("userreply"),data.getString("typereply"),
                                                 data.getString("forward"),data.getString("idforward"),data.getString("date"),data.getString("time"),
                                                 data.getString("militime"),data.getString("seen"),group_name,group_image
                                                 ,data.getString("username"),data.getString("url"),data.getString("type"),"null");

                                         // Notifies only when the message replies to this user's
                                         // username, like handlernewchatgroup.
                                         if (data.getString("userreply").equals(username)) {

                                             Intent intent = new Intent(NotifService.this, Nogram_chat_group.class);

                                             intent.putExtra("userid", data.getString("idgroup"));
                                             intent.putExtra("username", group_name);
                                             intent.putExtra("image", group_image);
                                             intent.putExtra("profile", "infogroup");
                                             intent.putExtra("positionpost", "null");
                                             PendingIntent pendingIntent = PendingIntent.getActivity(NotifService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                             String NOTIFICATION_CHANNEL_ID = "null";
                                             if (Build.VERSION.SDK_INT >= 26) {
                                                 NOTIFICATION_CHANNEL_ID = "Altalor_channel_07";
                                                 // Same channel id as handlernewchatgroup with a
                                                 // different display name; the system keeps one
                                                 // channel and renames it.
                                                 NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                                                         "Sample_channel_replygroup",
                                                         NotificationManager.IMPORTANCE_HIGH);

                                                 channel.enableLights(true);
                                                 channel.setLightColor(Color.BLUE);
                                                 channel.setShowBadge(true);

                                                 ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
                                             }

                                             NotificationCompat.Builder builder = new NotificationCompat.Builder(NotifService.this, NOTIFICATION_CHANNEL_ID);
                                             builder.setSmallIcon(R.mipmap.favicon);
                                             builder.setContentTitle(group_name);
                                             builder.setContentText(data.getString("username") + " از شما نقل قول گرفته است.");
                                             builder.setWhen(System.currentTimeMillis());
                                             builder.setAutoCancel(true);
                                             builder.setContentIntent(pendingIntent);
                                             NotificationManager notificationManager = (NotificationManager) NotifService.this.getSystemService(NOTIFICATION_SERVICE);
                                             assert notificationManager != null;
                                             notificationManager.notify(NOTIF_REPLYGROUP, builder.build());

                                         }
                                     }
                                     // Cursor and database are closed after the notification
                                     // branch, on both the found and not-found paths.
                                     cursorinfo.close();
                                     db.close();

                                 } catch (JSONException e) {
                                     e.printStackTrace();
                                 }
                            }
                        });
        }};

    /**
     * The payload is a group id; removes the group and all of its stored messages, then tells open
     * chat screens to reload.
     */
    public Emitter.Listener handlerremovefromgroup =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                public void run() {
                                 String data = (String) args[0];

                                 Database_Chat db= new Database_Chat(NotifService.this);
                                 // Group row first, then its messages; both use the same
                                 // connection, closed afterwards.
                                 db.delete_group(data);
                                 db.delete_allchatgroup(data);
                                 db.close();

                                 Intent intent=new Intent("newchat");
                                 intent.putExtra("newmsg","ok");
                                 LocalBroadcastManager.getInstance(NotifService.this).sendBroadcast(intent);
                            }
                        });
        }};

    /**
     * The payload is a group message id; deletes that single message and broadcasts the reload
     * signal.
     */
    public Emitter.Listener handlerdeletechatgroup =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                        String data = (String) args[0];

                                 Database_Chat db = new Database_Chat(NotifService.this);
                                 db.delete_chatgroup(data);
                                 db.close();

                                 Intent intent = new Intent("newchat");
                                 intent.putExtra("newmsg", "ok");
                                 LocalBroadcastManager.getInstance(NotifService.this).sendBroadcast(intent);
                            }
                        });
        }};

    /**
     * Answers Mygroup: stores each listed group not yet in joinedGroupIds, records it and asks for
     * its messages with Mygroupchat, which come back through handlermygroupchat.
     */
    public Emitter.Listener handlermygroup =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                                JSONArray data = (JSONArray) args[0];
                                // With an empty array no database connection is opened.
                                if(data.length()>0) {

                                    // One connection serves the whole loop and is closed after it,
                                    // unlike the per-entry connections elsewhere.
                                    Database_Chat db = new Database_Chat(getApplicationContext());
                                    for (int a = 0; a < data.length(); a++) {
                                        try {

                                            JSONObject obj = data.getJSONObject(a);

                                            // Groups walked by joinMyGroups, or added earlier
                                            // here, are skipped; a group listed twice in one array
                                            // is created once, because the id is added before the
                                            // next entry.
                                            if(!joinedGroupIds.contains(obj.getString("id"))) {
                                                db.create_group(obj.getString("id"), obj.getString("idname"), obj.getString("name"),
                                                        obj.getString("description"), obj.getString("image"), obj.getString("type"), obj.getString("category"),
                                                        obj.getString("creator"), obj.getString("link"));

                                                joinedGroupIds.add(obj.getString("id"));

                                                // Only the group id is sent, with no lower bound,
                                                // unlike Chatgetnew_group.
                                                socket.emit("Mygroupchat", obj.getString("id"));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Closed only after every entry, including those whose parsing
                                    // failed.
                                    db.close();
                                }
                            }
                        });
        }
    };

    /**
     * Stores one message delivered for Mygroupchat when its group exists locally, using the stored
     * group name and image; no broadcast or notification follows.
     */
    public Emitter.Listener handlermygroupchat =new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                        JSONObject data = (JSONObject) args[0];
                        try {
                            Database_Chat db= new Database_Chat(NotifService.this);
                            Cursor cursorinfo= db.get_groupinfo(data.getString("idgroup"));
                            // handlermygroup creates the group before requesting its messages, so
                            // the lookup normally finds it; a missing row drops the message.
                            if (cursorinfo.moveToFirst()){
                                String group_name=cursorinfo.getString(cursorinfo.getColumnIndex("name"));
                                String group_image=cursorinfo.getString(cursorinfo.getColumnIndex("image"));

                                db.add_chatgroup(data.getString("id"),data.getString("sender"),data.getString("idgroup"),data.getString("message"),
                                        data.getString("reply"),data.getString("idreply"),data.getString("userreply"),data.getString("typereply")
                                        ,data.getString("forward"),data.getString("idforward"),data.getString("date"),data.getString("time"),
                                        data.getString("militime"),data.getString("seen"),group_name,group_image,data.getString("username")
                                        ,data.getString("url"),data.getString("type"),"null");
                            }
                            cursorinfo.close();
                            db.close();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                            }
                        });
        }};


    /**
     * Builds the socket only once; later calls reconnect the same instance so every registered
     * listener stays attached. A malformed URI leaves socket null and is only printed.
     */
    void connectSocket() {
        // A null check here means options are fixed for the service's lifetime; changing them
        // needs a new socket instance.
        if (socket==null) {
            try {
                IO.Options options = new IO.Options();
                // forceNew gives this service its own connection instead of sharing a multiplexed
                // one with other sockets to the same host.
                options.forceNew = true;
                options.reconnection = true;
                // The client gives up after five reconnection attempts; later recovery comes from
                // the 15-minute timer or from connectSocket on older APIs.
                options.reconnectionAttempts = 5;
                options.secure = true;
                socket = IO.socket("https://sample.example:3000/", options);
                socket.connect();
            } catch (URISyntaxException e)
            {
                e.printStackTrace();
            }
        }else {
            // An existing socket is reconnected only when it is down, so repeated calls do not
            // open extra connections.
            if(!socket.connected()) {
                socket.connect();
            }
        }
    }


    /**
     * Tracks connectivity changes. On loss it closes the socket and sets both flags, blocking the
     * session and the timer's reconnects; on return it clears them, and on APIs below 26 it
     * restarts the service, whose onStartCommand reconnects and runs startSession again.
     */
    class Check_connect extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager cm =
                    (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Connected only when an active network exists and reports both available and
            // connected; no active network counts as disconnected.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isAvailable() &&
                    activeNetwork.isConnected();
            if (isConnected){
                // The restart request is only sent after a recorded loss; on API 26 and up no
                // restart is sent here, so the socket comes back through the timer's next run.
                if(socket_test && Build.VERSION.SDK_INT<26){
                    Intent startservice=new Intent(NotifService.this,NotifService.class);
                    ContextCompat.startForegroundService(NotifService.this,startservice);
                }
                // Cleared after the restart request; the request is delivered later on the main
                // thread, so onStartCommand already sees the cleared flags and reconnects.
                mRunning=false;
                socket_test=false;
            }else{
                // Assumes onCreate has created the socket; close after disconnect ends the
                // connection fully until something calls connect again.
                socket.disconnect();
                socket.close();
                // Setting mRunning makes startSession and the older-API reconnect in
                // onStartCommand do nothing while offline; socket_test likewise stops the timer
                // from reconnecting.
                mRunning=true;
                socket_test=true;
            }

        }
    }

}
