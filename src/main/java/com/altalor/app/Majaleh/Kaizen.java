/*
 * Lists the archived issues of one magazine in a two-column grid. onCreate binds the shared
 * activity_kahroba layout, attaches Adapter_kahroba to the articles list, hides the send button
 * and sets the title. It then calls Majaledata, which adds four fixed records to that same list
 * and notifies the adapter. The back icon and the system back button both start Majalat and finish
 * this screen, and onResume makes the first bottom-navigation item non-checkable each time the
 * screen comes back.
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
 * صفحة عرض أرشيف مجلة "كايزن" (Kaizen).
 * تعرض قائمة بالأعداد السابقة من المجلة يمكن تصفحها.
 */
public class Kaizen extends AppCompatActivity implements Base_url {

    // ==========================================
    // عناصر الواجهة الرسومية (UI Views)
    // ==========================================
    TextView titleView; // عنوان المجلة
    ImageView backIcon; // أيقونة الرجوع
    Button sendButton;  // زر إرسال مقال (مخفي هنا)
    ProgressWheel progressWheel; // مؤشر تحميل

    RecyclerView recyclerView; // عرض قائمة المجلات
    Adapter_kahroba adapter;   // محول البيانات (مشترك مع المجلات الأخرى)
    GridLayoutManager layoutManager; // مدير الشبكة
    BottomNavigationView bottomNav;
    BadgeView firstBadgeView;
    BadgeView secondBadgeView;

    /**
     * Passed to the adapter in onCreate; Majaledata adds to this same object and then calls
     * notifyDataSetChanged, so records go into it in place rather than into a new list.
     */
    List<Datamodel_kahroba> articles = new ArrayList<>(); // قائمة بيانات المجلات

    /**
     * دالة لإضافة بيانات الأعداد يدوياً (Hardcoded).
     */
    private void Majaledata() {
        // The records are built in code with no request, so the progress wheel is hidden at once.
        progressWheel.setVisibility(View.GONE);
        // كل سجل يحتوي: (العدد، العنوان، الرابط، صورة الغلاف، نوع المجلة)
        Datamodel_kahroba img1 = new Datamodel_kahroba("4", "شماره چهارم", "https://www.magazine-archive.example/majaleh/sanaye/4/", "https://www.magazine-archive.example/app/majale/kaizen04.jpg", "kaizen");
        articles.add(img1);
        Datamodel_kahroba img2 = new Datamodel_kahroba("3", "شماره سوم", "https://www.magazine-archive.example/majaleh/sanaye/3/", "https://www.magazine-archive.example/app/majale/kaizen03.jpg", "kaizen");
        articles.add(img2);
        Datamodel_kahroba img3 = new Datamodel_kahroba("2", "شماره دوم", "https://www.magazine-archive.example/majaleh/sanaye/2/", "https://www.magazine-archive.example/app/majale/kaizen02.jpg", "kaizen");
        articles.add(img3);
        Datamodel_kahroba img4 = new Datamodel_kahroba("1", "شماره اول", "https://www.magazine-archive.example/majaleh/sanaye/1/", "https://www.magazine-archive.example/app/majale/kaizen01.jpg", "kaizen");
        articles.add(img4);
        // One refresh after all four additions rather than one per item.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; Majalat is then started explicitly, so back always
        // lands on the magazine list even when another screen sits below this one.
        super.onBackPressed();
        Intent intent = new Intent(Kaizen.this, Majalat.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kahroba);

        // ربط العناصر
        titleView = (TextView) findViewById(R.id.title_majale);
        backIcon = (ImageView) findViewById(R.id.iconback);
        sendButton = (Button) findViewById(R.id.send_article);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);

        recyclerView = (RecyclerView) findViewById(R.id.recyclermajale);
        bottomNav = (BottomNavigationView) findViewById(R.id.bottom_nav);

        // إعداد الشبكة (عمودين)
        layoutManager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new Adapter_kahroba(getApplicationContext(), articles);
        recyclerView.setAdapter(adapter);

        // firstBadgeView and secondBadgeView are never assigned in this class, so both arguments
        // are null.
        Bottom_menu bottompage = new Bottom_menu(Kaizen.this, bottomNav, firstBadgeView, secondBadgeView);

        Check_internet checkinternet = new Check_internet(Kaizen.this);
        
        titleView.setText(getResources().getString(R.string.kaizen));
        // The shared layout has a send button that this screen does not use.
        sendButton.setVisibility(View.GONE);

        // Same target as the back button, but without running the default back handling first.
        backIcon.setOnClickListener(view -> {
            Intent intent = new Intent(Kaizen.this, Majalat.class);
            startActivity(intent);
            finish();
        });

        // تحميل البيانات
        Majaledata();
    }

    @Override
    protected void onResume() {
        Menu menu = bottomNav.getMenu();
        // Runs on every resume, before super.onResume, so the first bottom item cannot be shown as
        // checked on this screen.
        menu.getItem(0).setCheckable(false);
        super.onResume();
    }
}
