/*
 * Shows a pressure conversion dialog: the user types a number, picks a source entry and a target
 * entry from two spinners, and taps the button to see the converted value. Each spinner's
 * selection listener stores the numeric factor of its entry in a field, and the button's handler
 * reads both fields when it runs. The conversion multiplies the typed value by the target factor
 * over the source factor. Every factor is therefore relative to entry 0, whose factor is 1.0. The
 * close icon and the back key both cancel the dialog.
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

import androidx.annotation.NonNull;

import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Built with the hosting Activity as its context. Everything else is set up in onCreate, which the
 * Dialog runs before it is first shown.
 */
public class Pressure extends Dialog {
    public Pressure(@NonNull Activity activity) {
        super(activity);
        this.lengthactivity = activity; }
    public Activity lengthactivity;
    Spinner inputSpinner,outputSpinner;
    ImageView closeImage;
    EditText inputText;
    TextView outputView;
    List<String>inputItems,outputItems;
    Button calculateButton;
    /**
     * inputFactor and outputFactor hold the factor of the entry each spinner last reported. Only
     * the selection listeners write them, and pressure() reads them. result keeps the last
     * converted value.
     */
    Double inputFactor,outputFactor,result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar has to be turned off before setContentView, because Android rejects window
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unit);
        // These lookups only find views after setContentView has inflated the unit layout, which
        // the Speed and Temperature dialogs also use with the same ids.
        inputText  =findViewById(R.id.input);
        outputView  =findViewById(R.id.output);
        outputSpinner=findViewById(R.id.spin_out);
        inputSpinner =findViewById(R.id.spin_in);
        calculateButton = findViewById(R.id.calculate);
        closeImage =findViewById(R.id.img_close);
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
        // The spinners are filled last. Their listeners supply both factors, so a calculation
        // relies on each spinner having reported a selection.
        spin_in();
        spin_out();
    }
    private void getdata() {
        // Empty text is rejected here; other text goes to Double.parseDouble, and text it cannot
        // parse shows the same alert.
        if (inputText.getText().toString().isEmpty()){
            ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field),1).show();
        }else {
            try {
                pressure();
            } catch (NumberFormatException e) {
                ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field),1).show();
            }
        }
    }

    private void pressure() {
        // The typed value is divided by the source factor to express it in entry-0 terms, then
        // multiplied by the target factor. Example: 2 in entry 3 (0.01) to entry 0 (1.0) is 2 ×
        // (1.0 / 0.01), about 200. Because the ratio is computed first, choosing the same entry on
        // both sides gives a ratio of exactly 1.
        result = Double.parseDouble(inputText.getText().toString()) *  ( (outputFactor / inputFactor) );
        // The concatenation uses Double.toString, which switches to scientific notation below
        // 10^-3 or from 10^7 up. For example, 1 from entry 0 to entry 1 shows as 1.0E-5.
        outputView.setText("" + result);
    }


    /**
     * Builds the source list. Each label's position must match its case number in the switch
     * below, because the listener maps by index alone.
     */
    private void spin_in() {
        inputItems=new ArrayList<>();
        inputItems.add("پاسکال(pa)");
        inputItems.add("بار(bar)");
        inputItems.add("پی اس آی(psi)");
        inputItems.add("میلی بار(mbar)");
        inputItems.add("باری(barye)");
        inputItems.add("اتمسفر(atm)");
        inputItems.add("تور(torr)");
        inputItems.add("سانتی متر جیوه(cmHg)");
        inputItems.add("سانتی مترآب");
        inputItems.add("کیلوگرم بر متر مربع");
        inputItems.add("گرم بر سانتی مترمربع");
        inputItems.add("پوند بر اینچ  مربع");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.support_simple_spinner_dropdown_item,inputItems);
        // The adapter's item layout draws the closed spinner, while this resource is used for the
        // opened list.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inputSpinner.setAdapter(adapter);
        inputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each case stores how many of that unit equal one unit of entry 0. A position
                // without a case leaves the previous factor in place.
                switch (i) {
                    case 0:
                        inputFactor = 1.0;
                        break;

                    case 1:
                        inputFactor = 0.00001;
                        break;

                    // Positions 2 and 11 share one factor, so converting between them returns the
                    // input.
                    case 2:
                    case 11:
                        inputFactor = 0.00014504;
                        break;
                    case 3:
                        inputFactor = 0.01;
                        break;
                    case 4:
                        inputFactor = 10.;
                        break;
                    case 5:
                        inputFactor = 0.00000987;
                        break;
                    case 6:
                        inputFactor = 0.00750062;
                        break;
                    case 7:
                       inputFactor = 0.00075006;
                        break;
                    // Positions 8 and 10 also share one factor.
                    case 8:
                    case 10:
                        inputFactor = 0.01019716;
                        break;
                    case 9:
                        inputFactor = 0.10197162;
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    /**
     * Uses the same labels and factors as spin_in, in the same order, so a position means the same
     * unit on both sides. Changing one table needs the same change in the other.
     */
    private  void spin_out(){
        outputItems=new ArrayList<>();
        outputItems.add("پاسکال(pa)");
        outputItems.add("بار(bar)");
        outputItems.add("پی اس آی(psi)");
        outputItems.add("میلی بار(mbar)");
        outputItems.add("باری(barye)");
        outputItems.add("اتمسفر(atm)");
        outputItems.add("تور(torr)");
        outputItems.add("سانتی متر جیوه(cmHg)");
        outputItems.add("سانتی مترآب");
        outputItems.add("کیلوگرم بر متر مربع");
        outputItems.add("گرم بر سانتی مترمربع");
        outputItems.add("پوند بر اینچ  مربع");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.support_simple_spinner_dropdown_item,outputItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outputSpinner.setAdapter(adapter);
        outputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Sets outputFactor from the same position-to-factor table that the input listener
                // uses.
                switch (i) {
                    case 0:
                        outputFactor = 1.0;
                        break;

                    case 1:
                        outputFactor = 0.00001;
                        break;

                    case 2:
                    case 11:
                        outputFactor = 0.00014504;
                        break;
                    case 3:
                        outputFactor = 0.01;
                        break;
                    case 4:
                        outputFactor = 10.;
                        break;
                    case 5:
                        outputFactor = 0.00000987;
                        break;
                    case 6:
                        outputFactor = 0.00750062;
                        break;
                    case 7:
                        outputFactor = 0.00075006;
                        break;
                    case 8:
                    case 10:
                        outputFactor = 0.01019716;
                        break;
                    case 9:
                        outputFactor = 0.10197162;
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }



    /**
     * The back key calls cancel() directly, which notifies any cancel listener before dismissing,
     * just as the close icon does.
     */
    @Override
    public void onBackPressed() {
        cancel();

    }
}
