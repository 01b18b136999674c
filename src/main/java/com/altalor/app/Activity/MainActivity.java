package com.altalor.app.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.altalor.app.Api.Api_slider;
import com.altalor.app.Helper.Check_internet;
import com.altalor.app.R;
import com.altalor.app.Toolbox.Main_toolbox;
import com.daimajia.slider.library.SliderLayout;

/**
 * The home screen: the post slider, the strip of recent posts and one entry to each section.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new Check_internet(MainActivity.this);

        Api_slider.Getsliderpost(MainActivity.this, (SliderLayout) findViewById(R.id.slider));

        open(R.id.btn_toolbox, Main_toolbox.class);
    }

    void open(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
