/*
 * Shows a dialog that converts a typed mass or weight between fifteen units chosen from two
 * spinners. onCreate inflates the shared unit layout, binds its views, wires the close and
 * calculate controls, then calls spin_in and spin_out to fill both spinners and attach listeners.
 * The listeners keep a units-per-kilogram factor for each side in inFactor and outFactor.
 * Calculate runs getdata, which stops on an empty field and otherwise calls weight to compute and
 * show the converted value from those two factors.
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

public class Weight extends Dialog {
    public Weight(@NonNull Activity activity) {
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
     * inFactor and outFactor hold the current units-per-kilogram factors of the two spinners; only
     * their listeners write them, and weight() reads them on every calculation.
     */
    Double inFactor, outFactor, result;

    /**
     * Empty text is caught here with a toast. Anything else, including whitespace or letters, goes
     * to weight(), whose parse failure shows the same message.
     */
    private void getdata() {
        if (inputField.getText().toString().isEmpty()) {
            ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();
        } else {
            weight();
        }

    }

    /**
     * List positions 0 through 14 line up with the cases in the switch below. Reordering or
     * inserting a label shifts every later factor unless the cases move with it, and spin_out has
     * to change the same way.
     */
    private void spin_in() {

        inUnits = new ArrayList<>();
        inUnits.add("کیلوگرم(kg)");
        inUnits.add("گرم(g)");
        inUnits.add("تن(ton)");
        inUnits.add("پوند(lb)");
        inUnits.add("اونس(oz)");
        inUnits.add("اسلاگ(slug)");
        inUnits.add("نیوتن");
        inUnits.add("قیراط");
        inUnits.add("مثقال");
        inUnits.add("سیر)");
        inUnits.add("گندم");
        inUnits.add("نخود");
        inUnits.add("خروار");
        inUnits.add("من");
        inUnits.add("ری");

        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, inUnits);
        dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerIn.setAdapter(dataAdapter4);
        spinnerIn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // units per kilogram
                switch (position) {
                    // Kilogram is the base unit, so its factor is 1.0. Every other case states how
                    // many of that unit equal one kilogram, e.g. 1000.0 at position 1 and 0.001 at
                    // position 2.
                    case 0:
                        inFactor = 1.0;
                        break;
                    case 1:
                        inFactor = 1000.0;
                        break;
                    case 2:
                        inFactor = 0.001;

                        break;
                    case 3:
                        inFactor = 2.20462262;

                        break;
                    case 4:
                        inFactor = 35.27396195;
                        break;
                    case 5:
                        inFactor = .06852177;
                        break;
                    case 6:
                        inFactor = 9.80665;

                        break;
                    case 7:
                        inFactor = 5000.0;

                        break;
                    case 8:
                        inFactor = 217.01388889;
                        break;
                    case 9:
                        // Several factors are rounded to eight decimals, so ratios between them
                        // drift slightly. For example, 1 converted from position 13 to position 12
                        // gives 0.00333333 / 0.33333333, about 0.0099999901 rather than 0.01.
                        inFactor = 13.33333333;
                        break;
                    case 10:
                        inFactor = 20833.33333333;

                        break;
                    case 11:
                        inFactor = 5208.33333333;

                        break;
                    case 12:
                        inFactor = 0.00333333;
                        break;
                    case 13:
                        inFactor = 0.33333333;
                        break;
                    case 14:
                        inFactor = 0.08333333;
                        break;


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Holds exactly the same labels and factors as spin_in, so any position refers to the same
     * unit on either side. Converting a unit to itself multiplies by exactly 1.0.
     */
    private void spin_out() {

        outUnits = new ArrayList<>();
        outUnits.add("کیلوگرم(kg)");
        outUnits.add("گرم(g)");
        outUnits.add("تن(ton)");
        outUnits.add("پوند(lb)");
        outUnits.add("اونس(oz)");
        outUnits.add("اسلاگ(slug)");
        outUnits.add("نیوتن");
        outUnits.add("قیراط");
        outUnits.add("مثقال");
        outUnits.add("سیر)");
        outUnits.add("گندم");
        outUnits.add("نخود");
        outUnits.add("خروار");
        outUnits.add("من");
        outUnits.add("ری");

        ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, outUnits);
        dataAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerOut.setAdapter(dataAdapter5);
        spinnerOut.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                {
                    // Positions with no case leave outFactor at its previous value. Every one of
                    // the fifteen labels has a case, so each selection sets it.
                    switch (position) {
                        case 0:
                            outFactor = 1.0;

                            break;
                        case 1:
                            outFactor = 1000.0;

                            break;
                        case 2:
                            outFactor = 0.001;

                            break;
                        case 3:
                            outFactor = 2.20462262;


                            break;
                        case 4:
                            outFactor = 35.27396195;
                            break;
                        case 5:
                            outFactor = .06852177;
                            break;
                        case 6:
                            outFactor = 9.80665;

                            break;
                        case 7:
                            outFactor = 5000.0;

                            break;
                        case 8:
                            outFactor = 217.01388889;
                            break;
                        case 9:
                            outFactor = 13.33333333;
                            break;
                        case 10:
                            outFactor = 20833.33333333;

                            break;
                        case 11:
                            outFactor = 5208.33333333;

                            break;
                        case 12:
                            outFactor = 0.00333333;
                            break;
                        case 13:
                            outFactor = 0.33333333;
                            break;
                        case 14:
                            outFactor = 0.08333333;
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
     * The input divided by inFactor gives kilograms, which are then multiplied by outFactor. For
     * example, 10 at position 3 converted to position 0 gives 10 * (1.0 / 2.20462262) ≈ 4.5359237.
     * 1 from position 9 to position 8 gives 217.01388889 / 13.33333333 ≈ 16.276.
     */
    private void weight() {
        try {
            result = Double.parseDouble(inputField.getText().toString()) * (outFactor / inFactor);
        } catch (NumberFormatException e) {
            ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();
            return;
        }
        // Shown through Double.toString, so results carry ".0" when whole and use exponent form
        // when very large or small, e.g. 1 from position 2 to position 10 is 1 * (20833.33333333 /
        // 0.001), about 2.08E7.
        outputView.setText("" + result);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close image and cancels the dialog.
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unit);

        // Both converters inflate the same layout, so these ids must exist in it. Binding happens
        // before the listeners and spinner setup, which dereference these fields.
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
                Weight.this.getdata();
            }
        });

        // Spinner setup runs last, after every view field has been bound.
        Weight.this.spin_in();
        Weight.this.spin_out();

    }


}
