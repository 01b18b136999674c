/*
 * Loads its entries from the server through Api_kahroba and shows them in a two-column grid.
 * Unlike the other screens here, it keeps the send button, which opens the Send_kahroba form and
 * finishes this activity. The layout manager is created up front but attached, with a new
 * Adapter_kahroba, only in the callback once the list arrives. The grid therefore has no adapter
 * until then, and none at all after a network error.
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
import com.altalor.app.Form.Send_kahroba;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Interface.Base_url;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class Kahroba extends AppCompatActivity implements Base_url{

    TextView titleView;
    ImageView backButton;
    Button sendButton;
    ProgressWheel progressWheel;
    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    Adapter_kahroba adapter;
    Api_kahroba api;
    BottomNavigationView bottomNavigation;
    BadgeView firstBadge;
    BadgeView secondBadge;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Kahroba.this, Majalat.class);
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

        // Built now but set on the RecyclerView only inside the callback.
        layoutManager = new GridLayoutManager(getApplicationContext(), 2);

        new Bottom_menu(Kahroba.this, bottomNavigation, firstBadge, secondBadge);

        new Check_internet(Kahroba.this);

        titleView.setText(getResources().getString(R.string.kahroba));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Kahroba.this, Majalat.class);
                startActivity(intent);
                finish();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent = new Intent(Kahroba.this, Send_kahroba.class);
               startActivity(intent);
               // Closing this screen means returning from the form does not come back to it
               // through the back stack.
               finish();
            }
        });

        // The activity itself is the context, which Api_kahroba uses for its error toast and
        // request queue.
        api = new Api_kahroba(Kahroba.this, progressWheel);
        // Returns at once. The callback runs after onCreate has ended, when the response arrives,
        // and is skipped on error.
        api.Server_kahroba(new Api_kahroba.Getkahroba_id() {
            @Override
            public void Listkahroba(List<Datamodel_kahroba> items) {
                recyclerView.setLayoutManager(layoutManager);
                // A new adapter wraps the list the callback receives; the Api_kahroba instance
                // still owns and keeps appending to that list.
                adapter = new Adapter_kahroba(getApplicationContext(), items);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void onResume() {
        // Keeps the first bottom menu item from being shown as selected on this screen.
        bottomNavigation.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }
}
