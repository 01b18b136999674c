/*
 * Converts a typed number between seven data-size units, picked in two spinners inside a dialog.
 * onCreate inflates the unit layout, binds the views and wires the close and calculate buttons,
 * then fills both spinners. Each spinner's selection listener stores the factor for the chosen
 * position in inputFactor or outputFactor. A calculate click runs getdata, which rejects an empty
 * field and otherwise calls bit to multiply the value by outputFactor / inputFactor and show it.
 * The factors are fields read only when calculate is clicked, so each result uses the units
 * selected at that moment.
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

public class Bitt extends Dialog {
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
     * A label's position in these lists is the index the selection switches turn into a factor, so
     * list order and case numbers must stay aligned.
     */
    List<String> inputUnits, outputUnits;

    //Constructor
    public Bitt(@NonNull Activity c) {
        super(c);
        this.lengthactivity = c;
    }


    // Converts the entered value using the ratio of the selected unit factors
    private void bit(){
        try {
            // From position 0 (factor 1.0) to position 3 (0.001), an entry of 5 gives 5 × 0.001 /
            // 1.0 = 0.005. Both factors must already have been set by the spinner listeners.
            // parseDouble trims surrounding whitespace, so " 5 " parses, while text like a lone
            // minus sign throws and lands in the catch.
            result = Double.parseDouble(inputText.getText().toString())*(outputFactor/inputFactor);
        } catch (NumberFormatException e) {
            ColoredToast.alert(getContext(),
                    getContext().getResources().getString(R.string.item_field),
                    Toast.LENGTH_LONG).show();
            // Returning here leaves the earlier result in outputText untouched.
            return;
        }
        // Appending to an empty string uses Double.toString, which prints values below 0.001 or
        // from ten million up in E notation, so 1 at position 0 converted to position 6 shows
        // 1.0E-12.
        outputText.setText(result+"");
    }

    //Method for receiving data from the user
    private void getdata(){
        // Only the exactly empty string stops here; whitespace-only text passes this check and is
        // then rejected by parseDouble inside bit.
        if (!inputText.getText().toString().isEmpty()){
            bit();
        } else {
            ColoredToast.alert(getContext(),
                    getContext().getResources().getString(R.string.item_field),
                    Toast.LENGTH_LONG).show();
        }
    }
    // Get input units
    private void spin_in(){
        inputUnits=new ArrayList<>();
        inputUnits.add("بایت(byte)");
        inputUnits.add("بیت(bit)");
        inputUnits.add("مگابیت");
        inputUnits.add("کیلوبایت");
        inputUnits.add("مگابایت");
        inputUnits.add("گیگابایت");
        inputUnits.add("ترابایت");
        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(getContext(),
                        R.layout.support_simple_spinner_dropdown_item,
                        inputUnits);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inputSpinner.setAdapter(dataAdapter);
        inputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 has factor 1.0, so every other factor is scaled against it. A
                // position with no case would leave inputFactor at its previous value.
                switch (i) {
                    case 0:
                        inputFactor=1.0;
                        break;
                    case 1:
                        inputFactor=8.0;
                        break;
                    case 2:
                        inputFactor=0.000008;
                        break;
                    case 3:
                        inputFactor=0.001;
                        break;
                    case 4:
                        inputFactor=0.000001;
                        break;
                    case 5:
                        inputFactor=0.000000001;
                        break;
                    case 6:
                        inputFactor=0.000000000001;
                        break;
                }
            }

            // With nothing selected, inputFactor keeps whatever the last selection set.
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    // Get output units
    private void spin_out(){
        outputUnits=new ArrayList<>();
        outputUnits.add("بایت(byte)");
        outputUnits.add("بیت(bit)");
        outputUnits.add("مگابیت");
        outputUnits.add("کیلوبایت");
        outputUnits.add("مگابایت");
        outputUnits.add("گیگابایت");
        outputUnits.add("ترابایت");
        ArrayAdapter<String> dataAdapter =
                new ArrayAdapter<>(getContext(),
                        R.layout.support_simple_spinner_dropdown_item,
                        outputUnits);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outputSpinner.setAdapter(dataAdapter);
        outputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This must mirror the input table, so that picking the same unit on both sides
                // gives a ratio of exactly 1.
                switch (i) {
                    case 0:
                        outputFactor=1.0;
                        break;
                    case 1:
                        outputFactor=8.0;
                        break;
                    case 2:
                        outputFactor=0.000008;
                        break;
                    case 3:
                        outputFactor=0.001;
                        break;
                    case 4:
                        outputFactor=0.000001;
                        break;
                    case 5:
                        outputFactor=0.000000001;
                        break;
                    case 6:
                        outputFactor=0.000000000001;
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
        this.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts a window feature request before content is added, so this must come
        // before setContentView.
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
        // Spinner setup runs last because spin_in and spin_out use inputSpinner and outputSpinner,
        // which are bound only by the findViewById calls above.
        spin_in();
        spin_out();
    }


}
