package com.altalor.app.Nogram.Adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_listchatgroup;
import com.altalor.app.Nogram.Nogram_chat_group;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import io.socket.client.Socket;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Each row shows one group's name, its last message, time, unread count and seen state. Tapping a
 * row opens the group chat; long-pressing one of the user's own groups offers to leave it.
 */
public class Adapter_nogram_listgroup extends RecyclerView.Adapter<Adapter_nogram_listgroup.viewholder> implements Base_url {

    Socket socket;
    Context context;
    List<Datamodel_nogram_listchatgroup> groups;
    String userId,userName;
    /**
     * The typing state is held once for the whole adapter, so at most one group row shows the
     * typing text at a time.
     */
    String typingState="null";
    String typingGroupId="null";

    public Adapter_nogram_listgroup(Context context, List<Datamodel_nogram_listchatgroup> groups,  Socket socket) {
        this.context = context;
        this.groups = groups;
        this.socket=socket;
        // The receiver is registered on the given context as soon as the adapter is built, so it
        // keeps receiving "typing" broadcasts until the adapter leaves its RecyclerView.
        LocalBroadcastManager.getInstance(context).registerReceiver(is_typeing,new IntentFilter("typing"));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(is_typeing);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public BroadcastReceiver is_typeing = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "type" extra must be present, because equals is called on it. Only the value
            // "ok" turns typing on; any other value turns it off.
            String type=intent.getStringExtra("type");
            if (type.equals("ok"))
                typingState="ok";
            else
                typingState="null";

            typingGroupId=intent.getStringExtra("id");

            // A full refresh is used because any row may need to switch between the typing text
            // and its last message.
            notifyDataSetChanged();
        }
    };


    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public long getItemId(int i) {
        // Item ids are just positions, so they only hold while the list order is unchanged.
        return i;
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int i) {

        // The user id and name are read on every bind; the leave message below is built from them.
        Hawk.init(context).build();
        userId= Hawk.get("userid");
        userName= Hawk.get("username");

        Datamodel_nogram_listchatgroup item=groups.get(i);
        holder.textUser.setText(item.getName());

        // The typing text replaces the last-message preview only for the group whose id came with
        // the broadcast.
        if (typingState.equals("ok") && typingGroupId.equals(item.getIdgroup())){
            holder.iconVoice.setVisibility(View.GONE);
            holder.imageLastChat.setVisibility(View.GONE);
            holder.textLastChat.setVisibility(View.VISIBLE);
            holder.textLastChat.setText(context.getResources().getString(R.string.is_typing));
            holder.textLastChat.setTextColor(context.getResources().getColor(R.color.green));
        }
        else {

            // Every branch sets the visibility of all three preview views, because recycled rows
            // keep whatever the previous row left visible.
            if (item.getTypemessage().equals("text")){
                holder.iconVoice.setVisibility(View.GONE);
                holder.imageLastChat.setVisibility(View.GONE);
                holder.textLastChat.setVisibility(View.VISIBLE);
                holder.textLastChat.setText(item.getUsername()+": "+item.getMessage());
                holder.textLastChat.setTextColor(context.getResources().getColor(R.color.disbale));
            }else {
                if (item.getTypemessage().equals("image") || item.getTypemessage().equals("video")){
                    holder.iconVoice.setVisibility(View.GONE);
                    holder.imageLastChat.setVisibility(View.VISIBLE);
                    holder.textLastChat.setVisibility(View.VISIBLE);
                    holder.textLastChat.setTextColor(context.getResources().getColor(R.color.disbale));
                    holder.textLastChat.setText(item.getUsername()+": ");
                    Glide.with(context).load(item.getImagemessage()).into(holder.imageLastChat);
                }
                else {
                    if (item.getTypemessage().equals("voice")){
                        holder.iconVoice.setVisibility(View.VISIBLE);
                        holder.iconVoice.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_record));
                        holder.imageLastChat.setVisibility(View.GONE);
                        holder.textLastChat.setVisibility(View.VISIBLE);
                        holder.textLastChat.setTextColor(context.getResources().getColor(R.color.disbale));
                        holder.textLastChat.setText(item.getUsername()+": ");
                    }else {
                        if (item.getTypemessage().equals("file")){
                            holder.iconVoice.setVisibility(View.VISIBLE);
                            holder.imageLastChat.setVisibility(View.GONE);
                            holder.textLastChat.setVisibility(View.VISIBLE);
                            holder.textLastChat.setTextColor(context.getResources().getColor(R.color.disbale));
                            holder.textLastChat.setText(item.getUsername()+": ");
                            holder.iconVoice.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_files));
                        }else {
                            holder.imageLastChat.setVisibility(View.GONE);
                            holder.iconVoice.setVisibility(View.GONE);
                            holder.textLastChat.setVisibility(View.VISIBLE);
                            holder.textLastChat.setTextColor(context.getResources().getColor(R.color.disbale));
                            // For any other message type, the preview shows getIdname instead of
                            // "sender: message".
                            holder.textLastChat.setText(item.getIdname());
                        }
                    }
                }
            }

        }

        // The literal string "null" marks a group with no last message, so the date view is
        // hidden.
        if (item.getTime().equals("null"))
            holder.textDate.setVisibility(View.GONE);
        else {
            holder.textDate.setVisibility(View.VISIBLE);

            String time=item.getTime();
            String date=item.getDate();

            // The date is read by position in the form yyyy-MM-dd: characters 0-3 are the year,
            // 5-6 the month, and 8 onward the day.
            String year=date.substring(0,4);
            String month=date.substring(5,7);
            String day=date.substring(8);

            SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
            String nowdate=format.format(new Date());
            String nowyear=nowdate.substring(0,4);
            String nowmonth=nowdate.substring(5,7);
            String nowday=nowdate.substring(8);

            DateConverter dateConverter=new DateConverter();
            dateConverter.gregorianToPersian(Integer.parseInt(year),Integer.parseInt(month),Integer.parseInt(day));
            String saveDate=dateConverter.getYear()+"/"+dateConverter.getMonth()+"/"+dateConverter.getDay();
            String showData=dateConverter.getMonth()+"/"+dateConverter.getDay();

            // Today's messages show only the time, messages from this year show month/day, and
            // older ones show year/month/day. The choice is made on the raw Gregorian parts, while
            // the text shown comes from DateConverter.
            if (year.equals(nowyear)){
                if (month.equals(nowmonth) && day.equals(nowday)){
                    holder.textDate.setText(time);}
                else {
                    holder.textDate.setText(showData);}
            }else {
                holder.textDate.setText(saveDate);}
        }

        String image=item.getImage();

        // Both "null" and an empty string mean the group has no picture.
        if(!image.equals("null") &&!image.isEmpty()){
            Glide.with(context).load(image).placeholder(R.mipmap.group).into(holder.imageUser);}
        else {
            holder.imageUser.setImageResource(R.mipmap.group);
        }

        // The unread badge is hidden only for the exact string "0".
        if (item.getChatcount().equals("0"))
            holder.textCount.setVisibility(View.GONE);
        else {
            holder.textCount.setVisibility(View.VISIBLE);
            holder.textCount.setText(item.getChatcount());
        }

        if (item.getSeen().equals("none"))
            holder.iconSeen.setVisibility(View.GONE);
        else {
            holder.iconSeen.setVisibility(View.VISIBLE);
            // A seen value of "null" shows a clock, "false" shows a single check and "true" shows
            // the seen icon.
            switch (item.getSeen()){
                case "null": holder.iconSeen.setImageResource(R.drawable.icon_clock); break;
                case "false": holder.iconSeen.setImageResource(R.drawable.icon_done); break;
                case "true": holder.iconSeen.setImageResource(R.drawable.icon_seen); break;
            }
        }

        // A username of "null" opens the chat as profile "group" with no long-press menu. Any
        // other value opens it as "mygroup" and allows leaving.
        if (item.getUsername().equals("null")){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context, Nogram_chat_group.class);
                    intent.putExtra("userid",item.getIdgroup());
                    intent.putExtra("username",item.getName());
                    intent.putExtra("image",image);
                    intent.putExtra("profile","group");
                    intent.putExtra("positionpost","null");
                    context.startActivity(intent);
                }
            });
        }
        else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, Nogram_chat_group.class);
                    intent.putExtra("userid",item.getIdgroup());
                    intent.putExtra("username",item.getName());
                    intent.putExtra("image",image);
                    intent.putExtra("profile","mygroup");
                    intent.putExtra("positionpost","null");
                    context.startActivity(intent);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    AlertDialog.Builder builder=new AlertDialog.Builder(context);
                    builder.setMessage("آیا قصد دارید این گفتگو را حذف کنید؟")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The row is dropped locally before the server is told about
                                    // it, so the list updates without waiting for a reply.
                                    groups.remove(holder.getAdapterPosition());
                                    notifyDataSetChanged();

                                    String message=userName+" گروه را ترک کرد.";

                                    // current local time, sent to the server as UTC
                                    SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                    format.setTimeZone(TimeZone.getDefault());
                                    String date1=format.format(new Date());
                                    Date newDate = null;
                                    try {
                                        // Reparsing the formatted local time drops the seconds.
                                        // Reformatting in UTC then shifts it, so at UTC+3:30,
                                        // 12:00 local becomes 08:30.
                                        newDate = format.parse(date1);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    format=new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    String date=format.format(newDate);
                                    // "yyyy/MM/dd HH:mm" is 16 characters long: 0-9 hold the date
                                    // and 11-15 hold HH:mm.
                                    String saveDate=date.substring(0,10);
                                    String saveTime=date.substring(11);
                                    String milisendtime= String.valueOf(new Date().getTime());

                                    socket.emit("Removegroup",item.getIdgroup(),userId,userName,message,
                                            saveDate,saveTime,milisendtime);

                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert=builder.create();
                    alert.show();

                    // Returning true consumes the long press.
                    return true;
                }
            });
        }

    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_nogram_listchat,viewGroup,false);
        return new viewholder(view);
    }

    public class viewholder extends RecyclerView.ViewHolder {
        ImageView iconVoice;
        ImageView imageLastChat;
        ImageView imageUser;
        ImageView iconSeen;
        TextView textUser;
        TextView textLastChat;
        TextView textDate;
        TextView textCount;

        public viewholder(@NonNull View itemView) {
            super(itemView);

            iconVoice=itemView.findViewById(R.id.voice_lastchat);
            imageLastChat=itemView.findViewById(R.id.img_lastchat);
            imageUser=itemView.findViewById(R.id.img_userchat);
            iconSeen=itemView.findViewById(R.id.icon_done);
            textUser=itemView.findViewById(R.id.txt_userchat);
            textLastChat=itemView.findViewById(R.id.txt_lastchat);
            textDate=itemView.findViewById(R.id.txt_date);
            textCount=itemView.findViewById(R.id.txt_count);

        }
    }

}
