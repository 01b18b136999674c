/*
 * Shows a searchable list of users and adds the tapped user to a group over a Socket.IO
 * connection. filteruser rebuilds filteredUsers from the full users list, and the RecyclerView
 * callbacks read only filteredUsers. A tap emits "Addtogroup", shows the progress wheel and
 * registers a one-shot "Addto_group" handler. On success that handler emits "creategroupinfo" with
 * an invite message stamped in UTC, then waits once for "Receivechat_group". When that arrives it
 * stores the returned group chat row in the local database, hides the wheel and dismisses the
 * dialog.
 */
package com.altalor.app.Nogram.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.Dialog.Dialoglistuser;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_users;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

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

public class Adapter_nogram_listusers extends RecyclerView.Adapter<Adapter_nogram_listusers.viewholder> implements Base_url {

    Context context;
    List<Datamodel_nogram_users> users;
    /**
     * Rows currently shown. It starts as a copy of users and filteruser replaces it, so
     * getItemCount and onBindViewHolder stay in step with the active filter.
     */
    List<Datamodel_nogram_users> filteredUsers;
    String senderId,senderName;
    Socket socket;
    Dialoglistuser dialog;
    /**
     * Filled by initColors and used to pick a background for the letter avatar.
     */
    ArrayList<String> colors;
    ProgressWheel progressWheel;
    String groupId,username;
    /**
     * The handler from the latest tap, kept so listenAddToGroup can detach it before registering a
     * new one.
     */
    Emitter.Listener addToGroupListener;

    public Adapter_nogram_listusers(Context context, List<Datamodel_nogram_users> users, String username, String groupId,
                                    String senderId, String senderName, ProgressWheel progressWheel, Socket socket, Dialoglistuser dialog ) {
        this.context = context;
        this.users = users;
        this.username=username;
        this.groupId=groupId;
        this.senderId=senderId;
        this.senderName=senderName;
        this.progressWheel=progressWheel;
        this.socket=socket;
        this.dialog=dialog;

        filteredUsers=new ArrayList<>(users);
    }

    /**
     * Waits for a single group chat row from the server, converts its timestamp to local time and
     * stores it.
     */
    void listenReceiveGroupChat(){
        socket.once("Receivechat_group", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data=(JSONObject)args[0];
                        try {
                            String date1=data.getString("date")+" "+data.getString("time");
                            //------- convert to local time ------------------------------
                            SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd HH:mm");
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date newDate=format.parse(date1);
                            format.setTimeZone(TimeZone.getDefault());
                            String date=format.format(newDate);
                            // The pattern puts yyyy/MM/dd in the first 10 characters and a space
                            // at index 10, so substring(11) yields HH:mm.
                            String saveDate=date.substring(0,10);
                            String saveTime=date.substring(11);

                            // The database is opened for this one insert and closed right after
                            // it.
                            Database_Chat chat = new Database_Chat(context);

                            String id=data.getString("id");
                            String sender=data.getString("sender");
                            String idgroup=data.getString("idgroup");
                            String message=data.getString("message");
                            String reply=data.getString("reply");
                            String idreply=data.getString("idreply");
                            String userreply=data.getString("userreply");
                            String typereply=data.getString("typereply");
                            String forward=data.getString("forward");
                            String idforward=data.getString("idforward");
                            String time=data.getString("militime");
                            String seen=data.getString("seen");
                            chat.add_chatgroup(id,sender,idgroup,message,reply,idreply,userreply,typereply,forward,
                                    idforward,saveDate,saveTime,time,seen,senderId,senderName,
                                    data.getString("username"),"null",data.getString("type"),
                                    data.getString("url"));
                            chat.close();
                            // The wheel is hidden and the dialog dismissed only after the row is
                            // stored. On a JSON or parse error both stay as they are.
                            progressWheel.setVisibility(View.GONE);
                            dialog.dismiss();
                        }catch (JSONException | ParseException e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Arms a handler for the server's answer to the latest tap.
     */
    void listenAddToGroup(){
        if (addToGroupListener!=null)
            socket.off("Addto_group",addToGroupListener);
        addToGroupListener=new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data=(JSONObject)args[0];
                        try {
                            String inviter=data.getString("inviter");
                            String inviting=data.getString("inviting");
                            // When inviter equals "e", an alert toast naming the invited user is
                            // shown and only the wheel is hidden. The dialog stays open and no
                            // group message is sent.
                            if (inviter.equals("e")){
                                ColoredToast.alert(context,inviting+" در گروه عضو هست.",Toast.LENGTH_SHORT).show();
                                progressWheel.setVisibility(View.GONE);
                            }else {
                                String message=inviting+" توسط "+inviter+" به گروه دعوت شد.";

                                // current local time, sent to the server as UTC
                                SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                format.setTimeZone(TimeZone.getDefault());
                                String date1=format.format(new Date());
                                Date newDate = null;
                                try {
                                    newDate = format.parse(date1);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                format=new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                String date=format.format(newDate);
                                String saveDate=date.substring(0,10);
                                String saveTime=date.substring(11);
                                // Send time in epoch milliseconds, passed alongside the formatted
                                // date and time.
                                String milisendtime= String.valueOf(new Date().getTime());

                                // The invite message is posted to the group as the inviter.
                                // Listening for the echoed chat row then completes the flow.
                                socket.emit("creategroupinfo",groupId,inviter,message,saveDate,saveTime,milisendtime);
                                listenReceiveGroupChat();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // once means the handler runs for the next "Addto_group" event only and is removed
        // afterwards.
        socket.once("Addto_group", addToGroupListener);
    }

    /**
     * Rebuilds the 23-colour palette on each call. onBindViewHolder calls it before every random
     * pick.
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

    /**
     * Matches case-insensitively on whether the username or the display name contains the query.
     * For example, "Ali" becomes "ali" and matches the username "xalix". An empty query restores
     * every user.
     */
    public void filteruser(String query) {
        query=query.toLowerCase();
        if (query.isEmpty())
            filteredUsers=new ArrayList<>(users);
        else {
            filteredUsers=new ArrayList<>();
            for (int i=0;i<users.size();i++){
                String accusername= users.get(i).getUsername();
                String name=users.get(i).getName();
                if (accusername.toLowerCase().contains(query) || name.toLowerCase().contains(query))
                    filteredUsers.add(users.get(i));
            }
        }
        // A full refresh is used because the list object itself is replaced.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return filteredUsers.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so one user gets a different id once filtering moves it.
        return i;
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int i) {

        Datamodel_nogram_users user=filteredUsers.get(i);

        // The follow button from the shared row layout is always hidden in this list.
        holder.buttonFollow.setVisibility(View.GONE);

        holder.textUser.setText(user.getUsername());

        String name=user.getName();
        // Both the literal text "null" and an empty string count as having no name, and then the
        // name view is hidden.
        if (!name.equals("null")&&!name.isEmpty()){
            holder.textName.setVisibility(View.VISIBLE);
            holder.textName.setText(name);
        }
        else
            holder.textName.setVisibility(View.GONE);

        String image=user.getImage();
        // A usable image URL is loaded with Glide. Otherwise a one-letter avatar is drawn instead.
        if (!image.equals("null")&&!image.isEmpty()){
            holder.textIcon.setVisibility(View.GONE);
            holder.imageUser.setVisibility(View.VISIBLE);
            Glide.with(context).load(image).into(holder.imageUser);
        }
        else {
            holder.imageUser.setVisibility(View.GONE);
            holder.textIcon.setVisibility(View.VISIBLE);
            initColors();
            // The colour is chosen at random on each bind, so a recycled or re-bound row can
            // change colour.
            int number = new Random().nextInt(colors.size());
            String colorCode = colors.get(number);
            // substring(0, 1) requires a non-empty username.
            holder.textIcon.setText(user.getUsername().substring(0, 1));
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.parseColor(colorCode));
            // A radius this large rounds the avatar background into a circle or pill shape.
            shape.setCornerRadius(100);
            holder.textIcon.setBackground(shape);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the group id, the target user's id, the current user's name and the
                // target's username. The reply is handled by the listener armed just below.
                socket.emit("Addtogroup",groupId,user.getUserid(),username,user.getUsername());
                progressWheel.setVisibility(View.VISIBLE);
                listenAddToGroup();
            }
        });


    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_nogram_searchuser,viewGroup,false);
        return new viewholder(view);
    }

    /**
     * Caches the row's views so each bind skips repeated findViewById lookups.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        ImageView imageUser;
        TextView textUser;
        TextView textName;
        TextView textIcon;
        Button buttonFollow;

        public viewholder(@NonNull View itemView) {
            super(itemView);

            imageUser=itemView.findViewById(R.id.img_user);
            textUser=itemView.findViewById(R.id.txt_user);
            textName=itemView.findViewById(R.id.txt_name);
            textIcon=itemView.findViewById(R.id.txt_icon);
            buttonFollow=itemView.findViewById(R.id.btn_follow);

        }

    }

}
