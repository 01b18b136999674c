/*
 * Shows a searchable list of forward targets and sends the chosen message over a Socket.IO socket.
 * Rows whose token is "group" emit "Sendforward_group" and arm a one-shot "Receiveforward_group"
 * listener; other rows build a two-id chat token, emit "Sendforward" and arm a one-shot
 * "Receiveforward" listener. Each listener is armed before its emit. When the reply arrives, the
 * listener converts the server's UTC date and time to local time, stores the message through
 * Database_Chat and dismisses the forward dialog. Binding reads the current user's id and name
 * from Hawk into fields that the click handlers later use.
 */
package com.altalor.app.Nogram.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.Dialog.Dialogforwarduser;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_users;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the users and groups a message can be forwarded to. Tapping a row emits a forward event on
 * the socket. The server's reply is then stored locally, after which the dialog closes.
 */
public class Adapter_nogram_forwarduser extends RecyclerView.Adapter<Adapter_nogram_forwarduser.viewholder> implements Base_url {
    /**
     * Full target list as passed in; the adapter never changes it, and each filter pass rebuilds
     * filteredUsers from it.
     */
    List<Datamodel_nogram_users> users;
    /**
     * Rows actually displayed; getItemCount and onBindViewHolder read only this list.
     */
    List<Datamodel_nogram_users> filteredUsers;
    Socket socket;
    /**
     * Describe the original message's sender; both are sent with each forward and, on the
     * direct-chat path, stored as the row's image and username.
     */
    String senderImage, senderName;
    /**
     * The exact string "null" in mediaUrl selects which set of media arguments is sent on a tap.
     */
    String mediaUrl, mediaName, mediaType;
    String token;
    Dialogforwarduser forwardDialog;
    /**
     * Filled on every bind from Hawk; the click handlers read them, which works because a row is
     * always bound before it can be tapped.
     */
    String userName, userId;
    Context context;
    /**
     * Rebuilt by initColors each time a row without an image is bound.
     */
    ArrayList<String> colors;
    /**
     * Keep the latest one-shot listeners so the next tap can remove a pending one before arming a
     * new one.
     */
    Emitter.Listener forwardListener, forwardGroupListener;
    public Adapter_nogram_forwarduser(Context context, Socket socket, List<Datamodel_nogram_users> users, String mediaUrl, String senderName, String senderImage, String mediaName, String mediaType, String token, Dialogforwarduser forwardDialog) {
        this.context = context;
        this.socket = socket;
        this.users = users;
        this.mediaUrl = mediaUrl;
        this.senderName = senderName;
        this.senderImage = senderImage;
        this.mediaName = mediaName;
        this.mediaType = mediaType;
        this.token = token;
        this.forwardDialog = forwardDialog;
        // A separate copy, so filtering replaces this list without touching users.
        filteredUsers = new ArrayList<>(users);
    }
    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_nogram_searchuser, parent, false);
        return new viewholder(view);
    }
    /**
     * Fills a fresh list of 23 hex colours on every call, replacing the previous list.
     */
    void initColors(){
        colors = new ArrayList<>();
        colors.add("#17b513");
        colors.add("#565541");
        colors.add("#f5213c");
        colors.add("#9d56cd");
        colors.add("#8940e8");
        colors.add("#158b64");
        colors.add("#c04a5c");
        colors.add("#d32a4a");
        colors.add("#4bce27");
        colors.add("#789704");
        colors.add("#2980b9");
        colors.add("#58037a");
        colors.add("#030f86");
        colors.add("#d35400");
        colors.add("#16a085");
        colors.add("#8e1539");
        colors.add("#ec16b3");
        colors.add("#98884c");
        colors.add("#5e2833");
        colors.add("#525a25");
        colors.add("#f39c12");
        colors.add("#03aba9");
        colors.add("#fe335e");
    }
    public class viewholder extends RecyclerView.ViewHolder{
        ImageView avatarImage;
        TextView usernameText, nameText, iconText;
        Button followButton;
        public viewholder(@NonNull View itemView) {
            super(itemView);
            avatarImage=itemView.findViewById(R.id.img_user);
            usernameText=itemView.findViewById(R.id.txt_user);
            nameText=itemView.findViewById(R.id.txt_name);
            iconText=itemView.findViewById(R.id.txt_icon);
            followButton=itemView.findViewById(R.id.btn_follow);
        }
    }
    /**
     * once() removes the listener after the first "Receiveforward" event. Each tap on a
     * direct-chat row replaces any one-shot listener still pending.
     */
    void listenForwardReceive(){
        if (forwardListener != null) socket.off("Receiveforward", forwardListener);
        forwardListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first event argument is cast to a JSONObject, so the server must
                        // send the message as an object.
                        JSONObject values = (JSONObject) args[0];
                        Database_Chat dbHelper=new Database_Chat(context);
                        try {
                            // Date ("yyyy/MM/dd") and time ("HH:mm") are joined and parsed as UTC,
                            // then formatted in the device zone; for example 23:30 UTC on a UTC+2
                            // device becomes 01:30, and the date moves to the next day as well.
                            String datetime = values.getString("date") + " " + values.getString("time");
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date date = inputFormat.parse(datetime);
                            // The same formatter is reused for output, so the result keeps the
                            // "yyyy/MM/dd HH:mm" shape that the substrings below rely on.
                            inputFormat.setTimeZone(TimeZone.getDefault());
                            String outputText = inputFormat.format(date);
                            // Characters 0 to 9 hold the date, and everything after the space at
                            // index 10 holds the time.
                            String mDate = outputText.substring(0, 10);
                            String mTime = outputText.substring(11);

                            String id=values.getString("id");
                            String sender=values.getString("sender");
                            String receiver=values.getString("receiver");
                            String message=values.getString("message");
                            String reply=values.getString("reply");
                            String idreply=values.getString("idreply");
                            String userreply=values.getString("userreply");
                            String typereply=values.getString("typereply");
                            String forward=values.getString("forward");
                            String idforward=values.getString("idforward");
                            String date2=mDate;
                            String time=mTime;
                            String militime=values.getString("militime");
                            String seen=values.getString("seen");
                            String token_chat=values.getString("token_chat");
                            // Image and username come from the adapter's sender fields rather than
                            // from the server reply.
                            String image=senderImage;
                            String username=senderName;
                            String url=values.getString("url");
                            String type=values.getString("type");
                            // Qualified with the adapter name because the local variable declared
                            // here shadows the adapter's token field.
                            String token=Adapter_nogram_forwarduser.this.token;
                            dbHelper.add_chat(id,sender,receiver,message,reply,idreply,userreply,typereply,forward,idforward,date2,time,militime,seen,token_chat,image,username,url,type,token);
                        } catch (JSONException | ParseException e) {
                            e.printStackTrace();
                        }
                        // This runs on both paths, so one reply ends the forward: the database
                        // closes and the dialog is dismissed.
                        dbHelper.close();
                        forwardDialog.dismiss();
                    }
                });
            }
        };
        socket.once("Receiveforward", forwardListener);
    }
    /**
     * Group variant of the reply handler: username2 and image2 are the tapped group's name and
     * image, stored as owner and ownerimage, while username here comes from the server reply.
     */
    void listenForwardGroupReceive(String username2,String image2){
        if (forwardGroupListener != null) socket.off("Receiveforward_group", forwardGroupListener);
        forwardGroupListener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject values = (JSONObject) args[0];
                        Database_Chat dbHelper=new Database_Chat(context);
                        try {
                            String datetime = values.getString("date") + " " + values.getString("time");
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date date = inputFormat.parse(datetime);
                            inputFormat.setTimeZone(TimeZone.getDefault());
                            String outputText = inputFormat.format(date);
                            String mDate = outputText.substring(0, 10);
                            String mTime = outputText.substring(11);

                            String id=values.getString("id");
                            String sender=values.getString("sender");
                            String idgroup=values.getString("idgroup");
                            String message=values.getString("message");
                            String reply=values.getString("reply");
                            String idreply=values.getString("idreply");
                            String userreply=values.getString("userreply");
                            String typereply=values.getString("typereply");
                            String forward=values.getString("forward");
                            String idforward=values.getString("idforward");
                            String date2=mDate;
                            String time=mTime;
                            String militime=values.getString("militime");
                            String seen=values.getString("seen");
                            String owner=username2;
                            String ownerimage=image2;
                            String username=values.getString("username");
                            String url=values.getString("url");
                            String type=values.getString("type");
                            String token=Adapter_nogram_forwarduser.this.token;
                            dbHelper.add_chatgroup(id,sender,idgroup,message,reply,idreply,userreply,typereply,forward,idforward,date2,time,militime,seen,owner,ownerimage,username,url,type,token);
                        } catch (JSONException | ParseException e) {
                            e.printStackTrace();
                        }
                        dbHelper.close();
                        // The no-argument Handler binds to the current thread's looper, which is
                        // the main thread inside runOnUiThread. One second after storing, it asks
                        // the server for new messages in the reply's group.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // values is read again here; if "idgroup" is missing, the
                                    // JSONException is caught and nothing is emitted.
                                    socket.emit("Chatgetnew_group",values.getString("idgroup"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 1000);
                        // Runs right away, before the delayed emit fires.
                        forwardDialog.dismiss();
                    }
                });
            }
        };
        socket.once("Receiveforward_group", forwardGroupListener);
    }
    /**
     * Case-insensitive substring match on username or name. For example, "an" keeps a user named
     * "Dana", and empty text restores the full list.
     */
    public void filteruser(String text) {
        text = text.toLowerCase();
        if (text.isEmpty()) {
            filteredUsers = new ArrayList<>(users);
        } else {
            filteredUsers = new ArrayList<>();
            for (int i = 0; i < users.size(); i++) {
                String username = users.get(i).getUsername();
                String name = users.get(i).getName();
                if (username.toLowerCase().contains(text) || name.toLowerCase().contains(text)) {
                    filteredUsers.add(users.get(i));
                }
            }
        }
        // The whole list is redrawn, because rows may have been added or removed anywhere.
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return filteredUsers.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        Datamodel_nogram_users user=filteredUsers.get(position);
        // The shared row layout has a follow button that is not used here.
        holder.followButton.setVisibility(View.GONE);
        // Hawk is initialised on each bind before the stored user id and username are read.
        Hawk.init(context).build();
        userId=Hawk.get("userid");
        userName=Hawk.get("username");
        holder.usernameText.setText(user.getUsername());
        // The literal string "null" is treated like an empty name, and the name line is hidden.
        if (user.getName().equals("null") || user.getName().isEmpty()){
            holder.nameText.setVisibility(View.GONE);
        }else{
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(user.getName());
        }
        if (user.getImage().equals("null") || user.getImage().isEmpty()){
            holder.avatarImage.setVisibility(View.GONE);
            holder.iconText.setVisibility(View.VISIBLE);
            // A colour is picked at random on each bind, so the same user can get a different
            // badge colour when its row is rebound.
            initColors();
            Random random = new Random();
            int randomIndex = random.nextInt(colors.size());
            String mBackgrounColor = colors.get(randomIndex);
            // The badge shows the first character of the username, so the username must not be
            // empty on this path.
            holder.iconText.setText(user.getUsername().substring(0,1));
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(mBackgrounColor));
            // A radius of 100 px rounds the badge background.
            gradientDrawable.setCornerRadius(100);
            holder.iconText.setBackground(gradientDrawable);
        }else{
            holder.iconText.setVisibility(View.GONE);
            holder.avatarImage.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(user.getImage())
                    .into(holder.avatarImage);
        }
        // A token of "group" marks a group row; every other token is treated as a direct chat.
        if (user.getToken().equals("group")){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the socket is disconnected, and no listener is armed.
                    if (socket.connected()){
                        // Local time is formatted and then split by position. For example, "HH:mm"
                        // pieces "09" and "05" give mTime "09:05", and the date pieces are
                        // rejoined with slashes into "yyyy/MM/dd".
                        String time=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                        String mYear=time.substring(0,4);
                        String mMonth=time.substring(5,7);
                        String mDay=time.substring(8,10);
                        String mHour=time.substring(11,13);
                        String mMin=time.substring(14);
                        String mDate=mYear+"/"+mMonth+"/"+mDay;
                        String mTime=mHour+":"+mMin;
                        Date date = new Date();
                        // Epoch milliseconds of the tap, sent as a string.
                        long milliTime = date.getTime();
                        String militime=String.valueOf(milliTime);
                        // Armed before the emit, so a fast reply still finds its listener.
                        listenForwardGroupReceive(user.getUsername(),user.getImage());
                        // When mediaUrl is "null", the url argument is null and mediaName and
                        // mediaType are sent. Otherwise mediaUrl is sent with a null name and type
                        // "text".
                        if (mediaUrl.equals("null")){
                            socket.emit("Sendforward_group",userId,user.getUserid(),userName,null,senderImage,senderName,mDate,mTime,militime,mediaName,mediaType);
                        }else{
                            socket.emit("Sendforward_group",userId,user.getUserid(),userName,mediaUrl,senderImage,senderName,mDate,mTime,militime,null,"text");
                        }
                    }
                }
            });
        }else{
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (socket.connected()){
                        String time=new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                        String mYear=time.substring(0,4);
                        String mMonth=time.substring(5,7);
                        String mDay=time.substring(8,10);
                        String mHour=time.substring(11,13);
                        String mMin=time.substring(14);
                        String mDate=mYear+"/"+mMonth+"/"+mDay;
                        String mTime=mHour+":"+mMin;
                        Date date = new Date();
                        long milliTime = date.getTime();
                        String militime=String.valueOf(milliTime);
                        // chat token joins both user ids, smaller id first
                        String token;
                        // Both ids must be numeric strings, or parseInt throws. For ids 12 and 7,
                        // the token is "7_12" whichever user forwards.
                        if (Integer.parseInt(userId)>Integer.parseInt(user.getUserid())){
                            token=user.getUserid()+"_"+userId;
                        }else{
                            token=userId+"_"+user.getUserid();
                        }
                        // Replaces any pending direct-chat listener before this emit.
                        listenForwardReceive();
                        if (mediaUrl.equals("null")){
                            socket.emit("Sendforward",token,userId,user.getUserid(),null,senderImage,senderName,mDate,mTime,militime,mediaName,mediaType);
                        }else{
                            socket.emit("Sendforward",token,userId,user.getUserid(),mediaUrl,senderImage,senderName,mDate,mTime,militime,null,"text");
                        }
                    }
                }
            });
        }
    }
}
