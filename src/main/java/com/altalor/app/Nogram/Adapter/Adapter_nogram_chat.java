/*
 * Binds a list of chat message models to RecyclerView rows of three kinds: rows for messages whose
 * sender equals the user id stored in Hawk, rows for other senders, and info rows for sender "0".
 * For each row, onBindViewHolder first decides whether a date header shows by comparing the item's
 * date with the previous item's. It then turns on one content block for the message type and hides
 * the rest, because recycled holders keep their earlier visibility. Taps post reply models on
 * EventBus, broadcast a scroll request, open other screens, or pass views, the socket and the
 * model to download helpers. Background video work checks isBoundTo before it touches views.
 */
package com.altalor.app.Nogram.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.altalor.app.Dialog.Dialogforwarduser;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.AudioPlayer;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.TouchImageView;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_chat;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_reply;
import com.altalor.app.Nogram.Helper.Database_Chat;
import com.altalor.app.Nogram.Helper.Download_audio;
import com.altalor.app.Nogram.Helper.Download_file;
import com.altalor.app.Nogram.Helper.Download_image;
import com.altalor.app.Nogram.Helper.Download_video;
import com.altalor.app.Nogram.Helper.Download_voice;
import com.altalor.app.Nogram.Helper.Videoplayer;
import com.altalor.app.Nogram.Helper.VoicePlayer;
import com.altalor.app.Nogram.Nogram_chat_group;
import com.altalor.app.Nogram.Nogram_profile;
import com.altalor.app.Nogram.Nogram_video;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter keeps the list reference it is given, not a copy, so whoever changes chatList must
 * also call the adapter's notify methods for the rows to match. Row types are recomputed from each
 * item's sender whenever RecyclerView asks. Apart from the shared fields below, the adapter holds
 * no per-row state.
 */
public class Adapter_nogram_chat extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Base_url {

    /**
     * View type codes. getItemViewType returns one of these three, onCreateViewHolder inflates one
     * layout per code, and onBindViewHolder casts the holder to the matching class. Any code other
     * than type_send or type_receive is inflated as an info row, so a new type needs a branch in
     * all three methods.
     */
    private final static int type_send = 1;
    private final static int type_receive = 2;
    private final static int type_info = 3;

    /**
     * Listeners cast context to Activity to call finish, runOnUiThread and isDestroyed, so the
     * adapter has to be built with an Activity. An application context would throw
     * ClassCastException on the first such tap or on the first call to isBoundTo.
     */
    Context context;
    /**
     * RecyclerView positions index straight into this list. getItemCount, getItemViewType, the
     * previous-item date check and isBoundTo all read it, and download click handlers call
     * chatList.get(position) at the moment of the tap.
     */
    List<Datamodel_nogram_chat> chatList;
    /**
     * Shared socket. Join-link taps register a one-shot "Join_link" listener on it and emit
     * "Joinlink", and it is also passed to the forward dialog and to every download helper.
     */
    Socket socket;
    /**
     * userId and userName are reloaded from Hawk on each bind, so they reflect the stored account
     * at bind time. replyId is overwritten by a reply-header tap right before it is broadcast. All
     * three fields are shared by every row.
     */
    String userId,userName,replyId;

    /**
     * Only stores the three references; nothing is read from them until RecyclerView calls
     * getItemCount and the bind methods.
     */
    public Adapter_nogram_chat(Context context, List<Datamodel_nogram_chat> chatList, Socket socket){
        this.context=context;
        this.chatList=chatList;
        this.socket=socket;
    }

    /**
     * Opens a full-screen image viewer for url. The same url is loaded by Glide, treated as a
     * local file path when sharing, and sent as the reply text. idreply, username and type fill
     * the reply model; sender, type, url and linkvideo go to the forward dialog.
     */
    private void showpopup(String url,String idreply,String username,String sender,String type,String linkvideo) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        //Don't show tittle
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Cancelable, so the back key closes the viewer just as icon_back does.
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.popup_image);

        ImageView icon_back = (ImageView) dialog.findViewById(R.id.icon_back);
        ImageView icon_share = (ImageView) dialog.findViewById(R.id.icon_share);
        ImageView icon_forward = (ImageView) dialog.findViewById(R.id.icon_forward);
        ImageView icon_reply = (ImageView) dialog.findViewById(R.id.icon_reply);
        TouchImageView img_full = (TouchImageView) dialog.findViewById(R.id.img_full);

        // Glide loads url into img_full, whether it is a path on the device or a remote address.
        Glide.with(context).load(url).into(img_full);

        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share action assumes url names a file on the device. Uri.fromFile is used
                // only below API 24, because later versions reject file URIs passed to other apps.
                File filenew = new File(url);
                Uri uri = Uri.fromFile(filenew);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "Shared From Example App");

                // From Android N on, the image is shared through a FileProvider content URI with
                // FLAG_GRANT_READ_URI_PERMISSION, so the receiving app can read it. The authority
                // has to match a provider declared in the manifest, and the file has to lie under
                // that provider's configured paths; otherwise getUriForFile throws
                // IllegalArgumentException.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri photoURI = FileProvider.getUriForFile(context, "com.altalor.app.provider", filenew);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }

                // The chooser lets the user pick the target app and carries a fixed title string.
                // A failure in startActivity is not caught here.
                context.startActivity(Intent.createChooser(shareIntent, "\u0627\u0634\u062a\u0631\u0627\u06a9 \u06af\u0630\u0627\u0631\u06cc \u062a\u0635\u0648\u06cc\u0631"));

            }
        });

        icon_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forward dialog receives the literal string "null" as its first argument. It
                // is followed by the sender, the username passed to showpopup, linkvideo, the
                // type, the image url and the shared socket. The image popup stays open behind the
                // dialog.
                Dialogforwarduser dialogforwarduser=new Dialogforwarduser(context, "null", sender, username, linkvideo, type, url, socket);
                dialogforwarduser.show();//------->show forward dialog
            }
        });

        icon_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same kind of reply model that a bubble tap builds, but from the
                // popup's arguments. Because url becomes the reply message, an image reply header
                // later loads it with Glide.
                Datamodel_nogram_reply datamodel_nogram_reply=new Datamodel_nogram_reply();
                datamodel_nogram_reply.setMsgreply(url);
                datamodel_nogram_reply.setIdreply(idreply);
                datamodel_nogram_reply.setUserreply(username);
                datamodel_nogram_reply.setTypereply(type);

                // The model goes to the default EventBus, where only subscribers registered for
                // Datamodel_nogram_reply at post time receive it. The popup is dismissed after the
                // post.
                EventBus.getDefault().post(datamodel_nogram_reply);

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    // info row (date header and system message)
    public class viewholder_info extends RecyclerView.ViewHolder {
        /**
         * txtInfo holds the info message text, and txtDate holds the optional date header above
         * it.
         */
        TextView txtInfo,txtDate;

        /**
         * The views are looked up once when the holder is created; onBindViewHolder only changes
         * text and visibility on these cached views.
         */
        public viewholder_info(View itemView) {
            super(itemView);

           txtInfo=itemView.findViewById(R.id.txt_info);
           txtDate=itemView.findViewById(R.id.txt_date);

        }
    }

    //SEEN = status
    //"true" = seen
    //"false" = sent
    //anything else = waiting
    /// sent message row
    public class viewholder_send extends RecyclerView.ViewHolder {

        /**
         * A sent row holds views for every message type at once. Each bind shows the block for the
         * current type and sets the blocks it lists for other types to GONE, so a reused holder
         * does not keep content from an older message.
         */
        ImageView iconPlay,iconPause,iconDone,iconForward,iconVideoplay,iconFile,iconPlayaudio,iconPauseaudio,imgChat,imgReply;
        EmojiconTextView msgChatSend,msgReplySend;
        TextView msgChatTime,userReplySend;
        TextView txtForward,txtVoice,txtFile,txtSize,txtVideotime,txtAudio,txtAudiotime,txtTimeraudio,txtDate;
        LinearLayout lyrChat,lyrVoice,lyrAudio;
        RelativeLayout lyrReplySend,lyrLoad;
        SeekBar seekbar,seekbarAudio;
        VideoView videoview;
        ProgressBar progressVideo,progressVoice,progressFile,progressImage,progressAudio;

        /**
         * findViewById returns null for any id that is missing from item_chat_send; that would
         * only show up later as a NullPointerException during bind.
         */
        public viewholder_send(View itemView) {
            super(itemView);

            progressFile = itemView.findViewById(R.id.progress_file);
            progressVideo = itemView.findViewById(R.id.progress_video);
            progressImage = itemView.findViewById(R.id.progress_image);
            progressVoice = itemView.findViewById(R.id.progress_voice);
            progressAudio = itemView.findViewById(R.id.progress_audio);

            seekbar = itemView.findViewById(R.id.seekbar);
            imgChat = itemView.findViewById(R.id.img_chat);
            iconPlay = itemView.findViewById(R.id.icon_play);
            iconPause = itemView.findViewById(R.id.icon_pause);
            iconDone = itemView.findViewById(R.id.icon_done);
            iconForward = itemView.findViewById(R.id.icon_forward);
            msgChatSend = itemView.findViewById(R.id.msg_chat_send);
            msgChatTime = itemView.findViewById(R.id.msg_chat_time);
            iconVideoplay = itemView.findViewById(R.id.icon_videoplay);
            videoview = itemView.findViewById(R.id.videoview);
            iconFile = itemView.findViewById(R.id.icon_file);
            imgReply = itemView.findViewById(R.id.img_reply);
            msgReplySend = itemView.findViewById(R.id.msg_reply_send);
            userReplySend = itemView.findViewById(R.id.user_reply_send);
            lyrReplySend = itemView.findViewById(R.id.lyr_reply_send);
            lyrChat = itemView.findViewById(R.id.lyr_chat);
            lyrLoad = itemView.findViewById(R.id.lyr_load);
            txtForward = itemView.findViewById(R.id.txt_forward);
            txtVoice = itemView.findViewById(R.id.txt_voice);
            lyrVoice = itemView.findViewById(R.id.lyr_voice);
            seekbarAudio = itemView.findViewById(R.id.seekbaraudio);
            lyrAudio = itemView.findViewById(R.id.lyr_audio);
            iconPlayaudio = itemView.findViewById(R.id.icon_playaudio);
            iconPauseaudio = itemView.findViewById(R.id.icon_pauseaudio);
            txtFile = itemView.findViewById(R.id.txt_file);
            txtSize = itemView.findViewById(R.id.txt_size);
            txtAudio = itemView.findViewById(R.id.txt_audio);
            txtVideotime = itemView.findViewById(R.id.txt_videotime);
            txtAudiotime = itemView.findViewById(R.id.txt_audiotime);
            txtTimeraudio = itemView.findViewById(R.id.txt_timeraudio);
            txtDate = itemView.findViewById(R.id.txt_date);

        }
    }

    /// received message row
    public class viewholder_receive extends RecyclerView.ViewHolder {

        /**
         * Received rows add what sent rows lack: download icons, a sender name label, a preview
         * frame for videos not yet downloaded, and the play/pause containers that start voice and
         * audio downloads.
         */
        ImageView iconPlay,iconPause,iconForward,iconVideoplay,iconFile,iconDownfile,iconPlayaudio,iconPauseaudio,iconDownaudio,iconDownvoice,imgDownload,iconDownvideo,imgFrame,imgChat,imgReply;
        EmojiconTextView msgChatReceive,msgReplyReceive;
        TextView msgChatTime, usernameChat,userReplyReceive;
        TextView txtForward,txtVoice,txtFile,txtSize,txtAudio,txtAudiotime,txtTimeraudio,txtVideotime,txtDate;
        LinearLayout lyrChat,lyrVoice,lyrAudio;
        RelativeLayout lyrReplyReceive,lyrPlaypause,lyrLoad,lyrPlaypauseaudio;
        VideoView videoview;
        SeekBar seekbar,seekbarAudio;
        ProgressBar progressVideo,progressVoice,progressFile,progressImage,progressAudio;

        /**
         * Ids come from item_chat_receive. As with sent rows, each view is found once per holder
         * and reused across binds.
         */
        public viewholder_receive(View itemView) {
            super(itemView);

            progressVideo = itemView.findViewById(R.id.progress_video);
            progressVoice = itemView.findViewById(R.id.progress_voice);
            progressFile = itemView.findViewById(R.id.progress_file);
            progressImage = itemView.findViewById(R.id.progress_image);
            progressAudio = itemView.findViewById(R.id.progress_audio);

            imgChat = itemView.findViewById(R.id.img_chat);
            iconPlay = itemView.findViewById(R.id.icon_play);
            iconPause = itemView.findViewById(R.id.icon_pause);
            iconForward = itemView.findViewById(R.id.icon_forward);
            msgChatReceive = itemView.findViewById(R.id.msg_chat_receive);
            usernameChat = itemView.findViewById(R.id.username_chat);
            msgChatTime = itemView.findViewById(R.id.msg_chat_time);
            iconVideoplay = itemView.findViewById(R.id.icon_videoplay);
            videoview = itemView.findViewById(R.id.videoview);
            seekbar = itemView.findViewById(R.id.seekbar);
            iconFile = itemView.findViewById(R.id.icon_file);
            iconDownfile = itemView.findViewById(R.id.icon_downfile);
            imgReply = itemView.findViewById(R.id.img_reply);
            msgReplyReceive = itemView.findViewById(R.id.msg_reply_receive);
            userReplyReceive = itemView.findViewById(R.id.user_reply_receive);
            lyrReplyReceive = itemView.findViewById(R.id.lyr_reply_receive);
            lyrChat = itemView.findViewById(R.id.lyr_chat);
            lyrLoad = itemView.findViewById(R.id.lyr_load);
            txtForward = itemView.findViewById(R.id.txt_forward);
            txtVoice = itemView.findViewById(R.id.txt_voice);
            lyrVoice = itemView.findViewById(R.id.lyr_voice);
            iconDownvoice = itemView.findViewById(R.id.icon_downvoice);
            lyrPlaypause = itemView.findViewById(R.id.lyr_playpause);
            imgDownload = itemView.findViewById(R.id.img_download);
            lyrAudio = itemView.findViewById(R.id.lyr_audio);
            iconPlayaudio = itemView.findViewById(R.id.icon_playaudio);
            iconPauseaudio = itemView.findViewById(R.id.icon_pauseaudio);
            iconDownaudio = itemView.findViewById(R.id.icon_downaudio);
            lyrPlaypauseaudio = itemView.findViewById(R.id.lyr_playpauseaudio);
            seekbarAudio = itemView.findViewById(R.id.seekbaraudio);
            txtFile = itemView.findViewById(R.id.txt_file);
            txtSize = itemView.findViewById(R.id.txt_size);
            txtAudio = itemView.findViewById(R.id.txt_audio);
            txtVideotime = itemView.findViewById(R.id.txt_videotime);
            txtAudiotime = itemView.findViewById(R.id.txt_audiotime);
            txtTimeraudio = itemView.findViewById(R.id.txt_timeraudio);
            imgFrame = itemView.findViewById(R.id.img_frame);
            iconDownvideo = itemView.findViewById(R.id.icon_downvideo);
            txtDate = itemView.findViewById(R.id.txt_date);

        }
    }

    /**
     * Tells background callbacks whether holder still shows model. The activity must not be
     * destroyed, the holder must have an adapter position inside the list, and the item at that
     * position must be the very same object (reference equality). Example: a video row bound at
     * position 7 is scrolled away and reused for position 30. chatList.get(30) is then another
     * model, so the result is false and the pending update is dropped.
     */
    private boolean isBoundTo(RecyclerView.ViewHolder holder, Datamodel_nogram_chat model) {
        int p = holder.getAdapterPosition();
        return !((Activity) context).isDestroyed() && p != RecyclerView.NO_POSITION && p < chatList.size() && chatList.get(p) == model;
    }

    /**
     * The count follows the shared list directly, so it changes as soon as the owner edits
     * chatList.
     */
    @Override
    public int getItemCount() {
        return chatList.size();
    }

    /**
     * Picks the row kind from the sender. Example: with "42" stored under "userid", sender "42"
     * gives type_send, sender "0" gives type_info and sender "17" gives type_receive. The send
     * test runs first, so if the stored id were "0", those rows would count as sent. A null sender
     * throws NullPointerException.
     */
    @Override
    public int getItemViewType(int position) {

        Datamodel_nogram_chat datamodel_nogram_chat=chatList.get(position);

        // Hawk is initialised on every call, so the stored "userid" can be read even if nothing
        // else has set Hawk up yet. userId is updated as a side effect.
        Hawk.init(context).build();
        userId=Hawk.get("userid");

        if (datamodel_nogram_chat.getSender().equals(userId))
            return type_send;
        else if (datamodel_nogram_chat.getSender().equals("0"))
            return type_info;
        else
            return type_receive;
    }

    /**
     * Binds one row in three steps for each kind. First the date header, from this item and the
     * one before it. Then metadata: time, status, reply header and forward label. Finally a switch
     * on getType shows one content block. Listeners are attached anew on each bind and capture
     * model, holder and position.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "DefaultLocale"})
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // model is final so listener closures can read it; they use this bound object. Download
        // click handlers, by contrast, look the item up again through chatList.get(position) when
        // tapped.
        final Datamodel_nogram_chat model=chatList.get(position);

        // Fresh reads on each bind. userName is used by the sent-image popup and by the join-link
        // message; userId is used by the join-link emit.
        Hawk.init(context).build();
        userId=Hawk.get("userid");
        userName=Hawk.get("username");

        // getItemViewType is called again instead of reading holder.getItemViewType(). Both use
        // the same item and the same stored id, so the cast below matches the holder created for
        // this position.
        if (getItemViewType(position) == type_send) {

            // A header shows only when this item's date differs from the previous item's and is
            // not the string "null". The first row has no previous item and is handled in the else
            // branch.
            if (position > 0) {

                // The previous item is read whatever its kind, so an info row or a received row
                // can also end a run of equal dates.
                Datamodel_nogram_chat model_date = chatList.get(position - 1);
                String date = model.getDate();

                if (!date.equals(model_date.getDate()) && !date.equals("null")) {
                    ((viewholder_send) holder).txtDate.setVisibility(View.VISIBLE);

                    // The date string is cut by position: characters 0 to 3 are the year, 5 to 6
                    // the month, and 8 onward the day, so any single-character separator works. A
                    // shorter string throws StringIndexOutOfBoundsException and non-digits throw
                    // NumberFormatException; neither is caught here.
                    String year = date.substring(0, 4);
                    String mon = date.substring(5, 7);
                    String day = date.substring(8);
                    // The three parsed numbers go to DateConverter.gregorianToPersian, and
                    // date_info is then built from its getYear, getMonth and getDay results.
                    DateConverter jalali=new DateConverter();
                    jalali.gregorianToPersian(Integer.parseInt(year),Integer.parseInt(mon),Integer.parseInt(day));

                    /// today's date, to label today and yesterday
                    String currentDateTimeString = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

                    String year_ins = currentDateTimeString.substring(0, 4);
                    String mon_ins = currentDateTimeString.substring(5, 7);
                    String day_ins = currentDateTimeString.substring(8);

                    // Plain concatenation, so whatever number widths the converter returns appear
                    // unpadded between the slashes.
                    String date_info=jalali.getYear()+"/"+jalali.getMonth()+"/"+jalali.getDay();

                    // Label choice. If all three fields are equal, the today label is used. If the
                    // year and month match and the day number is one below today's, the yesterday
                    // label is used (for example day "14" when today is "15"). Anything else shows
                    // date_info.
                    if (year.equals(year_ins) && mon.equals(mon_ins) && day.equals(day_ins)) {
                        ((viewholder_send) holder).txtDate.setText("\u0627\u0645\u0631\u0648\u0632");
                    } else if (year.equals(year_ins) && mon.equals(mon_ins) && Integer.parseInt(day) == Integer.parseInt(day_ins)-1) {
                        ((viewholder_send) holder).txtDate.setText("\u062f\u06cc\u0631\u0648\u0632");
                    }else {
                        ((viewholder_send) holder).txtDate.setText(date_info);
                    }

                } else
                    ((viewholder_send) holder).txtDate.setVisibility(View.GONE);

            } else {

                // Position 0 has no predecessor, so a header shows whenever its date is not
                // "null". The header is then computed exactly as in the branch above.
                if (!model.getDate().equals("null")) {
                    ((viewholder_send) holder).txtDate.setVisibility(View.VISIBLE);

                    String date = model.getDate();
                    String year = date.substring(0, 4);
                    String mon = date.substring(5, 7);
                    String day = date.substring(8);
                    DateConverter jalali=new DateConverter();
                    jalali.gregorianToPersian(Integer.parseInt(year),Integer.parseInt(mon),Integer.parseInt(day));

                    /// today's date, to label today and yesterday
                    String currentDateTimeString = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

                    String year_ins = currentDateTimeString.substring(0, 4);
                    String mon_ins = currentDateTimeString.substring(5, 7);
                    String day_ins = currentDateTimeString.substring(8);

                    String date_info=jalali.getYear()+"/"+jalali.getMonth()+"/"+jalali.getDay();

                    if (year.equals(year_ins) && mon.equals(mon_ins) && day.equals(day_ins)) {
                        ((viewholder_send) holder).txtDate.setText("\u0627\u0645\u0631\u0648\u0632");
                    } else if (year.equals(year_ins) && mon.equals(mon_ins) && Integer.parseInt(day) == Integer.parseInt(day_ins)-1) {
                        ((viewholder_send) holder).txtDate.setText("\u062f\u06cc\u0631\u0648\u0632");
                    }else {
                        ((viewholder_send) holder).txtDate.setText(date_info);
                    }

                } else
                    ((viewholder_send) holder).txtDate.setVisibility(View.GONE);
            }

            // The string "null" marks a missing time. Otherwise msgChatTime is made visible again,
            // because a recycled holder may have hidden it.
            if (model.getTime().equals("null"))
                ((viewholder_send) holder).msgChatTime.setVisibility(View.GONE);
            else {
                ((viewholder_send) holder).msgChatTime.setVisibility(View.VISIBLE);
                ((viewholder_send) holder).msgChatTime.setText(model.getTime());
            }

            // iconDone is set in every branch, so a reused holder cannot keep the previous
            // message's status icon.
            if (model.getSeen().equals("true"))
                ((viewholder_send) holder).iconDone.setImageResource(R.drawable.icon_seen);
            else if (model.getSeen().equals("false"))
                ((viewholder_send) holder).iconDone.setImageResource(R.drawable.icon_done);
            else
                ((viewholder_send) holder).iconDone.setImageResource(R.drawable.icon_clock);

            // With the "group" token, a tap on the bubble opens the sender's profile on tab "1"
            // and finishes the current activity. With any other token, the tap starts a reply
            // instead.
            if (model.getToken().equals("group")) {
                ((viewholder_send) holder).lyrChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Because this is a sent row, getSender() equals the stored user id here,
                        // so the profile that opens belongs to the current user.
                        Intent gotoprofile=new Intent(context, Nogram_profile.class);
                        gotoprofile.putExtra("userid", model.getSender());
                        gotoprofile.putExtra("tab_id", "1");
                        context.startActivity(gotoprofile);
                        ((Activity) context).finish();

                    }
                });
            } else {
                ((viewholder_send) holder).lyrChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The reply model copies the message, chat id, username and type from this
                        // item; whatever subscribes on EventBus receives it.
                        Datamodel_nogram_reply datamodel_nogram_reply=new Datamodel_nogram_reply();
                        datamodel_nogram_reply.setMsgreply(model.getMessage());
                        datamodel_nogram_reply.setIdreply(model.getIdchat());
                        datamodel_nogram_reply.setUserreply(model.getUsername());
                        datamodel_nogram_reply.setTypereply(model.getType());

                        EventBus.getDefault().post(datamodel_nogram_reply);
                    }
                });
            }

            // A long press opens the message menu (delete, copy, reply, forward).
            View.OnLongClickListener sendMenu = v -> { (model.getToken().equals("group") ? new MyCopyGroupClickListener(this, model, holder) : new MyCopyClickListener(this, model, holder)).onClick(v); return true; };
            ((viewholder_send) holder).lyrChat.setOnLongClickListener(sendMenu);
            ((viewholder_send) holder).msgChatSend.setOnLongClickListener(sendMenu);

            // A reply type of "null" means there is no quoted message, so the header, its text and
            // its icon are all hidden.
            if (model.getReplytype().equals("null")) {

                ((viewholder_send) holder).lyrReplySend.setVisibility(View.GONE);
                ((viewholder_send) holder).msgReplySend.setVisibility(View.GONE);
                ((viewholder_send) holder).imgReply.setVisibility(View.GONE);
            }
            else {
                ((viewholder_send) holder).lyrReplySend.setVisibility(View.VISIBLE);
                ((viewholder_send) holder).userReplySend.setText(model.getReplyuser());

                ((viewholder_send) holder).lyrReplySend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stores the quoted message id in the shared field and broadcasts it as
                        // the "position" extra of a local "scrolling" intent. The extra holds the
                        // reply id string, not a list index.
                        replyId=model.getReplyid();

                        // LocalBroadcastManager delivers the intent only to receivers registered
                        // inside this app process.
                        Intent intent = new Intent("scrolling");
                        intent.putExtra("position", replyId);

                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                });

                // Sets the reply header body by type. Text shows the quoted message; audio and
                // voice share one icon; file and video each get their own icon; image loads
                // getReplymsg with Glide. A type outside these cases changes neither view, so both
                // keep their visibility from the previous bind.
                switch (model.getReplytype()) {
                    case "text":

                        ((viewholder_send) holder).msgReplySend.setVisibility(View.VISIBLE);
                        ((viewholder_send) holder).imgReply.setVisibility(View.GONE);
                        ((viewholder_send) holder).msgReplySend.setText(model.getReplymsg());

                        break;
                    case "audio":
                    case "voice":

                        ((viewholder_send) holder).msgReplySend.setVisibility(View.GONE);
                        ((viewholder_send) holder).imgReply.setVisibility(View.VISIBLE);
                        ((viewholder_send) holder).imgReply.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_record));

                        break;
                    case "file":

                        ((viewholder_send) holder).msgReplySend.setVisibility(View.GONE);
                        ((viewholder_send) holder).imgReply.setVisibility(View.VISIBLE);
                        ((viewholder_send) holder).imgReply.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_file));

                        break;
                    case "video":

                        ((viewholder_send) holder).msgReplySend.setVisibility(View.GONE);
                        ((viewholder_send) holder).imgReply.setVisibility(View.VISIBLE);
                        ((viewholder_send) holder).imgReply.setImageDrawable(context.getResources().getDrawable(R.drawable.video_play));

                        break;
                    case "image":

                        ((viewholder_send) holder).msgReplySend.setVisibility(View.GONE);
                        ((viewholder_send) holder).imgReply.setVisibility(View.VISIBLE);
                        // For an image reply, the quoted message field holds the image source, so
                        // Glide loads it straight into imgReply.
                        Glide.with(context).load(model.getReplymsg()).into(((viewholder_send) holder).imgReply);

                        break;
                }
            }

            // Any forward value other than "null" is shown as the forwarding label. Tapping it
            // opens the profile for getIdforward on tab "1" and finishes this activity.
            if (!model.getForward().equals("null")) {
                ((viewholder_send) holder).iconForward.setVisibility(View.VISIBLE);
                ((viewholder_send) holder).txtForward.setVisibility(View.VISIBLE);
                ((viewholder_send) holder).txtForward.setText(model.getForward());

                ((viewholder_send) holder).txtForward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent gotoprofile=new Intent(context, Nogram_profile.class);
                        gotoprofile.putExtra("userid", model.getIdforward());
                        gotoprofile.putExtra("tab_id", "1");
                        context.startActivity(gotoprofile);
                        ((Activity) context).finish();
                    }
                });
            } else {
                ((viewholder_send) holder).iconForward.setVisibility(View.GONE);
                ((viewholder_send) holder).txtForward.setVisibility(View.GONE);
            }

            // Content by type. Each case hides the blocks of the other types and shows its own. A
            // type not listed here leaves every content view as the previous bind set it.
            switch (model.getType()) {
                case "image":

                    ((viewholder_send) holder).msgChatSend.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrVoice.setVisibility(View.GONE);
                    ((viewholder_send) holder).videoview.setVisibility(View.GONE);
                    ((viewholder_send) holder).iconVideoplay.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressVideo.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrLoad.setVisibility(View.GONE);
                    ((viewholder_send) holder).iconFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtSize.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtVideotime.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrAudio.setVisibility(View.GONE);

                    ((viewholder_send) holder).imgChat.setVisibility(View.VISIBLE);
                    // For sent images, the link field holds the image source to display.
                    Glide.with(context).load(model.getLink()).into(((viewholder_send) holder).imgChat);

                    ((viewholder_send) holder).imgChat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Sent images pass the stored userName rather than the model's
                            // username, so a reply started from the popup is attributed to the
                            // current user.
                            showpopup(model.getLink(), model.getIdchat(),userName,model.getSender(),model.getType(),model.getUrl());
                        }
                    });

                    // Upload state is read from the status: the spinner stays over the image until
                    // the status is one of the two delivered values.
                    if (model.getSeen().equals("true")||model.getSeen().equals("false")){
                        ((viewholder_send) holder).progressImage.setVisibility(View.GONE);
                    }else {
                        ((viewholder_send) holder).progressImage.setVisibility(View.VISIBLE);
                    }

                    break;
                case "text":

                    ((viewholder_send) holder).imgChat.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressImage.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrVoice.setVisibility(View.GONE);
                    ((viewholder_send) holder).videoview.setVisibility(View.GONE);
                    ((viewholder_send) holder).iconVideoplay.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressVideo.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrLoad.setVisibility(View.GONE);
                    ((viewholder_send) holder).iconFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtSize.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtVideotime.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrAudio.setVisibility(View.GONE);
                    ((viewholder_send) holder).msgChatSend.setVisibility(View.VISIBLE);

                    // non-breaking spaces leave room for the time and status icon
                    Spannable spannable =
                            new SpannableString(model.getMessage() + "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0");
                    // The pattern finds join links whose id part is lowercase letters, digits or
                    // underscores; each match is recoloured and made clickable. The pattern is
                    // compiled on every bind.
                    Pattern logPattern = Pattern.compile("https://nogram.example/jointo/([a-z0-9_]+)");

                    // Matching runs over the Spannable itself, so match offsets are the same
                    // offsets the spans use. The padding is included in the text, but non-breaking
                    // spaces are outside the id character class, so they cannot extend a match.
                    Matcher match = logPattern.matcher(spannable);
                    while (match.find()) {
                        // Colours the whole match, prefix included, with colorPrimaryDark.
                        spannable.setSpan(
                                new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark)),
                                match.start(),
                                match.end(),
                                0);

                        // number holds the full matched link text (group 0), not just the captured
                        // id; the prefix is stripped later inside onClick.
                        final String number = match.group(0);
                        // The ClickableSpan only receives taps because msgChatSend is given
                        // LinkMovementMethod after the loop.
                        spannable.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                // msgtext is userName followed by a fixed phrase, and it is sent
                                // with the join request below.
                                String msgtext=userName + " \u0628\u0647 \u06af\u0631\u0648\u0647 \u067e\u06cc\u0648\u0633\u062a";
                                // current local date and time, converted to UTC below
                                Date startDate = null;
                                // Formats the current time at minute precision and parses it back,
                                // so startDate is now with seconds and milliseconds dropped. If
                                // parsing failed, startDate would stay null and the UTC format
                                // below would throw.
                                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                curFormater.setTimeZone(TimeZone.getDefault());
                                String dateStr = curFormater.format(new Date());
                                try {
                                    startDate = curFormater.parse(dateStr);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Reformats the same instant in UTC. Example: 10:15 in a zone at
                                // UTC+03:30 becomes 06:45. Just after local midnight, the UTC date
                                // can be the previous day.
                                SimpleDateFormat targetSP = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                targetSP.setTimeZone(TimeZone.getTimeZone("UTC"));

                                String currentDateTimeString=targetSP.format(startDate);

                                // The pattern yields 16 characters. Characters 0 to 9 are the date
                                // and 11 onward are the HH:mm time; the space at index 10 is
                                // skipped.
                                String date_ins = currentDateTimeString.substring(0, 10);
                                String time_ins = currentDateTimeString.substring(11);

                                // The request also carries the current epoch time in milliseconds
                                // as a decimal string. It comes from a second Date, so it still
                                // includes seconds.
                                Long milisecond=new Date().getTime();
                                String millitime = String.valueOf(milisecond);

                                // Removing the fixed prefix leaves the captured id: a match whose
                                // id part is abc_12 gives abc_12.
                                String idgroup=number.replace("https://nogram.example/jointo/","");

                                // The listener is registered before the emit so that a fast reply
                                // is not missed; once removes it after the first "Join_link"
                                // event. If the link is tapped twice before any reply, two
                                // listeners are registered, and both run on that first reply.
                                socket.once("Join_link", new Emitter.Listener() {
                                    @SuppressLint("UseCompatLoadingForDrawables")
                                    @Override
                                    public void call(final Object... args) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // The first argument is assumed to be a JSONObject.
                                                // A different payload throws ClassCastException,
                                                // which the JSONException catch below does not
                                                // cover.
                                                JSONObject jsonchat= (JSONObject) args[0];

                                                try {

                                                    // Outcome by fields: id "null" shows one fixed
                                                    // message, idname "e" shows another, and any other
                                                    // reply saves the group and opens it. A missing key
                                                    // throws JSONException, and only a stack trace is
                                                    // printed.
                                                    String iduser=jsonchat.getString("id");
                                                    String status=jsonchat.getString("idname");

                                                    if (iduser.equals("null")) {
                                                        Dialogmsg dialogmsg = new Dialogmsg(context, "\u0686\u0646\u06cc\u0646 \u06af\u0631\u0648\u0647\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u06cc\u0627 \u06af\u0631\u0648\u0647 \u062e\u0635\u0648\u0635\u06cc \u0627\u0633\u062a.");

                                                        dialogmsg.show();
                                                    }else if (status.equals("e")) {
                                                        Dialogmsg dialogmsg = new Dialogmsg(context, "\u0642\u0628\u0644\u0627\u064b \u062f\u0631 \u0627\u06cc\u0646 \u06af\u0631\u0648\u0647 \u0639\u0636\u0648 \u0634\u062f\u0647 \u0627\u06cc\u062f.");

                                                        dialogmsg.show();
                                                    }
                                                    else {

                                                        // The group row is written from nine reply fields in
                                                        // this order, and the database helper is closed
                                                        // before the next screen starts.
                                                        Database_Chat database_chat = new Database_Chat(context);
                                                        database_chat.create_group(jsonchat.getString("id"), jsonchat.getString("idname"),
                                                                jsonchat.getString("name"), jsonchat.getString("description"), jsonchat.getString("image"),
                                                                jsonchat.getString("type"), jsonchat.getString("category"), jsonchat.getString("creator")
                                                                , jsonchat.getString("link"));
                                                        database_chat.close();

                                                        // The group chat opens with the group id as
                                                        // "userid", plus its name and image, profile "group"
                                                        // and positionpost "null"; this activity is then
                                                        // finished.
                                                        Intent gotochat = new Intent(context, Nogram_chat_group.class);
                                                        gotochat.putExtra("userid", jsonchat.getString("id"));
                                                        gotochat.putExtra("username", jsonchat.getString("name"));
                                                        gotochat.putExtra("image", jsonchat.getString("image"));
                                                        gotochat.putExtra("profile", "group");
                                                        gotochat.putExtra("positionpost", "null");
                                                        context.startActivity(gotochat);
                                                        ((Activity) context).finish();
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                });
                                // Argument order: group id, userId, userName, msgtext, UTC date,
                                // UTC time, epoch milliseconds. The server reply arrives through
                                // the one-shot listener registered above.
                                socket.emit("Joinlink", idgroup,userId,userName,msgtext,date_ins,time_ins,millitime);
                            }
                            // Only calls the base method, so the span keeps ClickableSpan's
                            // default link drawing.
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                            }
                        }, match.start(), match.end(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                    ((viewholder_send) holder).msgChatSend.setText(spannable);
                    ((viewholder_send) holder).msgChatSend.setMovementMethod(LinkMovementMethod.getInstance());

                    break;
                case "video":

                    ((viewholder_send) holder).msgChatSend.setVisibility(View.GONE);
                    ((viewholder_send) holder).imgChat.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressImage.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrVoice.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrLoad.setVisibility(View.GONE);
                    ((viewholder_send) holder).iconFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtSize.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrAudio.setVisibility(View.GONE);

                    ((viewholder_send) holder).videoview.setVisibility(View.VISIBLE);
                    ((viewholder_send) holder).txtVideotime.setVisibility(View.VISIBLE);
                    // Videoplayer is given the link, the VideoView and the time label, and a new
                    // one is created on every bind.
                    new Videoplayer(context).init(model.getLink(), ((viewholder_send) holder).videoview, ((viewholder_send) holder).txtVideotime);//--------> show video

                    // Upload state for videos. A finished upload shows the play icon. A pending
                    // one shows the spinner and leaves the switch at once, so the tap handler
                    // below is attached only to finished uploads.
                    if (model.getSeen().equals("true")||model.getSeen().equals("false")){
                        ((viewholder_send) holder).iconVideoplay.setVisibility(View.VISIBLE);
                        ((viewholder_send) holder).progressVideo.setVisibility(View.GONE);
                    }else {
                        ((viewholder_send) holder).iconVideoplay.setVisibility(View.GONE);
                        ((viewholder_send) holder).progressVideo.setVisibility(View.VISIBLE);
                        break;
                    }

                    ((viewholder_send) holder).videoview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Nogram_video receives the video's url, sender, username, the chat id
                            // as "replyid", militime, type and link.
                            Intent gotonogram_video=new Intent(context, Nogram_video.class);
                            gotonogram_video.putExtra("url", model.getUrl());
                            gotonogram_video.putExtra("sender",model.getSender());
                            gotonogram_video.putExtra("username",model.getUsername());
                            gotonogram_video.putExtra("replyid",model.getIdchat());
                            gotonogram_video.putExtra("militime",model.getMilitime());
                            gotonogram_video.putExtra("type",model.getType());
                            gotonogram_video.putExtra("link",model.getLink());
                            context.startActivity(gotonogram_video);
                        }
                    });

                    break;
                case "file":

                    ((viewholder_send) holder).msgChatSend.setVisibility(View.GONE);
                    ((viewholder_send) holder).imgChat.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressImage.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrVoice.setVisibility(View.GONE);
                    ((viewholder_send) holder).videoview.setVisibility(View.GONE);
                    ((viewholder_send) holder).iconVideoplay.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressVideo.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtVideotime.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrAudio.setVisibility(View.GONE);

                    ((viewholder_send) holder).lyrLoad.setVisibility(View.VISIBLE);
                    ((viewholder_send) holder).txtFile.setVisibility(View.VISIBLE);
                    ((viewholder_send) holder).txtSize.setVisibility(View.VISIBLE);

                    ((viewholder_send) holder).txtFile.setText(model.getFile_name());
                    ((viewholder_send) holder).txtSize.setText(model.getFile_size());

                    // Once the upload has finished, the file icon replaces the spinner and tapping
                    // the row opens the file at getUrl() in a viewer app. While the upload is
                    // pending, no handler is attached here.
                    if (model.getSeen().equals("true")||model.getSeen().equals("false")){
                        ((viewholder_send) holder).iconFile.setVisibility(View.VISIBLE);
                        ((viewholder_send) holder).progressFile.setVisibility(View.GONE);

                        ((viewholder_send) holder).lyrLoad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // On this side the url field is used as a local path; the received
                                // side opens getLink() instead.
                                File file = new File(model.getUrl());
                                // The extension is the text after the last dot: a path ending in
                                // report.pdf gives pdf, which MimeTypeMap maps to application/pdf.
                                // Without a dot, lastIndexOf returns -1 and the whole path is
                                // used, which usually yields a null type.
                                String ext = model.getUrl().substring(model.getUrl().lastIndexOf(".") + 1);
                                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                                // If no installed app handles the type, ActivityNotFoundException
                                // is caught and the tap does nothing.
                                try{
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri uri;
                                    // As in the share action, API 24 and up needs a FileProvider
                                    // content URI with a read grant, while older versions take the
                                    // file URI.
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        uri = FileProvider.getUriForFile(context, "com.altalor.app.provider", file);
                                    } else {
                                        uri = Uri.fromFile(file);
                                    }
                                    intent.setDataAndType(uri, type);
                                    ((Activity) context).startActivity(intent);
                                }catch (ActivityNotFoundException anfe) {}
                            }
                        });
                    }else {
                        ((viewholder_send) holder).iconFile.setVisibility(View.GONE);
                        ((viewholder_send) holder).progressFile.setVisibility(View.VISIBLE);
                    }

                    break;
                case "audio":

                    ((viewholder_send) holder).msgChatSend.setVisibility(View.GONE);
                    ((viewholder_send) holder).imgChat.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressImage.setVisibility(View.GONE);
                    ((viewholder_send) holder).videoview.setVisibility(View.GONE);
                    ((viewholder_send) holder).iconVideoplay.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressVideo.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrLoad.setVisibility(View.GONE);
                    ((viewholder_send) holder).iconFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtSize.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtVideotime.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrVoice.setVisibility(View.GONE);
                    ((viewholder_send) holder).seekbar.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrAudio.setVisibility(View.VISIBLE);
                    ((viewholder_send) holder).txtAudio.setVisibility(View.VISIBLE);
                    ((viewholder_send) holder).txtAudiotime.setVisibility(View.VISIBLE);
                    ((viewholder_send) holder).txtTimeraudio.setVisibility(View.GONE);
                    ((viewholder_send) holder).seekbarAudio.setVisibility(View.GONE);

                    ((viewholder_send) holder).txtAudio.setText(model.getFile_name());

                    // A throwaway MediaPlayer prepares the link asynchronously only to read its
                    // length; onPrepared writes the length to txtAudiotime and releases the
                    // player. Setup errors, such as a bad source, are printed and the label keeps
                    // its old text.
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    try {
                        mediaPlayer.setDataSource(model.getLink());
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {

                                // Milliseconds to h:m:s. For example, 3725000 ms is 3725 s, which
                                // gives second 5, minute 2, hour 1 and the text 01:02:05. Hours
                                // wrap at 24.
                                long duration=mp.getDuration()/1000;//--------->duration in seconds
                                long second = duration % 60;
                                long minute = (duration / 60) % 60;
                                long hour = (duration / (60 * 60)) % 24;
                                ((viewholder_send) holder).txtAudiotime.setText(String.format("%02d:%02d:%02d", hour, minute, second));// -->show time
                                // The release happens inside onPrepared, so the player lives until
                                // preparation ends.
                                mp.release();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // After upload, the player helper receives the link and all audio views. While
                    // the upload is pending, both play icons are hidden and the spinner shows.
                    if (model.getSeen().equals("true")||model.getSeen().equals("false")){
                        ((viewholder_send) holder).progressAudio.setVisibility(View.GONE);
                        // AudioPlayer receives the play and pause icons, seek bar, timer, name and
                        // duration labels, and a new one is created on every bind.
                        new AudioPlayer(context).init(model.getLink(), ((viewholder_send) holder).iconPlayaudio, ((viewholder_send) holder).iconPauseaudio, ((viewholder_send) holder).seekbarAudio, ((viewholder_send) holder).txtTimeraudio, ((viewholder_send) holder).txtAudio, ((viewholder_send) holder).txtAudiotime);/// msg audio
                    }else {
                        ((viewholder_send) holder).iconPlayaudio.setVisibility(View.GONE);
                        ((viewholder_send) holder).iconPauseaudio.setVisibility(View.GONE);
                        ((viewholder_send) holder).progressAudio.setVisibility(View.VISIBLE);
                    }

                    break;
                case "voice":

                    ((viewholder_send) holder).msgChatSend.setVisibility(View.GONE);
                    ((viewholder_send) holder).imgChat.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressImage.setVisibility(View.GONE);
                    ((viewholder_send) holder).videoview.setVisibility(View.GONE);
                    ((viewholder_send) holder).iconVideoplay.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressVideo.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrLoad.setVisibility(View.GONE);
                    ((viewholder_send) holder).iconFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).progressFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtFile.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtSize.setVisibility(View.GONE);
                    ((viewholder_send) holder).txtVideotime.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrAudio.setVisibility(View.GONE);
                    ((viewholder_send) holder).lyrVoice.setVisibility(View.VISIBLE);
                    ((viewholder_send) holder).seekbar.setVisibility(View.VISIBLE);

                    // A voice message gets a player only once it is uploaded. Pending rows hide
                    // the play controls and the length label and show the voice spinner.
                    if (model.getSeen().equals("true")||model.getSeen().equals("false")){
                        new VoicePlayer(context).init(model.getLink(), ((viewholder_send) holder).iconPlay, ((viewholder_send) holder).iconPause, ((viewholder_send) holder).seekbar, ((viewholder_send) holder).txtVoice);// -->play voice for send user
                    }else {
                        ((viewholder_send) holder).iconPlay.setVisibility(View.GONE);
                        ((viewholder_send) holder).iconPause.setVisibility(View.GONE);
                        ((viewholder_send) holder).txtVoice.setVisibility(View.GONE);
                        ((viewholder_send) holder).progressVoice.setVisibility(View.VISIBLE);
                    }

                    break;
            }

        }
        else if (getItemViewType(position) == type_receive) {

            // Received rows use the same header rules as sent rows: a header appears when the date
            // changes from the previous item and is not "null".
            if (position > 0) {

                Datamodel_nogram_chat model_date = chatList.get(position - 1);
                String date = model.getDate();

                if (!date.equals(model_date.getDate()) && !date.equals("null")) {
                    ((viewholder_receive) holder).txtDate.setVisibility(View.VISIBLE);

                    String year = date.substring(0, 4);
                    String mon = date.substring(5, 7);
                    String day = date.substring(8);
                    DateConverter jalali=new DateConverter();
                    jalali.gregorianToPersian(Integer.parseInt(year),Integer.parseInt(mon),Integer.parseInt(day));

                    /// today's date, to label today and yesterday
                    String currentDateTimeString = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

                    String year_ins = currentDateTimeString.substring(0, 4);
                    String mon_ins = currentDateTimeString.substring(5, 7);
                    String day_ins = currentDateTimeString.substring(8);

                    String date_info=jalali.getYear()+"/"+jalali.getMonth()+"/"+jalali.getDay();

                    if (year.equals(year_ins) && mon.equals(mon_ins) && day.equals(day_ins)) {
                        ((viewholder_receive) holder).txtDate.setText("\u0627\u0645\u0631\u0648\u0632");
                    } else if (year.equals(year_ins) && mon.equals(mon_ins) && Integer.parseInt(day) == Integer.parseInt(day_ins)-1) {
                        ((viewholder_receive) holder).txtDate.setText("\u062f\u06cc\u0631\u0648\u0632");
                    }else {
                        ((viewholder_receive) holder).txtDate.setText(date_info);
                    }

                } else
                    ((viewholder_receive) holder).txtDate.setVisibility(View.GONE);

            } else if (model.getDate().equals("null")) {
                ((viewholder_receive) holder).txtDate.setVisibility(View.GONE);
            } else {

                ((viewholder_receive) holder).txtDate.setVisibility(View.VISIBLE);

                // First received row: the header is built the same way, since there is no previous
                // date to compare.
                String date = model.getDate();
                String year = date.substring(0, 4);
                String mon = date.substring(5, 7);
                String day = date.substring(8);
                DateConverter jalali=new DateConverter();
                jalali.gregorianToPersian(Integer.parseInt(year),Integer.parseInt(mon),Integer.parseInt(day));

                /// today's date, to label today and yesterday
                String currentDateTimeString = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

                String year_ins = currentDateTimeString.substring(0, 4);
                String mon_ins = currentDateTimeString.substring(5, 7);
                String day_ins = currentDateTimeString.substring(8);

                String date_info=jalali.getYear()+"/"+jalali.getMonth()+"/"+jalali.getDay();

                if (year.equals(year_ins) && mon.equals(mon_ins) && day.equals(day_ins)) {
                    ((viewholder_receive) holder).txtDate.setText("\u0627\u0645\u0631\u0648\u0632");
                } else if (year.equals(year_ins) && mon.equals(mon_ins) && Integer.parseInt(day) == Integer.parseInt(day_ins)-1) {
                    ((viewholder_receive) holder).txtDate.setText("\u062f\u06cc\u0631\u0648\u0632");
                }else {
                    ((viewholder_receive) holder).txtDate.setText(date_info);
                }
            }

            ((viewholder_receive) holder).usernameChat.setText(model.getUsername());
            ((viewholder_receive) holder).msgChatTime.setText(model.getTime());

            // Same split as for sent rows. In a group, the bubble opens the sender's profile (here
            // another member's) and finishes this activity; otherwise the tap posts a reply model.
            if (model.getToken().equals("group")) {
                ((viewholder_receive) holder).lyrChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent gotoprofile=new Intent(context, Nogram_profile.class);
                        gotoprofile.putExtra("userid", model.getSender());
                        gotoprofile.putExtra("tab_id", "1");
                        context.startActivity(gotoprofile);
                        ((Activity) context).finish();

                    }
                });
            } else {
                ((viewholder_receive) holder).lyrChat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A reply started from a received bubble carries the other user's name
                        // from the model.
                        Datamodel_nogram_reply datamodel_nogram_reply=new Datamodel_nogram_reply();
                        datamodel_nogram_reply.setMsgreply(model.getMessage());
                        datamodel_nogram_reply.setIdreply(model.getIdchat());
                        datamodel_nogram_reply.setUserreply(model.getUsername());
                        datamodel_nogram_reply.setTypereply(model.getType());

                        EventBus.getDefault().post(datamodel_nogram_reply);
                    }
                });
            }

            // A long press on the bubble or its text uses the Other* listener variants, again
            // chosen by the group token. It returns true, so the press is consumed and no click
            // follows.
            View.OnLongClickListener receiveMenu = v -> { (model.getToken().equals("group") ? new OtherCopyGroupClickListener(this, model, holder) : new OtherCopyClickListener(this, model, holder)).onClick(v); return true; };
            ((viewholder_receive) holder).lyrChat.setOnLongClickListener(receiveMenu);
            ((viewholder_receive) holder).msgChatReceive.setOnLongClickListener(receiveMenu);

            // Same reply header handling as on sent rows, using the receive-side views.
            if (model.getReplytype().equals("null")) {
                ((viewholder_receive) holder).lyrReplyReceive.setVisibility(View.GONE);
                ((viewholder_receive) holder).msgReplyReceive.setVisibility(View.GONE);
                ((viewholder_receive) holder).imgReply.setVisibility(View.GONE);
            }
            else {
                ((viewholder_receive) holder).lyrReplyReceive.setVisibility(View.VISIBLE);
                ((viewholder_receive) holder).userReplyReceive.setText(model.getReplyuser());

                ((viewholder_receive) holder).lyrReplyReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same scroll broadcast as on sent rows: the quoted message id travels as
                        // the "position" extra.
                        replyId=model.getReplyid();

                        Intent intent = new Intent("scrolling");
                        intent.putExtra("position", replyId);

                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                });

                // Receive-side reply body by type, following the same type-to-view mapping as for
                // sent rows.
                switch (model.getReplytype()) {
                    case "text":

                        ((viewholder_receive) holder).msgReplyReceive.setVisibility(View.VISIBLE);
                        ((viewholder_receive) holder).imgReply.setVisibility(View.GONE);
                        ((viewholder_receive) holder).msgReplyReceive.setText(model.getReplymsg());

                        break;
                    case "audio":
                    case "voice":

                        ((viewholder_receive) holder).msgReplyReceive.setVisibility(View.GONE);
                        ((viewholder_receive) holder).imgReply.setVisibility(View.VISIBLE);
                        ((viewholder_receive) holder).imgReply.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_record));

                        break;
                    case "file":

                        ((viewholder_receive) holder).msgReplyReceive.setVisibility(View.GONE);
                        ((viewholder_receive) holder).imgReply.setVisibility(View.VISIBLE);
                        ((viewholder_receive) holder).imgReply.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_file));

                        break;
                    case "video":

                        ((viewholder_receive) holder).msgReplyReceive.setVisibility(View.GONE);
                        ((viewholder_receive) holder).imgReply.setVisibility(View.VISIBLE);
                        ((viewholder_receive) holder).imgReply.setImageDrawable(context.getResources().getDrawable(R.drawable.video_play));

                        break;
                    case "image":

                        ((viewholder_receive) holder).msgReplyReceive.setVisibility(View.GONE);
                        ((viewholder_receive) holder).imgReply.setVisibility(View.VISIBLE);
                        Glide.with(context).load(model.getReplymsg()).into(((viewholder_receive) holder).imgReply);

                        break;
                }
            }

            // The forward label and its profile link behave as on sent rows, including finishing
            // this activity.
            if (!model.getForward().equals("null")) {
                ((viewholder_receive) holder).iconForward.setVisibility(View.VISIBLE);
                ((viewholder_receive) holder).txtForward.setVisibility(View.VISIBLE);
                ((viewholder_receive) holder).txtForward.setText(model.getForward());

                ((viewholder_receive) holder).txtForward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent gotoprofile=new Intent(context, Nogram_profile.class);
                        gotoprofile.putExtra("userid", model.getIdforward());
                        gotoprofile.putExtra("tab_id", "1");
                        context.startActivity(gotoprofile);
                        ((Activity) context).finish();
                    }
                });
            } else {
                ((viewholder_receive) holder).iconForward.setVisibility(View.GONE);
                ((viewholder_receive) holder).txtForward.setVisibility(View.GONE);
            }

            // Received content by type. Unlike sent rows, a link of "null" marks content not yet
            // on the device, and each case first offers a download.
            switch (model.getType()) {
                case "image":

                    ((viewholder_receive) holder).msgChatReceive.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrVoice.setVisibility(View.GONE);
                    ((viewholder_receive) holder).videoview.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconVideoplay.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressVideo.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrLoad.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtSize.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtVideotime.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressImage.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressVoice.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgFrame.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconDownvideo.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconDownfile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrAudio.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgChat.setVisibility(View.VISIBLE);

                    // Image not yet downloaded: a blurred preview from the remote url and the
                    // download button are shown. The image's own click handler is cleared so that
                    // only the button acts.
                    if (model.getLink().equals("null")) {

                        ((viewholder_receive) holder).imgDownload.setVisibility(View.VISIBLE);
                        ((viewholder_receive) holder).imgChat.setOnClickListener(null);

                        // override(5,5) decodes the remote image at 5 by 5 pixels, and centerCrop
                        // fills the view with it, so the preview is a coarse blur.
                        Glide.with(context).load(model.getUrl()).override(5,5).centerCrop().into(((viewholder_receive) holder).imgChat);

                        ((viewholder_receive) holder).imgDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Download_image receives the url, spinner, image view, download
                                // button, chat id, socket, and the item at position as read at tap
                                // time.
                                new Download_image(context, model.getUrl(),((viewholder_receive) holder).progressImage,((viewholder_receive) holder).imgChat,((viewholder_receive) holder).imgDownload,model.getIdchat(),socket,chatList.get(position)).init();
                            }
                        });

                    }else {
                        ((viewholder_receive) holder).imgDownload.setVisibility(View.GONE);
                        ((viewholder_receive) holder).progressImage.setVisibility(View.GONE);
                        // Downloaded images load from the link and open the popup on tap; the
                        // download button and spinner are hidden.
                        Glide.with(context).load(model.getLink()).into(((viewholder_receive) holder).imgChat);

                        ((viewholder_receive) holder).imgChat.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Received images pass the model's username, so a reply names the
                                // other sender.
                                showpopup(model.getLink(), model.getIdchat(),model.getUsername(),model.getSender(),model.getType(),model.getUrl());
                            }
                        });

                    }

                    break;
                case "text":

                    ((viewholder_receive) holder).imgChat.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressImage.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrVoice.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressVoice.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrPlaypause.setVisibility(View.GONE);
                    ((viewholder_receive) holder).seekbar.setVisibility(View.GONE);
                    ((viewholder_receive) holder).videoview.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconVideoplay.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressVideo.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrLoad.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtSize.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtVideotime.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgFrame.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconDownvideo.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconDownfile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgDownload.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrAudio.setVisibility(View.GONE);

                    ((viewholder_receive) holder).msgChatReceive.setVisibility(View.VISIBLE);

                    // non-breaking spaces leave room for the time
                    Spannable spannable =
                            new SpannableString(model.getMessage() + "\u00a0\u00a0\u00a0\u00a0\u00a0\u00a0");
                    // Same join-link pattern as in sent text. Received text is padded with six
                    // non-breaking spaces instead of twelve, because there is no status icon to
                    // leave room for.
                    Pattern logPattern = Pattern.compile("https://nogram.example/jointo/([a-z0-9_]+)");

                    Matcher match = logPattern.matcher(spannable);
                    while (match.find()) {
                        spannable.setSpan(
                                new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark)),
                                match.start(),
                                match.end(),
                                0);

                        final String number = match.group(0);
                        // The tap handler matches the sent-text one: the same UTC timestamp, the
                        // same one-shot "Join_link" listener and the same "Joinlink" emit.
                        spannable.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View view) {
                                String msgtext=userName + " \u0628\u0647 \u06af\u0631\u0648\u0647 \u067e\u06cc\u0648\u0633\u062a";
                                // current local date and time, converted to UTC below
                                Date startDate = null;
                                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                curFormater.setTimeZone(TimeZone.getDefault());
                                String dateStr = curFormater.format(new Date());
                                try {
                                    startDate = curFormater.parse(dateStr);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                SimpleDateFormat targetSP = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                targetSP.setTimeZone(TimeZone.getTimeZone("UTC"));

                                String currentDateTimeString=targetSP.format(startDate);

                                // Date and time are cut from the 16-character UTC string exactly
                                // as in the sent-text handler.
                                String date_ins = currentDateTimeString.substring(0, 10);
                                String time_ins = currentDateTimeString.substring(11);

                                Long milisecond=new Date().getTime();
                                String millitime = String.valueOf(milisecond);

                                String idgroup=number.replace("https://nogram.example/jointo/","");

                                socket.once("Join_link", new Emitter.Listener() {
                                    @SuppressLint("UseCompatLoadingForDrawables")
                                    @Override
                                    public void call(final Object... args) {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // As on the sent side, any payload other than a
                                                // JSONObject throws ClassCastException here.
                                                JSONObject jsonchat= (JSONObject) args[0];

                                                try {

                                                    String iduser=jsonchat.getString("id");
                                                    String status=jsonchat.getString("idname");

                                                    if (iduser.equals("null")) {
                                                        Dialogmsg dialogmsg = new Dialogmsg(context, "\u0686\u0646\u06cc\u0646 \u06af\u0631\u0648\u0647\u06cc \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f \u06cc\u0627 \u06af\u0631\u0648\u0647 \u062e\u0635\u0648\u0635\u06cc \u0627\u0633\u062a.");

                                                        dialogmsg.show();
                                                    }else if (status.equals("e")) {
                                                        Dialogmsg dialogmsg = new Dialogmsg(context, "\u0642\u0628\u0644\u0627\u064b \u062f\u0631 \u0627\u06cc\u0646 \u06af\u0631\u0648\u0647 \u0639\u0636\u0648 \u0634\u062f\u0647 \u0627\u06cc\u062f.");

                                                        dialogmsg.show();
                                                    }
                                                    else {

                                                        // Group storage and navigation are identical to the
                                                        // sent-text handler, including closing the database
                                                        // before starting the group chat.
                                                        Database_Chat database_chat = new Database_Chat(context);
                                                        database_chat.create_group(jsonchat.getString("id"), jsonchat.getString("idname"),
                                                                jsonchat.getString("name"), jsonchat.getString("description"), jsonchat.getString("image"),
                                                                jsonchat.getString("type"), jsonchat.getString("category"), jsonchat.getString("creator")
                                                                , jsonchat.getString("link"));
                                                        database_chat.close();

                                                        Intent gotochat = new Intent(context, Nogram_chat_group.class);
                                                        gotochat.putExtra("userid", jsonchat.getString("id"));
                                                        gotochat.putExtra("username", jsonchat.getString("name"));
                                                        gotochat.putExtra("image", jsonchat.getString("image"));
                                                        gotochat.putExtra("profile", "group");
                                                        gotochat.putExtra("positionpost", "null");
                                                        context.startActivity(gotochat);
                                                        ((Activity) context).finish();
                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                });
                                // Sent after the listener is registered, with the same seven
                                // arguments in the same order as on sent rows.
                                socket.emit("Joinlink", idgroup,userId,userName,msgtext,date_ins,time_ins,millitime);
                            }
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                            }
                        }, match.start(), match.end(),  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                    ((viewholder_receive) holder).msgChatReceive.setText(spannable);
                    ((viewholder_receive) holder).msgChatReceive.setMovementMethod(LinkMovementMethod.getInstance());

                    break;
                case "voice":

                    ((viewholder_receive) holder).msgChatReceive.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgChat.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressImage.setVisibility(View.GONE);
                    ((viewholder_receive) holder).videoview.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconVideoplay.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressVideo.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrLoad.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtSize.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtVideotime.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgDownload.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgFrame.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconDownvideo.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconDownfile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrAudio.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrVoice.setVisibility(View.VISIBLE);
                    ((viewholder_receive) holder).seekbar.setVisibility(View.VISIBLE);

                    // Voice not yet downloaded: the download icon and length label show and the
                    // play controls hide. Tapping the play/pause area starts the download.
                    if (model.getLink().equals("null")) {

                        ((viewholder_receive) holder).iconDownvoice.setVisibility(View.VISIBLE);
                        ((viewholder_receive) holder).iconPlay.setVisibility(View.GONE);
                        ((viewholder_receive) holder).iconPause.setVisibility(View.GONE);
                        ((viewholder_receive) holder).txtVoice.setVisibility(View.VISIBLE);

                        // Reads the remote file's length through a throwaway MediaPlayer and shows
                        // it as hh:mm:ss in txtVoice before any download.
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        try {
                            mediaPlayer.setDataSource(model.getUrl());
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {

                                    // Same conversion as for sent audio: 65000 ms gives 00:01:05.
                                    long duration=mp.getDuration()/1000;//--------->duration in seconds
                                    long second = duration % 60;
                                    long minute = (duration / 60) % 60;
                                    long hour = (duration / (60 * 60)) % 24;
                                    ((viewholder_receive) holder).txtVoice.setText(String.format("%02d:%02d:%02d", hour, minute, second));// -->show time
                                    mp.release();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ((viewholder_receive) holder).lyrPlaypause.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Download_voice receives the url, spinner, download icon, chat
                                // id, play and pause icons, seek bar, length label, socket, and
                                // the item at position as read at tap time.
                                new Download_voice(context, model.getUrl(),((viewholder_receive) holder).progressVoice,((viewholder_receive) holder).iconDownvoice,model.getIdchat(),((viewholder_receive) holder).iconPlay,((viewholder_receive) holder).iconPause,((viewholder_receive) holder).seekbar,((viewholder_receive) holder).txtVoice,socket,chatList.get(position)).init();
                            }
                        });

                    }else {
                        ((viewholder_receive) holder).iconDownvoice.setVisibility(View.GONE);
                        ((viewholder_receive) holder).progressVoice.setVisibility(View.GONE);

                        // A downloaded voice message plays from the link through VoicePlayer.
                        new VoicePlayer(context).init(model.getLink(), ((viewholder_receive) holder).iconPlay, ((viewholder_receive) holder).iconPause, ((viewholder_receive) holder).seekbar, ((viewholder_receive) holder).txtVoice);// -->play voice here
                    }

                    break;
                case "file":

                    ((viewholder_receive) holder).msgChatReceive.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgChat.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressImage.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrVoice.setVisibility(View.GONE);
                    ((viewholder_receive) holder).videoview.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconVideoplay.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressVideo.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtVideotime.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgDownload.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressVoice.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgFrame.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconDownvideo.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrAudio.setVisibility(View.GONE);

                    ((viewholder_receive) holder).lyrLoad.setVisibility(View.VISIBLE);
                    ((viewholder_receive) holder).txtFile.setVisibility(View.VISIBLE);
                    ((viewholder_receive) holder).txtSize.setVisibility(View.VISIBLE);

                    ((viewholder_receive) holder).txtFile.setText(model.getFile_name());

                    // File not yet downloaded: only iconDownfile responds. The click handler on
                    // lyrLoad is removed and the size label is hidden.
                    if (model.getLink().equals("null")) {
                        ((viewholder_receive) holder).iconDownfile.setVisibility(View.VISIBLE);
                        ((viewholder_receive) holder).iconFile.setVisibility(View.GONE);
                        ((viewholder_receive) holder).progressFile.setVisibility(View.GONE);
                        ((viewholder_receive) holder).txtSize.setVisibility(View.GONE);
                        ((viewholder_receive) holder).lyrLoad.setOnClickListener(null);

                        ((viewholder_receive) holder).iconDownfile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Download_file receives the url, spinner, download icon, chat id,
                                // file icon, the row container lyrLoad, socket, and the item at
                                // position.
                                new Download_file(context, model.getUrl(),((viewholder_receive) holder).progressFile,((viewholder_receive) holder).iconDownfile,model.getIdchat(),((viewholder_receive) holder).iconFile,((viewholder_receive) holder).lyrLoad,socket,chatList.get(position)).init();

                            }
                        });
                    }else {
                        ((viewholder_receive) holder).iconFile.setVisibility(View.VISIBLE);
                        ((viewholder_receive) holder).progressFile.setVisibility(View.GONE);
                        ((viewholder_receive) holder).iconDownfile.setVisibility(View.GONE);
                        ((viewholder_receive) holder).txtSize.setVisibility(View.VISIBLE);
                        ((viewholder_receive) holder).txtSize.setText(model.getFile_size());

                        ((viewholder_receive) holder).lyrLoad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Received files open from getLink(), the local copy, using the
                                // same extension-to-MIME and FileProvider steps as sent files.
                                File file = new File(model.getLink());
                                String ext = model.getLink().substring(model.getLink().lastIndexOf(".") + 1);
                                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                                try{
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri uri;
                                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        uri = FileProvider.getUriForFile(context, "com.altalor.app.provider", file);
                                    } else {
                                        uri = Uri.fromFile(file);
                                    }
                                    intent.setDataAndType(uri, type);
                                    ((Activity) context).startActivity(intent);
                                }catch (ActivityNotFoundException anfe) {}
                            }
                        });

                    }

                    break;
                case "video":

                    ((viewholder_receive) holder).msgChatReceive.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgChat.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressImage.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrVoice.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrLoad.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtSize.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgDownload.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressVoice.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconDownfile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrAudio.setVisibility(View.GONE);

                    // Video not yet downloaded: a worker thread fetches a preview frame and the
                    // duration, while the row shows the frame holder and a download icon right
                    // away.
                    if (model.getLink().equals("null")) {
                        ((viewholder_receive) holder).imgFrame.setVisibility(View.VISIBLE);

                        // The work runs off the main thread because the retriever reads the remote
                        // file over the network. Each view change inside goes through
                        // runOnUiThread and checks isBoundTo first.
                        new Thread(() -> {
                        try {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        Map<String, String> headers = new HashMap<>();
                        // The remote url is opened with an empty header map.
                        retriever.setDataSource(model.getUrl(), headers);
                        // The time is given in microseconds, so 1000000 picks the frame near the
                        // one-second mark.
                        Bitmap etdata = retriever.getFrameAtTime(1000000);

                        // The video-height metadata is parsed as an int. If it is absent, the
                        // parse throws and the outer catch prints the error, so neither the
                        // preview nor the time is shown.
                        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        int videoWidth = Integer.parseInt(width);

                        ((Activity) context).runOnUiThread(() -> {
                        // The row may have been recycled while the thread ran; a false result
                        // drops this update.
                        if (!isBoundTo(holder, model)) return;
                        // The frame holder's height is set to the raw metadata value in pixels: a
                        // 720-pixel-high video gives a 720 px tall frame, whatever the screen
                        // density.
                        ViewGroup.LayoutParams lp = ((viewholder_receive) holder).imgFrame.getLayoutParams();
                        lp.height = videoWidth;
                        ((viewholder_receive) holder).imgFrame.requestLayout();

                        // The frame bitmap is loaded at 5 by 5 pixels, giving a blurred
                        // placeholder.
                        Glide.with(context).load(etdata).override(5,5).into(((viewholder_receive) holder).imgFrame);
                        });

                        // The duration metadata is milliseconds as text: 95000 becomes 95 s, which
                        // gives minute 1 and second 35.
                        String time =retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        long dur = Long.parseLong(time) / 1000;
                        long second = dur % 60;
                        long minute = (dur / 60) % 60;
                        long hour = (dur / (60 * 60)) % 24;
                        // release() can declare IOException. Here it is rethrown unchecked and
                        // lands in the outer catch, which only prints it, so the time label is
                        // then not set.
                        try {
                            retriever.release();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }

                        // Hours appear only when nonzero: 95 s shows 01:35, and 3725 s shows
                        // 01:02:05.
                        String timeishow;
                        if (hour>0){
                            timeishow=String.format("%02d:%02d:%02d", hour, minute, second);
                        }else {
                            timeishow=String.format("%02d:%02d", minute, second);
                        }

                        ((Activity) context).runOnUiThread(() -> {
                        // The same recycle check runs before writing the time label.
                        if (!isBoundTo(holder, model)) return;
                        ((viewholder_receive) holder).txtVideotime.setText(timeishow);// -->show time
                        });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        }).start();

                        ((viewholder_receive) holder).progressVideo.setVisibility(View.GONE);
                        ((viewholder_receive) holder).iconVideoplay.setVisibility(View.GONE);
                        ((viewholder_receive) holder).videoview.setVisibility(View.GONE);
                        ((viewholder_receive) holder).iconDownvideo.setVisibility(View.VISIBLE);

                        ((viewholder_receive) holder).iconDownvideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Download_video receives the url, chat id, spinner, download
                                // icon, frame, play icon, time label, video view, sender,
                                // username, the chat id again, militime, socket, and the item at
                                // position.
                                new Download_video(context, model.getUrl(),model.getIdchat(),((viewholder_receive) holder).progressVideo,((viewholder_receive) holder).iconDownvideo,((viewholder_receive) holder).imgFrame,((viewholder_receive) holder).iconVideoplay,((viewholder_receive) holder).txtVideotime,((viewholder_receive) holder).videoview,model.getSender(),model.getUsername(),model.getIdchat(),model.getMilitime(),socket,chatList.get(position)).init();
                            }
                        });
                    }else {
                        ((viewholder_receive) holder).iconDownvideo.setVisibility(View.GONE);
                        ((viewholder_receive) holder).imgFrame.setVisibility(View.GONE);
                        ((viewholder_receive) holder).videoview.setVisibility(View.VISIBLE);
                        ((viewholder_receive) holder).iconVideoplay.setVisibility(View.VISIBLE);
                        ((viewholder_receive) holder).progressVideo.setVisibility(View.GONE);
                        // A downloaded video plays from the link, and tapping it opens
                        // Nogram_video with the same extras as on sent rows.
                        new Videoplayer(context).init(model.getLink(), ((viewholder_receive) holder).videoview, ((viewholder_receive) holder).txtVideotime);//--------> show video

                        ((viewholder_receive) holder).videoview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent gotonogram_video=new Intent(context, Nogram_video.class);
                                gotonogram_video.putExtra("url", model.getUrl());
                                gotonogram_video.putExtra("sender",model.getSender());
                                gotonogram_video.putExtra("username",model.getUsername());
                                gotonogram_video.putExtra("replyid",model.getIdchat());
                                gotonogram_video.putExtra("militime",model.getMilitime());
                                gotonogram_video.putExtra("type",model.getType());
                                gotonogram_video.putExtra("link",model.getLink());
                                context.startActivity(gotonogram_video);
                            }
                        });
                    }

                    break;
                case "audio":

                    ((viewholder_receive) holder).msgChatReceive.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgChat.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressImage.setVisibility(View.GONE);
                    ((viewholder_receive) holder).videoview.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconVideoplay.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressVideo.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrLoad.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).progressFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtFile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtSize.setVisibility(View.GONE);
                    ((viewholder_receive) holder).txtVideotime.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrVoice.setVisibility(View.GONE);
                    ((viewholder_receive) holder).seekbar.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconDownvideo.setVisibility(View.GONE);
                    ((viewholder_receive) holder).iconDownfile.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgDownload.setVisibility(View.GONE);
                    ((viewholder_receive) holder).imgFrame.setVisibility(View.GONE);
                    ((viewholder_receive) holder).lyrAudio.setVisibility(View.VISIBLE);
                    ((viewholder_receive) holder).txtAudio.setVisibility(View.VISIBLE);
                    ((viewholder_receive) holder).txtAudiotime.setVisibility(View.VISIBLE);
                    ((viewholder_receive) holder).txtTimeraudio.setVisibility(View.GONE);
                    ((viewholder_receive) holder).seekbarAudio.setVisibility(View.GONE);

                    ((viewholder_receive) holder).txtAudio.setText(model.getFile_name());

                    // Audio not yet downloaded: the download icon shows, both play icons hide, and
                    // the length is read from the remote url. Tapping lyrPlaypauseaudio starts
                    // Download_audio.
                    if (model.getLink().equals("null")) {

                        ((viewholder_receive) holder).iconDownaudio.setVisibility(View.VISIBLE);
                        ((viewholder_receive) holder).iconPlayaudio.setVisibility(View.GONE);
                        ((viewholder_receive) holder).iconPauseaudio.setVisibility(View.GONE);

                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        try {
                            mediaPlayer.setDataSource(model.getUrl());
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {

                                    // Same h:m:s conversion as for sent audio, written to
                                    // txtAudiotime.
                                    long duration=mp.getDuration()/1000;//--------->duration in seconds
                                    long second = duration % 60;
                                    long minute = (duration / 60) % 60;
                                    long hour = (duration / (60 * 60)) % 24;
                                    ((viewholder_receive) holder).txtAudiotime.setText(String.format("%02d:%02d:%02d", hour, minute, second));// -->show time
                                    mp.release();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ((viewholder_receive) holder).lyrPlaypauseaudio.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Download_audio receives the url, spinner, download icon, chat
                                // id, play and pause icons, seek bar, timer, name and duration
                                // labels, socket, and the item at position.
                                new Download_audio(context, model.getUrl(),((viewholder_receive) holder).progressAudio,((viewholder_receive) holder).iconDownaudio,model.getIdchat(),((viewholder_receive) holder).iconPlayaudio,((viewholder_receive) holder).iconPauseaudio,((viewholder_receive) holder).seekbarAudio,((viewholder_receive) holder).txtTimeraudio,((viewholder_receive) holder).txtAudio,((viewholder_receive) holder).txtAudiotime,socket,chatList.get(position)).init();
                            }
                        });
                    }else {
                        ((viewholder_receive) holder).iconDownaudio.setVisibility(View.GONE);
                        ((viewholder_receive) holder).progressAudio.setVisibility(View.GONE);

                        // Downloaded audio reads its length from the local link in the same way,
                        // and AudioPlayer then takes over the controls.
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        try {
                            mediaPlayer.setDataSource(model.getLink());
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {

                                    // 3725000 ms becomes 01:02:05 here as well.
                                    long duration=mp.getDuration()/1000;//--------->duration in seconds
                                    long second = duration % 60;
                                    long minute = (duration / 60) % 60;
                                    long hour = (duration / (60 * 60)) % 24;
                                    ((viewholder_receive) holder).txtAudiotime.setText(String.format("%02d:%02d:%02d", hour, minute, second));// -->show time
                                    mp.release();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new AudioPlayer(context).init(model.getLink(), ((viewholder_receive) holder).iconPlayaudio, ((viewholder_receive) holder).iconPauseaudio, ((viewholder_receive) holder).seekbarAudio, ((viewholder_receive) holder).txtTimeraudio, ((viewholder_receive) holder).txtAudio, ((viewholder_receive) holder).txtAudiotime);// -->play audio here
                    }

                    break;
            }

        }
        else if (getItemViewType(position) == type_info) {

            // Info rows use the inverse test. The header is hidden when the date equals the
            // previous item's or is "null"; otherwise it is built.
            if (position > 0) {

                Datamodel_nogram_chat model_date = chatList.get(position - 1);
                String date = model.getDate();

                if (date.equals(model_date.getDate()) || date.equals("null")) {
                    ((viewholder_info) holder).txtDate.setVisibility(View.GONE);
                } else {
                    ((viewholder_info) holder).txtDate.setVisibility(View.VISIBLE);

                    String year = date.substring(0, 4);
                    String mon = date.substring(5, 7);
                    String day = date.substring(8);
                    DateConverter jalali=new DateConverter();
                    jalali.gregorianToPersian(Integer.parseInt(year),Integer.parseInt(mon),Integer.parseInt(day));

                    // date_info is built before today's date is read, unlike on message rows; the
                    // order does not change the result.
                    String date_info=jalali.getYear()+"/"+jalali.getMonth()+"/"+jalali.getDay();

                    /// today's date, to label today and yesterday
                    String currentDateTimeString = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

                    String year_ins = currentDateTimeString.substring(0, 4);
                    String mon_ins = currentDateTimeString.substring(5, 7);
                    String day_ins = currentDateTimeString.substring(8);

                    if (year.equals(year_ins) && mon.equals(mon_ins) && day.equals(day_ins)) {
                        ((viewholder_info) holder).txtDate.setText("\u0627\u0645\u0631\u0648\u0632");
                    } else if (year.equals(year_ins) && mon.equals(mon_ins) && Integer.parseInt(day) == Integer.parseInt(day_ins)-1) {
                        ((viewholder_info) holder).txtDate.setText("\u062f\u06cc\u0631\u0648\u0632");
                    }else {
                        ((viewholder_info) holder).txtDate.setText(date_info);
                    }
                }

            } else if (model.getDate().equals("null")) {
                ((viewholder_info) holder).txtDate.setVisibility(View.GONE);
            } else {

                ((viewholder_info) holder).txtDate.setVisibility(View.VISIBLE);

                // The first info row shows a header unless its date is "null", built the same way
                // as for message rows.
                String date = model.getDate();
                String year = date.substring(0, 4);
                String mon = date.substring(5, 7);
                String day = date.substring(8);
                DateConverter jalali=new DateConverter();
                jalali.gregorianToPersian(Integer.parseInt(year),Integer.parseInt(mon),Integer.parseInt(day));

                String date_info=jalali.getYear()+"/"+jalali.getMonth()+"/"+jalali.getDay();

                /// today's date, to label today and yesterday
                String currentDateTimeString = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

                String year_ins = currentDateTimeString.substring(0, 4);
                String mon_ins = currentDateTimeString.substring(5, 7);
                String day_ins = currentDateTimeString.substring(8);

                if (year.equals(year_ins) && mon.equals(mon_ins) && day.equals(day_ins)) {
                    ((viewholder_info) holder).txtDate.setText("\u0627\u0645\u0631\u0648\u0632");
                } else if (year.equals(year_ins) && mon.equals(mon_ins) && Integer.parseInt(day) == Integer.parseInt(day_ins)-1) {
                    ((viewholder_info) holder).txtDate.setText("\u062f\u06cc\u0631\u0648\u0632");
                }else {
                    ((viewholder_info) holder).txtDate.setText(date_info);
                }
            }

            ((viewholder_info) holder).txtInfo.setText(model.getMessage());
        }

    }

    /**
     * Inflates the layout for the view type with attachToRoot false, because RecyclerView attaches
     * the row itself. Any type other than send or receive falls through to the info layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == type_send) {
            View itemView=LayoutInflater.from(context).inflate(R.layout.item_chat_send,parent,false);
            return new viewholder_send(itemView);
        }else if (viewType == type_receive) {
            View itemView=LayoutInflater.from(context).inflate(R.layout.item_chat_receive,parent,false);
            return new viewholder_receive(itemView);
        }
        else {
            View itemView=LayoutInflater.from(context).inflate(R.layout.item_chat_info,parent,false);
            return new viewholder_info(itemView);
        }
    }
}
