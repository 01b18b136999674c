/*
 * Shows a dialog that converts a length between twelve units picked in two spinners and prints the
 * converted number. onCreate inflates the shared unit layout, looks up the views, hooks the close
 * icon to cancel and the calculate button to getdata, then fills the spinners. Each spinner's
 * listener maps the selected position to a per-metre factor stored in inFactor or outFactor.
 * getdata rejects empty input and calls lengh, which scales the parsed number by outFactor /
 * inFactor and writes it to the output view. The two factor fields are the only link between the
 * selection listeners and the conversion.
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

public class Length extends Dialog {

    /**
     * Stores the Activity from the constructor; the same object is passed to super as the dialog's
     * context.
     */
    public Activity lengthactivity;
    Spinner spinIn;
    Spinner spinOut;
    EditText inputView;
    TextView outputView;
    ImageView closeImage;
    Button calculateButton;
    /**
     * Holds the most recent converted value, which is only ever written back out as text.
     */
    Double result;
    List<String> inUnits;
    List<String> outUnits;
    /**
     * Only the selection listeners assign these, so they reflect the last position each spinner
     * reported.
     */
    Double inFactor;
    Double outFactor;

    public Length(@NonNull Activity lengthactivity) {
        super(lengthactivity);
        this.lengthactivity = lengthactivity;
    }

    private void getdata() {
        // Empty text is caught here. Whitespace or any other text that is not a number reaches
        // parseDouble, and the NumberFormatException it throws is caught around lengh.
        if (inputView.getText().toString().isEmpty()) {
            ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();

        } else {
            try {
                lengh();
            } catch (NumberFormatException e) {
                ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void lengh() {
        // Each factor is the amount of that unit per metre
        Double value = Double.parseDouble(inputView.getText().toString());
        // The ratio converts straight from the input unit to the output unit through metres. Two
        // feet to inches: 2 * (39.37007874 / 3.2808399) gives about 24.
        result = value * (outFactor / inFactor);
        // Double.toString decides the format, so one metre to light-years appears as
        // 1.05700083E-16 rather than as a plain decimal.
        outputView.setText(result + "");
    }

    private void spin_in() {
        // List order fixes the index each label gets, and that index must match the case of the
        // same number in both listeners; adding a unit means adding the label and its factor in
        // spin_in and spin_out alike.
        inUnits = new ArrayList<String>();
        inUnits.add("متر(m)");
        inUnits.add("سانتی متر(cm)");
        inUnits.add("اینچ(inch)");
        inUnits.add("فوت(foot)");
        inUnits.add("مایل(mile)");
        inUnits.add("یارد(yard)");
        inUnits.add("میکرون(micron)");
        inUnits.add("آنگستروم(angstrom)");
        inUnits.add("ذرع");
        inUnits.add("وجب)");
        inUnits.add("فرسنگ");
        inUnits.add("سال نوری");
        // The closed spinner uses the support layout, while the dropdown rows use the platform
        // dropdown layout set on the next line.
        ArrayAdapter<String> adapterIn = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, inUnits);
        adapterIn.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinIn.setAdapter(adapterIn);
        spinIn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Cases 0 to 11 match the twelve labels one to one, so every selection overwrites
                // inFactor. With centimetre selected here (100) and metre as output (1), an input
                // of 250 becomes 250 * (1 / 100) = 2.5.
                switch (position) {
                    case 0:
                        inFactor = 1.0;
                        break;
                    case 1:
                        inFactor = 100.0;
                        break;
                    case 2:
                        inFactor = 39.37007874;
                        break;
                    case 3:
                        inFactor = 3.2808399;
                        break;
                    case 4:
                        inFactor = 0.00062137;
                        break;
                    case 5:
                        inFactor = 1.0936133;
                        break;
                    case 6:
                        inFactor = 1e+6;
                        break;
                    case 7:
                        inFactor = 1e+10;
                        break;
                    case 8:
                        inFactor = 0.96153846;
                        break;
                    case 9:
                        inFactor = 4.4444444;
                        break;
                    case 10:
                        inFactor = 0.00016026;
                        break;
                    case 11:
                        inFactor = 1.05700083e-16;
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
        outUnits.add("متر(m)");
        outUnits.add("سانتی متر(cm)");
        outUnits.add("اینچ(inch)");
        outUnits.add("فوت(foot)");
        outUnits.add("مایل(mile)");
        outUnits.add("یارد(yard)");
        outUnits.add("میکرون(micron)");
        outUnits.add("آنگستروم(angstrom)");
        outUnits.add("ذرع");
        outUnits.add("وجب)");
        outUnits.add("فرسنگ");
        outUnits.add("سال نوری");
        ArrayAdapter<String> adapterout = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, outUnits);
        adapterout.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinOut.setAdapter(adapterout);
        spinOut.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same table as spin_in, so picking the same unit in both spinners gives
                // a ratio of 1 and returns the input unchanged.
                switch (position) {
                    case 0:
                        outFactor = 1.0;
                        break;
                    case 1:
                        outFactor = 100.0;
                        break;
                    case 2:
                        outFactor = 39.37007874;
                        break;
                    case 3:
                        outFactor = 3.2808399;
                        break;
                    case 4:
                        outFactor = 0.00062137;
                        break;
                    case 5:
                        outFactor = 1.0936133;
                        break;
                    case 6:
                        outFactor = 1e+6;
                        break;
                    case 7:
                        outFactor = 1e+10;
                        break;
                    case 8:
                        outFactor = 0.96153846;
                        break;
                    case 9:
                        outFactor = 4.4444444;
                        break;
                    case 10:
                        outFactor = 0.00016026;
                        break;
                    case 11:
                        outFactor = 1.05700083e-16;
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
        // Back press cancels the dialog the same way the close icon does.
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; the findViewById calls that follow depend on the layout
        // being set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unit);
        inputView = findViewById(R.id.input);
        outputView = findViewById(R.id.output);
        spinOut = findViewById(R.id.spin_out);
        spinIn = findViewById(R.id.spin_in);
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
        // Called after the views are bound, since both methods attach adapters and listeners to
        // spinIn and spinOut.
        spin_in();
        spin_out();
    }
}
