/*
 * Shows a dialog that converts a typed volume between seven units chosen from two spinners.
 * onCreate inflates the layout, binds the views and wires the close image and the calculate
 * button, then spin_in and spin_out fill the spinners and attach listeners. Each listener stores a
 * units-per-litre factor for its spinner's current position in inFactor or outFactor. Pressing
 * calculate runs getdata, which rejects an empty field and otherwise calls weight. weight computes
 * the result from those two factors and writes it into the output view.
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

public class Volume extends Dialog {
    public Volume(@NonNull Activity activity) {
        super(activity);
        this.lengthactivity = activity;
    }

    public Activity lengthactivity;
    EditText inputField;
    TextView outputView;
    Spinner spinnerOut;
    Spinner spinnerIn;
    Button calculateButton;
    ImageView closeImage;
    List<String> inUnits, outUnits;
    /**
     * inFactor and outFactor are set only by the spinner listeners and read by weight(); result
     * keeps the last successful conversion.
     */
    Double inFactor, outFactor, result;

    /**
     * Rejects an empty field before parsing. Whitespace-only text is not empty and goes on to
     * weight(), where Double.parseDouble trims it to nothing, throws, and produces the same toast.
     */
    private void getdata() {
        if (inputField.getText().toString().isEmpty()) {
            ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();
        } else {
            weight();
        }

    }

    /**
     * The list order defines the spinner positions that the switch below maps to factors, so a
     * unit added here needs a matching case here and in spin_out.
     */
    private void spin_in() {

        inUnits = new ArrayList<>();
        inUnits.add("لیتر(L)");
        inUnits.add("متر مکعب");
        inUnits.add("میلی متر مکعب");
        inUnits.add("سی سی");
        inUnits.add("اینچ مکعب");
        inUnits.add("گالن");
        inUnits.add("بشکه نفت");

        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, inUnits);
        dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerIn.setAdapter(dataAdapter4);
        spinnerIn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // units per litre
                switch (position) {
                    case 0:
                        inFactor = 1.0;
                        break;
                    // Factors count how many of each unit make one litre, e.g. one litre is 0.001
                    // of the unit at position 1, so litre itself is 1.0.
                    case 1:
                        inFactor = 0.001;
                        break;
                    case 2:
                        inFactor = 1000000.0;

                        break;
                    case 3:
                        inFactor = 1000.0;

                        break;
                    case 4:
                        inFactor = 61.02374409;
                        break;
                    case 5:
                        inFactor = .26417205;
                        break;
                    case 6:
                        inFactor = .00628981;

                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Uses the same labels and factor table as spin_in, so a position means the same unit on both
     * sides and picking one unit twice gives a ratio of 1.
     */
    private void spin_out() {

        outUnits = new ArrayList<>();
        outUnits.add("لیتر(L)");
        outUnits.add("متر مکعب");
        outUnits.add("میلی متر مکعب");
        outUnits.add("سی سی");
        outUnits.add("اینچ مکعب");
        outUnits.add("گالن");
        outUnits.add("بشکه نفت");

        ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, outUnits);
        dataAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOut.setAdapter(dataAdapter5);
        spinnerOut.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                {
                    switch (position) {
                        case 0:
                            outFactor = 1.0;

                            break;
                        case 1:
                            outFactor = 0.001;

                            break;
                        case 2:
                            outFactor = 1000000.0;

                            break;
                        case 3:
                            outFactor = 1000.0;


                            break;
                        case 4:
                            outFactor = 61.02374409;
                            break;
                        case 5:
                            outFactor = .26417205;
                            break;
                        case 6:
                            outFactor = .00628981;

                            break;


                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Dividing by inFactor turns the input into litres, and multiplying by outFactor turns litres
     * into the target unit. For example, 2 with input position 0 and output position 3 gives 2 *
     * (1000.0 / 1.0) = 2000.0. 1 from position 3 to position 0 gives 1 * (1.0 / 1000.0) = 0.001.
     */
    private void weight() {
        try {
            result = Double.parseDouble(inputField.getText().toString()) * (outFactor / inFactor);
        } catch (NumberFormatException e) {
            ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();
            return;
        }
        // Concatenation uses Double.toString, so whole values show a trailing ".0" and large ones
        // switch to exponent form. For example, 10 from position 1 to position 2 is 10 *
        // (1000000.0 / 0.001) and displays as "1.0E10".
        outputView.setText("" + result);
    }

    @Override
    public void onBackPressed() {
        // Back press closes the dialog the same way the close image does.
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, so this call has to stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unit);

        // These lookups must run before the listeners below and before spin_in and spin_out, which
        // use these fields.
        inputField = findViewById(R.id.input);
        outputView = findViewById(R.id.output);
        spinnerOut = findViewById(R.id.spin_out);
        spinnerIn = findViewById(R.id.spin_in);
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
                Volume.this.getdata();
            }
        });

        // Filled last, after every view field has been bound.
        Volume.this.spin_in();
        Volume.this.spin_out();

    }


}
