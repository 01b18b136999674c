/*
 * Computes, for seventeen land-use categories, the ratio of each entered figure to a divisor and
 * compares it with min and max bounds that depend on the band the divisor falls in. onCreateView
 * binds every input and output view, then fills the spinner through spin_city. The calculate
 * button runs get_data, which checks the inputs, stores jamiat in a field and then calls each f_
 * method in a fixed order. Each f_ method parses its own EditText and writes four views: the ratio
 * times 100, the bound texts, and either "0" or the signed gap between its figure and the crossed
 * bound times the divisor. jamiat is the state most f_ methods share, so get_data must set it
 * before they run; f_tejari and f_edari also read the checkbox and the spinner.
 */
package com.altalor.app.Toolbox.Shahrsazi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Helper.NothingSelectedSpinnerAdapter;
import com.altalor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All view fields below are assigned in onCreateView and used only on the path from the click
 * handler through get_data to the f_ methods, so they hold usable views only after the view has
 * been created.
 */
public class Fragment_shahrsazi_sarane extends Fragment
{

    Button calculate_button;

    /**
     * jamiat_input and jamiat_student_input supply the two divisors; the other seventeen inputs
     * are the per-category figures, each parsed again with Integer.parseInt by its own f_ method
     * rather than once in get_data.
     */
    EditText jamiat_input, jamiat_student_input,
            maskooni_input, amoozesh_ali_input, amoozeshi_input,
            edari_input, tejari_input, varzeshi_input, darmani_input, farhangi_input,
            park_input, mazhabi_input, tajhizat_input, tasisat_input, anbar_input, nezami_input,
            bagh_input, tafrihi_input, sanati_input;

    /**
     * Read only by f_tejari, where its checked state picks which table of max bounds applies.
     */
    CheckBox city_checkBox;
    /**
     * get_data rejects its position 0, and f_edari reads the selected position again to choose
     * bounds.
     */
    Spinner spinner_city;
    /**
     * Rebuilt with three entries from string resources on each spin_city call; it backs the inner
     * ArrayAdapter.
     */
    List<String> list_city;

    /**
     * Set by get_data from jamiat_input just before the f_ calls; every f_ method except
     * f_amoozesh_ali divides by it and multiplies its bounds by it.
     */
    int jamiat;

    /**
     * Each holds the last raw ratio of a category figure to its divisor (jamiat, or the student
     * figure for amoozeshi_ali_per); unlike the matching _tv text, it is not multiplied by 100,
     * and the bound checks compare against this raw value.
     */
    double maskooni_per, amoozeshi_ali_per, amoozeshi_per, edari_per,
            tejari_per, varzeshi_per, darmani_per, farhangi_per,
            park_per, mazhabi_per, tajhizat_per, tasisat_per,
            anbar_per, nezami_per, bagh_per, tafrihi_per, sanati_per;

    /**
     * Four views per category: _tv gets the ratio times 100, _min and _max get the bound texts for
     * the current band ("-" where none applies), and _fz gets "0" or the figure minus the crossed
     * bound times the divisor, negative below min and positive above max.
     */
    TextView maskooni_tv, amoozeshi_ali_tv, amoozeshi_tv, edari_tv,
            tejari_tv, varzeshi_tv, darmani_tv, farhangi_tv,
            park_tv, mazhabi_tv, tajhizat_tv, tasisat_tv,
            anbar_tv, nezami_tv, bagh_tv, tafrihi_tv, sanati_tv,

            maskooni_min, amoozeshi_ali_min, amoozeshi_min, edari_min,
            tejari_min, varzeshi_min, darmani_min, farhangi_min,
            park_min, mazhabi_min, tajhizat_min, tasisat_min,
            anbar_min, nezami_min, bagh_min, tafrihi_min, sanati_min,

            maskooni_max, amoozeshi_ali_max, amoozeshi_max, edari_max,
            tejari_max, varzeshi_max, darmani_max, farhangi_max,
            park_max, mazhabi_max, tajhizat_max, tasisat_max,
            anbar_max, nezami_max, bagh_max, tafrihi_max, sanati_max,

            maskooni_fz, amoozeshi_ali_fz, amoozeshi_fz, edari_fz,
            tejari_fz, varzeshi_fz, darmani_fz, farhangi_fz,
            park_fz, mazhabi_fz, tajhizat_fz, tasisat_fz,
            anbar_fz, nezami_fz, bagh_fz, tafrihi_fz, sanati_fz;

    /**
     * Attaches an empty argument Bundle; nothing in this class reads its arguments, so every input
     * comes from the views.
     */
    public static Fragment_shahrsazi_sarane newInstance()
    {

        Bundle args = new Bundle();
        Fragment_shahrsazi_sarane fragment = new Fragment_shahrsazi_sarane();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view=inflater.inflate(R.layout.tool_fragment_shahrsazi_sarane,container,false);

        // findViewById returns null for an id absent from this layout, and such a field would fail
        // at its first use in get_data or an f_ method rather than here.
        spinner_city = (Spinner) view.findViewById(R.id.city_type);
        city_checkBox = (CheckBox) view.findViewById(R.id.checkbox_city);

        jamiat_input = (EditText) view.findViewById(R.id.jamiat);
        jamiat_student_input = (EditText) view.findViewById(R.id.jamiat_student);
        maskooni_input = (EditText) view.findViewById(R.id.maskooni);
        amoozesh_ali_input = (EditText) view.findViewById(R.id.amoozesh_ali);
        amoozeshi_input = (EditText) view.findViewById(R.id.amoozeshi);
        edari_input = (EditText) view.findViewById(R.id.edari);
        tejari_input = (EditText) view.findViewById(R.id.tejari);
        varzeshi_input = (EditText) view.findViewById(R.id.varzeshi);
        darmani_input = (EditText) view.findViewById(R.id.darmani);
        farhangi_input = (EditText) view.findViewById(R.id.farhangi);
        park_input = (EditText) view.findViewById(R.id.park);
        mazhabi_input = (EditText) view.findViewById(R.id.mazhabi);
        tajhizat_input = (EditText) view.findViewById(R.id.tajhizat);
        tasisat_input = (EditText) view.findViewById(R.id.tasisat);
        anbar_input = (EditText) view.findViewById(R.id.anbar);
        nezami_input = (EditText) view.findViewById(R.id.nezami);
        bagh_input = (EditText) view.findViewById(R.id.bagh);
        tafrihi_input = (EditText) view.findViewById(R.id.tafrihi);
        sanati_input = (EditText) view.findViewById(R.id.sanati);

        maskooni_tv = (TextView) view.findViewById(R.id.per_maskooni);
        amoozeshi_ali_tv = (TextView) view.findViewById(R.id.per_amoozesh_ali);
        amoozeshi_tv = (TextView) view.findViewById(R.id.per_amoozeshi);
        edari_tv = (TextView) view.findViewById(R.id.per_edari);
        tejari_tv = (TextView) view.findViewById(R.id.per_tejari);
        varzeshi_tv = (TextView) view.findViewById(R.id.per_varzeshi);
        darmani_tv = (TextView) view.findViewById(R.id.per_darmani);
        farhangi_tv = (TextView) view.findViewById(R.id.per_farhangi);
        park_tv = (TextView) view.findViewById(R.id.per_park);
        mazhabi_tv = (TextView) view.findViewById(R.id.per_mazhabi);
        tajhizat_tv = (TextView) view.findViewById(R.id.per_tajhizat);
        tasisat_tv = (TextView) view.findViewById(R.id.per_tasisat);
        anbar_tv = (TextView) view.findViewById(R.id.per_anbar);
        nezami_tv = (TextView) view.findViewById(R.id.per_nezami);
        bagh_tv = (TextView) view.findViewById(R.id.per_bagh);
        tafrihi_tv = (TextView) view.findViewById(R.id.per_tafrihi);
        sanati_tv = (TextView) view.findViewById(R.id.per_sanati);

        maskooni_min = (TextView) view.findViewById(R.id.min_maskooni);
        amoozeshi_ali_min = (TextView) view.findViewById(R.id.min_amoozesh_ali);
        amoozeshi_min = (TextView) view.findViewById(R.id.min_amoozeshi);
        edari_min = (TextView) view.findViewById(R.id.min_edari);
        tejari_min = (TextView) view.findViewById(R.id.min_tejari);
        varzeshi_min = (TextView) view.findViewById(R.id.min_varzeshi);
        darmani_min = (TextView) view.findViewById(R.id.min_darmani);
        farhangi_min = (TextView) view.findViewById(R.id.min_farhangi);
        park_min = (TextView) view.findViewById(R.id.min_park);
        mazhabi_min = (TextView) view.findViewById(R.id.min_mazhabi);
        tajhizat_min = (TextView) view.findViewById(R.id.min_tajhizat);
        tasisat_min = (TextView) view.findViewById(R.id.min_tasisat);
        anbar_min = (TextView) view.findViewById(R.id.min_anbar);
        nezami_min = (TextView) view.findViewById(R.id.min_nezami);
        bagh_min = (TextView) view.findViewById(R.id.min_bagh);
        tafrihi_min = (TextView) view.findViewById(R.id.min_tafrihi);
        sanati_min = (TextView) view.findViewById(R.id.min_sanati);

        maskooni_max = (TextView) view.findViewById(R.id.max_maskooni);
        amoozeshi_ali_max = (TextView) view.findViewById(R.id.max_amoozesh_ali);
        amoozeshi_max = (TextView) view.findViewById(R.id.max_amoozeshi);
        edari_max = (TextView) view.findViewById(R.id.max_edari);
        tejari_max = (TextView) view.findViewById(R.id.max_tejari);
        varzeshi_max = (TextView) view.findViewById(R.id.max_varzeshi);
        darmani_max = (TextView) view.findViewById(R.id.max_darmani);
        farhangi_max = (TextView) view.findViewById(R.id.max_farhangi);
        park_max = (TextView) view.findViewById(R.id.max_park);
        mazhabi_max = (TextView) view.findViewById(R.id.max_mazhabi);
        tajhizat_max = (TextView) view.findViewById(R.id.max_tajhizat);
        tasisat_max = (TextView) view.findViewById(R.id.max_tasisat);
        anbar_max = (TextView) view.findViewById(R.id.max_anbar);
        nezami_max = (TextView) view.findViewById(R.id.max_nezami);
        bagh_max = (TextView) view.findViewById(R.id.max_bagh);
        tafrihi_max = (TextView) view.findViewById(R.id.max_tafrihi);
        sanati_max = (TextView) view.findViewById(R.id.max_sanati);

        maskooni_fz = (TextView) view.findViewById(R.id.mk_maskooni);
        amoozeshi_ali_fz = (TextView) view.findViewById(R.id.mk_amoozesh_ali);
        amoozeshi_fz = (TextView) view.findViewById(R.id.mk_amoozeshi);
        edari_fz = (TextView) view.findViewById(R.id.mk_edari);
        tejari_fz = (TextView) view.findViewById(R.id.mk_tejari);
        varzeshi_fz = (TextView) view.findViewById(R.id.mk_varzeshi);
        darmani_fz = (TextView) view.findViewById(R.id.mk_darmani);
        farhangi_fz = (TextView) view.findViewById(R.id.mk_farhangi);
        park_fz = (TextView) view.findViewById(R.id.mk_park);
        mazhabi_fz = (TextView) view.findViewById(R.id.mk_mazhabi);
        tajhizat_fz = (TextView) view.findViewById(R.id.mk_tajhizat);
        tasisat_fz = (TextView) view.findViewById(R.id.mk_tasisat);
        anbar_fz = (TextView) view.findViewById(R.id.mk_anbar);
        nezami_fz = (TextView) view.findViewById(R.id.mk_nezami);
        bagh_fz = (TextView) view.findViewById(R.id.mk_bagh);
        tafrihi_fz = (TextView) view.findViewById(R.id.mk_tafrihi);
        sanati_fz = (TextView) view.findViewById(R.id.mk_sanati);

        calculate_button = (Button) view.findViewById(R.id.calculate);

        // Must run after spinner_city is bound, since it sets the adapter on that field.
        spin_city();

        calculate_button.setOnClickListener(new View.OnClickListener()
        {//------------------------------------------------------------------------------------------------------------- Click event on button
            @Override
            public void onClick(View view)
            {
                // Runs on the main thread and keeps nothing between presses, so each press
                // recomputes every category from the current text.
                get_data();
            }
        });

        return view;
    }


    /**
     * Wraps a plain ArrayAdapter of list_city in NothingSelectedSpinnerAdapter with the
     * spinner_nothing_city layout. get_data treats position 0 as no choice, and f_edari branches
     * on positions 1 and 2, so reordering list_city or changing the wrapper changes which bounds
     * f_edari uses.
     */
    private void spin_city()
    {
        list_city = new ArrayList<String>();
        list_city.add(getResources().getString(R.string.state_center));
        list_city.add(getResources().getString(R.string.city_center));
        list_city.add(getResources().getString(R.string.nothing));

        // requireActivity throws IllegalStateException when the fragment is detached; here it is
        // called from onCreateView, while an activity is attached.
        ArrayAdapter<String> spinnerArrayAdapter_city = new ArrayAdapter<String>(
                requireActivity(), R.layout.support_simple_spinner_dropdown_item, list_city);

        // The closed spinner uses the support layout passed to the constructor, while the open
        // list uses the platform dropdown layout set here.
        spinnerArrayAdapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The prompt appears as the title only when the spinner opens in dialog mode.
        spinner_city.setPrompt("نوع شهر...");
        NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter_city
                = new NothingSelectedSpinnerAdapter(
                spinnerArrayAdapter_city, R.layout.spinner_nothing_city, getActivity());
        spinner_city.setAdapter(nothingSelectedSpinnerAdapter_city);
    }


    /**
     * Runs the checks in a fixed order and shows a long ColoredToast only for the first that
     * fails: empty jamiat, jamiat text equal to "0", spinner position 0, then any empty category
     * field. jamiat_student_input is not checked here; f_amoozesh_ali handles an empty or zero
     * value itself.
     */
    private void get_data()
    {// daryaft etelaat az karbar


        int pos_city = spinner_city.getSelectedItemPosition();

        // The zero check compares text, so input such as "00" passes, parses to 0, and the double
        // divisions in the f_ methods then give Infinity or NaN instead of throwing. Non-digit
        // text or a value beyond int range makes Integer.parseInt throw NumberFormatException.
        if (jamiat_input.getText().toString().isEmpty())
            ColoredToast.alert(getActivity(), getResources().getString(R.string.please_insert_jamiat), Toast.LENGTH_LONG).show();
        else if (jamiat_input.getText().toString().equals("0"))
            ColoredToast.alert(getActivity(), getResources().getString(R.string.please_insert_jamiat_no_zero), Toast.LENGTH_LONG).show();
        else if (pos_city == 0)
            ColoredToast.alert(getActivity(), getResources().getString(R.string.please_insert_city_type), Toast.LENGTH_LONG).show();
        else if (maskooni_input.getText().toString().isEmpty() ||
                amoozesh_ali_input.getText().toString().isEmpty() ||
                amoozeshi_input.getText().toString().isEmpty() ||
                edari_input.getText().toString().isEmpty() ||
                tejari_input.getText().toString().isEmpty() ||
                varzeshi_input.getText().toString().isEmpty() ||
                darmani_input.getText().toString().isEmpty() ||
                farhangi_input.getText().toString().isEmpty() ||
                park_input.getText().toString().isEmpty() ||
                tajhizat_input.getText().toString().isEmpty() ||
                tasisat_input.getText().toString().isEmpty() ||
                mazhabi_input.getText().toString().isEmpty() ||
                anbar_input.getText().toString().isEmpty() ||
                nezami_input.getText().toString().isEmpty() ||
                bagh_input.getText().toString().isEmpty() ||
                tafrihi_input.getText().toString().isEmpty() ||
                sanati_input.getText().toString().isEmpty())
        {
            // Every category field must be filled, including bagh and nezami, whose _fz is always
            // "0".
            ColoredToast.alert(getActivity(), getResources().getString(R.string.item_field), Toast.LENGTH_LONG).show();
        } else
        {
            // jamiat must be assigned before the f_ calls that divide by it. If any parse below
            // throws, get_data exits at that point, the remaining f_ calls are skipped and their
            // views keep the values from the previous press.
            jamiat = Integer.parseInt(jamiat_input.getText().toString());
            f_maskooni();

            f_amoozesh_ali();
            f_amoozeshi();

            f_edari();
            f_tejari();
            f_varzeshi();
            f_darmani();
            f_farhangi();
            f_park();
            f_mazhabi();
            f_tajhizat();
            f_tasisat();

            f_anbar();
            f_nezami();
            f_bagh();
            f_tafrihi();
            f_sanati();
        }

    }

    /**
     * Example: jamiat 100000 and figure 5000 give sanati_per 0.05 and _tv "5.00". In the 50000 to
     * 249999 band the bounds are 6 and 8; since 0.05 is below 6, sanati_std becomes 600000 and _fz
     * shows "-595000.0". The ".0" appears because an int minus a double gives a double.
     */
    private void f_sanati()
    {
        double sanati_std;

        // The cast applies to the parsed figure before division, so the division is done in
        // double; int division would give 0 for any figure smaller than jamiat.
        sanati_per = (double) Integer.parseInt(sanati_input.getText().toString()) / jamiat;
        // String.format without a Locale uses the device default, so the digits and decimal
        // separator shown can vary by locale.
        String s_spf = String.format("%.2f", sanati_per * 100);
        sanati_tv.setText(s_spf);

        // Bands shared with several other methods: below 50000, 50000 to 249999, 250000 to 999999,
        // and 1000000 or more. The lowest band has only an upper bound, so its min text is "-".
        if (jamiat < 50000)
        {
            sanati_min.setText("-");
            sanati_max.setText("6");

            // 6, 8 and 10 are int literals, so these products are computed in int before widening
            // to double and wrap once they pass Integer.MAX_VALUE; for instance, 10 * jamiat wraps
            // for jamiat above 214748364.
            sanati_std = 6 * jamiat;

            if (sanati_per > 6)
            {
                // String.valueOf of a double switches to E notation at magnitude 10^7 or more, so
                // a large gap shows as, for example, "1.2E7".
                sanati_fz.setText(String.valueOf(Integer.parseInt(
                        sanati_input.getText().toString()) - sanati_std));
            } else
                sanati_fz.setText("0");

        } else if (jamiat >= 50000 && jamiat < 250000)
        {
            sanati_min.setText("6");
            sanati_max.setText("8");

            // From this band on, both bounds apply: below min, _fz is negative, above max it is
            // positive, and in between it is "0".
            if (sanati_per < 6)
            {
                sanati_std = 6 * jamiat;

                sanati_fz.setText(String.valueOf(Integer.parseInt(
                        sanati_input.getText().toString()) - sanati_std));
            } else if (sanati_per > 8)
            {
                sanati_std = 8 * jamiat;

                sanati_fz.setText(String.valueOf(Integer.parseInt(
                        sanati_input.getText().toString()) - sanati_std));

            } else
                sanati_fz.setText("0");
        } else if (jamiat >= 250000 && jamiat < 1000000)
        {
            sanati_min.setText("6");
            sanati_max.setText("10");

            if (sanati_per < 6)
            {
                sanati_std = 6 * jamiat;

                sanati_fz.setText(String.valueOf(Integer.parseInt(
                        sanati_input.getText().toString()) - sanati_std));
            } else if (sanati_per > 10)
            {
                sanati_std = 10 * jamiat;

                sanati_fz.setText(String.valueOf(Integer.parseInt(
                        sanati_input.getText().toString()) - sanati_std));

            } else
                sanati_fz.setText("0");
        } else
        {
            // jamiat of 1000000 or more reaches this branch.
            sanati_min.setText("8");
            sanati_max.setText("10");

            if (sanati_per < 8)
            {
                sanati_std = 8 * jamiat;
                sanati_fz.setText(String.valueOf(Integer.parseInt(
                        sanati_input.getText().toString()) - sanati_std));
            } else if (sanati_per > 10)
            {
                sanati_std = 10 * jamiat;
                sanati_fz.setText(String.valueOf(Integer.parseInt(
                        sanati_input.getText().toString()) - sanati_std));
            } else
                sanati_fz.setText("0");
        }
    }

    /**
     * Follows the f_sanati pattern with fractional bounds. Example: jamiat 100000 and figure
     * 200000 give tafrihi_per 2.0, which is above 1.5, so tafrihi_std is 150000.0 and _fz shows
     * "50000.0".
     */
    private void f_tafrihi()
    {
        double tafrihi_std;

        tafrihi_per = (double) Integer.parseInt(tafrihi_input.getText().toString()) / jamiat;
        String s_tafrihi = String.format("%.2f", tafrihi_per * 100);
        tafrihi_tv.setText(s_tafrihi);

        if (jamiat < 50000)
        {
            tafrihi_min.setText("-");
            tafrihi_max.setText("0.2");

            if (tafrihi_per > 0.2)
            {
                tafrihi_std = 0.2 * jamiat;
                tafrihi_fz.setText(String.valueOf(Integer.parseInt(
                        tafrihi_input.getText().toString()) - tafrihi_std));
            } else
                tafrihi_fz.setText("0");

        } else if (jamiat >= 50000 && jamiat < 250000)
        {
            tafrihi_min.setText("0.1");
            tafrihi_max.setText("1.5");

            if (tafrihi_per < 0.1)
            {
                tafrihi_std = 0.1 * jamiat;
                tafrihi_fz.setText(String.valueOf(Integer.parseInt(
                        tafrihi_input.getText().toString()) - tafrihi_std));
            } else if (tafrihi_per > 1.5)
            {
                tafrihi_std = 1.5 * jamiat;
                tafrihi_fz.setText(String.valueOf(Integer.parseInt(
                        tafrihi_input.getText().toString()) - tafrihi_std));
            } else
                tafrihi_fz.setText("0");
        } else if (jamiat >= 250000 && jamiat < 1000000)
        {
            tafrihi_min.setText("1");
            tafrihi_max.setText("1.5");

            if (tafrihi_per < 1)
            {
                // Same as 1 * jamiat, matching the min text "1" for this band.
                tafrihi_std = jamiat;
                tafrihi_fz.setText(String.valueOf(Integer.parseInt(
                        tafrihi_input.getText().toString()) - tafrihi_std));
            } else if (tafrihi_per > 1.5)
            {
                tafrihi_std = 1.5 * jamiat;
                tafrihi_fz.setText(String.valueOf(Integer.parseInt(
                        tafrihi_input.getText().toString()) - tafrihi_std));
            } else
                tafrihi_fz.setText("0");
        } else
        {
            // The top band uses 0.2 and 0.75, narrower than the 250000 to 999999 band above.
            tafrihi_min.setText("0.2");
            tafrihi_max.setText("0.75");

            if (tafrihi_per < 0.2)
            {
                tafrihi_std = 0.2 * jamiat;
                tafrihi_fz.setText(String.valueOf(Integer.parseInt(
                        tafrihi_input.getText().toString()) - tafrihi_std));
            } else if (tafrihi_per > 0.75)
            {
                tafrihi_std = 0.75 * jamiat;
                tafrihi_fz.setText(String.valueOf(Integer.parseInt(
                        tafrihi_input.getText().toString()) - tafrihi_std));
            } else
                tafrihi_fz.setText("0");
        }
    }

    /**
     * Shows only the ratio; no bounds apply, so _min and _max show "-" and _fz is "0" for any
     * figure.
     */
    private void f_bagh()
    {
        bagh_per = (double) Integer.parseInt(bagh_input.getText().toString()) / jamiat;
        String s_bagh = String.format("%.2f", bagh_per * 100);
        bagh_tv.setText(s_bagh);

        bagh_min.setText("-");
        bagh_max.setText("-");

        bagh_fz.setText("0");
    }

    /**
     * Same shape as f_bagh: ratio shown, no bounds, _fz fixed at "0".
     */
    private void f_nezami()
    {
        nezami_per = (double) Integer.parseInt(nezami_input.getText().toString()) / jamiat;
        String s_nezami = String.format("%.2f", nezami_per * 100);
        nezami_tv.setText(s_nezami);

        nezami_min.setText("-");
        nezami_max.setText("-");

        nezami_fz.setText("0");
    }

    /**
     * A single upper bound of 20 applies to every jamiat. anbar_std is computed before the check
     * but used only when anbar_per exceeds 20. Example: jamiat 10 and figure 250 give anbar_per
     * 25, so _fz shows "50.0".
     */
    private void f_anbar()
    {
        double anbar_std;

        anbar_per = (double) Integer.parseInt(anbar_input.getText().toString()) / jamiat;
        String s_anbar = String.format("%.2f", anbar_per * 100);
        anbar_tv.setText(s_anbar);

        anbar_min.setText("-");
        anbar_max.setText("20");

        // 20 * jamiat is int arithmetic, widened to double only after the multiply.
        anbar_std = 20 * jamiat;

        if (anbar_per > 20)
        {

            anbar_fz.setText(String.valueOf(Integer.parseInt(
                    anbar_input.getText().toString()) - anbar_std));
        } else
            anbar_fz.setText("0");

    }

    /**
     * Only two bands, split at 250000: bounds 1 to 2 below it and 1 to 1.5 from it upward.
     */
    private void f_tasisat()
    {
        double tasisat_std;

        tasisat_per = (double) Integer.parseInt(tasisat_input.getText().toString()) / jamiat;
        String s_tasisat = String.format("%.2f", tasisat_per * 100);
        tasisat_tv.setText(s_tasisat);

        if (jamiat < 250000)
        {
            tasisat_min.setText("1");
            tasisat_max.setText("2");

            if (tasisat_per < 1)
            {
                // Equivalent to 1 * jamiat; the int is widened to the double local.
                tasisat_std = jamiat;
                tasisat_fz.setText(String.valueOf(Integer.parseInt(
                        tasisat_input.getText().toString()) - tasisat_std));
            } else if (tasisat_per > 2)
            {
                tasisat_std = 2 * jamiat;
                tasisat_fz.setText(String.valueOf(Integer.parseInt(
                        tasisat_input.getText().toString()) - tasisat_std));
            } else
                tasisat_fz.setText("0");

        } else
        {
            tasisat_min.setText("1");
            tasisat_max.setText("1.5");

            if (tasisat_per < 1)
            {
                tasisat_std = jamiat;
                tasisat_fz.setText(String.valueOf(Integer.parseInt(
                        tasisat_input.getText().toString()) - tasisat_std));
            } else if (tasisat_per > 1.5)
            {
                tasisat_std = 1.5 * jamiat;
                tasisat_fz.setText(String.valueOf(Integer.parseInt(
                        tasisat_input.getText().toString()) - tasisat_std));
            } else
                tasisat_fz.setText("0");
        }
    }


    /**
     * Two bands split at 250000, where the lower band's max of 0.5 becomes the upper band's min.
     * Example: jamiat 300000 and figure 60000 give a ratio of 0.2, below 0.5, so tajhizat_std is
     * 150000.0 and _fz shows "-90000.0".
     */
    private void f_tajhizat()
    {
        double tajhizat_std;

        tajhizat_per = (double) Integer.parseInt(tajhizat_input.getText().toString()) / jamiat;
        String s_tajhizat = String.format("%.2f", tajhizat_per * 100);
        tajhizat_tv.setText(s_tajhizat);

        if (jamiat < 250000)
        {
            tajhizat_min.setText("0.2");
            tajhizat_max.setText("0.5");

            if (tajhizat_per < 0.2)
            {
                tajhizat_std = 0.2 * jamiat;
                tajhizat_fz.setText(String.valueOf(Integer.parseInt(
                        tajhizat_input.getText().toString()) - tajhizat_std));
            } else if (tajhizat_per > 0.5)
            {
                tajhizat_std = 0.5 * jamiat;
                tajhizat_fz.setText(String.valueOf(Integer.parseInt(
                        tajhizat_input.getText().toString()) - tajhizat_std));
            } else
                tajhizat_fz.setText("0");

        } else
        {
            tajhizat_min.setText("0.5");
            tajhizat_max.setText("1");

            if (tajhizat_per < 0.5)
            {
                tajhizat_std = 0.5 * jamiat;
                tajhizat_fz.setText(String.valueOf(Integer.parseInt(
                        tajhizat_input.getText().toString()) - tajhizat_std));
            } else if (tajhizat_per > 1)
            {
                tajhizat_std = jamiat;
                tajhizat_fz.setText(String.valueOf(Integer.parseInt(
                        tajhizat_input.getText().toString()) - tajhizat_std));
            } else
                tajhizat_fz.setText("0");
        }
    }


    /**
     * Two bands split at 250000, with bounds 0.2 to 0.5 below it and 0.5 to 0.75 from it upward.
     * Example: jamiat 100000 and figure 70000 give a ratio of 0.7, above 0.5, so mazhabi_std is
     * 50000.0 and _fz shows "20000.0".
     */
    private void f_mazhabi()
    {
        double mazhabi_std;

        mazhabi_per = (double) Integer.parseInt(mazhabi_input.getText().toString()) / jamiat;
        String s_mazhabi = String.format("%.2f", mazhabi_per * 100);
        mazhabi_tv.setText(s_mazhabi);

        if (jamiat < 250000)
        {
            mazhabi_min.setText("0.2");
            mazhabi_max.setText("0.5");

            if (mazhabi_per < 0.2)
            {
                mazhabi_std = 0.2 * jamiat;
                mazhabi_fz.setText(String.valueOf(Integer.parseInt(
                        mazhabi_input.getText().toString()) - mazhabi_std));
            } else if (mazhabi_per > 0.5)
            {
                mazhabi_std = 0.5 * jamiat;
                mazhabi_fz.setText(String.valueOf(Integer.parseInt(
                        mazhabi_input.getText().toString()) - mazhabi_std));
            } else
                mazhabi_fz.setText("0");
        } else
        {
            mazhabi_min.setText("0.5");
            mazhabi_max.setText("0.75");

            if (mazhabi_per < 0.5)
            {
                mazhabi_std = 0.5 * jamiat;
                mazhabi_fz.setText(String.valueOf(Integer.parseInt(
                        mazhabi_input.getText().toString()) - mazhabi_std));
            } else if (mazhabi_per > 0.75)
            {
                mazhabi_std = 0.75 * jamiat;
                mazhabi_fz.setText(String.valueOf(Integer.parseInt(
                        mazhabi_input.getText().toString()) - mazhabi_std));
            } else
                mazhabi_fz.setText("0");
        }
    }


    /**
     * Only a lower bound of 8 applies, so _max shows "-". A ratio below 8 gives a negative _fz; a
     * ratio of 8 or more gives "0".
     */
    private void f_park()
    {
        double park_std;

        park_per = (double) Integer.parseInt(park_input.getText().toString()) / jamiat;
        String s_park = String.format("%.2f", park_per * 100);
        park_tv.setText(s_park);

        park_min.setText("8");
        park_max.setText("-");

        park_std = 8 * jamiat;

        // The if has no braces, so only the setText right after it forms its body, and the else
        // pairs with this if.
        if (park_per < 8)

            park_fz.setText(String.valueOf(Integer.parseInt(
                    park_input.getText().toString()) - park_std));
        else
            park_fz.setText("0");

    }
    // --------------------------------------------------------------------------------------------------------------- end function

    private void f_farhangi()
    {
        // Three bands: below 50000, 50000 to 249999, and 250000 or more. The max stays 0.75
        // throughout while the min rises through 0.2, 0.4 and 0.5.
        double farhangi_std;

        farhangi_per = (double) Integer.parseInt(farhangi_input.getText().toString()) / jamiat;
        String s_farhangi = String.format("%.2f", farhangi_per * 100);
        farhangi_tv.setText(s_farhangi);

        if (jamiat < 50000)
        {
            farhangi_min.setText("0.2");
            farhangi_max.setText("0.75");

            if (farhangi_per < 0.2)
            {
                farhangi_std = 0.2 * jamiat;
                farhangi_fz.setText(String.valueOf(Integer.parseInt(
                        farhangi_input.getText().toString()) - farhangi_std));
            } else if (farhangi_per > 0.75)
            {
                farhangi_std = 0.75 * jamiat;
                farhangi_fz.setText(String.valueOf(Integer.parseInt(
                        farhangi_input.getText().toString()) - farhangi_std));
            } else
                farhangi_fz.setText("0");

        } else if (jamiat >= 50000 && jamiat < 250000)
        {
            farhangi_min.setText("0.4");
            farhangi_max.setText("0.75");

            if (farhangi_per < 0.4)
            {
                farhangi_std = 0.4 * jamiat;
                farhangi_fz.setText(String.valueOf(Integer.parseInt(
                        farhangi_input.getText().toString()) - farhangi_std));
            } else if (farhangi_per > 0.75)
            {
                farhangi_std = 0.75 * jamiat;
                farhangi_fz.setText(String.valueOf(Integer.parseInt(
                        farhangi_input.getText().toString()) - farhangi_std));
            } else
                farhangi_fz.setText("0");
        } else
        {
            farhangi_min.setText("0.5");
            farhangi_max.setText("0.75");

            if (farhangi_per < 0.5)
            {
                farhangi_std = 0.5 * jamiat;
                farhangi_fz.setText(String.valueOf(Integer.parseInt(
                        farhangi_input.getText().toString()) - farhangi_std));
            } else if (farhangi_per > 0.75)
            {
                farhangi_std = 0.75 * jamiat;
                farhangi_fz.setText(String.valueOf(Integer.parseInt(
                        farhangi_input.getText().toString()) - farhangi_std));
            } else
                farhangi_fz.setText("0");
        }
    }
    // --------------------------------------------------------------------------------------------------------------- end function


    private void f_darmani()
    {
        // Bands are below 250000, 250000 to 999999, and 1000000 or more. The min is 1 in each, and
        // the max grows through 1.5, 2 and 2.5. Example: jamiat 500000 and figure 1200000 give a
        // ratio of 2.4, above 2, so darmani_std is 1000000.0 and _fz shows "200000.0".
        double darmani_std;

        darmani_per = (double) Integer.parseInt(darmani_input.getText().toString()) / jamiat;
        String s_darmani = String.format("%.2f", darmani_per * 100);
        darmani_tv.setText(s_darmani);

        if (jamiat < 250000)
        {
            darmani_min.setText("1");
            darmani_max.setText("1.5");

            if (darmani_per < 1)
            {
                darmani_std = 1* jamiat;
                darmani_fz.setText(String.valueOf(Integer.parseInt(
                        darmani_input.getText().toString()) - darmani_std));
            } else if (darmani_per > 1.5)
            {
                darmani_std = 1.5 * jamiat;
                darmani_fz.setText(String.valueOf(Integer.parseInt(
                        darmani_input.getText().toString()) - darmani_std));
            } else
                darmani_fz.setText("0");
        } else if (jamiat >= 250000 && jamiat < 1000000)
        {
            darmani_min.setText("1");
            darmani_max.setText("2");

            if (darmani_per < 1)
            {
                darmani_std = 1 * jamiat;
                darmani_fz.setText(String.valueOf(Integer.parseInt(
                        darmani_input.getText().toString()) - darmani_std));
            } else if (darmani_per > 2)
            {
                darmani_std = 2 * jamiat;
                darmani_fz.setText(String.valueOf(Integer.parseInt(
                        darmani_input.getText().toString()) - darmani_std));
            } else
                darmani_fz.setText("0");
        } else
        {
            darmani_min.setText("1");
            darmani_max.setText("2.5");

            if (darmani_per < 1)
            {
                darmani_std = 1 * jamiat;
                darmani_fz.setText(String.valueOf(Integer.parseInt(
                        darmani_input.getText().toString()) - darmani_std));
            } else if (darmani_per > 2.5)
            {
                darmani_std = 2.5 * jamiat;
                darmani_fz.setText(String.valueOf(Integer.parseInt(
                        darmani_input.getText().toString()) - darmani_std));
            } else
                darmani_fz.setText("0");
        }
    }
    // --------------------------------------------------------------------------------------------------------------- end function


    private void f_varzeshi()
    {
        // Uses the same three bands as f_darmani, with mins 1, 1.1 and 1.2 and maxes 1.5, 2 and 2.
        // Example: jamiat 1000000 and figure 3000000 give a ratio of 3.0, above 2, so varzeshi_std
        // is 2000000.0 and _fz shows "1000000.0".
        double varzeshi_std;

        varzeshi_per = (double) Integer.parseInt(varzeshi_input.getText().toString()) / jamiat;
        String s_varzeshi = String.format("%.2f", varzeshi_per * 100);
        varzeshi_tv.setText(s_varzeshi);

        if (jamiat < 250000)
        {
            varzeshi_min.setText("1");
            varzeshi_max.setText("1.5");

            if (varzeshi_per < 1)
            {
                varzeshi_std = jamiat;
                varzeshi_fz.setText(String.valueOf(Integer.parseInt(
                        varzeshi_input.getText().toString()) - varzeshi_std));
            } else if (varzeshi_per > 1.5)
            {
                varzeshi_std = 1.5 * jamiat;
                varzeshi_fz.setText(String.valueOf(Integer.parseInt(
                        varzeshi_input.getText().toString()) - varzeshi_std));
            } else
                varzeshi_fz.setText("0");
        } else if (jamiat >= 250000 && jamiat < 1000000)
        {
            varzeshi_min.setText("1.1");
            varzeshi_max.setText("2");

            if (varzeshi_per < 1.1)
            {
                varzeshi_std = 1.1 * jamiat;
                varzeshi_fz.setText(String.valueOf(Integer.parseInt(
                        varzeshi_input.getText().toString()) - varzeshi_std));
            } else if (varzeshi_per > 2)
            {
                varzeshi_std = 2 * jamiat;
                varzeshi_fz.setText(String.valueOf(Integer.parseInt(
                        varzeshi_input.getText().toString()) - varzeshi_std));
            } else
                varzeshi_fz.setText("0");
        } else
        {
            varzeshi_min.setText("1.2");
            varzeshi_max.setText("2");

            if (varzeshi_per < 1.2)
            {
                varzeshi_std = 1.2 * jamiat;
                varzeshi_fz.setText(String.valueOf(Integer.parseInt(
                        varzeshi_input.getText().toString()) - varzeshi_std));
            } else if (varzeshi_per > 2)
            {
                varzeshi_std = 2 * jamiat;
                varzeshi_fz.setText(String.valueOf(Integer.parseInt(
                        varzeshi_input.getText().toString()) - varzeshi_std));
            } else
                varzeshi_fz.setText("0");
        }
    }
    // --------------------------------------------------------------------------------------------------------------- end function

    private void f_tejari()
    {
        // Only an upper bound applies, so _min is "-" for every case. Over the four usual jamiat
        // bands, the checkbox selects max bounds of 2.5, 3, 3.5 and 4 when checked, or 2, 2.5, 3
        // and 3.5 when not. Example: checked, jamiat 60000 and figure 240000 give a ratio of 4.0,
        // above 3, so _fz shows "60000.0".
        double tejari_std;

        tejari_per = (double) Integer.parseInt(tejari_input.getText().toString()) / jamiat;
        String s_tejari = String.format("%.2f", tejari_per * 100);
        tejari_tv.setText(s_tejari);

        tejari_min.setText("-");

        // The checkbox state is read at calculation time, so toggling it has no effect until the
        // button is pressed again.
        if (city_checkBox.isChecked())
        {
            if (jamiat < 50000)
            {
                tejari_max.setText("2.5");

                if (tejari_per > 2.5)
                {
                    tejari_std = 2.5 * jamiat;
                    tejari_fz.setText(String.valueOf(Integer.parseInt(
                            tejari_input.getText().toString()) - tejari_std));
                } else
                    tejari_fz.setText("0");

            } else if (jamiat >= 50000 && jamiat < 250000)
            {
                tejari_max.setText("3");

                if (tejari_per > 3)
                {
                    tejari_std = 3 * jamiat;
                    tejari_fz.setText(String.valueOf(Integer.parseInt(
                            tejari_input.getText().toString()) - tejari_std));
                } else
                    tejari_fz.setText("0");
            } else if (jamiat >= 250000 && jamiat < 1000000)
            {
                tejari_max.setText("3.5");

                if (tejari_per > 3.5)
                {
                    tejari_std = 3.5 * jamiat;
                    tejari_fz.setText(String.valueOf(Integer.parseInt(
                            tejari_input.getText().toString()) - tejari_std));
                } else
                    tejari_fz.setText("0");
            } else
            {
                tejari_max.setText("4");

                if (tejari_per > 4)
                {
                    tejari_std = 4 * jamiat;
                    tejari_fz.setText(String.valueOf(Integer.parseInt(
                            tejari_input.getText().toString()) - tejari_std));
                } else
                    tejari_fz.setText("0");
            }
        } else
        {
            if (jamiat < 50000)
            {
                tejari_max.setText("2");

                if (tejari_per > 2)
                {
                    tejari_std = 2 * jamiat;
                    tejari_fz.setText(String.valueOf(Integer.parseInt(
                            tejari_input.getText().toString()) - tejari_std));
                } else
                    tejari_fz.setText("0");
            } else if (jamiat >= 50000 && jamiat < 250000)
            {
                tejari_max.setText("2.5");

                if (tejari_per > 2.5)
                {
                    tejari_std = 2.5 * jamiat;
                    tejari_fz.setText(String.valueOf(Integer.parseInt(
                            tejari_input.getText().toString()) - tejari_std));
                } else
                    tejari_fz.setText("0");

            } else if (jamiat >= 250000 && jamiat < 1000000)
            {
                tejari_max.setText("3");

                if (tejari_per > 3)
                {
                    tejari_std = 3 * jamiat;
                    tejari_fz.setText(String.valueOf(Integer.parseInt(
                            tejari_input.getText().toString()) - tejari_std));
                } else
                    tejari_fz.setText("0");
            } else
            {
                tejari_max.setText("3.5");

                if (tejari_per > 3.5)
                {
                    tejari_std = 3.5 * jamiat;
                    tejari_fz.setText(String.valueOf(Integer.parseInt(
                            tejari_input.getText().toString()) - tejari_std));
                } else
                    tejari_fz.setText("0");
            }
        }
    }
    // --------------------------------------------------------------------------------------------------------------- end function

    private void f_edari()
    {
        // In the two lower bands, the selected spinner position changes the bounds; at 250000 or
        // more the spinner is not consulted and the bounds are 0.75 to 1.5.
        double edari_std;

        edari_per = (double) Integer.parseInt(edari_input.getText().toString()) / jamiat;
        String s_edari = String.format("%.2f", edari_per * 100);
        edari_tv.setText(s_edari);


        if (jamiat < 50000)
        {
            // For position 1 or 2 in this band, min and max are both 2 and _fz is always the
            // figure minus 2 * jamiat with no range check, so an exact match prints "0.0" rather
            // than "0". Example: jamiat 10000 and figure 15000 show "-5000.0".
            if (spinner_city.getSelectedItemPosition() == 1 || spinner_city.getSelectedItemPosition() == 2)
            {
                edari_min.setText("2");
                edari_max.setText("2");

                edari_std = jamiat * 2;
                edari_fz.setText(String.valueOf(Integer.parseInt(
                        edari_input.getText().toString()) - edari_std));

            } else
            {
                edari_min.setText("1");
                edari_max.setText("2");

                if (edari_per < 1)
                {
                    edari_std = jamiat;
                    edari_fz.setText(String.valueOf(Integer.parseInt(
                            edari_input.getText().toString()) - edari_std));
                } else if (edari_per > 2)
                {
                    edari_std = 2 * jamiat;
                    edari_fz.setText(String.valueOf(Integer.parseInt(
                            edari_input.getText().toString()) - edari_std));
                } else
                    edari_fz.setText("0");
            }
        } else if (jamiat >= 50000 && jamiat < 250000)
        {
            // In this band only position 1 gets the fixed value of 2; position 2 gets 1 to 2, and
            // any other position gets 0.75 to 1.
            if (spinner_city.getSelectedItemPosition() == 1)
            {
                edari_min.setText("2");
                edari_max.setText("2");

                edari_std = jamiat * 2;
                edari_fz.setText(String.valueOf(Integer.parseInt(
                        edari_input.getText().toString()) - edari_std));
            } else if (spinner_city.getSelectedItemPosition() == 2)
            {
                edari_min.setText("1");
                edari_max.setText("2");

                if (edari_per < 1)
                {
                    edari_std = 1 * jamiat;
                    edari_fz.setText(String.valueOf(Integer.parseInt(
                            edari_input.getText().toString()) - edari_std));
                } else if (edari_per > 2)
                {
                    edari_std = 2 * jamiat;
                    edari_fz.setText(String.valueOf(Integer.parseInt(
                            edari_input.getText().toString()) - edari_std));
                } else
                    edari_fz.setText("0");
            } else
            {
                edari_min.setText("0.75");
                edari_max.setText("1");

                if (edari_per < 0.75)
                {
                    edari_std = 0.75 * jamiat;
                    edari_fz.setText(String.valueOf(Integer.parseInt(
                            edari_input.getText().toString()) - edari_std));
                } else if (edari_per > 1)
                {
                    edari_std = 1 * jamiat;
                    edari_fz.setText(String.valueOf(Integer.parseInt(
                            edari_input.getText().toString()) - edari_std));
                } else
                    edari_fz.setText("0");
            }
        } else
        {
            // Reached for jamiat of 250000 or more, whatever the spinner position.
            edari_min.setText("0.75");
            edari_max.setText("1.5");

            if (edari_per < 0.75)
            {
                edari_std = 0.75 * jamiat;
                edari_fz.setText(String.valueOf(Integer.parseInt(
                        edari_input.getText().toString()) - edari_std));
            } else if (edari_per > 1.5)
            {
                edari_std = 1.5 * jamiat;
                edari_fz.setText(String.valueOf(Integer.parseInt(
                        edari_input.getText().toString()) - edari_std));
            } else
                edari_fz.setText("0");
        }

    }
    // --------------------------------------------------------------------------------------------------------------- end function

    private void f_amoozeshi()
    {
        // The bounds are 2 to 5 for every jamiat. amoozeshi_std is an int, so _fz prints without
        // ".0", and 5 * jamiat wraps for jamiat above 429496729. Example: jamiat 1000 and figure
        // 1000 give a ratio of 1.0, below 2, so _fz shows "-1000".
        int amoozeshi_std;

        amoozeshi_per = (double) Integer.parseInt(amoozeshi_input.getText().toString()) / jamiat;
        String s_amoozeshi = String.format("%.2f", amoozeshi_per * 100);
        amoozeshi_tv.setText(s_amoozeshi);

        amoozeshi_min.setText("2");
        amoozeshi_max.setText("5");

        if (amoozeshi_per < 2)
        {
            amoozeshi_std = 2 * jamiat;
            amoozeshi_fz.setText(String.valueOf(Integer.parseInt(
                    amoozeshi_input.getText().toString()) - amoozeshi_std));
        } else if (amoozeshi_per > 5)
        {
            amoozeshi_std = 5 * jamiat;
            amoozeshi_fz.setText(String.valueOf(Integer.parseInt(
                    amoozeshi_input.getText().toString()) - amoozeshi_std));
        } else
            amoozeshi_fz.setText("0");
    }
    // --------------------------------------------------------------------------------------------------------------- end function

    private void f_amoozesh_ali()
    {
        // higher education is measured against the student population, not the city population
        if (jamiat_student_input.getText().toString().isEmpty() ||
                jamiat_student_input.getText().toString().equals("0"))
        {
            // This branch skips the division by an absent or zero student figure;
            // amoozesh_ali_input is not parsed, and amoozeshi_ali_per keeps whatever value it had
            // before.
            amoozeshi_ali_tv.setText("0");
            amoozeshi_ali_min.setText("0");
            amoozeshi_ali_max.setText("0");
            amoozeshi_ali_fz.setText("0");


        } else
        {
            // get_data does not validate this field, so non-digit text throws
            // NumberFormatException here, while text such as "00" passes the guard and makes the
            // ratio Infinity or NaN.
            int jamiat_student = Integer.parseInt(jamiat_student_input.getText().toString());

            amoozeshi_ali_per = (double) Integer.parseInt(amoozesh_ali_input.getText().toString()) / jamiat_student;
            String s_amoozeshi_ali = String.format("%.2f", amoozeshi_ali_per * 100);
            amoozeshi_ali_tv.setText(s_amoozeshi_ali);

            // Min and max are both 70, so no in-range case exists and _fz always shows the gap,
            // computed in int; 70 * jamiat_student wraps above 30678337. Example: student figure
            // 1000 and figure 50000 give _tv "5000.00", a std of 70000 and _fz "-20000".
            amoozeshi_ali_min.setText("70");
            amoozeshi_ali_max.setText("70");

            int amoozeshi_ali_std = 70 * jamiat_student;
            amoozeshi_ali_fz.setText(String.valueOf(Integer.parseInt(
                    amoozesh_ali_input.getText().toString()) - amoozeshi_ali_std));
        }
    }
    // --------------------------------------------------------------------------------------------------------------- end function

    private void f_maskooni()
    {
        // Bands here differ from the other methods: below 20000, 20000 to 49999, 50000 to 249999,
        // and 250000 or more, with maxes 40, 50, 40 and 25 and no min. maskooni_std is an int, so
        // _fz prints as a whole number, and 25 * jamiat in the top band wraps for jamiat above
        // 85899345.
        int maskooni_std;

        maskooni_per = (double) Integer.parseInt(maskooni_input.getText().toString()) / jamiat;
        String s_maskooni = String.format("%.2f", maskooni_per * 100);
        maskooni_tv.setText(s_maskooni);

        maskooni_min.setText("-");

        if (jamiat < 20000)
        {
            maskooni_max.setText("40");

            if (maskooni_per > 40)
            {
                maskooni_std = 40 * jamiat;
                maskooni_fz.setText(String.valueOf(Integer.parseInt(
                        maskooni_input.getText().toString()) - maskooni_std));
            } else
                maskooni_fz.setText("0");

        } else if (jamiat >= 20000 && jamiat < 50000)
        {
            maskooni_max.setText("50");

            // Example: jamiat 30000 and figure 1800000 give a ratio of 60, above 50, so
            // maskooni_std is 1500000 and _fz shows "300000".
            if (maskooni_per > 50)
            {
                maskooni_std = 50 * jamiat;
                maskooni_fz.setText(String.valueOf(Integer.parseInt(
                        maskooni_input.getText().toString()) - maskooni_std));
            } else
                maskooni_fz.setText("0");
        } else if (jamiat >= 50000 && jamiat < 250000)
        {
            maskooni_max.setText("40");

            if (maskooni_per > 40)
            {
                maskooni_std = 40 * jamiat;
                maskooni_fz.setText(String.valueOf(Integer.parseInt(
                        maskooni_input.getText().toString()) - maskooni_std));
            } else
                maskooni_fz.setText("0");
        } else
        {
            maskooni_max.setText("25");

            if (maskooni_per > 25)
            {
                maskooni_std = 25 * jamiat;
                maskooni_fz.setText(String.valueOf(Integer.parseInt(
                        maskooni_input.getText().toString()) - maskooni_std));
            } else
                maskooni_fz.setText("0");
        }
    }
    // --------------------------------------------------------------------------------------------------------------- end function


}
