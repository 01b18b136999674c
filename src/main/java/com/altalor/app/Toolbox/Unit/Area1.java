/*
 * Shows a dialog that converts an area typed by the user between eight units chosen in two
 * spinners. Each spinner's selection listener stores a factor for its unit in inFactor or
 * outFactor. The factor is how many of that unit make one unit of the index 0 entry. The calculate
 * button rejects empty text, then area1() parses the input, scales it by outFactor / inFactor and
 * writes the result to the output view. Both unit lists and both switch statements share one
 * order, so an entry's position is what links its label to its factor. The close icon and the back
 * key both cancel the dialog.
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

public class Area1 extends Dialog {
    public Activity lengthactivity;
    EditText inputText;
    TextView outputText;
    Double result;
    /**
     * The spinner listeners are the only writers of these fields, and area1() divides one by the
     * other on each calculation.
     */
    Double inFactor, outFactor;
    Spinner inSpinner, outSpinner;
    Button calculateButton;
    ImageView closeImage;
    List<String> inUnits, outUnits;

    public Area1(@NonNull Activity activity) {
        super(activity);
        this.lengthactivity = activity;
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close icon and cancels the dialog rather than only dismissing it.
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to precede setContentView, because window features cannot be requested after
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
        // Both calls need the spinner fields found above, so they must stay after the findViewById
        // calls.
        spin_in();
        spin_out();
    }

    /**
     * The value is first divided by inFactor to reach index 0 units, then multiplied by outFactor.
     * For example, 2 in index 6 (factor 0.0001) converted to index 0 gives 2 * (1 / 0.0001) =
     * 20000.0.
     */
    private void area1() {
        try {
            // Text such as a lone dot or minus sign passes the empty check but fails to parse. It
            // lands here, shows the same alert, and leaves the earlier output in place.
            result = Double.parseDouble(inputText.getText().toString()) * (outFactor / inFactor);
        } catch (NumberFormatException e) {
            (ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG)).show();
            return;
        }
        // The result is turned into text by Double's own formatting, so small results show in E
        // notation. For example, 1 from index 0 to index 2 prints 1.0E-6.
        outputText.setText(result + "");
    }


    private void getdata() {
        // Only an empty field is stopped here. Parsing failures are handled inside area1().
        if (inputText.getText().toString().isEmpty()) {
            (ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG)).show();

        } else {
            area1();

        }
    }


    private void spin_in() {
        inUnits = new ArrayList<String>();
        inUnits.add("متر مربع");
        inUnits.add("سانتی متر مربع");
        inUnits.add("کیلومتر مربع");
        inUnits.add("فوت مربع");
        inUnits.add("اینچ مربع");
        inUnits.add("مایل مربع");
        inUnits.add("هکتار");
        inUnits.add("جریب");

        ArrayAdapter<String> lengthAdapter = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, inUnits);
        lengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inSpinner.setAdapter(lengthAdapter);

        // A Spinner also reports its initial selection, so inFactor holds the index 0 factor
        // before the user picks anything.
        inSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The case numbers must match the positions in inUnits, and spin_out() repeats the
                // same table. A position without a case keeps whatever factor was there before.
                // Cases 6 and 7 lack the d suffix, but a decimal literal is a double in Java
                // anyway.
                switch (i) {
                    case 0:
                        inFactor = 1d;
                        break;

                    case 1:
                        inFactor = 10000d;
                        break;

                    case 2:
                        inFactor = 0.000001d;
                        break;

                    case 3:
                        inFactor = 10.76391d;
                        break;

                    case 4:
                        inFactor = 1550.0031d;
                        break;

                    case 5:
                        inFactor = 0.0000003861d;
                        break;

                    case 6:
                        inFactor = 0.0001;
                        break;

                    case 7:
                        inFactor = 0.00024711;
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
        outUnits.add("متر مربع");
        outUnits.add("سانتی متر مربع");
        outUnits.add("کیلومتر مربع");
        outUnits.add("فوت مربع");
        outUnits.add("اینچ مربع");
        outUnits.add("مایل مربع");
        outUnits.add("هکتار");
        outUnits.add("جریب");

        ArrayAdapter<String> lengthAdapter = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, outUnits);
        lengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outSpinner.setAdapter(lengthAdapter);

        outSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // This uses the same factors as the input side, so equal selections yield a ratio
                // of 1. For example, 1 from index 0 to index 5 gives 1 * 0.0000003861 / 1, shown
                // as 3.861E-7.
                switch (i) {
                    case 0:
                        outFactor = 1d;
                        break;

                    case 1:
                        outFactor = 10000d;
                        break;

                    case 2:
                        outFactor = 0.000001d;
                        break;

                    case 3:
                        outFactor = 10.76391d;
                        break;

                    case 4:
                        outFactor = 1550.0031d;
                        break;

                    case 5:
                        outFactor = 0.0000003861d;
                        break;

                    case 6:
                        outFactor = 0.0001;
                        break;

                    case 7:
                        outFactor = 0.00024711;
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }

        });
    }

}
