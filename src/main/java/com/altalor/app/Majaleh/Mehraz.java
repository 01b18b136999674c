/*
 * Lists the archived issues of another magazine the same way as Kaizen. It uses the shared
 * activity_kahroba layout and a two-column grid backed by the articles list. onCreate sets
 * everything up and then calls Majaledata, which adds six fixed records and notifies the adapter.
 * Both back paths restart Majalat and finish this screen.
 */
package com.altalor.app.Majaleh;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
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

/**
 * Works like Kaizen except for the title resource and the issue data.
 */
public class Mehraz extends AppCompatActivity implements Base_url {

    TextView titleView;
    ImageView backIcon;
    Button sendButton;
    ProgressWheel progressWheel;

    RecyclerView recyclerView;
    Adapter_kahroba adapter;
    GridLayoutManager layoutManager;
    BottomNavigationView bottomNav;
    BadgeView firstBadgeView;
    BadgeView secondBadgeView;

    /**
     * The same object is given to the adapter in onCreate, so Majaledata fills it in place before
     * calling notifyDataSetChanged.
     */
    List<Datamodel_kahroba> articles = new ArrayList<>();

    private void Majaledata() {
        // The data is built in code, so there is nothing to wait for and the wheel is hidden
        // first.
        progressWheel.setVisibility(View.GONE);
        // Six records ordered from issue 6 down to 1; in a two-column grid they fill three rows
        // with the newest at the top, and "mehraz" matches a case in Kahroba_majale's title
        // switch.
        Datamodel_kahroba img1 = new Datamodel_kahroba("6", "شماره ششم", "https://www.magazine-archive.example/majaleh/memari/6/", "https://www.magazine-archive.example/app/majale/mehraz06.jpg", "mehraz");
        articles.add(img1);
        Datamodel_kahroba img2 = new Datamodel_kahroba("5", "شماره پنجم", "https://www.magazine-archive.example/majaleh/memari/5/", "https://www.magazine-archive.example/app/majale/mehraz05.jpg", "mehraz");
        articles.add(img2);
        Datamodel_kahroba img3 = new Datamodel_kahroba("4", "شماره چهارم", "https://www.magazine-archive.example/majaleh/memari/4/", "https://www.magazine-archive.example/app/majale/mehraz04.jpg", "mehraz");
        articles.add(img3);
        Datamodel_kahroba img4 = new Datamodel_kahroba("3", "شماره سوم", "https://www.magazine-archive.example/majaleh/memari/3/", "https://www.magazine-archive.example/app/majale/mehraz03.jpg", "mehraz");
        articles.add(img4);
        Datamodel_kahroba img5 = new Datamodel_kahroba("2", "شماره دوم", "https://www.magazine-archive.example/majaleh/memari/2/", "https://www.magazine-archive.example/app/majale/mehraz02.jpg", "mehraz");
        articles.add(img5);
        Datamodel_kahroba img6 = new Datamodel_kahroba("1", "شماره اول", "https://www.magazine-archive.example/majaleh/memari/1/", "https://www.magazine-archive.example/app/majale/mehraz01.jpg", "mehraz");
        articles.add(img6);
        // A single refresh once all six records are in the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, Majalat is started explicitly so back always returns to
        // the magazine list.
        super.onBackPressed();
        Intent intent = new Intent(Mehraz.this, Majalat.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the same layout as Kaizen, so the ids looked up below must exist in
        // activity_kahroba.
        setContentView(R.layout.activity_kahroba);

        titleView = (TextView) findViewById(R.id.title_majale);
        backIcon = (ImageView) findViewById(R.id.iconback);
        sendButton = (Button) findViewById(R.id.send_article);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);

        recyclerView = (RecyclerView) findViewById(R.id.recyclermajale);
        bottomNav = (BottomNavigationView) findViewById(R.id.bottom_nav);

        // Two spans per row.
        layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter_kahroba(getApplicationContext(), articles);
        recyclerView.setAdapter(adapter);

        // The badge fields are never assigned here, so null is passed for both.
        Bottom_menu bottompage = new Bottom_menu(Mehraz.this, bottomNav, firstBadgeView, secondBadgeView);

        Check_internet checkinternet = new Check_internet(Mehraz.this);

        titleView.setText(getResources().getString(R.string.mehraz));
        // The shared layout's send button is not used on this screen.
        sendButton.setVisibility(View.GONE);

        backIcon.setOnClickListener(view -> {
            Intent intent = new Intent(Mehraz.this, Majalat.class);
            startActivity(intent);
            finish();
        });

        // Runs last, after the adapter is attached, so the notify call reaches the adapter set on
        // the grid.
        Majaledata();
    }

    @Override
    protected void onResume() {
        Menu menu = bottomNav.getMenu();
        // Before super.onResume on every resume, the first bottom item is made non-checkable so it
        // does not show as selected here.
        menu.getItem(0).setCheckable(false);
        super.onResume();
    }
}
