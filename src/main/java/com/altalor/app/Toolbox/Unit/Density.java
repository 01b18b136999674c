/*
 * Converts a typed density between six units chosen in two spinners inside a dialog. onCreate
 * inflates the unit layout, binds the views and buttons, then fills both spinners. Each spinner's
 * listener maps the selected position to a factor stored in inputFactor or outputFactor. A
 * calculate click goes to getdata, which screens out an empty field and calls density inside a try
 * block, so a parse failure inside density shows up as an alert. density scales the value by
 * outputFactor / inputFactor and writes the result to outputText.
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

public class Density extends Dialog {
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
     * List order sets the spinner positions that the switches below turn into factors; adding a
     * label needs a matching case in both switches.
     */
    List<String> inputUnits, outputUnits;

    //Constructor
    public Density(@NonNull Activity c) {
        super(c);
        this.lengthactivity = c;
    }


    // Converts the entered value using the ratio of the selected unit factors
    private void density(){
        // From position 0 (factor 1.0) to position 3 (0.001), 1000 gives 1000 × 0.001 / 1.0 = 1.0.
        // To position 5 (0.00003613) it gives about 0.03613. A NumberFormatException from
        // parseDouble is not caught here; it propagates to getdata before setText runs.
        result = Double.parseDouble(inputText.getText().toString())*(outputFactor/inputFactor);
        // Double.toString switches to E notation for values below 0.001, so small results such as
        // 0.00003613 print as 3.613E-5.
        outputText.setText(result+"");
    }

    //Method for receiving data from the user
    private void getdata(){
        // An empty field or text that is not a number shows the alert instead of a result.
        if (!inputText.getText().toString().isEmpty()){
            // The catch sits outside density, so on bad input outputText keeps its previous value.
            try {
                density();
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
        inputUnits.add("کیلوگرم بر مترمکعب");
        inputUnits.add("کیلوگرم بر لیتر");
        inputUnits.add("گرم بر لیتر");
        inputUnits.add("گرم بر سانتی متر مکعب");
        inputUnits.add("گرم بر سی سی");
        inputUnits.add("پوند بر اینچ مکعب");
        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(getContext(),
                        R.layout.support_simple_spinner_dropdown_item,
                        inputUnits);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inputSpinner.setAdapter(dataAdapter);
        inputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0 and 2 share factor 1.0, and positions 1, 3 and 4 share 0.001, so
                // converting between two positions with equal factors returns the value unchanged.
                switch (i) {
                    case 0:
                        inputFactor=1.0;
                        break;
                    case 1:
                        inputFactor=0.001;
                        break;
                    case 2:
                        inputFactor=1.0;
                        break;
                    case 3:
                        inputFactor=0.001;
                        break;
                    case 4:
                        inputFactor=0.001;
                        break;
                    case 5:
                        inputFactor=0.00003613;
                        break;
                }
            }

            // With nothing selected, inputFactor keeps the last value set.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    // Get output units
    private void spin_out(){
        outputUnits=new ArrayList<>();
        outputUnits.add("کیلوگرم بر مترمکعب");
        outputUnits.add("کیلوگرم بر لیتر");
        outputUnits.add("گرم بر لیتر");
        outputUnits.add("گرم بر سانتی متر مکعب");
        outputUnits.add("گرم بر سی سی");
        outputUnits.add("پوند بر اینچ مکعب");
        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(getContext(),
                        R.layout.support_simple_spinner_dropdown_item,
                        outputUnits);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outputSpinner.setAdapter(dataAdapter);
        outputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This must stay identical to the input table, or converting a unit to itself
                // would no longer return the entered value.
                switch (i) {
                    case 0:
                        outputFactor=1.0;
                        break;
                    case 1:
                        outputFactor=0.001;
                        break;
                    case 2:
                        outputFactor=1.0;
                        break;
                    case 3:
                        outputFactor=0.001;
                        break;
                    case 4:
                        outputFactor=0.001;
                        break;
                    case 5:
                        outputFactor=0.00003613;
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
        // Back closes the dialog through cancel, the same call the close icon makes.
        this.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires this request before any content is added, so it must precede
        // setContentView.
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
        // Spinners are filled only after the findViewById calls because spin_in and spin_out need
        // the bound spinner fields.
        spin_in();
        spin_out();
    }


}
