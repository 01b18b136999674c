/*
 * Converts a speed between six units in a dialog. When the button is tapped, the typed number is
 * multiplied by the target spinner's factor divided by the source spinner's factor. Each spinner's
 * selection listener writes its entry's factor into a field that the conversion reads, and those
 * fields are the only link between the parts. Factors count how many of each unit make one unit of
 * entry 0, whose factor is 1.0. Tapping the close icon or pressing back cancels the dialog.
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

public class Speed extends Dialog {
    public Speed(@NonNull Activity activity) {
        super(activity);
        this.lengthactivity = activity; }
    public Activity lengthactivity;
    Spinner inputSpinner,outputSpinner;
    ImageView closeImage;
    EditText inputText;
    TextView outputView;
    List<String>inputItems,outputItems;
    Button calculateButton;
    /**
     * The factors stay null until their spinner's listener runs. speed() unboxes both of them, and
     * result holds only the latest output.
     */
    Double inputFactor,outputFactor,result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds content, or Android
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.unit);
        inputText  =findViewById(R.id.input);
        outputView  =findViewById(R.id.output);
        outputSpinner=findViewById(R.id.spin_out);
        inputSpinner =findViewById(R.id.spin_in);
        calculateButton = findViewById(R.id.calculate);
        closeImage =findViewById(R.id.img_close);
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
        // Filling the spinners installs the listeners that supply both factors speed() reads.
        spin_in();
        spin_out();
    }
    private void getdata() {
        // The empty case and text that Double.parseDouble rejects both show the field alert.
        if (inputText.getText().toString().isEmpty()){
            ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field),1).show();
        }else {
            try {
                speed();
            } catch (NumberFormatException e) {
                ColoredToast.alert(getContext(), getContext().getResources().getString(R.string.item_field),1).show();
            }
        }
    }

    private void speed() {
        // Example: 10 in entry 0 to entry 2 is 10 × (3.6 / 1.0) = 36.0. The reverse, 36 in entry 2
        // to entry 0, is 36 × (1.0 / 3.6), about 10. Dividing inside the parentheses first makes
        // the ratio exactly 1 when both sides pick the same entry.
        result = Double.parseDouble(inputText.getText().toString()) *  ( (outputFactor / inputFactor) );
        // The text comes from Double.toString, so whole results keep a trailing .0 and values
        // under 10^-3 switch to E notation. For example, 0.1 from entry 0 to entry 4 shows as
        // roughly 2.93878E-4.
        outputView.setText("" + result);
    }


    /**
     * Positions here must stay aligned with the switch cases in the listener, which map by index
     * and ignore the label text.
     */
    private void spin_in() {
        inputItems=new ArrayList<>();
        inputItems.add("متر بر ثانیه");
        inputItems.add("فوت بر ثانیه");
        inputItems.add("کیلومتر بر ساعت");
        inputItems.add("مایل بر ساغت");
        inputItems.add("ماخ");
        inputItems.add("گره");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.support_simple_spinner_dropdown_item,inputItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        inputSpinner.setAdapter(adapter);
        inputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // There is one case for each of the six labels. A position without a case would
                // leave inputFactor unchanged.
                switch (i) {
                    case 0:
                        inputFactor = 1.0;
                        break;

                    case 1:
                        inputFactor = 3.2808399;
                        break;

                    case 2:
                        inputFactor = 3.6;
                        break;
                    case 3:
                        inputFactor = 2.23694185;
                        break;
                    case 4:
                        inputFactor = 0.00293878;
                        break;
                    case 5:
                        inputFactor = 1.94384449;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    /**
     * Mirrors spin_in label for label and factor for factor, so a position names the same unit on
     * both spinners. Editing one table requires editing the other.
     */
    private  void spin_out(){
        outputItems=new ArrayList<>();
        outputItems.add("متر بر ثانیه");
        outputItems.add("فوت بر ثانیه");
        outputItems.add("کیلومتر بر ساعت");
        outputItems.add("مایل بر ساغت");
        outputItems.add("ماخ");
        outputItems.add("گره");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                R.layout.support_simple_spinner_dropdown_item,outputItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outputSpinner.setAdapter(adapter);
        outputSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Writes outputFactor from the same index table the input listener uses.
                switch (i) {
                    case 0:
                        outputFactor = 1.0;
                        break;

                    case 1:
                        outputFactor = 3.2808399;
                        break;

                    case 2:
                        outputFactor = 3.6;
                        break;
                    case 3:
                        outputFactor = 2.23694185;
                        break;
                    case 4:
                        outputFactor = 0.00293878;
                        break;
                    case 5:
                        outputFactor = 1.94384449;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }



    /**
     * The back key calls cancel() directly, the same path as the close icon.
     */
    @Override
    public void onBackPressed() {
        cancel();
    }
}
