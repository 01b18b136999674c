/*
 * Converts a temperature between four scales in a dialog by passing through Celsius. The source
 * scale's offset is removed and its factor divided out, then the target's factor and offset are
 * applied. Each spinner's selection listener writes a factor and an offset into fields, and the
 * calculate button reads all four. The offsets make results depend on where each scale's zero
 * lies, not only on the ratio of step sizes. The close icon and the back key both cancel the
 * dialog.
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
 * Dialog that converts a temperature value between the selected input and output scales.
 */
public class Temperature  extends Dialog {
    public Temperature(@NonNull Activity activity) {
        super(activity);
        this.lengthactivity = activity;
    }

    public Activity lengthactivity;
    Spinner inputSpinner, outputSpinner;
    ImageView closeImage;
    EditText inputText;
    TextView outputView;
    List<String> inputItems, outputItems;
    Button calculateButton;
    /**
     * Each scale is degrees per Celsius degree (factor) and its value at 0 °C (offset). They are
     * null until the matching spinner fires onItemSelected; temperature() unboxes them.
     */
    Double inputFactor, outputFactor, inputOffset, outputOffset, result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android refuses window feature requests
        // after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unit);
        inputText = findViewById(R.id.input);
        outputView = findViewById(R.id.output);
        outputSpinner = findViewById(R.id.spin_out);
        inputSpinner = findViewById(R.id.spin_in);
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
        // The spinners' listeners set all four scale fields that temperature() reads, so they are
        // installed once the views are found.
        spin_in();
        spin_out();
    }

    private void getdata() {
        // Only empty text is checked here. Text that fails to parse is caught inside temperature()
        // instead.
        if (inputText.getText().toString().isEmpty()) {
            ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), 1).show();
        } else {
            temperature();
        }
    }

    /**
     * The listener's switch indexes into this list order. Reordering labels without moving the
     * cases would pair a label with another scale's numbers.
     */
    private void spin_in() {
        inputItems = new ArrayList<>();
        inputItems.add("سانتی گراد(C)");
        inputItems.add("فارنهایت(F)");
        inputItems.add("کلوین(K)");
        inputItems.add("رانکین(R)");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.support_simple_spinner_dropdown_item, inputItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inputSpinner.setAdapter(adapter);
        inputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each case sets the factor and the offset together, so the pair in use always
                // comes from one position.
                switch (i) {
                    case 0:
                        inputFactor = 1.0; inputOffset = 0.0;
                        break;

                    case 1:
                        inputFactor = 1.8; inputOffset = 32.0;
                        break;

                    // Entry 2 shares entry 0's factor and differs only by its offset, so
                    // converting between them is a pure shift: 0 in entry 0 gives 273.15 in entry
                    // 2.
                    case 2:
                        inputFactor = 1.0; inputOffset = 273.15;
                        break;
                    // Entry 3 shares entry 1's factor of 1.8 but has a larger offset. For example,
                    // 32 in entry 1 is (32 - 32) / 1.8 = 0 in Celsius, which becomes 0 × 1.8 +
                    // 491.67 = 491.67 in entry 3.
                    case 3:
                        inputFactor = 1.8; inputOffset = 491.67;
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Duplicate of the input list, factors and offsets, so choosing the same entry on both sides
     * gives the value back.
     */
    private void spin_out() {
        outputItems = new ArrayList<>();
        outputItems.add("سانتی گراد(C)");
        outputItems.add("فارنهایت(F)");
        outputItems.add("کلوین(K)");
        outputItems.add("رانکین(R)");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.support_simple_spinner_dropdown_item, outputItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outputSpinner.setAdapter(adapter);
        outputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the same four factor and offset pairs as the input listener, keyed by the
                // same positions.
                switch (i) {
                    case 0:
                        outputFactor = 1.0; outputOffset = 0.0;
                        break;

                    case 1:
                        outputFactor = 1.8; outputOffset = 32.0;
                        break;

                    case 2:
                        outputFactor = 1.0; outputOffset = 273.15;
                        break;
                    case 3:
                        outputFactor = 1.8; outputOffset = 491.67;
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Scale and offset, through Celsius. Example: 100 °C to °F gives 100 × 1.8 + 32 = 212.0.
     */
    private void temperature() {

        try {
            // The offset must be subtracted before dividing, because it is measured in the source
            // scale's own degrees. Example: 300 in entry 2 is (300 - 273.15) / 1.0 = 26.85 in
            // Celsius, then 26.85 × 1.8 + 32 gives about 80.33 in entry 1.
            result = (Double.parseDouble(inputText.getText().toString()) - inputOffset) / inputFactor * outputFactor + outputOffset;
            // Double.toString formats the result, so rounding noise from the decimal offsets can
            // show in the last digits.
            outputView.setText("" + result);
        } catch (NumberFormatException e) {
            ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), 1).show();
        }

    }

    /**
     * The back key calls cancel() directly, the same path as the close icon.
     */
    @Override
    public void onBackPressed() {
        cancel();

    }
}
