/*
 * An activity that shows the videos of one category in a two-column grid. It reads a title and a
 * category id from the starting Intent and shows the title. It then passes the id, together with
 * the grid, a request queue and the progress wheel, to Api_video_videolist; that helper's load is
 * started with 1 before checkscroll is called. The send, back and search buttons each open another
 * screen and finish this one.
 */
package com.altalor.app.Video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Form.Send_video;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.altalor.app.Video.Api.Api_video_videolist;
import com.pnikosis.materialishprogress.ProgressWheel;

public class Video_videolist extends AppCompatActivity implements Base_url {

    Api_video_videolist apiVideolist;
    RequestQueue queueVideo;
    RecyclerView recyclerVideo;
    GridLayoutManager layoutvideo;
    ProgressWheel progressWheel;
    BottomNavigationView bottomNav;
    BadgeView badgeFirst;
    BadgeView badgeSecond;
    Button sendVideo;

    TextView titr;
    ImageView imgback;
    ImageView icon_search;

    @SuppressLint("WrongConstant")
    void Findviews() {
        sendVideo = findViewById(R.id.send_video);
        titr = (TextView) findViewById(R.id.title_videos);
        imgback = (ImageView) findViewById(R.id.iconback);
        icon_search = (ImageView) findViewById(R.id.icon_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        progressWheel = findViewById(R.id.progress_wheel);
        recyclerVideo = findViewById(R.id.recyclervideo);
        bottomNav = findViewById(R.id.bottom_nav);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default. The category screen is then
        // started explicitly, so back always lands on Video_categories.
        super.onBackPressed();
        Intent intent = new Intent(Video_videolist.this, Video_categories.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_videolist);

        Findviews();
        new Bottom_menu(this, bottomNav, badgeFirst, badgeSecond);
        new Check_internet(this);
        sendVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Video_videolist.this, Send_video.class);
                startActivity(intent);
                finish();
            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent back = new Intent(Video_videolist.this, Video_categories.class);
                startActivity(back);
                finish();
            }
        });
        icon_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Video_videolist.this, Search_video.class);
                startActivity(intent);
                finish();
            }
        });
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, and TextView shows null as an
        // empty title.
        titr.setText(intent.getStringExtra("title"));
        // 2 is the span count, so the videos fill two columns per row.
        layoutvideo = new GridLayoutManager(getApplicationContext(), 2);
        recyclerVideo.setLayoutManager(layoutvideo);

        // The application context is passed here, while the other screens pass the activity
        // itself.
        queueVideo = Request_volly.getinstans(getApplicationContext());

        // A missing id extra reaches the helper as null; nothing here checks it.
        String id = intent.getStringExtra("id");
        apiVideolist = new Api_video_videolist(Video_videolist.this, recyclerVideo, queueVideo, progressWheel, id);
        apiVideolist.server_connect(1);

        apiVideolist.checkscroll();

    }


    protected void onResume() {
        // As on the categories screen, the first bottom item is made uncheckable before
        // super.onResume so it never shows as selected here.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();

    }
}
