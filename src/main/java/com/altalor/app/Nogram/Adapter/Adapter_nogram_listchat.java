/*
 * Binds chat summaries into RecyclerView rows, showing each contact's name, avatar, unread count,
 * delivery status, a preview of the last message and a date label. A local "typing" broadcast sets
 * two adapter fields that mark one user as typing. Every later bind checks those fields and
 * replaces that user's preview with a green typing label. Tapping a row opens the chat screen for
 * that contact. A long press asks whether to delete the conversation from the local chat database
 * and from the list. Missing values are compared as text values such as "null", "none" and "0"
 * rather than as null references.
 */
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
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_listchat;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.Nogram.Nogram_chat;
import com.altalor.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Adapter_nogram_listchat extends RecyclerView.Adapter<Adapter_nogram_listchat.viewholder> implements Base_url {

    Context context;
    /**
     * This holds the caller's list object itself, so a deletion made from a row's long-press
     * dialog also changes the caller's list.
     */
    List<Datamodel_nogram_listchat> items;

    /**
     * Both fields start as the text "null" rather than a null reference, so the equals calls in
     * onBindViewHolder work before any broadcast arrives.
     */
    String typingState="null";
    String typingUserId="null";

    public Adapter_nogram_listchat(Context context, List<Datamodel_nogram_listchat> items) {
        this.context = context;
        this.items=items;
        // Registered with the given context until the adapter leaves its RecyclerView. Broadcasts
        // must carry the "type" and "id" extras.
        LocalBroadcastManager.getInstance(context).registerReceiver(is_typeing,new IntentFilter("typing"));
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(is_typeing);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    // Tracks which user is currently typing and refreshes the list
    public BroadcastReceiver is_typeing = new BroadcastReceiver() {
        @Override
        public void onReceive(Context contextIam, Intent intent) {
            String state=intent.getStringExtra("type");
            // Any type other than "ok" clears the typing state. Because the bind check needs both
            // the state and the id to match, a non-"ok" broadcast ends the label for every row.
            typingState=state.equals("ok")? "ok":"null";
            typingUserId=intent.getStringExtra("id");
            // Every row is rebound, because the typing user's row position is not looked up.
            notifyDataSetChanged();
        }
    };

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_nogram_listchat,parent,false);
        return new viewholder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // A row's id is its current position, so after a deletion each id follows the position and
        // not the conversation.
        return position;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(@NonNull viewholder holder, @SuppressLint("RecyclerView") int position) {
        Datamodel_nogram_listchat item=items.get(position);

        holder.userName.setText(item.getUsername());

        // The typing label takes priority over the message type. Because rows are recycled, these
        // branches set the visibility of all three preview views, clearing what an earlier bind
        // left.
        if(typingState.equals("ok") && typingUserId.equals(item.getUserid())){
            holder.voiceIcon.setVisibility(View.GONE);
            holder.lastImage.setVisibility(View.GONE);
            holder.lastMessage.setVisibility(View.VISIBLE);
            holder.lastMessage.setText(context.getResources().getString(R.string.is_typing));
            holder.lastMessage.setTextColor(context.getResources().getColor(R.color.green));
        }else{
            if(item.getTypemessage().equals("text")){
                holder.voiceIcon.setVisibility(View.GONE);
                holder.lastImage.setVisibility(View.GONE);
                holder.lastMessage.setVisibility(View.VISIBLE);
                holder.lastMessage.setText(item.getUsermessage());
                holder.lastMessage.setTextColor(context.getResources().getColor(R.color.disbale));
            }else{
                // Images and videos both show a thumbnail loaded from getImagemessage. The voice
                // and file branches reuse one icon view with different drawables.
                if(item.getTypemessage().equals("image") || item.getTypemessage().equals("video")){
                    holder.voiceIcon.setVisibility(View.GONE);
                    holder.lastImage.setVisibility(View.VISIBLE);
                    holder.lastMessage.setVisibility(View.GONE);
                    Glide.with(context).load(item.getImagemessage()).into(holder.lastImage);
                }else{
                    if(item.getTypemessage().equals("voice")){
                        holder.voiceIcon.setVisibility(View.VISIBLE);
                        holder.lastImage.setVisibility(View.GONE);
                        holder.lastMessage.setVisibility(View.GONE);
                        holder.voiceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_record));
                    }else{
                        if (item.getTypemessage().equals("file")){
                            holder.voiceIcon.setVisibility(View.VISIBLE);
                            holder.lastImage.setVisibility(View.GONE);
                            holder.lastMessage.setVisibility(View.GONE);
                            holder.voiceIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_files));
                        }
                    }
                }
            }
        }

        // Shows the time for today, month/day for this year, otherwise the full Persian date
        if (item.getUsertime().equals("null")){
            holder.dateText.setVisibility(View.GONE);
        }else {
            holder.dateText.setVisibility(View.VISIBLE);
            String time = item.getUsertime();
            String date = item.getUserdate();
            // The stored date is read as yyyy-MM-dd: characters 0-3 hold the year, 5-6 the month,
            // and 8 onward the day.
            String year = date.substring(0,4);
            String month = date.substring(5,7);
            String day = date.substring(8);

            // Today's date is formatted in the same pattern, so its parts can be compared with the
            // stored parts as plain strings.
            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

            String year2 = currentDate.substring(0,4);
            String month2 = currentDate.substring(5,7);
            String day2 = currentDate.substring(8);

            DateConverter dateConverter = new DateConverter();
            // The Persian conversion only supplies the text of the short and full labels. The
            // today and this-year tests compare the Gregorian parts.
            dateConverter.gregorianToPersian(Integer.parseInt(year),Integer.parseInt(month),Integer.parseInt(day));
            String converted = dateConverter.getYear()+"/"+dateConverter.getMonth()+"/"+dateConverter.getDay();
            String shaped = dateConverter.getMonth()+"/"+dateConverter.getDay();
            // The year test compares Gregorian years. So a row from the current Gregorian year
            // gets the short Persian month/day label even if the Persian year differs.
            if(year.equals(year2)) {
                if(month.equals(month2) && day.equals(day2))
                    holder.dateText.setText(time);
                else
                    holder.dateText.setText(shaped);
            }else
                holder.dateText.setText(converted);
        }


        String imageUrl = item.getUserimage();
        // An empty URL or the text "null" uses the bundled avatar directly. Otherwise Glide also
        // shows that avatar as a placeholder while the image loads.
        if (imageUrl.equals("null") || imageUrl.isEmpty())
            holder.userImage.setImageResource(R.mipmap.user);
        else
            Glide.with(context).load(imageUrl).placeholder(R.mipmap.user).into(holder.userImage);


        // The count is shown exactly as stored, and only the exact text "0" hides the badge.
        if (item.getMessagecount().equals("0"))
            holder.countText.setVisibility(View.GONE);
        else{
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(item.getMessagecount());
        }


        // "none" hides the status icon. Otherwise "null" shows the clock, "true" the seen mark,
        // and "false" the done mark.
        if (item.getUserseen().equals("none"))
            holder.statusIcon.setVisibility(View.GONE);
        else {
            holder.statusIcon.setVisibility(View.VISIBLE);
            switch (item.getUserseen()) {
                case "null":
                    holder.statusIcon.setImageResource(R.drawable.icon_clock);
                    break;
                case "true":
                    holder.statusIcon.setImageResource(R.drawable.icon_seen);
                    break;
                case "false":
                    holder.statusIcon.setImageResource(R.drawable.icon_done);
                    break;
            }
        }


        // The listener captures this bind's item and imageUrl. It passes the user id, name and
        // avatar URL, plus the fixed "profile" value "my", to the chat screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context, Nogram_chat.class);
                intent.putExtra("userid",item.getUserid());
                intent.putExtra("username",item.getUsername());
                intent.putExtra("image",imageUrl);
                intent.putExtra("profile","my");

                context.startActivity(intent);
            }
        });


        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("آیا قصد دارید این گفتگو را حذف کنید؟")
                        .setCancelable(false)
                        .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {

                                // The conversation is removed from the database by its token
                                // before it is taken out of the list, and the database is closed
                                // right away.
                                Database_Chat db = new Database_Chat(context);
                                db.delete_listchat(item.getUsertoken());
                                db.close();

                                // The position is read when the button is pressed, not at bind
                                // time, because earlier deletions may have shifted this row.
                                items.remove(holder.getAdapterPosition());
                                // Rebinding every row also replaces each row's listeners, so later
                                // clicks use the updated list.
                                notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                // Returning true consumes the long press, so the normal click does not also
                // fire when the finger lifts.
                return true;
            }
        });
    }


    /**
     * Finds each row's views once when the row is inflated, so later binds reuse the stored
     * references instead of searching the layout again.
     */
    public class viewholder extends RecyclerView.ViewHolder {

        ImageView voiceIcon,lastImage,userImage,statusIcon;
        TextView userName,lastMessage,dateText,countText;

        public viewholder(@NonNull View itemView) {
            super(itemView);

            voiceIcon=itemView.findViewById(R.id.voice_lastchat);
            lastImage=itemView.findViewById(R.id.img_lastchat);
            userImage=itemView.findViewById(R.id.img_userchat);
            statusIcon=itemView.findViewById(R.id.icon_done);
            userName=itemView.findViewById(R.id.txt_userchat);
            lastMessage=itemView.findViewById(R.id.txt_lastchat);
            dateText=itemView.findViewById(R.id.txt_date);
            countText=itemView.findViewById(R.id.txt_count);
        }
    }
}
