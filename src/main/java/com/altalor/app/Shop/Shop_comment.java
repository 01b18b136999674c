/*
 * Lists the comments on one shop item and lets the user add a new one. The caller supplies the
 * item's title and id through the title and idpost extras. The title fills the header, and the id
 * goes both to Api_shop_comment for loading and to the Sendcomment_shop dialog for sending. The
 * comment list gets its layout manager and adapter only when the Listcomments callback delivers
 * data. The back icon and the back key both just finish, returning to the screen below in the
 * stack.
 */
package com.altalor.app.Shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.R;
import com.altalor.app.Shop.Adapter.Adapter_shop_comment;
import com.altalor.app.Shop.Api.Api_shop_comment;
import com.altalor.app.Shop.Datamodel.Datamodel_shop_comment;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.List;

public class Shop_comment extends AppCompatActivity {

    // widget
    ImageView backIcon;
    TextView titleText, resultText;
    RecyclerView commentList;
    ProgressWheel progressWheel;
    Api_shop_comment commentApi;
    Adapter_shop_comment commentAdapter;
    FloatingActionButton sendButton;
    BottomNavigationView bottomNav;
    BadgeView firstBadge,secondBadge;


    @Override
    public void onBackPressed() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_shop_comment);

        //findbyId
        backIcon = findViewById(R.id.iconback);
        titleText = findViewById(R.id.txt_comment_title);
        resultText = findViewById(R.id.txt_resultcomment);
        progressWheel = findViewById(R.id.progress_comment);
        sendButton = findViewById(R.id.floatbutton_comment);
        bottomNav = findViewById(R.id.bottom_nav);
        new Bottom_menu(this, bottomNav, firstBadge, secondBadge);
        new Check_internet(this);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Declared final so the send button's listener can read the idpost extra when clicked. A
        // missing extra gives null for both the title and the id.
        final Intent intent = getIntent();
        titleText.setText(intent.getStringExtra("title"));
        // Receives the progress wheel and the result text view; this activity does not touch
        // either view again.
        commentApi = new Api_shop_comment(this, progressWheel, resultText);

        commentApi.Api_shopcommnet(new Api_shop_comment.Getcomment_idpost() {
            @Override
            public void Listcomments(List<Datamodel_shop_comment> data) {
                commentList = findViewById(R.id.recyclercomment);
                commentList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                commentAdapter = new Adapter_shop_comment(getApplicationContext(), data);
                commentList.setAdapter(commentAdapter);
            }
        }, intent.getStringExtra("idpost"));

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment dialog for the same idpost used to load the list, passing this
                // activity for both of the dialog's first two arguments.
                new Sendcomment_shop(Shop_comment.this, Shop_comment.this, intent.getStringExtra("idpost")).show();
            }
        });
    }

    @Override
    protected void onResume() {
        Menu menu = bottomNav.getMenu();
        MenuItem menuItem = menu.getItem(0);
        menuItem.setCheckable(false);
        super.onResume();
    }
}
