/*
 * Wires each button of the main_toolbox layout to one target. Fifteen unit converters are Dialogs
 * built up front, with this activity as their owner, and shown on tap. Three tool screens are
 * started as new activities. setContentView must run before unit and tool, because both look the
 * buttons up with findViewById and would get null otherwise.
 */
package com.altalor.app.Toolbox;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.altalor.app.R;
import com.altalor.app.Toolbox.Eghtesad.Tool_fragments_eghtesad;
import com.altalor.app.Toolbox.Jamiat.Tool_fragments_jamiat;
import com.altalor.app.Toolbox.Omran.Tool_fragments_omran;
import com.altalor.app.Toolbox.Unit.Angle;
import com.altalor.app.Toolbox.Unit.Area1;
import com.altalor.app.Toolbox.Unit.Baud;
import com.altalor.app.Toolbox.Unit.Bitt;
import com.altalor.app.Toolbox.Unit.Density;
import com.altalor.app.Toolbox.Unit.Energy;
import com.altalor.app.Toolbox.Unit.Force;
import com.altalor.app.Toolbox.Unit.Freq;
import com.altalor.app.Toolbox.Unit.Length;
import com.altalor.app.Toolbox.Unit.Power;
import com.altalor.app.Toolbox.Unit.Pressure;
import com.altalor.app.Toolbox.Unit.Speed;
import com.altalor.app.Toolbox.Unit.Temperature;
import com.altalor.app.Toolbox.Unit.Volume;
import com.altalor.app.Toolbox.Unit.Weight;

/**
 * The toolbox: one entry to each unit converter and calculator. It is also reached offline, from
 * Checkconnection.
 */
public class Main_toolbox extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_toolbox);

        // Each converter is built here once per onCreate, whether or not it is ever opened; later
        // taps show that same instance again rather than a new one.
        unit(R.id.unit_length, new Length(Main_toolbox.this));
        unit(R.id.unit_area, new Area1(Main_toolbox.this));
        unit(R.id.unit_volume, new Volume(Main_toolbox.this));
        unit(R.id.unit_weight, new Weight(Main_toolbox.this));
        unit(R.id.unit_density, new Density(Main_toolbox.this));
        unit(R.id.unit_speed, new Speed(Main_toolbox.this));
        unit(R.id.unit_force, new Force(Main_toolbox.this));
        unit(R.id.unit_pressure, new Pressure(Main_toolbox.this));
        unit(R.id.unit_energy, new Energy(Main_toolbox.this));
        unit(R.id.unit_power, new Power(Main_toolbox.this));
        unit(R.id.unit_temperature, new Temperature(Main_toolbox.this));
        unit(R.id.unit_angle, new Angle(Main_toolbox.this));
        unit(R.id.unit_freq, new Freq(Main_toolbox.this));
        unit(R.id.unit_bitt, new Bitt(Main_toolbox.this));
        unit(R.id.unit_baud, new Baud(Main_toolbox.this));
        tool(R.id.tool_eghtesad, Tool_fragments_eghtesad.class);
        tool(R.id.tool_jamiat, Tool_fragments_jamiat.class);
        tool(R.id.tool_omran, Tool_fragments_omran.class);
    }

    /**
     * Binds the button with this id to a dialog that already exists; the listener holds the
     * dialog, so the dialog lives as long as the button's listener does.
     */
    void unit(int id, final Dialog dialog) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
            }
        });
    }

    /**
     * Binds the button with this id to a screen class; each tap starts a fresh activity of that
     * class with no extras, on top of the toolbox, which stays open beneath it.
     */
    void tool(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Main_toolbox.this, screen));
            }
        });
    }
}
