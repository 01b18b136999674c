/*
 * Shows a dialog that converts a frequency typed in the input field from the unit picked in one
 * spinner to the unit picked in the other. onCreate sets the layout, wires the close icon and the
 * calculate button, then fills both spinners. Each spinner listener stores a per-hertz factor in
 * inFactor or outFactor when its selection changes. The calculate click runs getdata, which checks
 * the text and calls freq, and freq reads both factors to write the result, so a conversion uses
 * whatever each spinner last reported.
 */
package com.altalor.app.Toolbox.Unit;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.R;

import java.util.ArrayList;
import java.util.List;

public class Freq extends Dialog {
    /**
     * Keeps the Activity given to the constructor, which also becomes the dialog's context through
     * super.
     */
    public Activity lengthactivity;
    Spinner spinIn;
    Spinner spinOut;
    EditText inputView;
    TextView outputView;
    ImageView closeImage;
    Button calculateButton;
    Double result;
    List<String> inUnits;
    List<String> outUnits;
    /**
     * Written only by the spin_in and spin_out listeners, and unboxed by freq when it divides.
     */
    Double inFactor;
    Double outFactor;

    public Freq(@NonNull Activity lengthactivity) {
        super(lengthactivity);
        this.lengthactivity = lengthactivity;
    }

    private void freq() {
        // Each factor is the amount of that unit per hertz
        Double value = Double.parseDouble(inputView.getText().toString());
        // Dividing by inFactor turns the input into hertz, and multiplying by outFactor turns
        // hertz into the target unit. For example, 120 with rpm in (60) and hertz out (1) gives
        // 120 * (1 / 60) = 2.0.
        result = value * (outFactor / inFactor);
        // Concatenation uses Double.toString, so tiny or huge results appear in E notation: 1
        // hertz to megahertz shows 1.0E-6.
        outputView.setText(result + "");
    }

    private void getdata() {
        // Empty text and text that parseDouble rejects both end in the same alert, and a rejected
        // value leaves the previous output shown.
        if (inputView.getText().toString().isEmpty()) {
            ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();
        } else {
            try {
                freq();
            } catch (NumberFormatException e) {
                ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void spin_in() {
        // Each index in this list must match the case with the same number below, in both spin_in
        // and spin_out.
        inUnits = new ArrayList<String>();
        inUnits.add("هرتز");
        inUnits.add("دور بر دقیقه(rpm)");
        inUnits.add("دور بر ساعت(rph)");
        inUnits.add("مگاهرتز");


        ArrayAdapter<String> adapterIn = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, inUnits);
        adapterIn.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinIn.setAdapter(adapterIn);
        spinIn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Cases 0 to 3 cover all four entries, so every selection replaces inFactor.
                switch (position) {
                    case 0:
                        inFactor = 1d;
                        break;
                    case 1:
                        inFactor = 60d;
                        break;
                    case 2:
                        inFactor = 3600d;
                        break;
                    case 3:
                        inFactor = 1e-6;
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void spin_out() {
        outUnits = new ArrayList<String>();
        outUnits.add("هرتز");
        outUnits.add("دور بر دقیقه(rpm)");
        outUnits.add("دور بر ساعت(rph)");
        outUnits.add("مگاهرتز");

        ArrayAdapter<String> adapterout = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, outUnits);
        adapterout.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinOut.setAdapter(adapterout);
        spinOut.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        outFactor = 1d;
                        break;
                    case 1:
                        outFactor = 60d;
                        break;
                    case 2:
                        outFactor = 3600d;
                        break;
                    case 3:
                        outFactor = 1e-6;
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, and the views can only be
        // found after the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unit);
        inputView =  findViewById(R.id.input);
        outputView = findViewById(R.id.output);
        spinOut =  findViewById(R.id.spin_out);
        spinIn =  findViewById(R.id.spin_in);
        calculateButton = findViewById(R.id.calculate);
        closeImage = findViewById(R.id.img_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getdata();
            }
        });
        // The spinners are filled last because spin_in and spin_out rely on the spinIn and spinOut
        // fields assigned above.
        spin_in();
        spin_out();
    }
}
