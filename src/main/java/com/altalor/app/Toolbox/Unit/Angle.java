/*
 * Shows a dialog that converts an angle typed by the user between five units chosen in two
 * spinners. Each spinner's selection listener stores a factor for its unit, measured against the
 * index 0 unit, in inFactor or outFactor. The calculate button checks the input and multiplies it
 * by outFactor / inFactor, then writes the result to the output view. Both spinner lists use one
 * order, so a unit's position alone decides its factor. The close icon and the back key both
 * cancel the dialog.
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

public class Angle extends Dialog {
    public Activity lengthactivity;
    EditText inputText;
    TextView outputText;
    Double result;
    /**
     * These hold how many of the chosen unit make one index 0 unit. Only the spinner listeners set
     * them, and angle() reads both on every calculation.
     */
    Double inFactor, outFactor;
    Spinner inSpinner, outSpinner;
    Button calculateButton;
    ImageView closeImage;
    List<String> inUnits, outUnits;

    public Angle(@NonNull Activity activity) {
        super(activity);
        this.lengthactivity = activity;
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the close icon: the dialog is cancelled rather than only
        // dismissed.
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because a window's features are fixed once its
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unit);
        inputText = findViewById(R.id.input);
        outputText = findViewById(R.id.output);
        outSpinner = findViewById(R.id.spin_out);
        inSpinner = findViewById(R.id.spin_in);
        calculateButton = findViewById(R.id.calculate);
        closeImage = findViewById(R.id.img_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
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
        // These calls run after the findViewById calls above, since both methods attach adapters
        // and listeners to the spinners found there.
        spin_in();
        spin_out();
    }

    /**
     * The conversion goes through the index 0 unit. Dividing by inFactor gives index 0 units, and
     * multiplying by outFactor gives the target unit. For example, converting 90 from index 1 to
     * index 0 gives 90 * (1 / 57.29577951), about 1.5708.
     */
    private void angle() {
        try {
            // Input that is not empty but still fails to parse, such as a lone minus sign or a
            // dot, is caught here. It gets the same alert as an empty field, and the previous
            // output stays on screen.
            result = Double.parseDouble(inputText.getText().toString()) * (outFactor / inFactor);
        } catch (NumberFormatException e) {
            (ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG)).show();
            return;
        }
        // Concatenating with an empty string uses Double's own text form, so very large or very
        // small results appear in E notation.
        outputText.setText(result + "");
    }


    private void getdata() {
        // Only empty text is rejected here. Every other bad value is left to the parse in angle().
        if (inputText.getText().toString().isEmpty()) {
            (ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG)).show();

        } else {
            angle();

        }
    }


    private void spin_in() {
        inUnits = new ArrayList<String>();
        inUnits.add("رادیان(Rad)");
        inUnits.add("درجه(Deg)");
        inUnits.add("گراد(Gerad)");
        inUnits.add("ثانیه قوسی");
        inUnits.add("دقیقه قوسی");

        ArrayAdapter<String> lengthAdapter = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, inUnits);
        lengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inSpinner.setAdapter(lengthAdapter);

        // The Spinner reports its first selection as well as later user changes, so the factor
        // takes the index 0 value without any tap.
        inSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The cases follow the order of inUnits, so adding or moving a unit needs the same
                // change here and in spin_out(). An index with no case leaves the previous factor
                // unchanged.
                switch (i) {
                    case 0:
                        inFactor = 1d;
                        break;

                    case 1:
                        inFactor = 57.29577951d;
                        break;

                    case 2:
                        inFactor = 63.66197724d;
                        break;

                    case 3:
                        inFactor = 206264.80625d;
                        break;

                    case 4:
                        inFactor = 3437.74677d;
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

    }

    private void spin_out() {
        outUnits = new ArrayList<String>();
        outUnits.add("رادیان(Rad)");
        outUnits.add("درجه(Deg)");
        outUnits.add("گراد(Gerad)");
        outUnits.add("ثانیه قوسی");
        outUnits.add("دقیقه قوسی");

        ArrayAdapter<String> lengthAdapter = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, outUnits);
        lengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outSpinner.setAdapter(lengthAdapter);

        outSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This mirrors the input listener with identical factors. Picking the same unit on
                // both sides gives a ratio of 1 and returns the input unchanged.
                switch (i) {
                    case 0:
                        outFactor = 1d;
                        break;

                    case 1:
                        outFactor = 57.29577951d;
                        break;

                    case 2:
                        outFactor = 63.66197724d;
                        break;

                    case 3:
                        outFactor = 206264.80625d;
                        break;

                    case 4:
                        outFactor = 3437.74677d;
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }

}
