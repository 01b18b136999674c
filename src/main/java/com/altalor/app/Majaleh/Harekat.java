/*
 * Presents four fixed issues in a two-column grid through Adapter_kahroba, without contacting a
 * server. The list is filled in code by Majaledata after the adapter is attached. Like Arsh and
 * Firoozeh, it reuses activity_kahroba, sets its own title string, hides the send button and
 * returns to Majalat from either back path.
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

public class Harekat extends AppCompatActivity implements Base_url {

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
     * The adapter reads this exact list, so it must be filled in place rather than replaced.
     */
    List<Datamodel_kahroba> items = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Opens Majalat after the default back handling, the same target as the back arrow.
        Intent intent = new Intent(Harekat.this, Majalat.class);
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

        // Two columns; four entries make two full rows.
        layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The application context here is why the adapter must start Kahroba_majale with
        // FLAG_ACTIVITY_NEW_TASK.
        adapter = new Adapter_kahroba(getApplicationContext(), items);
        recyclerView.setAdapter(adapter);

        // The badge fields reach Bottom_menu unassigned, so both are null.
        new Bottom_menu(Harekat.this, bottomNavigation, firstBadge, secondBadge);

        new Check_internet(Harekat.this);

        titleView.setText(getResources().getString(R.string.harekat));

        // No form exists for this screen, so the button stays hidden.
        sendButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Harekat.this, Majalat.class);
                startActivity(intent);
                finish();
            }
        });

        Majaledata();
    }

    /**
     * Nothing loads, so the wheel is hidden first. Four entries are added from id "4" down to "1",
     * putting the latest issue top-left. Each uses the name "harekat", sent on as the name extra
     * when a cell is tapped.
     */
    private void Majaledata() {
        progressWheel.setVisibility(View.GONE);

        Datamodel_kahroba item01 = new Datamodel_kahroba("4", "شماره چهارم",
                "https://www.publisher.example/majaleh/mekanik/4/", "https://www.publisher.example/app/majale/harekat04.jpg", "harekat");
        items.add(item01);

        Datamodel_kahroba item02 = new Datamodel_kahroba("3", "شماره سوم",
                "https://www.publisher.example/majaleh/mekanik/3/", "https://www.publisher.example/app/majale/harekat03.jpg", "harekat");
        items.add(item02);

        Datamodel_kahroba item03 = new Datamodel_kahroba("2", "شماره دوم",
                "https://www.publisher.example/majaleh/mekanik/2/", "https://www.publisher.example/app/majale/harekat02.jpg", "harekat");
        items.add(item03);

        Datamodel_kahroba item04 = new Datamodel_kahroba("1", "شماره اول",
                "https://www.publisher.example/majaleh/mekanik/1/", "https://www.publisher.example/app/majale/harekat01.jpg", "harekat");
        items.add(item04);

        // Without this the adapter would not learn that the list, empty at attach time, now has
        // four entries.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        // Turns off checkability of the first bottom menu item so it does not appear selected
        // here.
        bottomNavigation.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }
}
