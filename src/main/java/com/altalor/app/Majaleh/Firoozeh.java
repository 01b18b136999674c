/*
 * Lists five fixed issues in a two-column grid via Adapter_kahroba. No request is made; Majaledata
 * fills the list once the adapter holds it. Apart from its title string and entries, it works like
 * Arsh: same activity_kahroba layout, a hidden send button, and both back paths leading to
 * Majalat.
 */
package com.altalor.app.Majaleh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class Firoozeh extends AppCompatActivity implements Base_url {

    TextView titleView;
    ImageView backButton;
    Button sendButton;
    ProgressWheel progressWheel;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    Adapter_kahroba adapter;
    BottomNavigationView bottomNavigation;
    BadgeView firstBadge;
    BadgeView secondBadge;
    /**
     * Shared with the adapter by reference. It starts empty and is filled only by Majaledata.
     */
    List<Datamodel_kahroba> items = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, Majalat is started so system back matches the back
        // arrow.
        Intent intent = new Intent(Firoozeh.this, Majalat.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kahroba);

        titleView = findViewById(R.id.title_majale);
        backButton = findViewById(R.id.iconback);
        sendButton = findViewById(R.id.send_article);
        progressWheel = findViewById(R.id.progress_wheel);
        recyclerView = findViewById(R.id.recyclermajale);
        bottomNavigation = findViewById(R.id.bottom_nav);

        // Two spans, so the five entries fill three rows, the last holding one cell.
        layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // Application context: Adapter_kahroba adds FLAG_ACTIVITY_NEW_TASK when it starts
        // Kahroba_majale, which this context needs.
        adapter = new Adapter_kahroba(getApplicationContext(), items);
        recyclerView.setAdapter(adapter);

        // Both badges are still null here, as this class never assigns them.
        new Bottom_menu(Firoozeh.this, bottomNavigation, firstBadge, secondBadge);

        new Check_internet(Firoozeh.this);

        titleView.setText(getResources().getString(R.string.firoozeh));

        // Hidden because this screen has no submission form, while Kahroba uses the same button
        // for Send_kahroba.
        sendButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish drops this screen so it is not left under Majalat.
                Intent intent = new Intent(Firoozeh.this, Majalat.class);
                startActivity(intent);
                finish();
            }
        });

        Majaledata();
    }

    /**
     * Builds entries in descending order, ids "5" down to "1", so the newest issue fills the
     * top-left cell and issue one comes last. Each carries the name "firoozeh", which the adapter
     * passes on as the name extra.
     */
    private void Majaledata() {
        progressWheel.setVisibility(View.GONE);

        Datamodel_kahroba item01 = new Datamodel_kahroba("5", "شماره پنجم",
                "https://www.publisher.example/majaleh/khanevadeh/5/", "https://www.publisher.example/app/majale/firoozeh05.jpg", "firoozeh");
        items.add(item01);

        Datamodel_kahroba item02 = new Datamodel_kahroba("4", "شماره چهارم",
                "https://www.publisher.example/majaleh/khanevadeh/4/", "https://www.publisher.example/app/majale/firoozeh04.jpg", "firoozeh");
        items.add(item02);

        Datamodel_kahroba item03 = new Datamodel_kahroba("3", "شماره سوم",
                "https://www.publisher.example/majaleh/khanevadeh/3/", "https://www.publisher.example/app/majale/firoozeh03.jpg", "firoozeh");
        items.add(item03);

        Datamodel_kahroba item04 = new Datamodel_kahroba("2", "شماره دوم",
                "https://www.publisher.example/majaleh/khanevadeh/2/", "https://www.publisher.example/app/majale/firoozeh02.jpg", "firoozeh");
        items.add(item04);

        Datamodel_kahroba item05 = new Datamodel_kahroba("1", "شماره اول",
                "https://www.publisher.example/majaleh/khanevadeh/1/", "https://www.publisher.example/app/majale/firoozeh01.jpg", "firoozeh");
        items.add(item05);

        // Notifies the adapter that its list, empty when attached, now holds five entries.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        // Keeps the first bottom menu item from showing a checked state while this screen is in
        // front.
        bottomNavigation.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }
}
