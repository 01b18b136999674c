/*
 * Checks the toolbox's unit converter dialogs. convert opens a converter through its button, picks
 * the input and output units by spinner position, types a value, presses calculate and returns the
 * output text. check parses that text and compares it within a relative tolerance. The refusal
 * tests confirm that empty or partial input leaves the output blank and shows the item_field
 * toast. The positions follow each converter's own unit order, so reordering a unit list changes
 * what each line tests.
 */
package com.altalor.app.Toolbox;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.altalor.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: each of the toolbox's 15 unit converters converts a value between two units; empty input is refused. */
@RunWith(RobolectricTestRunner.class)
public class UnitConvertersTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own toolbox.
     */
    Main_toolbox toolbox = Robolectric.buildActivity(Main_toolbox.class).setup().get();

    /** Opens the converter of the button, converts value from unit position in to out; answers the result shown. */
    String convert(int button, int in, int out, String value) {
        toolbox.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first idle settles the dialog before selection; the second runs the spinners'
        // selection handling before the value is typed.
        shadowOf(getMainLooper()).idle();
        ((Spinner) dialog.findViewById(R.id.spin_in)).setSelection(in);
        ((Spinner) dialog.findViewById(R.id.spin_out)).setSelection(out);
        shadowOf(getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.input)).setText(value);
        dialog.findViewById(R.id.calculate).performClick();
        String shown = ((TextView) dialog.findViewById(R.id.output)).getText().toString();
        // Closing the dialog leaves the toolbox ready for the next button click.
        dialog.dismiss();
        return shown;
    }

    void check(double expected, int button, int in, int out, String value) {
        // The tolerance is 1e-4 of the expected value, for example ±0.00003048 for 0.3048; an
        // expected value of 0 would demand an exact match.
        assertEquals(expected, Double.parseDouble(convert(button, in, out, value)), Math.abs(expected) * 1e-4);
    }

    @Test
    public void eachConverterConverts() {
        check(0.3048, R.id.unit_length, 3, 0, "1");          // ft → m
        check(10000, R.id.unit_area, 6, 0, "1");             // ha → m²
        check(1000, R.id.unit_volume, 1, 0, "1");            // m³ → L
        check(0.45359237, R.id.unit_weight, 3, 0, "1");      // lb → kg
        check(1000, R.id.unit_density, 3, 0, "1");           // g/cm³ → kg/m³
        check(10, R.id.unit_speed, 2, 0, "36");              // km/h → m/s
        check(9.80665, R.id.unit_force, 1, 0, "1");          // kgf → N
        check(100000, R.id.unit_pressure, 1, 0, "1");        // bar → Pa
        check(4.184, R.id.unit_energy, 3, 0, "1");           // cal → J
        // 1 W is 60 J per minute, and 60 / 4.184 = 14.3403 cal per minute.
        check(14.3403, R.id.unit_power, 0, 4, "1");          // W → cal/min
        check(212, R.id.unit_temperature, 0, 1, "100");      // °C → °F
        check(273.15, R.id.unit_temperature, 0, 2, "0");     // °C → K
        check(Math.PI, R.id.unit_angle, 1, 0, "180");        // deg → rad
        // 60 turns a minute is one turn a second.
        check(1, R.id.unit_freq, 1, 0, "60");                // rpm → Hz
        check(8000, R.id.unit_bitt, 3, 1, "1");              // kB → bit
        check(8, R.id.unit_baud, 3, 2, "1");                 // MB/s → Mbit/s
    }

    @Test
    public void emptyInputIsRefused() {
        // Empty input leaves the output text empty, and the toast then shows the item_field
        // string.
        assertEquals("", convert(R.id.unit_length, 3, 0, ""));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(toolbox.getString(R.string.item_field), toast.getText().toString());
    }

    @Test
    public void partOfANumberIsRefused() {
        // A lone dot does not parse as a number, so it must get the same blank output and the same
        // toast as empty input.
        assertEquals("", convert(R.id.unit_length, 3, 0, "."));
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(toolbox.getString(R.string.item_field), toast.getText().toString());
    }
}
