/*
 * Converts a typed force between four units chosen in two spinners inside a dialog. onCreate
 * inflates the unit layout, binds the views, hooks the close and calculate buttons, and fills both
 * spinners. Their selection listeners store the factor for each chosen position in inputFactor and
 * outputFactor. A calculate click runs getdata, which rejects an empty field and calls force
 * inside a try. force multiplies the entry by outputFactor / inputFactor and writes the result to
 * outputText.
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

public class Force extends Dialog {
    // Properties
    public Activity lengthactivity;
    //UI Component

    EditText inputText;
    TextView outputText;
    Button calculateButton;
    Spinner outputSpinner, inputSpinner;
    ImageView closeButton;
    //Variable

    Double inputFactor, outputFactor, result;
    /**
     * The order of these lists fixes the positions that the switches map to factors, so the lists
     * and the cases must change together.
     */
    List<String> inputUnits, outputUnits;

    //Constructor
    public Force(@NonNull Activity c) {
        super(c);
        this.lengthactivity = c;
    }


    // Converts the entered value using the ratio of the selected unit factors
    private void force(){
        // From position 0 (1.0) to position 3 (100000.0), 3 gives 300000.0. From position 1
        // (0.10197162) to position 0, 1 gives 1.0 / 0.10197162, about 9.8066. Both factors must
        // already have been set by the spinner listeners.
        result = Double.parseDouble(inputText.getText().toString())*(outputFactor/inputFactor);
        // Double.toString prints 300000.0 in plain form, but 1000 from position 0 to position 3
        // gives 1.0E8 in E notation.
        outputText.setText(result+"");
    }

    //Method for receiving data from the user
    private void getdata(){
        // An empty field, or text that Double.parseDouble rejects, shows the alert instead.
        if (!inputText.getText().toString().isEmpty()){
            try {
                // Because parsing happens inside force, a bad entry is caught here before setText,
                // leaving the previous result on screen.
                force();
            } catch (NumberFormatException e) {
                ColoredToast.alert(getContext(),
                        getContext().getResources().getString(R.string.item_field),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            ColoredToast.alert(getContext(),
                    getContext().getResources().getString(R.string.item_field),
                    Toast.LENGTH_LONG).show();
        }
    }
    // Get input units
    private void spin_in(){
        inputUnits=new ArrayList<>();
        inputUnits.add("نیوتن");
        inputUnits.add("کیلوگرم نیرو(kgf)");
        inputUnits.add("پوند نیرو(lbf)");
        inputUnits.add("دین");
        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(getContext(),
                        R.layout.support_simple_spinner_dropdown_item,
                        inputUnits);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inputSpinner.setAdapter(dataAdapter);
        inputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 has factor 1.0 and is the reference for the other three. Any position
                // without a case leaves inputFactor at its previous value.
                switch (i) {
                    case 0:
                        inputFactor=1.0;
                        break;
                    case 1:
                        inputFactor=0.10197162;
                        break;
                    case 2:
                        inputFactor=0.22480894;
                        break;
                    case 3:
                        inputFactor=100000.0;
                        break;
                }
            }

            // With nothing selected, inputFactor keeps its last value.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    // Get output units
    private void spin_out(){
        outputUnits=new ArrayList<>();
        outputUnits.add("نیوتن");
        outputUnits.add("کیلوگرم نیرو(kgf)");
        outputUnits.add("پوند نیرو(lbf)");
        outputUnits.add("دین");
        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(getContext(),
                        R.layout.support_simple_spinner_dropdown_item,
                        outputUnits);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outputSpinner.setAdapter(dataAdapter);
        outputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This mirrors the input table, so equal units on both sides return the entry
                // unchanged.
                switch (i) {
                    case 0:
                        outputFactor=1.0;
                        break;
                    case 1:
                        outputFactor=0.10197162;
                        break;
                    case 2:
                        outputFactor=0.22480894;
                        break;
                    case 3:
                        outputFactor=100000.0;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back dismisses the dialog through cancel, like the close icon.
        this.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects feature requests once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unit);
        //Connect ui to class code
        inputText=findViewById(R.id.input);
        outputText=findViewById(R.id.output);
        outputSpinner=findViewById(R.id.spin_out);
        inputSpinner=findViewById(R.id.spin_in);
        calculateButton=findViewById(R.id.calculate);
        closeButton=findViewById(R.id.img_close);
        //Button activation
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getdata();
            }
        });
        // Spinners are filled last because spin_in and spin_out use the spinner fields bound just
        // above.
        spin_in();
        spin_out();
    }


}
