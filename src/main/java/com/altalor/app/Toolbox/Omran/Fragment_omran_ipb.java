/*
 * Shows a fixed table of section figures for the IPB profiles: the user picks a profile name from
 * a spinner, and fifteen text views are filled with that profile's values. onCreateView inflates
 * the layout and binds every TextView field and the spinner. It then calls spin_profile, which
 * loads the names into an adapter wrapped with a placeholder row, and finally get_data, which
 * attaches the selection listener. The listener reads only the spinner position, so the order of
 * names in spin_profile and the case numbers in the switch must stay aligned, offset by one for
 * the placeholder. Nothing is computed; every figure is a string literal written straight into a
 * view.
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
import java.util.Objects;

/**
 * The fragment holds no state beyond its view references and the name list, and onCreateView
 * reassigns all of them on each call, so a recreated view gets fresh bindings, a fresh adapter and
 * a fresh listener.
 */
public class Fragment_omran_ipb extends Fragment {

    /**
     * These view references are bound in onCreateView to the layout ids h, b, s, t, r, c, h2c, a,
     * g, jx, wx, ix, jy, wy and iy. They stay null until then, so the listener set in get_data
     * must not run before binding.
     */
    TextView height;
    TextView flangeWidth;
    TextView flangeThickness;
    TextView area;
    TextView webThickness;
    TextView rootRadius;
    TextView toeRadius;
    TextView webHeight;
    TextView momentOfInertiaX;
    TextView momentOfInertiaY;
    TextView radiusOfGyrationX;
    TextView radiusOfGyrationY;
    TextView sectionModulusX;
    TextView sectionModulusY;
    TextView weight;
    /**
     * The selected position of this spinner drives the whole table. Its adapter is set in
     * spin_profile and its listener in get_data.
     */
    Spinner profileSpinner;
    /**
     * Display names in the same order as the switch cases: entry k is shown at spinner position
     * k+1 and filled by case k+1. For example, entry 0, "IPB 100", is filled by case 1.
     */
    List<String> profileNames;

    /**
     * Attaches the listener that copies one hard-coded row into the fifteen bound views. It
     * dereferences the fields, so it depends on onCreateView having bound them first.
     */
    private void get_data() {
        // The anonymous listener keeps a reference to the fragment and reads the fields when a
        // selection happens, not when it is attached.
        profileSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 24 each have a case and there is no default. A position added to
                // the spinner without a matching case would leave the views unchanged and show no
                // message.
                switch (position) {
                    case 0:
                        // Position 0 is the "nothing selected" placeholder
                        ColoredToast.info(getActivity(), getResources().getString(R.string.select_profile), Toast.LENGTH_SHORT).show();
                        // The placeholder case only shows the hint; it does not clear the views,
                        // so values from a previously selected profile stay on screen.
                        break;
                    // Each numbered case sets all fifteen views, so switching profiles always
                    // overwrites every value from the previous choice. Within every row, toeRadius
                    // equals flangeThickness plus rootRadius (10 + 12 = 22 here).
                    case 1:
                        // Values go in as strings that nothing parses, so each shows exactly as
                        // typed and cannot fail to format.
                        height.setText("100");
                        flangeWidth.setText("100");
                        webThickness.setText("6");
                        flangeThickness.setText("10");
                        rootRadius.setText("12");
                        toeRadius.setText("22");
                        // In every row, webHeight equals height minus twice toeRadius: 100 − 2 ×
                        // 22 = 56.
                        webHeight.setText("56");
                        area.setText("26");
                        // Here weight is about 0.785 times area (26 × 0.785 ≈ 20.4); case 24 gives
                        // 400 × 0.785 = 314.
                        weight.setText("20.4");
                        momentOfInertiaX.setText("450");
                        // sectionModulusX is close to momentOfInertiaX divided by one twentieth of
                        // height: 450 / (100 / 20) = 90, shown as 89.9.
                        sectionModulusX.setText("89.9");
                        // radiusOfGyrationX is close to the square root of momentOfInertiaX over
                        // area: √(450 / 26) ≈ 4.16.
                        radiusOfGyrationX.setText("4.16");
                        momentOfInertiaY.setText("167");
                        sectionModulusY.setText("33.5");
                        // The same relations hold on the other axis, using flangeWidth in place of
                        // height. √(167 / 26) ≈ 2.53, and 167 / (100 / 20) = 33.4, shown as 33.5
                        // for sectionModulusY.
                        radiusOfGyrationY.setText("2.53");
                        break;

                    // The row checks hold again: toeRadius is 11 + 12 = 23, and webHeight is 120 −
                    // 2 × 23 = 74.
                    case 2:
                        height.setText("120");
                        flangeWidth.setText("120");
                        webThickness.setText("6.5");
                        flangeThickness.setText("11");
                        rootRadius.setText("12");
                        toeRadius.setText("23");
                        webHeight.setText("74");
                        area.setText("34");
                        weight.setText("26.7");
                        momentOfInertiaX.setText("864");
                        sectionModulusX.setText("144");
                        radiusOfGyrationX.setText("5.04");
                        momentOfInertiaY.setText("318");
                        sectionModulusY.setText("52.9");
                        radiusOfGyrationY.setText("3.06");
                        break;

                    case 3:
                        height.setText("140");
                        flangeWidth.setText("140");
                        webThickness.setText("7");
                        flangeThickness.setText("12");
                        rootRadius.setText("12");
                        toeRadius.setText("24");
                        webHeight.setText("92");
                        area.setText("43");
                        weight.setText("33.7");
                        momentOfInertiaX.setText("1510");
                        sectionModulusX.setText("216");
                        radiusOfGyrationX.setText("5.93");
                        momentOfInertiaY.setText("550");
                        sectionModulusY.setText("78.5");
                        radiusOfGyrationY.setText("3.58");
                        break;

                    case 4:
                        height.setText("160");
                        flangeWidth.setText("160");
                        webThickness.setText("8");
                        flangeThickness.setText("13");
                        // rootRadius rises in steps: 12 for cases 1–3, 15 for 4–5, 18 for 6–7, 21
                        // for 8, 24 for 9–10, 27 for 11–21 and 30 for 22–24.
                        rootRadius.setText("15");
                        toeRadius.setText("28");
                        webHeight.setText("104");
                        area.setText("54.3");
                        weight.setText("42.6");
                        momentOfInertiaX.setText("2490");
                        sectionModulusX.setText("311");
                        radiusOfGyrationX.setText("6.78");
                        momentOfInertiaY.setText("889");
                        sectionModulusY.setText("111");
                        radiusOfGyrationY.setText("4.05");
                        break;

                    case 5:
                        height.setText("180");
                        flangeWidth.setText("180");
                        webThickness.setText("8.5");
                        flangeThickness.setText("14");
                        rootRadius.setText("15");
                        toeRadius.setText("29");
                        webHeight.setText("122");
                        area.setText("65.3");
                        weight.setText("51.2");
                        momentOfInertiaX.setText("3830");
                        sectionModulusX.setText("426");
                        radiusOfGyrationX.setText("7.66");
                        momentOfInertiaY.setText("1360");
                        sectionModulusY.setText("151");
                        radiusOfGyrationY.setText("4.57");
                        break;

                    // Here the gyration check gives √(5700 / 78.1) ≈ 8.54, and the modulus check
                    // gives 5700 / (200 / 20) = 570 exactly.
                    case 6:
                        height.setText("200");
                        flangeWidth.setText("200");
                        webThickness.setText("9");
                        flangeThickness.setText("15");
                        rootRadius.setText("18");
                        toeRadius.setText("33");
                        webHeight.setText("134");
                        area.setText("78.1");
                        weight.setText("61.3");
                        momentOfInertiaX.setText("5700");
                        sectionModulusX.setText("570");
                        radiusOfGyrationX.setText("8.54");
                        momentOfInertiaY.setText("2000");
                        sectionModulusY.setText("200");
                        radiusOfGyrationY.setText("5.07");
                        break;

                    case 7:
                        height.setText("220");
                        flangeWidth.setText("220");
                        webThickness.setText("9.5");
                        flangeThickness.setText("16");
                        rootRadius.setText("18");
                        toeRadius.setText("34");
                        webHeight.setText("152");
                        area.setText("91");
                        weight.setText("71.5");
                        momentOfInertiaX.setText("8090");
                        sectionModulusX.setText("736");
                        radiusOfGyrationX.setText("9.43");
                        momentOfInertiaY.setText("2840");
                        sectionModulusY.setText("258");
                        radiusOfGyrationY.setText("5.59");
                        break;

                    case 8:
                        height.setText("240");
                        flangeWidth.setText("240");
                        webThickness.setText("10");
                        flangeThickness.setText("17");
                        rootRadius.setText("21");
                        toeRadius.setText("38");
                        webHeight.setText("164");
                        area.setText("106");
                        weight.setText("83.2");
                        momentOfInertiaX.setText("11260");
                        sectionModulusX.setText("938");
                        radiusOfGyrationX.setText("10.3");
                        momentOfInertiaY.setText("3920");
                        sectionModulusY.setText("327");
                        radiusOfGyrationY.setText("6.08");
                        break;

                    case 9:
                        height.setText("260");
                        flangeWidth.setText("260");
                        webThickness.setText("10");
                        // A fractional flange thickness carries into the derived figures: 17.5 +
                        // 24 gives toeRadius 41.5, and webHeight is 260 − 83 = 177.
                        flangeThickness.setText("17.5");
                        rootRadius.setText("24");
                        toeRadius.setText("41.5");
                        webHeight.setText("177");
                        area.setText("118");
                        weight.setText("93");
                        momentOfInertiaX.setText("14920");
                        sectionModulusX.setText("1150");
                        radiusOfGyrationX.setText("11.2");
                        momentOfInertiaY.setText("5130");
                        sectionModulusY.setText("395");
                        radiusOfGyrationY.setText("6.58");
                        break;

                    case 10:
                        height.setText("280");
                        flangeWidth.setText("280");
                        webThickness.setText("10.5");
                        flangeThickness.setText("18");
                        rootRadius.setText("24");
                        toeRadius.setText("42");
                        webHeight.setText("196");
                        area.setText("131");
                        weight.setText("103");
                        momentOfInertiaX.setText("19270");
                        sectionModulusX.setText("1380");
                        radiusOfGyrationX.setText("12.1");
                        momentOfInertiaY.setText("6590");
                        sectionModulusY.setText("471");
                        radiusOfGyrationY.setText("7.09");
                        break;

                    case 11:
                        height.setText("300");
                        flangeWidth.setText("300");
                        webThickness.setText("11");
                        flangeThickness.setText("19");
                        rootRadius.setText("27");
                        toeRadius.setText("46");
                        webHeight.setText("208");
                        area.setText("149");
                        weight.setText("117");
                        momentOfInertiaX.setText("25170");
                        sectionModulusX.setText("1680");
                        // Written as "13" rather than "13.0"; since no number formatting is
                        // applied, each view shows the literal as given.
                        radiusOfGyrationX.setText("13");
                        momentOfInertiaY.setText("8560");
                        sectionModulusY.setText("571");
                        radiusOfGyrationY.setText("7.58");
                        break;

                    // From this case on, flangeWidth stays at 300 while height keeps growing.
                    // Height and flange width are equal only in cases 1 to 11.
                    case 12:
                        height.setText("320");
                        flangeWidth.setText("300");
                        webThickness.setText("11.5");
                        flangeThickness.setText("20.5");
                        rootRadius.setText("27");
                        toeRadius.setText("47.5");
                        webHeight.setText("225");
                        area.setText("161");
                        weight.setText("127");
                        momentOfInertiaX.setText("30820");
                        sectionModulusX.setText("1930");
                        radiusOfGyrationX.setText("13.8");
                        // With flangeWidth fixed at 300, the y-axis check becomes momentOfInertiaY
                        // / 15: 9240 / 15 = 616, matching sectionModulusY.
                        momentOfInertiaY.setText("9240");
                        sectionModulusY.setText("616");
                        radiusOfGyrationY.setText("7.57");
                        break;

                    case 13:
                        height.setText("340");
                        flangeWidth.setText("300");
                        webThickness.setText("12");
                        flangeThickness.setText("21.5");
                        rootRadius.setText("27");
                        toeRadius.setText("48.5");
                        webHeight.setText("243");
                        area.setText("171");
                        weight.setText("134");
                        momentOfInertiaX.setText("36660");
                        sectionModulusX.setText("2160");
                        radiusOfGyrationX.setText("14.6");
                        momentOfInertiaY.setText("9690");
                        sectionModulusY.setText("646");
                        radiusOfGyrationY.setText("7.53");
                        break;

                    case 14:
                        height.setText("360");
                        flangeWidth.setText("300");
                        webThickness.setText("12.5");
                        flangeThickness.setText("22.5");
                        rootRadius.setText("27");
                        toeRadius.setText("49.5");
                        webHeight.setText("261");
                        area.setText("181");
                        weight.setText("142");
                        momentOfInertiaX.setText("43190");
                        sectionModulusX.setText("2400");
                        radiusOfGyrationX.setText("15.5");
                        momentOfInertiaY.setText("10140");
                        sectionModulusY.setText("676");
                        radiusOfGyrationY.setText("7.49");
                        break;

                    // Heights now step unevenly (360 to 400 to 450), matching the gaps in the name
                    // list, so the case number cannot be derived from the height.
                    case 15:
                        height.setText("400");
                        flangeWidth.setText("300");
                        webThickness.setText("13.5");
                        flangeThickness.setText("24");
                        rootRadius.setText("27");
                        toeRadius.setText("51");
                        webHeight.setText("298");
                        area.setText("198");
                        weight.setText("155");
                        momentOfInertiaX.setText("57680");
                        sectionModulusX.setText("2880");
                        radiusOfGyrationX.setText("17.1");
                        momentOfInertiaY.setText("10820");
                        sectionModulusY.setText("721");
                        radiusOfGyrationY.setText("7.4");
                        break;

                    case 16:
                        height.setText("450");
                        flangeWidth.setText("300");
                        webThickness.setText("14");
                        flangeThickness.setText("26");
                        rootRadius.setText("27");
                        toeRadius.setText("53");
                        webHeight.setText("344");
                        area.setText("218");
                        weight.setText("171");
                        momentOfInertiaX.setText("79890");
                        sectionModulusX.setText("3550");
                        radiusOfGyrationX.setText("19.1");
                        momentOfInertiaY.setText("11720");
                        sectionModulusY.setText("781");
                        radiusOfGyrationY.setText("7.33");
                        break;

                    case 17:
                        height.setText("500");
                        flangeWidth.setText("300");
                        webThickness.setText("14.5");
                        flangeThickness.setText("28");
                        rootRadius.setText("27");
                        toeRadius.setText("55");
                        webHeight.setText("390");
                        area.setText("239");
                        weight.setText("187");
                        momentOfInertiaX.setText("107200");
                        sectionModulusX.setText("4290");
                        radiusOfGyrationX.setText("21.2");
                        momentOfInertiaY.setText("12620");
                        sectionModulusY.setText("842");
                        radiusOfGyrationY.setText("7.27");
                        break;

                    case 18:
                        height.setText("550");
                        flangeWidth.setText("300");
                        webThickness.setText("15");
                        flangeThickness.setText("29");
                        rootRadius.setText("27");
                        toeRadius.setText("56");
                        webHeight.setText("438");
                        area.setText("254");
                        weight.setText("199");
                        momentOfInertiaX.setText("136700");
                        sectionModulusX.setText("4970");
                        radiusOfGyrationX.setText("23.2");
                        momentOfInertiaY.setText("13080");
                        sectionModulusY.setText("872");
                        radiusOfGyrationY.setText("7.17");
                        break;

                    case 19:
                        height.setText("600");
                        flangeWidth.setText("300");
                        webThickness.setText("15.5");
                        flangeThickness.setText("30");
                        rootRadius.setText("27");
                        toeRadius.setText("57");
                        webHeight.setText("486");
                        area.setText("270");
                        weight.setText("212");
                        momentOfInertiaX.setText("171000");
                        sectionModulusX.setText("5700");
                        radiusOfGyrationX.setText("25.2");
                        momentOfInertiaY.setText("13530");
                        sectionModulusY.setText("902");
                        radiusOfGyrationY.setText("7.08");
                        break;

                    case 20:
                        height.setText("650");
                        flangeWidth.setText("300");
                        webThickness.setText("16");
                        flangeThickness.setText("31");
                        rootRadius.setText("27");
                        toeRadius.setText("58");
                        webHeight.setText("534");
                        area.setText("286");
                        weight.setText("225");
                        momentOfInertiaX.setText("210600");
                        sectionModulusX.setText("6480");
                        radiusOfGyrationX.setText("27.1");
                        momentOfInertiaY.setText("13980");
                        sectionModulusY.setText("932");
                        radiusOfGyrationY.setText("6.99");
                        break;

                    case 21:
                        height.setText("700");
                        flangeWidth.setText("300");
                        webThickness.setText("17");
                        flangeThickness.setText("32");
                        rootRadius.setText("27");
                        toeRadius.setText("59");
                        webHeight.setText("582");
                        area.setText("306");
                        weight.setText("241");
                        momentOfInertiaX.setText("256900");
                        sectionModulusX.setText("7340");
                        radiusOfGyrationX.setText("29");
                        momentOfInertiaY.setText("14440");
                        sectionModulusY.setText("963");
                        radiusOfGyrationY.setText("6.87");
                        break;

                    // rootRadius rises to 30 here, so toeRadius becomes 33 + 30 = 63 and webHeight
                    // 800 − 126 = 674.
                    case 22:
                        height.setText("800");
                        flangeWidth.setText("300");
                        webThickness.setText("17.5");
                        flangeThickness.setText("33");
                        rootRadius.setText("30");
                        toeRadius.setText("63");
                        webHeight.setText("674");
                        area.setText("334");
                        weight.setText("262");
                        momentOfInertiaX.setText("359100");
                        sectionModulusX.setText("8980");
                        radiusOfGyrationX.setText("32.8");
                        momentOfInertiaY.setText("14900");
                        sectionModulusY.setText("994");
                        radiusOfGyrationY.setText("6.68");
                        break;

                    case 23:
                        height.setText("900");
                        flangeWidth.setText("300");
                        webThickness.setText("18.5");
                        flangeThickness.setText("35");
                        rootRadius.setText("30");
                        toeRadius.setText("65");
                        webHeight.setText("770");
                        area.setText("371");
                        weight.setText("291");
                        momentOfInertiaX.setText("494100");
                        sectionModulusX.setText("10980");
                        radiusOfGyrationX.setText("36.5");
                        momentOfInertiaY.setText("15820");
                        sectionModulusY.setText("1050");
                        radiusOfGyrationY.setText("6.53");
                        break;

                    // The largest row satisfies the same checks: √(644700 / 400) ≈ 40.1, and
                    // 644700 / (1000 / 20) = 12894, shown as 12890.
                    case 24:
                        height.setText("1000");
                        flangeWidth.setText("300");
                        webThickness.setText("19");
                        flangeThickness.setText("36");
                        rootRadius.setText("30");
                        toeRadius.setText("66");
                        webHeight.setText("868");
                        area.setText("400");
                        weight.setText("314");
                        momentOfInertiaX.setText("644700");
                        sectionModulusX.setText("12890");
                        radiusOfGyrationX.setText("40.1");
                        momentOfInertiaY.setText("16280");
                        sectionModulusY.setText("1090");
                        radiusOfGyrationY.setText("6.38");
                        // The last case must match the last name added in spin_profile, "IPB
                        // 1000". A new profile needs both a name appended there and a case 25
                        // here.
                        break;
                }
            }

            // Left empty, so if the spinner reports no selection, the views keep whatever they
            // last showed.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay alongside newInstance.
     */
    public Fragment_omran_ipb() {
    }

    /**
     * Factory that attaches an empty argument Bundle. onCreateView reads no arguments, so every
     * instance shows the same table and the profile comes only from the spinner.
     */
    public static Fragment_omran_ipb newInstance() {
        Bundle args = new Bundle();
        Fragment_omran_ipb fragment = new Fragment_omran_ipb();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Binds the fields, fills the spinner and attaches the listener, in that order. Each step
     * needs the one before it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false keeps the inflated view detached from container; the fragment manager adds
        // the returned view itself.
        View v = inflater.inflate(R.layout.tool_fragment_omran_ipb
                , container, false);

        // findViewById returns null for an id not in this layout. That would only surface as a
        // NullPointerException once a profile is selected.
        height = v.findViewById(R.id.h);
        flangeWidth = v.findViewById(R.id.b);
        webThickness = v.findViewById(R.id.s);
        flangeThickness = v.findViewById(R.id.t);
        rootRadius = v.findViewById(R.id.r);
        toeRadius = v.findViewById(R.id.c);
        webHeight = v.findViewById(R.id.h2c);
        area = v.findViewById(R.id.a);
        weight = v.findViewById(R.id.g);
        momentOfInertiaX = v.findViewById(R.id.jx);
        sectionModulusX = v.findViewById(R.id.wx);
        radiusOfGyrationX = v.findViewById(R.id.ix);
        momentOfInertiaY = v.findViewById(R.id.jy);
        sectionModulusY = v.findViewById(R.id.wy);
        radiusOfGyrationY = v.findViewById(R.id.iy);

        // Bound before spin_profile and get_data run, because both call methods on it.
        profileSpinner = v.findViewById(R.id.profile_type);

        // spin_profile runs first, so the adapter with its placeholder is in place before get_data
        // attaches the listener.
        spin_profile();
        get_data();

        // The returned view is the one the bound fields point into, so the fields stay valid while
        // this view is shown.
        return v;
    }

    /**
     * Builds the name list and sets the spinner adapter. It calls getActivity, so it must run
     * while the fragment is attached, which holds inside onCreateView.
     */
    private void spin_profile() {
        // A new list is built on every call, so names are not duplicated when the view is
        // recreated.
        profileNames = new ArrayList<>();
        // The order here defines the spinner positions: this entry sits at position 1 and "IPB
        // 1000" at position 24, each matching the switch case of that number.
        profileNames.add("IPB 100");
        profileNames.add("IPB 120");
        profileNames.add("IPB 140");
        profileNames.add("IPB 160");
        profileNames.add("IPB 180");
        profileNames.add("IPB 200");
        profileNames.add("IPB 220");
        profileNames.add("IPB 240");
        profileNames.add("IPB 260");
        profileNames.add("IPB 280");
        profileNames.add("IPB 300");
        profileNames.add("IPB 320");
        profileNames.add("IPB 340");
        profileNames.add("IPB 360");
        profileNames.add("IPB 400");
        profileNames.add("IPB 450");
        profileNames.add("IPB 500");
        profileNames.add("IPB 550");
        profileNames.add("IPB 600");
        profileNames.add("IPB 650");
        profileNames.add("IPB 700");
        profileNames.add("IPB 800");
        profileNames.add("IPB 900");
        profileNames.add("IPB 1000");
        // Objects.requireNonNull throws a NullPointerException at once if the fragment has no
        // activity, rather than handing null to the ArrayAdapter.
        ArrayAdapter<String> spinAdapterConType = new ArrayAdapter<String>(Objects.requireNonNull(getActivity()),
                R.layout.support_simple_spinner_dropdown_item, profileNames);
        // The closed spinner draws items with the app's support layout, while the open list uses
        // the platform dropdown layout.
        spinAdapterConType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The prompt is a literal string, unlike the toast hint in get_data, which comes from
        // resources. It therefore does not change with the resource locale.
        profileSpinner.setPrompt("نوع پروفیل...");
        // NothingSelectedSpinnerAdapter wraps the name adapter and puts the
        // spinner_nothing_profile row at position 0. That is why each case in get_data is one
        // higher than its index in profileNames.
        profileSpinner.setAdapter(new NothingSelectedSpinnerAdapter(spinAdapterConType,
                R.layout.spinner_nothing_profile, getActivity()));
    }
}
