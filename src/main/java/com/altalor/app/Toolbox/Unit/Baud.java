/*
 * Shows a dialog that converts a data rate typed by the user between six units chosen in two
 * spinners. Each spinner's selection listener stores its unit's factor in inFactor or outFactor,
 * counted as amount per one unit of the index 0 entry. Pressing calculate runs getdata(), which
 * rejects empty text and then calls baud(). baud() multiplies the parsed value by outFactor /
 * inFactor and shows the result. Both lists and both switch tables use one order, which ties each
 * label to its factor. The close icon and the back key both cancel the dialog.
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

public class Baud extends Dialog {
    public Activity lengthactivity;
    EditText inputText;
    TextView outputText;
    Double result;
    /**
     * Only the spinner listeners assign these, and baud() reads both every time the button is
     * pressed.
     */
    Double inFactor, outFactor;
    Spinner inSpinner, outSpinner;
    Button calculateButton;
    ImageView closeImage;
    List<String> inUnits, outUnits;

    public Baud(@NonNull Activity activity) {
        super(activity);
        this.lengthactivity = activity;
    }

    @Override
    public void onBackPressed() {
        // Back is routed to cancel(), matching the close icon.
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request must happen before setContentView, since window features are fixed once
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
        // The spinners are only found by the findViewById calls above, so these setup calls must
        // follow them.
        spin_in();
        spin_out();
    }


    /**
     * The value is divided by inFactor to reach index 0 units, then multiplied by outFactor for
     * the target. For example, 16 from index 1 (factor 8) to index 0 gives 16 * (1 / 8) = 2.0, and
     * 1 from index 0 to index 1 gives 8.0.
     */
    private void baud() {
        try {
            // Non-empty text that cannot be parsed, such as a lone dot, is caught here. It shows
            // the empty-field alert and leaves the old output untouched.
            result = Double.parseDouble(inputText.getText().toString()) * (outFactor / inFactor);
        } catch (NumberFormatException e) {
            (ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG)).show();
            return;
        }
        // Double's own text form is used, so small values print in E notation. For example, 1 from
        // index 0 to index 3 shows 1.0E-6.
        outputText.setText(result + "");
    }


    private void getdata() {
        // This catches only empty text. Malformed numbers are left to the parse in baud().
        if (inputText.getText().toString().isEmpty()) {
            (ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field), Toast.LENGTH_LONG)).show();

        } else {
            baud();

        }
    }


    private void spin_in() {
        inUnits = new ArrayList<String>();
        inUnits.add("بایت بر ثانیه");
        inUnits.add("بیت بر ثانیه");
        inUnits.add("مگابیت بر ثانیه");
        inUnits.add("مگابایت بر ثانیه");
        inUnits.add("کیلوبایت بر دقیه");
        inUnits.add("کیلوبیت بر ساعت");

        ArrayAdapter<String> lengthAdapter = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, inUnits);
        lengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inSpinner.setAdapter(lengthAdapter);

        // Spinner fires this for its initial selection too, so inFactor starts at the index 0
        // value without a tap.
        inSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The case numbers are positions in inUnits. Adding or reordering a unit needs
                // matching edits to the list, this switch, and the copy in spin_out(). Any index
                // without a case keeps the old factor.
                switch (i) {
                    case 0:
                        inFactor = 1d;
                        break;

                    case 1:
                        inFactor = 8d;
                        break;

                    case 2:
                        inFactor = 0.000008d;
                        break;

                    case 3:
                        inFactor = 0.000001d;
                        break;

                    case 4:
                        inFactor = 0.06d;
                        break;

                    case 5:
                        inFactor = 28.8d;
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
        outUnits.add("بایت بر ثانیه");
        outUnits.add("بیت بر ثانیه");
        outUnits.add("مگابیت بر ثانیه");
        outUnits.add("مگابایت بر ثانیه");
        outUnits.add("کیلوبایت بر دقیه");
        outUnits.add("کیلوبیت بر ساعت");

        ArrayAdapter<String> lengthAdapter = new ArrayAdapter<String>(getContext(), R.layout.support_simple_spinner_dropdown_item, outUnits);
        lengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outSpinner.setAdapter(lengthAdapter);

        outSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The factors are identical to the input table, so choosing the same unit on both
                // sides gives a ratio of 1 and returns the input unchanged.
                switch (i) {
                    case 0:
                        outFactor = 1d;
                        break;

                    case 1:
                        outFactor = 8d;
                        break;

                    case 2:
                        outFactor = 0.000008d;
                        break;

                    case 3:
                        outFactor = 0.000001d;
                        break;

                    case 4:
                        outFactor = 0.06d;
                        break;

                    case 5:
                        outFactor = 28.8d;
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });
    }
}
