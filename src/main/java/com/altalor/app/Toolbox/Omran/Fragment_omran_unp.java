/*
 * Shows fixed dimension and section-property values for one of 24 named profiles that the user
 * picks from a spinner. onCreateView inflates the layout and binds fifteen output TextViews and
 * the spinner. spin_profile then fills the spinner with the profile names behind a placeholder
 * row, and get_data attaches a listener that writes one hard-coded set of fifteen strings into the
 * views for each position. Nothing is calculated: every shown value is literal text chosen only by
 * the spinner position. The view fields and the name list are the only shared state, so binding
 * must happen before either helper runs.
 */
package com.altalor.app.Toolbox.Omran;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
 * Fragment that holds no data of its own beyond its bound views. Its whole behaviour is the
 * spinner listener that get_data installs.
 */
public class Fragment_omran_unp extends Fragment {

    /**
     * The fifteen output views, bound in onCreateView to the ids h, b, s, t, r, c, h2c, a, g, jx,
     * wx, ix, jy, wy and iy in that order. They stay null until onCreateView runs, and the
     * listener writes every one of them for each non-placeholder position.
     */
    TextView height ,flangeWidth ,webThickness ,flangeThickness ,rootRadius ,toeRadius ,webHeight ,sectionArea ,massPerLength,momentInertiaX , sectionModulusX , radiusGyrationX , momentInertiaY, sectionModulusY, radiusGyrationY;
    /**
     * Spinner bound to R.id.profile_type. Its adapter comes from spin_profile and its selection
     * listener from get_data.
     */
    Spinner profileSpinner;
    /**
     * Labels shown in the spinner. Their order must match the case numbers in get_data, which are
     * offset by one for the placeholder row. If an entry is inserted or reordered without
     * renumbering the cases, the spinner will show values that belong to a different label.
     */
    List<String> profileNames;

    /**
     * Registers the selection listener and does nothing else. It must run after the TextViews are
     * bound, because each callback writes to those fields directly.
     */
    private void get_data(){
        // An anonymous listener keeps an implicit reference to this fragment. The callbacks can
        // therefore reach the view fields and getResources without any extra plumbing.
        profileSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions run from 0 for the placeholder to 24 for the last of the 24 names, so
                // every position the adapter can report has a case. There is no default branch:
                // any other position would leave all fifteen views showing whatever values they
                // held before.
                switch (position) {
                    // position 0 is the "nothing selected" placeholder
                    case 0:
                        // Selecting the placeholder only shows an informational toast from a
                        // string resource. The views are not cleared, so any values from an
                        // earlier pick stay on screen.
                        ColoredToast.info(getActivity(), getResources().getString(R.string.select_profile), Toast.LENGTH_SHORT).show();
                        break;
                    // Position 1 is profileNames index 0, labelled "UNP 30×15". All fifteen views
                    // are set in the same field order that every later case uses, and each value
                    // is a fixed string rather than a formatted number.
                    case 1:
                        height.setText("30");flangeWidth.setText("15");webThickness.setText("4");flangeThickness.setText("4.5");rootRadius.setText("2");
                        toeRadius.setText("9");webHeight.setText("12");sectionArea.setText("2.21");massPerLength.setText("1.74");momentInertiaX.setText("2.53");
                        sectionModulusX.setText("1.69");radiusGyrationX.setText("1.07");momentInertiaY.setText("0.38");sectionModulusY.setText("0.39");
                        radiusGyrationY.setText("0.42");
                        break;
                    // Position 2 is index 1, labelled "UNP 30". It shares a height of 30 with case
                    // 1, and only the order of the name list tells the two apart.
                    case 2:
                        height.setText("30");flangeWidth.setText("33");webThickness.setText("5");flangeThickness.setText("7");rootRadius.setText("3.5");
                        toeRadius.setText("14.5");webHeight.setText("1");sectionArea.setText("5.44");massPerLength.setText("4.27");momentInertiaX.setText("6.39");
                        sectionModulusX.setText("4.26");radiusGyrationX.setText("1.08");momentInertiaY.setText("5.33");sectionModulusY.setText("2.68");
                        radiusGyrationY.setText("0.99");
                        break;
                    case 3:
                        height.setText("40");flangeWidth.setText("20");webThickness.setText("5");flangeThickness.setText("5.5");rootRadius.setText("2.5");
                        toeRadius.setText("11");webHeight.setText("18");sectionArea.setText("3.66");massPerLength.setText("2.87");momentInertiaX.setText("7.58");
                        sectionModulusX.setText("3.79");radiusGyrationX.setText("1.44");momentInertiaY.setText("1.14");sectionModulusY.setText("0.86");
                        radiusGyrationY.setText("0.56");
                        break;
                    case 4:
                        height.setText("40");flangeWidth.setText("35");webThickness.setText("5");flangeThickness.setText("7");rootRadius.setText("3.5");
                        toeRadius.setText("14.5");webHeight.setText("11");sectionArea.setText("6.21");massPerLength.setText("4.87");momentInertiaX.setText("14.1");
                        sectionModulusX.setText("7.05");radiusGyrationX.setText("1.5");momentInertiaY.setText("6.68");sectionModulusY.setText("3.08");
                        radiusGyrationY.setText("1.04");
                        break;
                    case 5:
                        height.setText("50");flangeWidth.setText("25");webThickness.setText("5");flangeThickness.setText("6");rootRadius.setText("3");
                        toeRadius.setText("12.5");webHeight.setText("25");sectionArea.setText("4.92");massPerLength.setText("3.86");momentInertiaX.setText("16.8");
                        sectionModulusX.setText("6.73");radiusGyrationX.setText("1.85");momentInertiaY.setText("2.49");sectionModulusY.setText("1.48");
                        radiusGyrationY.setText("0.71");
                        break;
                    case 6:
                        height.setText("50");flangeWidth.setText("38");webThickness.setText("5");flangeThickness.setText("7");rootRadius.setText("3.5");
                        toeRadius.setText("15");webHeight.setText("20");sectionArea.setText("7.12");massPerLength.setText("5.59");momentInertiaX.setText("26.4");
                        sectionModulusX.setText("10.6");radiusGyrationX.setText("1.92");momentInertiaY.setText("9.12");sectionModulusY.setText("3.75");
                        radiusGyrationY.setText("1.13");
                        break;
                    case 7:
                        height.setText("60");flangeWidth.setText("30");webThickness.setText("6");flangeThickness.setText("6");rootRadius.setText("3");
                        toeRadius.setText("12.5");webHeight.setText("35");sectionArea.setText("6.46");massPerLength.setText("5.07");momentInertiaX.setText("31.6");
                        sectionModulusX.setText("10.5");radiusGyrationX.setText("2.21");momentInertiaY.setText("4.51");sectionModulusY.setText("2.16");
                        radiusGyrationY.setText("0.84");
                        break;
                    case 8:
                        height.setText("65");flangeWidth.setText("42");webThickness.setText("5.5");flangeThickness.setText("7.5");rootRadius.setText("4");
                        toeRadius.setText("16");webHeight.setText("33");sectionArea.setText("9.03");massPerLength.setText("7.09");momentInertiaX.setText("57.5");
                        sectionModulusX.setText("17.7");radiusGyrationX.setText("2.52");momentInertiaY.setText("14.1");sectionModulusY.setText("5.07");
                        radiusGyrationY.setText("1.25");
                        break;
                    case 9:
                        height.setText("80");flangeWidth.setText("45");webThickness.setText("6");flangeThickness.setText("8");rootRadius.setText("4");
                        toeRadius.setText("17");webHeight.setText("47");sectionArea.setText("11");massPerLength.setText("8.64");momentInertiaX.setText("106");
                        sectionModulusX.setText("26.5");radiusGyrationX.setText("3.1");momentInertiaY.setText("19.4");sectionModulusY.setText("6.36");
                        radiusGyrationY.setText("1.33");
                        break;
                    // Position 10 maps to index 9, labelled "UNP 100". Its height text "100"
                    // matches the number in that label.
                    case 10:
                        height.setText("100");flangeWidth.setText("50");webThickness.setText("6");flangeThickness.setText("8.5");rootRadius.setText("4.5");
                        toeRadius.setText("18");webHeight.setText("64");sectionArea.setText("13.5");massPerLength.setText("10.6");momentInertiaX.setText("206");
                        sectionModulusX.setText("41.2");radiusGyrationX.setText("3.91");momentInertiaY.setText("29.3");sectionModulusY.setText("8.49");
                        radiusGyrationY.setText("1.47");
                        break;
                    case 11:
                        height.setText("120");flangeWidth.setText("55");webThickness.setText("7");flangeThickness.setText("9");rootRadius.setText("4.5");
                        toeRadius.setText("19");webHeight.setText("82");sectionArea.setText("17");massPerLength.setText("13.4");momentInertiaX.setText("364");
                        sectionModulusX.setText("60.7");radiusGyrationX.setText("4.62");momentInertiaY.setText("43.2");sectionModulusY.setText("11.1");
                        radiusGyrationY.setText("1.59");
                        break;
                    case 12:
                        height.setText("140");flangeWidth.setText("60");webThickness.setText("7");flangeThickness.setText("10");rootRadius.setText("5");
                        toeRadius.setText("21");webHeight.setText("97");sectionArea.setText("20.4");massPerLength.setText("16");momentInertiaX.setText("605");
                        sectionModulusX.setText("86.4");radiusGyrationX.setText("5.45");momentInertiaY.setText("62.7");sectionModulusY.setText("14.8");
                        radiusGyrationY.setText("1.75");
                        break;
                    case 13:
                        height.setText("160");flangeWidth.setText("65");webThickness.setText("7.5");flangeThickness.setText("10.5");rootRadius.setText("5.5");
                        toeRadius.setText("22.5");webHeight.setText("116");sectionArea.setText("24");massPerLength.setText("18.8");momentInertiaX.setText("925");
                        sectionModulusX.setText("116");radiusGyrationX.setText("6.21");momentInertiaY.setText("85.3");sectionModulusY.setText("18.3");
                        radiusGyrationY.setText("1.89");
                        break;
                    case 14:
                        height.setText("180");flangeWidth.setText("70");webThickness.setText("8");flangeThickness.setText("11");rootRadius.setText("5.5");
                        toeRadius.setText("23.5");webHeight.setText("133");sectionArea.setText("28");massPerLength.setText("22");momentInertiaX.setText("1350");
                        sectionModulusX.setText("150");radiusGyrationX.setText("6.95");momentInertiaY.setText("114");sectionModulusY.setText("22.4");
                        radiusGyrationY.setText("2.02");
                        break;
                    case 15:
                        height.setText("200");flangeWidth.setText("75");webThickness.setText("8.5");flangeThickness.setText("11.5");rootRadius.setText("6");
                        toeRadius.setText("24.5");webHeight.setText("151");sectionArea.setText("32.2");massPerLength.setText("25.3");momentInertiaX.setText("1910");
                        sectionModulusX.setText("191");radiusGyrationX.setText("7.7");momentInertiaY.setText("148");sectionModulusY.setText("27");
                        radiusGyrationY.setText("2.14");
                        break;
                    case 16:
                        height.setText("220");flangeWidth.setText("80");webThickness.setText("9");flangeThickness.setText("12.5");rootRadius.setText("6.5");
                        toeRadius.setText("26.5");webHeight.setText("166");sectionArea.setText("37.4");massPerLength.setText("29.4");momentInertiaX.setText("2690");
                        sectionModulusX.setText("245");radiusGyrationX.setText("8.48");momentInertiaY.setText("197");sectionModulusY.setText("33.6");
                        radiusGyrationY.setText("2.3");
                        break;
                    case 17:
                        height.setText("240");flangeWidth.setText("85");webThickness.setText("9.5");flangeThickness.setText("13");rootRadius.setText("6.5");
                        toeRadius.setText("28");webHeight.setText("185");sectionArea.setText("42.3");massPerLength.setText("33.2");momentInertiaX.setText("3600");
                        sectionModulusX.setText("300");radiusGyrationX.setText("9.22");momentInertiaY.setText("248");sectionModulusY.setText("39.6");
                        radiusGyrationY.setText("2.42");
                        break;
                    case 18:
                        height.setText("260");flangeWidth.setText("90");webThickness.setText("10");flangeThickness.setText("14");rootRadius.setText("7");
                        toeRadius.setText("30");webHeight.setText("201");sectionArea.setText("48.3");massPerLength.setText("37.9");momentInertiaX.setText("4820");
                        sectionModulusX.setText("371");radiusGyrationX.setText("9.99");momentInertiaY.setText("317");sectionModulusY.setText("47.7");
                        radiusGyrationY.setText("2.56");
                        break;
                    case 19:
                        height.setText("280");flangeWidth.setText("95");webThickness.setText("10");flangeThickness.setText("15");rootRadius.setText("7.5");
                        toeRadius.setText("32");webHeight.setText("216");sectionArea.setText("53.3");massPerLength.setText("41.8");momentInertiaX.setText("6280");
                        sectionModulusX.setText("448");radiusGyrationX.setText("10.9");momentInertiaY.setText("399");sectionModulusY.setText("57.2");
                        radiusGyrationY.setText("2.74");
                        break;
                    case 20:
                        height.setText("300");flangeWidth.setText("100");webThickness.setText("10");flangeThickness.setText("16");rootRadius.setText("8");
                        toeRadius.setText("34");webHeight.setText("232");sectionArea.setText("58.8");massPerLength.setText("46.2");momentInertiaX.setText("8030");
                        sectionModulusX.setText("535");radiusGyrationX.setText("11.7");momentInertiaY.setText("495");sectionModulusY.setText("67.8");
                        radiusGyrationY.setText("2.9");
                        break;
                    // Positions 21 to 24 map to the last four names, from "UNP 320" to "UNP 400".
                    // Values such as "10870" are written as plain integer strings, with no
                    // thousands separator.
                    case 21:
                        height.setText("320");flangeWidth.setText("100");webThickness.setText("14");flangeThickness.setText("17.5");rootRadius.setText("8.75");
                        toeRadius.setText("37");webHeight.setText("247");sectionArea.setText("75.8");massPerLength.setText("59.5");momentInertiaX.setText("10870");
                        sectionModulusX.setText("679");radiusGyrationX.setText("12.1");momentInertiaY.setText("597");sectionModulusY.setText("80.6");
                        radiusGyrationY.setText("2.81");
                        break;
                    case 22:
                        height.setText("350");flangeWidth.setText("100");webThickness.setText("14");flangeThickness.setText("16");rootRadius.setText("8");
                        toeRadius.setText("34");webHeight.setText("283");sectionArea.setText("77.3");massPerLength.setText("60.6");momentInertiaX.setText("12840");
                        sectionModulusX.setText("734");radiusGyrationX.setText("12.9");momentInertiaY.setText("570");sectionModulusY.setText("75");
                        radiusGyrationY.setText("2.72");
                        break;
                    case 23:
                        height.setText("380");flangeWidth.setText("102");webThickness.setText("13.5");flangeThickness.setText("16");rootRadius.setText("8");
                        toeRadius.setText("33.5");webHeight.setText("313");sectionArea.setText("80.4");massPerLength.setText("63.1");momentInertiaX.setText("15760");
                        sectionModulusX.setText("829");radiusGyrationX.setText("14");momentInertiaY.setText("615");sectionModulusY.setText("78.7");
                        radiusGyrationY.setText("2.77");
                        break;
                    // Position 24 is the last entry, "UNP 400", and the highest position the
                    // 24-item list plus its placeholder can produce.
                    case 24:
                        height.setText("400");flangeWidth.setText("110");webThickness.setText("14");flangeThickness.setText("18");rootRadius.setText("9");
                        toeRadius.setText("38");webHeight.setText("325");sectionArea.setText("91.5");massPerLength.setText("71.8");momentInertiaX.setText("20350");
                        sectionModulusX.setText("1020");radiusGyrationX.setText("14.9");momentInertiaY.setText("846");sectionModulusY.setText("102");
                        radiusGyrationY.setText("3.04");
                        break;

                }
            }
            // Left empty, so when the selection clears, the views keep the last values they were
            // given.
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }


        });
    }

    /**
     * Factory that attaches an empty argument Bundle. No argument is read anywhere in the
     * fragment, so the result is the same as using the no-argument constructor.
     */
    public static Fragment_omran_unp newInstance() {
        Bundle args = new Bundle();
        Fragment_omran_unp fragment = new Fragment_omran_unp();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the name list and sets a new adapter on the spinner each time it is called. It must
     * run after profileSpinner is bound, or setPrompt and setAdapter would be called on null.
     */
    private void spin_profile(){
        // A fresh list on every call means the adapter never holds duplicates, even if the view is
        // created again.
        profileNames = new ArrayList<String>();
        // Index 0 appears at spinner position 1, after the placeholder, and is handled by case 1.
        profileNames.add("UNP 30×15");
        profileNames.add("UNP 30");
        profileNames.add("UNP 40×20");
        profileNames.add("UNP 40");
        profileNames.add("UNP 50×25");
        profileNames.add("UNP 50");
        profileNames.add("UNP 60");
        profileNames.add("UNP 65");
        profileNames.add("UNP 80");
        profileNames.add("UNP 100");
        profileNames.add("UNP 120");
        profileNames.add("UNP 140");
        profileNames.add("UNP 160");
        profileNames.add("UNP 180");
        profileNames.add("UNP 200");
        profileNames.add("UNP 220");
        profileNames.add("UNP 240");
        profileNames.add("UNP 260");
        profileNames.add("UNP 280");
        profileNames.add("UNP 300");
        profileNames.add("UNP 320");
        profileNames.add("UNP 350");
        profileNames.add("UNP 380");
        // Index 23, the 24th entry, is shown at position 24 and handled by the final case.
        profileNames.add("UNP 400");

        // Uses one layout for the closed spinner item and, on the next line, a separate platform
        // layout for the dropdown rows. requireActivity is used here because this runs from
        // onCreateView, while the fragment is attached.
        ArrayAdapter<String> adapterWire = new ArrayAdapter<String>(requireActivity(), R.layout.support_simple_spinner_dropdown_item, profileNames);
        adapterWire.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The prompt text is only shown when the spinner opens in dialog mode; in dropdown mode it
        // is ignored.
        profileSpinner.setPrompt("نوع پروفیل...");
        // Wrapping the name adapter puts a placeholder row, with its own layout, at position 0.
        // That extra row is why every case number in get_data is one more than the list index.
        profileSpinner.setAdapter(
                new NothingSelectedSpinnerAdapter(
                        adapterWire,
                        R.layout.spinner_nothing_profile,
                        getActivity()));
    }

    /**
     * Inflates the layout, binds the views, then fills the spinner and attaches its listener, in
     * that order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false argument lets the fragment framework add the returned view to its container,
        // so it is not attached twice.
        View rootView = inflater.inflate(R.layout.tool_fragment_omran_unp, container, false);


        // Each findViewById result is assigned to a TextView field with no null check, so each id
        // must exist in tool_fragment_omran_unp. If one is missing, the first selection that
        // writes to that field fails.
        this.height = rootView.findViewById(R.id.h);
        this.flangeWidth = rootView.findViewById(R.id.b);
        this.webThickness = rootView.findViewById(R.id.s);
        this.flangeThickness = rootView.findViewById(R.id.t);
        this.rootRadius = rootView.findViewById(R.id.r);
        this.toeRadius = rootView.findViewById(R.id.c);
        this.webHeight = rootView.findViewById(R.id.h2c);
        this.sectionArea = rootView.findViewById(R.id.a);
        this.massPerLength = rootView.findViewById(R.id.g);
        this.momentInertiaX = rootView.findViewById(R.id.jx);
        this.sectionModulusX = rootView.findViewById(R.id.wx);
        this.radiusGyrationX = rootView.findViewById(R.id.ix);
        this.momentInertiaY = rootView.findViewById(R.id.jy);
        this.sectionModulusY = rootView.findViewById(R.id.wy);
        this.radiusGyrationY = rootView.findViewById(R.id.iy);
        // The explicit cast is redundant with the generic findViewById but does no harm. This id
        // must also exist in the layout, because both helpers below use the field at once.
        profileSpinner = (Spinner) rootView.findViewById(R.id.profile_type);

        // The adapter is set before the listener is added, and both calls come after every field
        // is bound.
        spin_profile();
        // Once the listener is attached, any selection, including a later restore of the spinner
        // state, writes straight into the views bound above.
        get_data();


        // Returns the inflated hierarchy so the fragment framework attaches it to the container.
        return rootView;
    }

}
