/*
 * Shows one video post passed in through Intent extras: its text extras fill the header views, the
 * "video" extra plays in a VideoView, and network calls fill a comment list and a two-column grid
 * of other posts from the same category, while a third request records a view. onCreate binds
 * views, wires the buttons and starts the requests. onStart builds the player, and the pause,
 * stop, save and restore callbacks carry the playback position between them through the shared
 * position field. The comment and report dialogs receive the post's "id" extra, and the share
 * button sends the title and "url" extra as plain text.
 */
package com.altalor.app.Video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.altalor.app.Job.Adapter_comment_job;
import com.altalor.app.Job.Datamodel_comment_job;
import com.altalor.app.Video.Adapter_video.Adapter_video;
import com.altalor.app.Video.Api.Api_commnet_video;
import com.altalor.app.Video.Datamodel_video.Datamodel_video;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All displayed data comes from the launching Intent, which is kept in a field so that later
 * listeners and requests read the same extras.
 */
public class More_video extends AppCompatActivity implements Base_url {
    TextView txt_title,txt_category,txt_teacher,txt_view,txt_time,txt_content,txt_resultcomment;
    ImageView  icon_back, icon_warn,icon_share,icon_play;
    VideoView videoview;
    FloatingActionButton floatbutton_comment;
    ProgressWheel progress_wheel;
    /**
     * Set first thing in onCreate; initializePlayer, share, recordView and server_connect_ralated
     * all read extras from it, so it must be assigned before any of them runs.
     */
    Intent intent;
    /**
     * Playback position in milliseconds, recorded on pause and restored from saved state. A value
     * of 0 means start from the beginning.
     */
    int position = 0;
    RecyclerView recyclermore,recyclercomment;
    Adapter_video adapter_video;
    Api_commnet_video api_commnet_video;
    Adapter_comment_job adapter_comment_video;
    BottomNavigationView bottom_nav;
    /**
     * Bundle key under which onSaveInstanceState stores position and onRestoreInstanceState reads
     * it back.
     */
    private static final String PLAYBACK_TIME = "play_time";
    GridLayoutManager gridLayoutManager;
    BadgeView bt_like,bt_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_more_video);
        intent = getIntent();
        // Views must be bound before anything below touches them; Bottom_menu on the next line
        // already receives bottom_nav.
        bindview();
        new Bottom_menu(this,bottom_nav,bt_like,bt_msg);
        new Check_internet(this);

        txt_title.setText(intent.getStringExtra("title"));
        txt_category.setText(intent.getStringExtra("category"));
        txt_teacher.setText(intent.getStringExtra("teacher"));
        txt_view.setText(intent.getStringExtra("view"));
        txt_time.setText(intent.getStringExtra("time"));
        txt_content.setText(intent.getStringExtra("content"));
        // Final so the comment button listener and the comment request callback can both capture
        // it.
        final String comment_id_post = intent.getStringExtra("id");

        //event back........................................
        icon_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback before finishing, the same two steps onBackPressed performs.
                videoview.stopPlayback();
                finish();
            }
        });
        //................................event warn
        icon_warn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Sendwarn_video(More_video.this,More_video.this,intent.getStringExtra("id")).show();
            }
        });
        //................................event comment
        floatbutton_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               new Sendcomment_video(More_video.this,More_video.this,comment_id_post).show();
            }
        });
     //................................. api comment
        api_commnet_video=new Api_commnet_video(this,progress_wheel,txt_resultcomment);
        api_commnet_video.Api_videocommnet(new Api_commnet_video.Getcomment_idpost() {
            @Override
            public void Listcomments(List<Datamodel_comment_job> info) {
                recyclercomment=(RecyclerView)findViewById(R.id.recyclercomment);
                recyclercomment.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                adapter_comment_video =new Adapter_comment_job(getApplicationContext(),info);
                recyclercomment.setAdapter(adapter_comment_video);
            }
        },comment_id_post);
//................................. api more
     server_connect_ralated(new Getvideo() {
            @Override
            public void list(List<Datamodel_video> information) {
                recyclermore=(RecyclerView)findViewById(R.id.recyclermore);
                gridLayoutManager=new GridLayoutManager(More_video.this,2);
                recyclermore.setLayoutManager(gridLayoutManager);
                adapter_video=new Adapter_video(More_video.this,information);
                recyclermore.setAdapter(adapter_video);
            }
        });
        //..........................send data....................
        share();
        //.................user view........
        recordView();
    }

    /**
     * Called from onStart, so it runs again whenever the activity becomes visible after onStop has
     * stopped playback. It sets the URI afresh, seeks to the saved position or to 1 ms when there
     * is none, starts playback and hides the play overlay. For example, returning with position
     * 42000 seeks to 42 s, while a fresh launch with position 0 seeks to 1.
     */
    private void initializePlayer() {
        Uri videoUri = Uri.parse(intent.getStringExtra("video"));
        final MediaController mediac=new MediaController(this);
        videoview.setMediaController(mediac);
        videoview.requestFocus();
        videoview.setVideoURI(videoUri);
        if (position > 0) {
            videoview.seekTo(position);
        } else {
           videoview.seekTo(1);
        }
        videoview.start();
        icon_play.setVisibility(View.GONE);

        // When the video ends it rewinds to 1 ms and shows the overlay with the restart image; the
        // activity stays open.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                videoview.seekTo(1);
                icon_play.setVisibility(View.VISIBLE);
               icon_play.setImageResource(R.drawable.video_restart);
            }
        });
        // Preparation finishes asynchronously, after the seek and start above have been issued.
        // This callback repeats the seek using position as it is at that moment, which can differ
        // if onRestoreInstanceState set it after onStart.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
                        // The controller is anchored to the video view once the video reports a
                        // size, and shown for 3000 ms if it is not already visible; this repeats
                        // on every size change.
                        mediac.setAnchorView(videoview);
                        if (!mediac.isShowing()){
                            mediac.show(3000);
                        }
                    }
                });
              // With a saved position, playback seeks to it and starts; otherwise it only seeks to
              // 1 ms and does not call start here.
              if (position > 0) {
                  videoview.seekTo(position);
                  videoview.start();
              } else {
                  videoview.seekTo(1);
              }
            }
        });
    }
    //............................................sharing data
    private void share() {
        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The body is the title and the post url on two lines; the chooser lets the user
                // pick the target app and is titled with the sharing_by string.
                Intent shareIntent=new Intent(Intent.ACTION_SEND);
                //Set type for sharing....................................
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT,intent.getStringExtra("title")+"\n"+intent.getStringExtra("url"));
                startActivity(Intent.createChooser(shareIntent,getResources().getString(R.string.sharing_by)));
            }
        });
    }
    //................................................................... record user view
    void recordView(){
        // GET that reports one view of the post in the "id" extra; neither listener does anything,
        // so the result is never shown and failures are dropped.
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://videosite.example/app/viewvideo.php?post_id="+ intent.getStringExtra("id"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // 10000 ms initial timeout, one retry, backoff multiplier 1; Volley adds timeout times
        // multiplier before retrying, so the retry waits 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        Request_volly.getinstans(getApplicationContext()).add(stringRequest);
    }
    // ............................binder views
    void bindview(){
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_category =(TextView)findViewById(R.id.txt_category);
        txt_teacher =(TextView)findViewById(R.id.txt_user);
        txt_view=(TextView)findViewById(R.id.txt_view);
        txt_time=(TextView)findViewById(R.id.txt_time);
        txt_content=(TextView)findViewById(R.id.txt_content);
        txt_resultcomment=(TextView)findViewById(R.id.txt_resultcomment);
        videoview=(VideoView)findViewById(R.id.videoview);
        icon_back=(ImageView)findViewById(R.id.icon_back);
        icon_share=(ImageView)findViewById(R.id.icon_share);
        icon_play=(ImageView)findViewById(R.id.icon_play);
        icon_warn=(ImageView)findViewById(R.id.icon_warn);
        floatbutton_comment=(FloatingActionButton)findViewById(R.id.floatbutton_comment);
        progress_wheel=(ProgressWheel)findViewById(R.id.progress_wheel);
        bottom_nav=(BottomNavigationView)findViewById(R.id.bottom_nav);

    }
    //............................interface class video
    public interface Getvideo{
        void  list(List<Datamodel_video> information);
    }

    /**
     * Stops playback and finishes directly instead of calling the superclass method.
     */
    @Override
    public void onBackPressed() {
        videoview.stopPlayback();
        finish();
    }
    /**
     * Requests up to six posts in random order from the category in the "catid" extra, with
     * embedded terms and media. Every post except the one whose id equals the current "id" extra
     * becomes a Datamodel_video, so the list holds at most six, and five when the current post is
     * among the six returned.
     */
    public void server_connect_ralated(final Getvideo getvideo) {
        //............................ JsonArrayRequest
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,
                "https://videosite.example/film/wp-json/wp/v2/posts?_embed&per_page=6&orderby=rand&categories=" + intent.getStringExtra("catid"),
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        List<Datamodel_video> list=new ArrayList<>();
                        // The current id is parsed once as a decimal integer, outside the per-item
                        // try block.
                        int id_video=Integer.parseInt(intent.getStringExtra("id"));
                        for (int i=0;i<response.length();i++){
                            Datamodel_video datamodel_video=new Datamodel_video();
                            try {
                                // A post with a missing or mistyped field throws inside this try,
                                // and the catch prints the error. Because list.add is the last
                                // step, that post is left out rather than added half filled.
                                JSONObject object=response.getJSONObject(i);
                                int id_arrayvideo=Integer.parseInt(object.getString("id"));
                                if (id_video!=id_arrayvideo) {
                                    datamodel_video.setId(object.getString("id"));
                                    datamodel_video.setTitle(object.getJSONObject("title").getString("rendered"));
                                    datamodel_video.setUrl_post(object.getString("link"));
                                    // Each meta value is an array, and only its first element is
                                    // used.
                                    JSONObject jsonObject_p = object.getJSONObject("post_meta_fields");
                                    datamodel_video.setAuthor(jsonObject_p.getJSONArray("teacher").getString(0));
                                    datamodel_video.setContent(jsonObject_p.getJSONArray("content").getString(0));
                                    datamodel_video.setVideo(jsonObject_p.getJSONArray("tm_video_file").getString(0));
                                    datamodel_video.setTime(jsonObject_p.getJSONArray("video_duration").getString(0));
                                    datamodel_video.setView(jsonObject_p.getJSONArray("ct_total_count").getString(0));
                                    JSONObject jsonObject = object.getJSONObject("_embedded");
                                    // wp:term is an array of term arrays; the first term of the
                                    // first array supplies the category id and name.
                                    JSONArray jsonArray = jsonObject.getJSONArray("wp:term");
                                    JSONArray jsonArray1 = jsonArray.getJSONArray(0);
                                    JSONObject jsonObject1 = jsonArray1.getJSONObject(0);
                                    datamodel_video.setId_category(jsonObject1.getString("id"));
                                    datamodel_video.setCategory(jsonObject1.getString("name"));
                                    // The first featured media entry supplies the image address.
                                    JSONArray JsonImage = jsonObject.getJSONArray("wp:featuredmedia");
                                    JSONObject jsondata = JsonImage.getJSONObject(0);
                                    datamodel_video.setImage(jsondata.getString("source_url"));

                                    list.add(datamodel_video);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            getvideo.list(list);
                        }

                    }
                }, new Response.ErrorListener() {
            // Errors are ignored, so on failure the grid is never filled.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Same retry policy as recordView: 10000 ms, then one retry at 20000 ms.
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        Request_volly.getinstans(getApplicationContext()).add(jsonArrayRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
       initializePlayer();
    }

    @Override
    protected void onResume() {
        //Keep the first menu item from being shown as selected
        bottom_nav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        videoview.pause();
        position = videoview.getCurrentPosition();
        icon_play.setVisibility(View.VISIBLE);
        icon_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoview.start();
                icon_play.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoview.stopPlayback();

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        videoview.pause();
        savedInstanceState.putInt(PLAYBACK_TIME, position);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
       position = savedInstanceState.getInt(PLAYBACK_TIME);
        videoview.seekTo(position);
    }

}
