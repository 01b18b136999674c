/*
 * Lists the issues of a magazine as a two-column grid, filled from a fixed list built in code
 * instead of fetched data. onCreate binds Adapter_kahroba to the shared items list first, then
 * Majaledata appends the entries and notifies the adapter. The screen reuses the kahroba layout,
 * so its send button is hidden. Both the back icon and the back key return to Majalat.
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

public class Shahrandishaan extends AppCompatActivity implements Base_url {

    TextView titleView;
    ImageView backIcon;
    Button sendButton;
    ProgressWheel progressWheel;
    RecyclerView recyclerView;
    Adapter_kahroba adapter;
    GridLayoutManager layoutManager;
    BottomNavigationView bottomNavigation;
    BadgeView firstBadge, secondBadge;
    /**
     * The adapter holds this same list instance. Entries added here only reach the grid after
     * notifyDataSetChanged, so the field must not be reassigned to a new list.
     */
    List<Datamodel_kahroba> items = new ArrayList<>();

    /**
     * The data is local, so the progress wheel is hidden at once. Entries are appended newest
     * first (issue 2, then issue 1), and the grid shows them in that order. Each entry carries an
     * id, a title, the issue's web page, a cover image and a fixed tag. The method is called only
     * once per activity instance, from onCreate; calling it again would add duplicate entries.
     */
    private void Majaledata() {
        progressWheel.setVisibility(View.GONE);
        Datamodel_kahroba shahrandishaan2 = new Datamodel_kahroba("2", "شماره دوم", "https://www.site.example/majaleh/shahrsazi/2/", "https://www.site.example/app/majale/shahrandishaan02.jpg", "shahrandishaan");
        items.add(shahrandishaan2);
        Datamodel_kahroba shahrandishaan1 = new Datamodel_kahroba("1", "شماره اول", "https://www.site.example/majaleh/shahrsazi/1/", "https://www.site.example/app/majale/shahrandishaan01.jpg", "shahrandishaan");
        items.add(shahrandishaan1);
        // A notification is needed because the list changed after setAdapter was called.
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent history = new Intent(Shahrandishaan.this, Majalat.class);
        startActivity(history);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kahroba);
        titleView = (TextView) findViewById(R.id.title_majale);
        backIcon = (ImageView) findViewById(R.id.iconback);
        sendButton = (Button) findViewById(R.id.send_article);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        recyclerView = (RecyclerView) findViewById(R.id.recyclermajale);
        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_nav);
        // The span count of 2 places the two issues side by side in a single row.
        layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter_kahroba(getApplicationContext(), items);
        recyclerView.setAdapter(adapter);

        new Bottom_menu(Shahrandishaan.this, bottomNavigation, firstBadge, secondBadge);
        new Check_internet(this);
        titleView.setText(getResources().getString(R.string.shahrandishaan));
        // The layout is shared with the kahroba screen, so the send button is hidden here.
        sendButton.setVisibility(View.GONE);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent history = new Intent(Shahrandishaan.this, Majalat.class);
                startActivity(history);
                finish();
            }
        });
        Majaledata();
    }


    @Override
    protected void onResume() {
        // Runs on every resume, before super. Making the first bottom menu item non-checkable
        // keeps it from showing as selected while this screen is visible.
        bottomNavigation.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }
}
