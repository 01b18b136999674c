/*
 * Binds a list of comments into rows showing the username, the comment text with clickable
 * @mentions, an avatar, a date label and a nested list of replies. For each row it registers a
 * listener on the socket, emits a request for that comment's replies, and shows them in a nested
 * RecyclerView through Adapter_nogram_comment_reply once a matching response arrives. Tapping a
 * mention asks the server for that username's id and opens Nogram_profile. Tapping the avatar
 * opens Nogram_profile directly, and the reply icon sends a local broadcast. Every navigation
 * casts context to Activity and finishes it, so context must be an Activity.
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_comment;
import com.altalor.app.Nogram.Nogram_profile;
import com.altalor.app.R;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Adapter_nogram_comment extends RecyclerView.Adapter<Adapter_nogram_comment.viewholder> {

    /**
     * Must be an Activity: the click handlers and the socket callbacks cast it to post UI work and
     * to finish the screen.
     */
    Context context;
    List<Datamodel_nogram_comment> comments;
    /**
     * Shared with every nested reply adapter this class creates, so their mention lookups use the
     * same connection.
     */
    Socket socket;

    public Adapter_nogram_comment(Context context, List<Datamodel_nogram_comment> comments, Socket socket) {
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

        // Matches '@' followed by letters, digits, '_', '.' or '-'; in "hi @sam_1!" the match is
        // "@sam_1" and stops before '!'.
        Pattern userTagsPattern = Pattern.compile("@([A-Za-z0-9_.-]+)");
        Matcher m = userTagsPattern.matcher(spannableString);
        while (m.find()) {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark)),
                    m.start(),
                    m.end(),
                    0);

            // group(0) keeps the leading '@', so the span covers it and the click handler strips
            // it.
            final String tag = m.group(0);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {

                    // The character class excludes '@', so this removes only the leading one:
                    // "@sam_1" becomes "sam_1".
                    final String username = tag.replace("@", "");

                    // Registered before the emit below so the answer cannot arrive unheard; once()
                    // drops the listener after the first Username_info event, whichever tap it
                    // answers.
                    socket.once("Username_info", new Emitter.Listener() {
                        @SuppressLint("UseCompatLoadingForDrawables")
                        @Override
                        public void call(Object... args) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The first argument is taken as an Integer user id and is
                                    // passed on as a string, matching the string extra used by the
                                    // avatar click.
                                    final int useridinfo = (int) args[0];

                                    Intent intent = new Intent(context, Nogram_profile.class);
                                    intent.putExtra("userid", String.valueOf(useridinfo));
                                    // tab_id "1" for profiles reached through a mention, "0" for
                                    // the avatar click below.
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

            // The click span covers the same range as the colour span, and it only reacts to taps
            // because of the movement method set below.
            spannableString.setSpan(clickableSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }

        holder.txtmsg.setText(spannableString);
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpan, so
        // mentions would be coloured but inert.
        holder.txtmsg.setMovementMethod(LinkMovementMethod.getInstance());

        // The image is compared to the literal text "null", which selects the bundled placeholder;
        // any other value is loaded by Glide as a path or URL.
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
                intent.putExtra("userid", course.getUserid());
                intent.putExtra("tab_id","0");
                context.startActivity(intent);
                ((Activity)context).finish();
            }
        });



        //اکشن کلیک روی دکمه ی reply
        holder.icon_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String idreply = course.getId();

                // Carries the id, user id and username of the comment being answered; this class
                // only sends the broadcast and holds no receiver.
                Intent intent = new Intent("reply");
                intent.putExtra("idreply", idreply);
                intent.putExtra("userreply", course.getUserid());
                intent.putExtra("usernamereply", course.getUsername());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            }
        });

//برای مشخص کردن زمان ارسال دیدگاه
        if (course.getDate().equals(context.getResources().getString(R.string.now))){
            // A date equal to the localized "now" string is shown unchanged and skips the slicing
            // below.
            holder.txtd.setText(context.getResources().getString(R.string.now));
        } else {
            // Otherwise the date needs the layout "yyyy/MM/dd HH:mm": year at 0–3, month at 5–6,
            // day at 8–9 and time from index 11.
            String getyear = course.getDate().substring(0, 4);
            String getmonth = course.getDate().substring(5, 7);
            String getday = course.getDate().substring(8, 10);
            String gettimenotdate = course.getDate().substring(0, 10);
            String gettime = course.getDate().substring(11);

            // Today is formatted in the device's default zone with the same pattern, so the fields
            // compare as equal-length strings.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            Date date = new Date();
            String getdate = simpleDateFormat.format(date);
            String gettodayyear = getdate.substring(0, 4);
            String gettodaymonth = getdate.substring(5, 7);
            String gettodayday = getdate.substring(8);

            // A comment from today shows "امروز-" plus its time, e.g. "امروز-14:05"; older ones
            // show only the yyyy/MM/dd part.
            if (getyear.equals(gettodayyear) && getmonth.equals(gettodaymonth) && getday.equals(gettodayday)) {
                holder.txtd.setText("امروز-" + gettime);
            } else {
                //این حالت برای زمانی هست که دیدگاه مربوط به امروز نباشد از متد substring رشته ی گرفته شده را کوتاه میکند
                holder.txtd.setText( gettimenotdate );
            }
        }

        // Hidden on every bind so a recycled holder never shows the previous comment's replies
        // while this one's are pending.
        holder.reply_rec.setVisibility(View.GONE);

        // Every bound row registers its own listener and drops the previous one of this holder.
        // A listener stays until the response for its comment arrives or the holder is rebound.
        Object oldReplyListener = holder.reply_rec.getTag();
        // The tag is null on a holder's first bind, so nothing is removed then.
        if (oldReplyListener instanceof Emitter.Listener) {
            socket.off("Getreply_comment", (Emitter.Listener) oldReplyListener);
        }
        final Emitter.Listener replyListener = new Emitter.Listener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void call(final Object... args) {
                // Keeps a reference to this listener for the tag check and for removing it from
                // inside the posted Runnable.
                final Emitter.Listener self = this;

                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the holder was rebound in the meantime, its tag names a newer
                            // listener and this late response is ignored.
                            if (holder.reply_rec.getTag() != self) return;
                            JSONArray data = (JSONArray) args[0];
                            // An empty array leaves the reply list hidden and the listener still
                            // registered.
                            if (data.length()>0){
                                JSONObject postget = data.getJSONObject(0);
                                // The whole array is treated as replies to the comment named by
                                // element 0's idreply; responses for other comments are skipped.
                                String idreply = postget.getString("idreply");
//اینجا تمام پاسخ های مربوط به هر دیدگاه در قالب یک کوئری پیدا کرده و با استفاده از ریسایکل ویو نمایش داده میشوند
                                if (idreply.equals(course.getId())){
                                    // Removed only after a matching response, so one listener per
                                    // pending row stays active until its replies arrive or the
                                    // holder is rebound.
                                    socket.off("Getreply_comment", self);
                                    List<Datamodel_nogram_comment> replycomments = new ArrayList<>();
                                    for (int i = 0; i < data.length(); i++) {
                                        Datamodel_nogram_comment objectitem = new Datamodel_nogram_comment();

                                        JSONObject getadmins = data.getJSONObject(i);
                                        objectitem.setId(getadmins.getString("id"));
                                        objectitem.setUserid(getadmins.getString("userid"));
                                        objectitem.setUsername(getadmins.getString("username"));
                                        objectitem.setUserimage(getadmins.getString("userimage"));
                                        objectitem.setComment(getadmins.getString("comment"));

//              پیاده سازی تایم لاین برای استفاده از در دیدگاه ها
                                        String getdateutc = getadmins.getString("date");
                                        String gettimeutc = getadmins.getString("time");
                                        String dateTime_utc = getdateutc + " " + gettimeutc;
                                        // The server's date and time are read as UTC; with a
                                        // default zone of UTC+03:30, "10:30" becomes "14:00".
                                        SimpleDateFormat asutcTime = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                        asutcTime.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        Date asutcTimestamp = asutcTime.parse(dateTime_utc);
                                        // Reusing the formatter with the device zone writes the
                                        // same "yyyy/MM/dd HH:mm" layout the row date slicing
                                        // expects.
                                        asutcTime.setTimeZone(TimeZone.getDefault());
                                        String dateTime_asia = asutcTime.format(asutcTimestamp);
                                        objectitem.setDate(dateTime_asia);

                                        replycomments.add(objectitem);
                                    }

                                    holder.reply_rec.setVisibility(View.VISIBLE);
                                    // A new layout manager and adapter are attached for every
                                    // matching response, replacing any earlier ones on this
                                    // holder.
                                    holder.reply_rec.setLayoutManager(new LinearLayoutManager(context));
                                    Adapter_nogram_comment_reply adapter_product = new Adapter_nogram_comment_reply(context,replycomments,socket);
                                    holder.reply_rec.setAdapter(adapter_product);
                                    adapter_product.notifyDataSetChanged();

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        // Stored before registering and emitting, so the check in the callback already sees this
        // listener as current.
        holder.reply_rec.setTag(replyListener);
        // Registered before the request is emitted so a fast reply is not lost.
        socket.on("Getreply_comment", replyListener);
//ارسال درخواست به سرور برای دریافت پاسخ های مربوط به هر دیدگاه
        socket.emit("Getreplycomment", course.getId());



    }

    @NonNull
    @Override
    public viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout must contain every id looked up in viewholder, including the nested
        // recycler_reply list.
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment_image, parent, false);
        return new viewholder(view);
    }

    public class viewholder extends RecyclerView.ViewHolder {
        TextView txtu, txtd;
        EmojiconTextView txtmsg;
        ImageView imgu;
        ImageView icon_reply;
        RecyclerView reply_rec;

        public viewholder(@NonNull View itemView) {
            super(itemView);

            txtu = itemView.findViewById(R.id.txt_user);
            txtd = itemView.findViewById(R.id.txt_date);
            txtmsg = itemView.findViewById(R.id.txt_msg);
            imgu = itemView.findViewById(R.id.img_user);
            icon_reply = itemView.findViewById(R.id.icon_reply);
            reply_rec = itemView.findViewById(R.id.recycler_reply);


        }
    }
}
