/*
 * Hub of the magazine section. initViews binds the drawer, toolbar, poster and nine magazine
 * cards. onCreate hands the toolbar, drawer and navigation view to Main_Menu and the bottom bar to
 * Bottom_menu, then gives each card a listener that starts that magazine's activity and finishes
 * this one. Because this screen is finished on every move, the magazine screens start Majalat
 * again to come back, and leaving here starts MainActivity the same way. Both back paths first
 * close the left drawer when it is open.
 */
package com.altalor.app.Majaleh;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Main_Menu;
import com.altalor.app.R;

/**
 * الصفحة الرئيسية لقسم المجلات.
 * تعرض بوسترات المجلات المختلفة في شكل بطاقات (Cards).
 */
public class Majalat extends AppCompatActivity {

    // ==========================================
    // عناصر الواجهة الرسومية (UI Views)
    // ==========================================
    ImageView menuButton; // زر الرجوع
    ImageView posterImage; // صورة البوستر الرئيسي

    // بطاقات العرض لكل مجلة
    CardView kahrobaCard;
    CardView harekatCard;
    CardView kaizenCard;
    CardView shahrandishaanCard;
    CardView mehrazCard;
    CardView arshCard;
    CardView firoozehCard;
    CardView nokimiaCard;
    CardView rangCard;

    // عناصر القائمة (Menu Elements)
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    BottomNavigationView bottomNav;
    BadgeView firstBadgeView;
    BadgeView secondBadgeView;

    /**
     * تهيئة عناصر الواجهة.
     * يربط المتغيرات بـ IDs الموجودة في XML.
     */
    void initViews() {

        TextView nameProfile = (TextView) findViewById(R.id.nameprofile);
        menuButton = (ImageView) findViewById(R.id.icon_back);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.nav_view);

        // The poster opens the same screen as the first card.
        posterImage = (ImageView) findViewById(R.id.poster_kahroba);

        kahrobaCard = (CardView) findViewById(R.id.kahroba);
        harekatCard = (CardView) findViewById(R.id.harekat);
        kaizenCard = (CardView) findViewById(R.id.kaizen);
        shahrandishaanCard = (CardView) findViewById(R.id.shahrandishaan);
        mehrazCard = (CardView) findViewById(R.id.mehraz);
        arshCard = (CardView) findViewById(R.id.arsh);
        firoozehCard = (CardView) findViewById(R.id.firoozeh);
        nokimiaCard = (CardView) findViewById(R.id.nokimia);
        rangCard = (CardView) findViewById(R.id.rang);

        ImageView userImageProfile = (ImageView) findViewById(R.id.ivMenuUserProfilePhoto);
        bottomNav = (BottomNavigationView) findViewById(R.id.bottom_nav);

    }

    @Override
    public void onBackPressed() {
        // Looks the drawer up again by id instead of using the field bound in initViews; both
        // refer to the same view.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A back press with the drawer open only closes it; the next press goes on to
        // MainActivity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            Intent intent = new Intent(Majalat.this, MainActivity.class);
            startActivity(intent);
            // finish is called without super.onBackPressed, so the default back handling does not
            // run here.
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_majalat);

        // Must run before Main_Menu, Bottom_menu and the listeners below, since they all read the
        // fields it assigns.
        initViews();

        Main_Menu main_menu = new Main_Menu(Majalat.this, toolbar, drawerLayout, navigationView);

        // The two badge fields are never assigned, so Bottom_menu receives null for both.
        Bottom_menu bottompage = new Bottom_menu(Majalat.this, bottomNav, firstBadgeView, secondBadgeView);

        Check_internet checkinternet = new Check_internet(Majalat.this);

        // معالج الضغط على الأيقونة العلوية (إغلاق القائمة إن كانت مفتوحة، وإلا الرجوع)
        menuButton.setOnClickListener(view -> {
            DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                Intent intent = new Intent(Majalat.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // الانتقال لصفحة مجلة كهربا
        posterImage.setOnClickListener(view -> {
            Intent intent = new Intent(Majalat.this, Kahroba.class);
            startActivity(intent);
            finish();
        });

        // Each card follows one pattern: start the magazine's activity, then finish this one, so
        // the magazine screen becomes the only one of the pair left in the task.
        kahrobaCard.setOnClickListener(view -> {
            Intent intent = new Intent(Majalat.this, Kahroba.class);
            startActivity(intent);
            finish();
        });
        harekatCard.setOnClickListener(view -> {
            Intent intent = new Intent(Majalat.this, Harekat.class);
            startActivity(intent);
            finish();
        });
        kaizenCard.setOnClickListener(view -> {
            Intent intent = new Intent(Majalat.this, Kaizen.class);
            startActivity(intent);
            finish();
        });
        shahrandishaanCard.setOnClickListener(view -> {
            Intent intent = new Intent(Majalat.this, Shahrandishaan.class);
            startActivity(intent);
            finish();
        });
        mehrazCard.setOnClickListener(view -> {
            Intent intent = new Intent(Majalat.this, Mehraz.class);
            startActivity(intent);
            finish();
        });
        arshCard.setOnClickListener(view -> {
            Intent intent = new Intent(Majalat.this, Arsh.class);
            startActivity(intent);
            finish();
        });
        firoozehCard.setOnClickListener(view -> {
            Intent intent = new Intent(Majalat.this, Firoozeh.class);
            startActivity(intent);
            finish();
        });
        // Nokimia opens its single issue straight in a WebView instead of an issue grid.
        nokimiaCard.setOnClickListener(view -> {
            Intent intent = new Intent(Majalat.this, Nokimia.class);
            startActivity(intent);
            finish();
        });
        rangCard.setOnClickListener(view -> {
            Intent intent = new Intent(Majalat.this, Rang.class);
            startActivity(intent);
            finish();
        });

    }

    @Override
    protected void onResume() {
        // bottomNav is bound in initViews during onCreate, which always runs before onResume, so
        // it is set by the time this line runs.
        Menu menu = bottomNav.getMenu();
        menu.getItem(0).setCheckable(false);
        super.onResume();
    }
}
