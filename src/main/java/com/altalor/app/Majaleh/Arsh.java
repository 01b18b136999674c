/*
 * Shows two fixed issues in a two-column grid through Adapter_kahroba, with no network request.
 * Majaledata fills the list after the adapter is attached. It shares the activity_kahroba layout
 * with the other screens here, sets its own title and hides the send button. Both the back arrow
 * and the system back action open Majalat and finish this screen.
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

public class Arsh extends AppCompatActivity implements Base_url {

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
     * The same instance is handed to the adapter, so entries added here appear after
     * notifyDataSetChanged. Assigning a new list to this field would leave the adapter on the old
     * one.
     */
    List<Datamodel_kahroba> items = new ArrayList<>();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back lands on Majalat, the same place the back arrow leads.
        Intent intent = new Intent(Arsh.this, Majalat.class);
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

        // A span count of 2 gives two columns.
        layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the application context, which is why it sets FLAG_ACTIVITY_NEW_TASK
        // when opening an entry.
        adapter = new Adapter_kahroba(getApplicationContext(), items);
        recyclerView.setAdapter(adapter);

        // firstBadge and secondBadge are passed as declared; nothing in this class assigns them,
        // so Bottom_menu gets null for both.
        new Bottom_menu(Arsh.this, bottomNavigation, firstBadge, secondBadge);

        new Check_internet(Arsh.this);

        titleView.setText(getResources().getString(R.string.arsh));

        // This screen offers no submission, while Kahroba wires the same button to a form.
        sendButton.setVisibility(View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Arsh.this, Majalat.class);
                startActivity(intent);
                finish();
            }
        });

        Majaledata();
    }

    /**
     * Hides the progress wheel at once, since nothing loads. Entries are added highest issue
     * first, id "2" then "1", so issue two takes the first cell. The name "arsh" travels to
     * Kahroba_majale as the name extra.
     */
    private void Majaledata() {
        progressWheel.setVisibility(View.GONE);

        Datamodel_kahroba item01 = new Datamodel_kahroba("2", "شماره دوم",
                "https://www.publisher.example/majaleh/omran/2/", "https://www.publisher.example/app/majale/arsh02.jpg", "arsh");
        items.add(item01);

        Datamodel_kahroba item02 = new Datamodel_kahroba("1", "شماره اول",
                "https://www.publisher.example/majaleh/omran/1/", "https://www.publisher.example/app/majale/arsh01.jpg", "arsh");
        items.add(item02);

        // The list was empty when the adapter was attached in onCreate, so the adapter is told it
        // changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        // Makes the first bottom menu item non-checkable so it is not shown as selected on this
        // screen.
        bottomNavigation.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }
}
