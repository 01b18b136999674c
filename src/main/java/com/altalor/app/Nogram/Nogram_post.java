/*
 * Shows one post, an image or a looping video, whose id, owner, media URL, type, date and time
 * come from the launching intent. The description, likes and comments come over a shared Socket.IO
 * connection, and the owner's name and avatar come from a Volley HTTP request. Each socket query
 * registers a one-shot listener for the reply and then emits its request. The replies are chained:
 * content, then likes, then comments, so one call to loadContent refreshes all three. A local
 * "reply" broadcast fills in the reply target fields that postComment reads. A handler loop
 * re-checks the socket every five seconds until onDestroy stops it.
 */
package com.altalor.app.Nogram;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.altalor.app.Dialog.Dialog_report;
import com.altalor.app.Dialog.Dialogmsg;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Helper.DateConverter;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_comment;
import com.altalor.app.Nogram.Adapter.Adapter_nogram_comment_reply;
import com.altalor.app.Nogram.Datamodel.Datamodel_nogram_comment;
import com.altalor.app.R;
import com.orhanobut.hawk.Hawk;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;
import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;
import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold the views found in init, the signed-in user read from Hawk, and the post data from
 * the intent. All of them are read and written only on the main thread, through runOnUiThread or
 * view callbacks.
 */
public class Nogram_post extends AppCompatActivity implements Base_url {
    ImageView reportIcon, backIcon, userImage, postImage;
    ImageView likeIcon, emojiIcon;
    TextView usernameText, dateText, likeCountText;
    TextView commentCountText;
    TextView videoTimeText;
    EmojiconTextView contentText;
    EmojiconEditText commentInput;
    VideoView videoView;
    ProgressBar progressBar;
    RecyclerView commentList;
    Adapter_nogram_comment commentAdapter;
    Adapter_nogram_comment_reply replyAdapter;
    RelativeLayout sendLayout;
    RelativeLayout rootView;
    /**
     * Created once by connectSocket and reused by every emit. It is also passed into the comment
     * adapters. It stays null if the URI fails to parse.
     */
    Socket socket;

    /**
     * Assigned in onCreate before startRepeatingTask. Both mStatusChecker and stopRepeatingTask
     * use it and need it to be non-null.
     */
    private Handler mHandler;
    /**
     * Delay in milliseconds between two runs of mStatusChecker.
     */
    private int mInterval = 5000; // 5 seconds

    /**
     * The reply fields are set only by ReplyReceiver and stay null until a reply broadcast
     * arrives. postComment sends them when the input still starts with "@" plus replyUsername.
     */
    String myUserId, myUsername, myUserImage, replyId, replyUserId, replyUsername;
    String postId, ownerId, postImageUrl, postType;

    /**
     * Rebuilt from the server's liker list in loadLikes, then flipped right away by the like click
     * handlers.
     */
    boolean isLiked = false;

    List<String> likerIds = new ArrayList<>();
    List<Datamodel_nogram_comment> comments = new ArrayList<>();
    /**
     * Replies from Add_comment go here rather than into comments, so the top-level comment count
     * is not changed by them.
     */
    List<Datamodel_nogram_comment> replies = new ArrayList<>();

    /**
     * Sent to the server as 1 or 0 in Addcomment. isOwner means the commenter owns the post.
     * isReplyToSelf means the commenter is replying to their own comment.
     */
    int isOwner, isReplyToSelf;

    /**
     * Receives "reply" broadcasts and stores the target comment id, user id and username. It then
     * puts "@" plus that username into the input, which is the prefix postComment checks. It is
     * registered in init and unregistered in onDestroy.
     */
    public BroadcastReceiver ReplyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            replyId = intent.getStringExtra("idreply");
            replyUserId = intent.getStringExtra("userreply");
            replyUsername = intent.getStringExtra("usernamereply");

            // This replaces any text already typed. If the user deletes the prefix, the comment is
            // sent as top-level even though replyId is still set.
            commentInput.setText("@" + replyUsername);
        }
    };


    @SuppressLint("DefaultLocale")
    static String convertTime(long seconds) {
        long sec = seconds % 60;
        long min = (seconds / 60) % 60;

        return String.format("%02d:%02d", min, sec);
    }

    /**
     * Shows the remaining playback time and then re-posts itself after 2 ms. This gives a
     * continuous countdown that lasts as long as getCurrentPosition returns a value above -1
     * without throwing.
     */
    final void updatetime(MediaPlayer mediaPlayer, TextView dc) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // When more than 100 ms remain, it shows the remaining time. Otherwise it shows
                // the full length, which suits the loop restart in setupMedia. For example, a
                // duration of 30000 ms at position 12500 leaves 17500 ms, which is 17 s and shows
                // as "00:17".
                if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() > 100) {
                    dc.setText(convertTime((mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000));
                } else {
                    dc.setText(convertTime(mediaPlayer.getDuration() / 1000));
                }

                // This Handler is built inside runOnUiThread, so it binds to the main looper and
                // the next tick also runs on the UI thread.
                Handler handler = new Handler();

                try {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mediaPlayer.getCurrentPosition() > -1)
                                    updatetime(mediaPlayer, dc);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Asks the server for this post's comments. The one-shot listener is registered before the
     * emit, so the reply can't arrive without a listener. The reply replaces the whole comments
     * list and a new adapter is installed each time.
     */
    void loadComments() {
        socket.once("Ckeck_comment", new Emitter.Listener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray jsonArray = (JSONArray) args[0];
                        // The count is the raw array length, so it includes entries that later
                        // fail to parse and are skipped.
                        commentCountText.setText(String.valueOf(jsonArray.length()));
                        comments.clear();
                        for (int i = 0; i < Objects.requireNonNull(jsonArray).length(); i++) {
                            Datamodel_nogram_comment model = new Datamodel_nogram_comment();
                            try {
                                JSONObject object = jsonArray.getJSONObject(i);

                                model.setId(object.getString("id"));
                                model.setUserid(object.getString("userid"));
                                model.setUsername(object.getString("username"));
                                model.setUserimage(object.getString("userimage"));
                                model.setComment(object.getString("comment"));

                                //convert time to local time
                                String serverdate = object.getString("date") + " " + object.getString("time");
                                // Server date and time are read as UTC and re-printed in the
                                // device zone. For example, 21:30 UTC on a device at UTC+03:30
                                // shows as 01:00 on the following day.
                                DateFormat utcFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date date = utcFormat.parse(serverdate);
                                DateFormat pstFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                                pstFormat.setTimeZone(TimeZone.getDefault());
                                String finaldate = pstFormat.format(date);

                                model.setDate(finaldate);

                                comments.add(model);

                            } catch (JSONException | ParseException e) {
                                e.printStackTrace();
                            }
                        }


                        // A new adapter is built over the same comments list and set on the
                        // RecyclerView, which rebinds all rows.
                        commentAdapter = new Adapter_nogram_comment(Nogram_post.this, comments, socket);
                        commentAdapter.notifyDataSetChanged();
                        commentList.setAdapter(commentAdapter);
                    }
                });
            }
        });
        socket.emit("Ckeckcomment", postId);
    }

    @SuppressLint("SetTextI18n")
    void setDateText() {
        String date = getIntent().getStringExtra("date");
        String time = getIntent().getStringExtra("time");

        String yearPost = date.substring(0, 4);
        String monthPost = date.substring(5, 7);
        String dayPost = date.substring(8);

        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        Date dateobj = new Date();

        // Today's date is formatted with the same pattern as the post date, so the split parts can
        // be compared as strings.
        String current_date = df.format(dateobj);
        String yearNow = current_date.substring(0, 4);
        String monthNow = current_date.substring(5, 7);
        String dayNow = current_date.substring(8);

        DateConverter convertor = new DateConverter();

        convertor.gregorianToPersian(Integer.parseInt(yearPost),
                Integer.parseInt(monthPost),
                Integer.parseInt(dayPost));

        String persiandate = convertor.getYear() + "/" +
                convertor.getMonth() + "/" + convertor.getDay();

        if (yearPost.equals(yearNow) &&
                monthPost.equals(monthNow) &&
                dayPost.equals(dayNow)) {
            dateText.setText("امروز- " + time);
        } else {
            dateText.setText(persiandate);
        }

    }

    /**
     * Requests the post description. A null value hides the text view. The reply then starts
     * loadLikes, which in turn starts loadComments, so all three sections load in sequence.
     */
    void loadContent() {
        socket.once("Image_video", new Emitter.Listener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String description = (String) args[0];
                        if (description != null) {
                            contentText.setVisibility(View.VISIBLE);
                            contentText.setText(description);
                        } else {
                            contentText.setVisibility(View.GONE);
                        }

                        loadLikes();
                    }
                });
            }
        });
        socket.emit("Imagevideo", postId);
    }

    /**
     * Must run first in onCreate. Every other method reads the views, intent fields or Hawk values
     * set here, and Hawk.init has to come before the Hawk.get calls.
     */
    void init() {
        reportIcon = findViewById(R.id.icon_report);
        backIcon = findViewById(R.id.iconback);
        userImage = findViewById(R.id.userimage);
        postImage = findViewById(R.id.img_post);
        likeIcon = findViewById(R.id.img_like);
        // The comment and mute icons are only looked up into local variables and are given no
        // listeners.
        ImageView commentIcon = findViewById(R.id.img_comment);
        emojiIcon = findViewById(R.id.img_emoji);
        ImageView muteIcon = findViewById(R.id.img_mute);
        usernameText = findViewById(R.id.username);
        dateText = findViewById(R.id.txt_date);
        likeCountText = findViewById(R.id.txt_like);
        commentCountText = findViewById(R.id.txt_comment);
        contentText = findViewById(R.id.txt_content);
        commentInput = findViewById(R.id.et_comment);
        videoTimeText = findViewById(R.id.txt_videotime);
        videoView = findViewById(R.id.video_post);
        progressBar = findViewById(R.id.progress);
        commentList = findViewById(R.id.recyclercomment);
        sendLayout = findViewById(R.id.lyr_send);
        rootView = findViewById(R.id.root_view);

        Check_internet check_internet = new Check_internet(this);

        //get extra intent
        postId = getIntent().getStringExtra("id");
        ownerId = getIntent().getStringExtra("userid");
        postImageUrl = getIntent().getStringExtra("image");
        postType = getIntent().getStringExtra("type");

        //setup RecyclerView
        commentList.setLayoutManager(new LinearLayoutManager(this));

        //get shared preferences
        Hawk.init(this).build();
        // These user values are assumed non-null later, because myUserId.equals is called in
        // several places.
        myUserId = Hawk.get("userid");
        myUsername = Hawk.get("username");
        myUserImage = Hawk.get("userimage");

        //register reply Broadcast
        LocalBroadcastManager.getInstance(this).registerReceiver(ReplyReceiver,
                new IntentFilter("reply"));
    }

    /**
     * Requests the list of likers. For the owner, it shows the count, a fixed icon and a toast on
     * click. For anyone else, it rebuilds likerIds and binds a toggle. Each toggle emits the
     * change, updates the icon and count at once, and then calls loadLikes again to resync and
     * rebind. Because every reply ends in loadComments, each like click also reloads the comments.
     */
    void loadLikes() {
        socket.once("Ckeck_like", new Emitter.Listener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONArray jsonArray = (JSONArray) args[0];
                        likeCountText.setText(String.valueOf(jsonArray.length()));

                        if (myUserId.equals(ownerId)) {
                            likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_dislike));
                            likeIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ColoredToast.alert(Nogram_post.this,
                                            "امکان لایک کردن پست شخصی وجود ندارد",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            // The liker list is rebuilt from scratch on every reply so it matches
                            // the server.
                            likerIds.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String userId = object.getString("userid");
                                    likerIds.add(userId);
                                    // This is re-evaluated after each added id, so the value after
                                    // the last item reflects the whole list. On an empty array the
                                    // loop never runs and isLiked keeps its previous value.
                                    isLiked = likerIds.contains(myUserId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (isLiked) {
                                likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
                                likeIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        socket.emit("Dislikeimage", postId, myUserId);
                                        likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_dislike));
                                        // Adjusts the count shown by parsing the current text. For
                                        // example, "7" becomes "6" on unlike, and the next
                                        // loadLikes reply then overwrites it with the server's
                                        // count.
                                        likeCountText.setText(String.valueOf(Integer.parseInt(likeCountText.getText().toString()) - 1));
                                        likerIds.remove(myUserId);
                                        isLiked = false;
                                        loadLikes();
                                    }
                                });
                            } else {
                                likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_dislike));
                                likeIcon.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        socket.emit("Likeimage", postId, myUserId, myUsername, ownerId);
                                        likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_like));
                                        likeCountText.setText(String.valueOf(Integer.parseInt(likeCountText.getText().toString()) + 1));
                                        likerIds.add(myUserId);
                                        isLiked = true;
                                        loadLikes();
                                    }
                                });
                            }
                        }

                        // Comments are reloaded after every likes reply, so comments refresh
                        // whenever likes are reloaded.
                        loadComments();
                    }
                });
            }
        });
        socket.emit("Ckecklike", postId);
    }

    /**
     * Fetches the owner's profile by ownerId and fills in the username and avatar from the first
     * array element. The string "null" in the image field means no picture, so the bundled
     * placeholder is used. A network failure shows an error dialog.
     */
    void loadOwnerInfo() {
        String url = "https://club.example/app/club/getuser.php?userid=" + ownerId;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                try {
                    // An empty array makes getJSONObject(0) throw a JSONException. That is caught
                    // and printed, and the name and avatar are left unchanged.
                    JSONObject object = response.getJSONObject(0);
                    usernameText.setText(object.getString("username"));

                    if (object.getString("image").equals("null")) {
                        userImage.setImageResource(R.mipmap.user);
                    } else {
                        Glide.with(Nogram_post.this).load(object.getString("image")).into(userImage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new Dialogmsg(Nogram_post.this, "خطا در ارتباط با سرور").show();
            }
        });

        //Set Retry Polocy for JsonArray
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));

        //Perform request
        Request_volly.getinstans(Nogram_post.this).add(jsonArrayRequest);
    }

    /**
     * Loads the media URL into postImage for both types, so a video shows a still until it is
     * ready. Video posts then show the progress bar and the countdown text. Once prepared, the
     * video gets the image's size, starts playing and hides the overlay. Needs postType to be
     * non-null. A value other than "image" or "video" leaves the views as the layout defines them.
     */
    void setupMedia() {
        Glide.with(this).load(postImageUrl).into(postImage);

        if (postType.equals("image")) {
            videoTimeText.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            postImage.setVisibility(View.VISIBLE);
        } else if (postType.equals("video")) {
            videoTimeText.setVisibility(View.VISIBLE);
            postImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(postImageUrl);
            videoView.requestFocus();
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

                        }
                    });
                    ViewGroup.LayoutParams param = videoView.getLayoutParams();
                    // The video is sized to the image's measured size so it takes the same box on
                    // screen.
                    param.width = postImage.getWidth();
                    param.height = postImage.getHeight();
                    videoView.setLayoutParams(param);
                    videoView.start();
                    progressBar.setVisibility(View.GONE);
                    postImage.setVisibility(View.GONE);
                    updatetime(mp, videoTimeText);
                }
            });
            // Restarting on completion makes the video loop forever. The countdown keeps running
            // because it is tied to the same MediaPlayer.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    videoView.start();
                }
            });
        }
    }

    /**
     * Builds the current time at minute precision in the device zone and re-formats it as UTC. It
     * splits that into a date and an "HH:mm" time, using the first 10 characters and the text from
     * index 11. It then registers a one-shot Add_comment listener and emits Addcomment. For
     * example, 10:15 local time at UTC+03:30 is sent as 06:45.
     */
    void postComment() {
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        df.setTimeZone(TimeZone.getDefault());
        String date = df.format(new Date());

        //convert loacal time to UTC
        Date datetime = null;
        try {
            // Parsing the string it just formatted cuts the time to whole minutes before the UTC
            // conversion.
            datetime = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat df2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        df2.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utc = df2.format(datetime);

        //sepretae day min
        String today = utc.substring(0, 10);
        String time = utc.substring(11);

        if (myUserId.equals(ownerId)) {
            isOwner = 1;
        } else {
            isOwner = 0;
        }

        socket.once("Add_comment", new Emitter.Listener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server echoes the saved comment back. An idreply of "0" means a
                        // top-level comment, which is appended and adds one to the count shown.
                        // Any other value means a reply, which goes into the replies list.
                        JSONObject jsonObject = (JSONObject) args[0];
                        Datamodel_nogram_comment model = new Datamodel_nogram_comment();
                        commentAdapter = new Adapter_nogram_comment(Nogram_post.this, comments, socket);
                        replyAdapter = new Adapter_nogram_comment_reply(Nogram_post.this, replies, socket);
                        try {

                            model.setId(jsonObject.getString("id"));
                            model.setUserid(jsonObject.getString("myuser"));
                            model.setUsername(jsonObject.getString("username"));
                            model.setUserimage(jsonObject.getString("userimage"));
                            model.setComment(jsonObject.getString("comment"));
                            // The new comment's date is a fixed string resource instead of a
                            // server time. The next loadComments replaces it with the real
                            // converted date.
                            model.setDate(getResources().getString(R.string.now));

                            //get Reply File
                            if (jsonObject.getString("idreply").equals("0")) {
                                //insert comment in arraylist
                                comments.add(model);

                                //update comment count
                                commentCountText.setText(String.valueOf(Integer.parseInt(commentCountText.getText().toString()) + 1));
                            } else {
                                //insert reply comment in arraylist
                                replies.add(model);
                            }

                            //update onscreen comments
                            commentAdapter.notifyDataSetChanged();
                            commentList.setAdapter(commentAdapter);
                            replyAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // The comment counts as a reply only while the input still starts with "@" plus the last
        // broadcast username. Before any broadcast that name is null, and Java concatenation makes
        // the prefix "@null".
        if (commentInput.getText().toString().startsWith("@" + replyUsername)) {
            //you reply to comment or another reply
            if (myUserId.equals(replyUserId)) {
                isReplyToSelf = 1;
            } else {
                isReplyToSelf = 0;
            }
            // Both branches send the same positional arguments. Only the last three differ: the
            // reply id, reply user id and self-reply flag here, and 0, null and 0 for a top-level
            // comment.
            socket.emit("Addcomment", postId, myUserId, myUsername,
                    myUserImage, commentInput.getText().toString(),
                    today, time, ownerId, postImageUrl, isOwner,
                    replyId, replyUserId, isReplyToSelf);
        } else {
            //you send comment
            socket.emit("Addcomment", postId, myUserId, myUsername,
                    myUserImage, commentInput.getText().toString(),
                    today, time, ownerId, postImageUrl,
                    isOwner, 0, null, 0);
        }
    }

    /**
     * Creates the socket only once. It uses a new connection rather than a shared one, up to 5
     * reconnection attempts, and secure transport. Later calls only reconnect when the socket is
     * disconnected. A URISyntaxException is printed and leaves socket null.
     */
    void connectSocket() {
        if (socket == null) {
            try {
                IO.Options options = new IO.Options();
                options.forceNew = true;
                options.reconnection = true;
                options.reconnectionAttempts = 5;
                options.secure = true;
                socket = IO.socket("https://club.example:3000/", options);
                socket.connect();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (!socket.connected()) {
            socket.connect();
        }
    }

    /**
     * Runs connectSocket and then always re-posts itself on mHandler after mInterval, so the
     * connection is checked every 5 seconds until stopRepeatingTask removes it.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                connectSocket();
            } finally {
                // always reschedule, even if the connect attempt throws
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    void startRepeatingTask() {
        // The first check runs at once on the calling thread. Every later check comes from the
        // handler.
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        // Removes the pending re-post. Without this call the loop would keep running, and keep
        // reconnecting, after the activity is destroyed.
        mHandler.removeCallbacks(mStatusChecker);
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly with finish.
        super.finish();
    }

    @Override
    @SuppressLint({"UseCompatLoadingForDrawables", "DefaultLocale"})
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. init must come first, connectSocket must come before any emit, and
        // mHandler must be set before startRepeatingTask because the first run posts to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nogram_post);

        //initialize view and variable
        init();

        //connect socket
        connectSocket();

        // Get realtime data
        mHandler = new Handler();
        startRepeatingTask();

        // Starts the chain of content, then likes, then comments over the socket.
        loadContent();

        loadOwnerInfo();

        // Reads the date and time extras, so it needs the intent to carry them.
        setDateText();

        setupMedia();

        //setup report icon
        if (myUserId.equals(ownerId)) {
            reportIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_remove));
        } else {
            reportIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_report_image));
        }

        // Give the topmost view of your activity layout hierarchy. This will be used to measure soft keyboard height
        EmojIconActions emojIconActions = new EmojIconActions(this, rootView,
                commentInput, emojiIcon,
                "#495C66", "#DCE1E2", "#E6EBEF");
        // Attaches the emoji popup to commentInput, toggled by emojiIcon.
        emojIconActions.ShowEmojIcon();
        // The keyboard callbacks are deliberately left empty.
        emojIconActions.setKeyboardListener(new EmojIconActions.KeyboardListener() {
            @Override
            public void onKeyboardOpen() {

            }

            @Override
            public void onKeyboardClose() {

            }
        });

        //back icon click
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //post comment
        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored. Text over 500 characters shows a dialog and is not sent.
                // The input is cleared only after postComment, because postComment reads the text
                // both to send it and to check for the reply prefix.
                if (!commentInput.getText().toString().isEmpty()) {
                    if (commentInput.getText().toString().length() > 500) {
                        new Dialogmsg(Nogram_post.this,
                                "دیدگاه شما باید کمتر از 500 کاراکتر باشد.")
                                .show();
                    } else {
                        postComment();
                        commentInput.getText().clear();
                    }
                }
            }
        });

        //report or delete dialog
        if (myUserId.equals(ownerId)) {
            // For the owner, a confirm dialog. "Yes" emits Deleteimage without waiting for a
            // reply, opens Nogram_profile for the owner with tab_id "1", and finishes this screen.
            // "No" only closes the dialog.
            reportIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Nogram_post.this);
                    builder.setMessage("آیا از حذف این تصویر مطمئن هستید؟")
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    socket.emit("Deleteimage", postId);
                                    dialog.dismiss();
                                    Intent intent = new Intent(Nogram_post.this,
                                            Nogram_profile.class);
                                    intent.putExtra("userid", ownerId);
                                    intent.putExtra("tab_id", "1");
                                    startActivity(intent);
                                    finish();
                                }
                            })

                            .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                }
            });
        } else {
            reportIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For other users, opens the report dialog with this post's id and the current
                    // user's id.
                    new Dialog_report(Nogram_post.this, postId, myUserId).show();
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        // Disconnects first and then stops the loop. Both run on the main thread, so no pending
        // check can reconnect in between. The receiver is then unregistered to match the
        // registration in init.
        socket.disconnect();

        stopRepeatingTask();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(ReplyReceiver);
        super.onDestroy();
    }
}
