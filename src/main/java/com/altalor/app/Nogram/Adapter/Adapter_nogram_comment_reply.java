/*
 * Binds reply rows built by Adapter_nogram_comment, showing the username, reply text with
 * clickable @mentions, an avatar and a date label. A mention tap uses the same one-shot socket
 * lookup as the parent list before opening Nogram_profile. An avatar tap opens the profile
 * directly. Context must be an Activity because both paths cast it and finish it.
 */
package com.altalor.app.Nogram.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_comment;
import com.altalor.app.Nogram.Nogram_profile;
import com.altalor.app.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Adapter_nogram_comment_reply extends RecyclerView.Adapter<Adapter_nogram_comment_reply.viewholder> {

    Context context;
    List<Datamodel_nogram_comment> comments;
    /**
     * The parent adapter's socket, used here only for mention lookups.
     */
    Socket socket;

    public Adapter_nogram_comment_reply(Context context, List<Datamodel_nogram_comment> comments, Socket socket) {
        this.context = context;
        this.comments = comments;
        this.socket = socket;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull viewholder holder, int position) {
        final Datamodel_nogram_comment course = comments.get(position);

        holder.txtu.setText(course.getUsername());

//متن دارای پشتیبانی از قابلیت منشن شدن
        final SpannableString spannableString = new SpannableString(course.getComment());

        // Same mention rule as the comment list: "@sam_1" is coloured and made clickable, and
        // "sam_1" is what gets sent.
        Pattern userTagsPattern = Pattern.compile("@([A-Za-z0-9_.-]+)");
        Matcher m = userTagsPattern.matcher(spannableString);
        while (m.find()) {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark)),
                    m.start(),
                    m.end(),
                    0);

            final String tag = m.group(0);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {

                    final String username = tag.replace("@", "");

                    // One-shot listener set before the request; the first Username_info event
                    // after the tap opens the profile on the UI thread.
                    socket.once("Username_info", new Emitter.Listener() {
                        @SuppressLint("UseCompatLoadingForDrawables")
                        @Override
                        public void call(Object... args) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The id is read as an Integer and sent as a string extra,
                                    // with tab_id "1" marking navigation from a mention.
                                    final int useridinfo = (int) args[0];

                                    Intent intent = new Intent(context, Nogram_profile.class);
                                    intent.putExtra("userid", String.valueOf(useridinfo));
                                    intent.putExtra("tab_id", "1");
                                    context.startActivity(intent);
                                    ((Activity) context).finish();

                                }
                            });
                        }
                    });
                    socket.emit("Usernameinfo", username);

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                }


            };

            // Active only because LinkMovementMethod is set on the TextView below.
            spannableString.setSpan(clickableSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }

        holder.txtmsg.setText(spannableString);
        holder.txtmsg.setMovementMethod(LinkMovementMethod.getInstance());

        // The literal text "null" selects the placeholder; anything else goes to Glide.
        if (course.getUserimage().equals("null")) {
            holder.imgu.setImageResource(R.mipmap.user);
        } else {
            Glide.with(context).load(course.getUserimage()).into(holder.imgu);
        }


        //برای رفتن به پروفایل هر کاربر
        holder.imgu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Nogram_profile.class);
                // The stored user id string is passed as-is with tab_id "0".
                intent.putExtra("userid", course.getUserid());
                intent.putExtra("tab_id","0");
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });






//برای مشخص کردن زمان ارسال دیدگاه
        if (course.getDate().equals(context.getResources().getString(R.string.now))){
            holder.txtd.setText(context.getResources().getString(R.string.now));
        } else {
            // The date arrives from the parent as "yyyy/MM/dd HH:mm" in local time, so these fixed
            // offsets give year, month, day and the time after index 11.
            String getyear = course.getDate().substring(0, 4);
            String getmonth = course.getDate().substring(5, 7);
            String getday = course.getDate().substring(8, 10);
            String gettimenotdate = course.getDate().substring(0, 10);
            String gettime = course.getDate().substring(11);

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            Date date = new Date();
            String getdate = simpleDateFormat.format(date);
            String gettodayyear = getdate.substring(0, 4);
            String gettodaymonth = getdate.substring(5, 7);
            String gettodayday = getdate.substring(8);

            // Matches today's device-zone date to choose between "امروز-" plus the time and the
            // bare yyyy/MM/dd text.
            if (getyear.equals(gettodayyear) && getmonth.equals(gettodaymonth) && getday.equals(gettodayday)) {
                holder.txtd.setText("امروز-" + gettime);
            } else {
                //این حالت برای زمانی هست که دیدگاه مربوط به امروز نباشد از متد substring رشته ی گرفته شده را کوتاه میکند
                holder.txtd.setText( gettimenotdate );
            }
        }


    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the reply row layout, whose ids differ from the comment row's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_reply, parent, false);
        return new viewholder(view);
    }

    public class viewholder extends RecyclerView.ViewHolder {
        TextView txtu, txtd;
        EmojiconTextView txtmsg;
        ImageView imgu;

        public viewholder(@NonNull View itemView) {
            super(itemView);

            txtu = itemView.findViewById(R.id.txt_userreply);
            txtd = itemView.findViewById(R.id.txt_datereply);
            txtmsg = itemView.findViewById(R.id.txt_reply);
            imgu = itemView.findViewById(R.id.img_reply);


        }
    }
}
