/*
 * Main job-listing screen. It sets up the drawer menu, bottom navigation and an internet check. A
 * spinner of thirteen category labels decides which API helper fills the shared RecyclerView. Each
 * selection builds the matching Api_* object with the same recycler, request queue and progress
 * wheel, then calls server_connect_job(1) followed by checkscroll(). Header icons and a button
 * open Search_job and Send_job. Back, from either the icon or the system button, returns to
 * MainActivity and finishes this activity.
 */
package com.altalor.app.Job;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.altalor.app.Activity.MainActivity;
import com.altalor.app.Helper.BadgeView;
import com.altalor.app.Helper.Bottom_menu;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.Helper.Main_Menu;
import com.altalor.app.Helper.Request_volly;
import com.altalor.app.Job.Api.Api_job;
import com.altalor.app.Job.Api.Api_job_akhbar;
import com.altalor.app.Job.Api.Api_job_bargh;
import com.altalor.app.Job.Api.Api_job_computer;
import com.altalor.app.Job.Api.Api_job_gerafist;
import com.altalor.app.Job.Api.Api_job_mekanik;
import com.altalor.app.Job.Api.Api_job_memari;
import com.altalor.app.Job.Api.Api_job_modiriat;
import com.altalor.app.Job.Api.Api_job_mshimi;
import com.altalor.app.Job.Api.Api_job_omran;
import com.altalor.app.Job.Api.Api_job_sanaye;
import com.altalor.app.Job.Api.Api_job_sayer;
import com.altalor.app.Job.Api.Api_job_vije;
import com.altalor.app.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

public class Joblist extends AppCompatActivity {

    ImageView backIcon ,searchIcon;
    ProgressWheel progressWheel;
    RecyclerView jobRecycler;
    DrawerLayout drawerLayout;
    NavigationView navigationView;

    /**
     * One field per category helper. A new selection replaces the field's object, and every helper
     * draws into jobRecycler.
     */
    Api_job apiJob;
    Api_job_vije apiJobVije;
    Api_job_bargh apiJobBargh;
    Api_job_mekanik apiJobMekanik;
    Api_job_computer apiJobComputer;
    Api_job_omran apiJobOmran;
    Api_job_memari apiJobMemari;
    Api_job_mshimi apiJobMshimi;
    Api_job_sanaye apiJobSanaye;
    Api_job_modiriat apiJobModiriat;
    Api_job_gerafist apiJobGerafist;
    Api_job_sayer apiJobSayer;
    Api_job_akhbar apiJobAkhbar;

    /**
     * Shared by every helper constructed in the selection handler.
     */
    RequestQueue requestQueue;
    RecyclerView.LayoutManager layoutManager;
    Toolbar toolbar;
    BottomNavigationView bottomNav;
    /**
     * Never assigned in this class, so Bottom_menu receives them as they stand.
     */
    BadgeView menuBadge1,menuBadge2;

    Button sendButton;
    Spinner filterSpinner;
    /**
     * Spinner labels. The index of each label is the case number in onItemSelected, so the order
     * here must match the switch.
     */
    ArrayList<String> filterItems =new ArrayList<>();

    /**
     * Must run before the menu helpers and the listener setup in onCreate, which all use the
     * fields it assigns. The two local profile views are looked up but not used here.
     */
    void initViews(){
        TextView txt_nameProfile = findViewById(R.id.nameprofile);
        ImageView iv_profileImg = findViewById(R.id.ivMenuUserProfilePhoto);

        backIcon = findViewById(R.id.icon_back );
        searchIcon = findViewById(R.id.icon_search );
        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        progressWheel=(ProgressWheel)findViewById(R.id.progress_wheel);
        jobRecycler =(RecyclerView)findViewById(R.id.recyclerjob);
        sendButton =(Button) findViewById(R.id.send_job);
        filterSpinner= findViewById(R.id.spin_filter);
        bottomNav= findViewById(R.id.bottom_nav);

    }

    /**
     * Appends the labels, so it is called once per activity. A second call would duplicate every
     * entry and shift nothing in the switch.
     */
    public void filterdata(){
        filterItems.add("همه");
        filterItems.add("استخدام های ویژه");
        filterItems.add("مهندسی برق");
        filterItems.add("مهندسی مکانیک");
        filterItems.add("مهندسی کامپیوتر");
        filterItems.add("مهندسی عمران");
        filterItems.add("معماری و شهرسازی");
        filterItems.add("مهندسی شیمی");
        filterItems.add("مهندسی صنایع");
        filterItems.add("مدیریت و حسابداری");
        filterItems.add("'گرافیست و طراح");
        filterItems.add("سایر استخدامی ها");
        filterItems.add("اخبار و دانستنی های شغلی");
    }

    /**
     * An open drawer is closed first. Only when it is already closed does back start MainActivity
     * and finish this screen.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            Intent intent = new Intent(Joblist.this, MainActivity.class);
            startActivity(intent);
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_activity_joblist);
        // Order matters: views first, then the labels, because the spinner adapter built later
        // wraps filterItems.
        initViews();
        filterdata();
        //Main menu
        new Main_Menu(this, toolbar, drawerLayout, navigationView);
        //Bottom menu
        new Bottom_menu(this, bottomNav, menuBadge1, menuBadge2);
        // Constructed and not kept. Whatever it does happens from its constructor with this
        // activity.
        new Check_internet(this);


        // Behaves like the system back button with the drawer closed.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Joblist.this, MainActivity.class);
                 startActivity(intent);
                Joblist.this.finish();
            }
        });


        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Search_job and Send_job are started without finishing this screen, so back
                // returns here.
                Intent intent = new Intent(Joblist.this, Search_job.class);
                startActivity(intent);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Joblist.this, Send_job.class);
                startActivity(intent);
            }
        });


        // The recycler is configured once here. The Api_* helpers receive it already holding its
        // layout manager and item animator.
        jobRecycler.setHasFixedSize(true);
        jobRecycler.setItemAnimator(new DefaultItemAnimator());
        layoutManager=new LinearLayoutManager(this);
        jobRecycler.setLayoutManager(layoutManager);

        // Obtained through Request_volly with this activity and passed to every category helper.
        requestQueue= Request_volly.getinstans(this);

        // Built directly over filterItems, so the labels shown are exactly that list in the same
        // order.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,android.R.id.text1,filterItems);

        filterSpinner.setAdapter(arrayAdapter);

        // Android's Spinner reports its initial selection, so position 0 runs and loads the first
        // list without a tap.
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions run from 0 to 12. For example, choosing the third label gives position
                // 2, which builds Api_job_bargh. A position outside the cases does nothing.
                switch (position){
                    case 0:
                        // Every case follows the same pattern: a new helper, server_connect_job
                        // called with 1, then checkscroll, always in that order.
                        apiJob=new Api_job(Joblist.this,jobRecycler,requestQueue,progressWheel);
                        apiJob.server_connect_job(1);
                        apiJob.checkscroll();
                        break;

                    case 1:
                        apiJobVije=new Api_job_vije(Joblist.this,jobRecycler,requestQueue,progressWheel);
                        apiJobVije.server_connect_job(1);
                        apiJobVije.checkscroll();
                        break;
                    case 2:
                        apiJobBargh=new Api_job_bargh(Joblist.this,jobRecycler,requestQueue,progressWheel);
                        apiJobBargh.server_connect_job(1);
                        apiJobBargh.checkscroll();
                        break;
                    case 3:
                        apiJobMekanik=new Api_job_mekanik(Joblist.this,jobRecycler,requestQueue,progressWheel);
                        apiJobMekanik.server_connect_job(1);
                        apiJobMekanik.checkscroll();
                        break;
                    case 4:
                        apiJobComputer=new Api_job_computer(Joblist.this,jobRecycler,requestQueue,progressWheel);
                        apiJobComputer.server_connect_job(1);
                        apiJobComputer.checkscroll();
                        break;
                    case 5:
                        apiJobOmran=new Api_job_omran(Joblist.this,jobRecycler,requestQueue,progressWheel);
                        apiJobOmran.server_connect_job(1);
                        apiJobOmran.checkscroll();
                        break;
                    case 6:
                        apiJobMemari=new Api_job_memari(Joblist.this,jobRecycler,requestQueue,progressWheel);
                        apiJobMemari.server_connect_job(1);
                        apiJobMemari.checkscroll();
                        break;
                    case 7:
                        apiJobMshimi=new Api_job_mshimi(Joblist.this,jobRecycler,requestQueue,progressWheel);
                        apiJobMshimi.server_connect_job(1);
                        apiJobMshimi.checkscroll();
                        break;
                    case 8:
                        apiJobSanaye=new Api_job_sanaye(Joblist.this,jobRecycler,requestQueue,progressWheel);
                        apiJobSanaye.server_connect_job(1);
                        apiJobSanaye.checkscroll();
                        break;
                    case 9:
                        apiJobModiriat=new Api_job_modiriat(Joblist.this,jobRecycler,requestQueue,progressWheel);
                        apiJobModiriat.server_connect_job(1);
                        apiJobModiriat.checkscroll();
                        break;
                    case 10:
                        apiJobGerafist=new Api_job_gerafist(Joblist.this,jobRecycler,requestQueue,progressWheel);
                        apiJobGerafist.server_connect_job(1);
                        apiJobGerafist.checkscroll();
                        break;
                    case 11:
                        apiJobSayer=new Api_job_sayer(Joblist.this,jobRecycler,requestQueue,progressWheel);
                        apiJobSayer.server_connect_job(1);
                        apiJobSayer.checkscroll();
                        break;
                    case 12:
                        apiJobAkhbar=new Api_job_akhbar(Joblist.this,jobRecycler,requestQueue,progressWheel);
                        apiJobAkhbar.server_connect_job(1);
                        apiJobAkhbar.checkscroll();
                        break;



                }
            }

            // Left empty, so clearing the selection keeps whatever list is currently shown.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    @Override
    protected void onResume() {
        // Runs on every resume before the superclass call, making item 0 of the bottom navigation
        // uncheckable.
        bottomNav.getMenu().getItem(0).setCheckable(false);
        super.onResume();
    }
}
