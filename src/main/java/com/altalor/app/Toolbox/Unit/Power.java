/*
 * Shows a dialog that converts a power value between seven units chosen in two spinners. onCreate
 * sets the shared unit layout, binds the views, makes the close icon and back press cancel the
 * dialog, and sends calculate clicks to getdata. spin_in and spin_out build the label lists and
 * attach listeners that turn the selected index into a per-watt factor stored in inFactor or
 * outFactor. getdata rejects empty text and calls power, which parses the number, multiplies it by
 * outFactor / inFactor and shows the result. Both factor fields are shared state, read at
 * calculate time and written whenever a spinner's selection changes.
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

public class Power extends Dialog {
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
     * Filled only by the spinner listeners; power reads them as the divisor and the multiplier of
     * the ratio.
     */
    Double inFactor;
    Double outFactor;
    /**
     * Keeps the Activity passed in, which super also takes as the dialog's context.
     */
    public Activity lengthactivity;

    public Power(@NonNull Activity lengthactivity) {
        super(lengthactivity);
        this.lengthactivity = lengthactivity;
    }

    private void getdata() {
        // Only an empty string is screened here; other text that is not a number fails inside
        // power, and the catch shows the same alert without touching the output.
        if (inputView.getText().toString().isEmpty()) {
            ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();
        } else {
            try {
                power();
            } catch (NumberFormatException e) {
                ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void power() {
        // Each factor is the amount of that unit per watt
        Double value = Double.parseDouble(inputView.getText().toString());
        // outFactor / inFactor is the number of output units per input unit. One horsepower
        // (0.00134102) to watts (1) gives 1 * (1 / 0.00134102), about 745.7.
        result = value * (outFactor / inFactor);
        // The result is appended to an empty string, which uses Double.toString and switches to E
        // notation for very large or small values, such as 1.0E-6 for one watt in megawatts.
        outputView.setText(result + "");
    }

    private void spin_in() {
        // Each label's position must equal the case number that holds its factor, in this method
        // and in spin_out.
        inUnits = new ArrayList<String>();
        inUnits.add("وات(j/s)");
        inUnits.add("مگاوات");
        inUnits.add("اسب بخار");
        inUnits.add("ژول بر ساعت");
        inUnits.add("کالری بر دقیقه");
        inUnits.add("کالری بر ساعت");
        inUnits.add("BTU بر ساعت");

        ArrayAdapter<String> adapterIn = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, inUnits);
        adapterIn.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinIn.setAdapter(adapterIn);
        spinIn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Cases 0 to 6 cover all seven labels, so each selection replaces inFactor; joules
                // per hour at index 3 uses 3600 because one watt is 3600 of them.
                switch (position) {
                    case 0:
                        inFactor = 1d;
                        break;
                    case 1:
                        inFactor = 1e-6;
                        break;
                    case 2:
                        inFactor = 0.00134102;
                        break;
                    case 3:
                        inFactor = 3600d;
                        break;
                    case 4:
                        inFactor = 14.34034;
                        break;
                    case 5:
                        inFactor = 860.4206501;
                        break;
                    case 6:
                        inFactor = 3.41212822;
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
        outUnits.add("وات(j/s)");
        outUnits.add("مگاوات");
        outUnits.add("اسب بخار");
        outUnits.add("ژول بر ساعت");
        outUnits.add("کالری بر دقیقه");
        outUnits.add("کالری بر ساعت");
        outUnits.add("BTU بر ساعت");

        ArrayAdapter<String> adapterout = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, outUnits);
        adapterout.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinOut.setAdapter(adapterout);
        spinOut.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same factors in the same order as spin_in, so identical selections give a ratio
                // of 1.
                switch (position) {
                    case 0:
                        outFactor = 1d;
                        break;
                    case 1:
                        outFactor = 1e-6;
                        break;
                    case 2:
                        outFactor = 0.00134102;
                        break;
                    case 3:
                        outFactor = 3600d;
                        break;
                    case 4:
                        outFactor = 14.34034;
                        break;
                    case 5:
                        outFactor = 860.4206501;
                        break;
                    case 6:
                        outFactor = 3.41212822;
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
        // Back behaves like the close icon: the dialog is cancelled rather than just hidden.
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView comes after requestWindowFeature, which must precede it, and before the
        // lookups, which need the inflated layout.
        setContentView(R.layout.unit);
        inputView = findViewById(R.id.input);
        outputView =  findViewById(R.id.output);
        spinOut =  findViewById(R.id.spin_out);
        spinIn =  findViewById(R.id.spin_in);
        calculateButton =  findViewById(R.id.calculate);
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
        // The spinners are set up last because both methods use spinIn and spinOut, found above.
        spin_in();
        spin_out();
    }
}
