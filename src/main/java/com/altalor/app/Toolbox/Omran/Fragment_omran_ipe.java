/*
 * Shows a fixed table of values for an entry picked from a drop-down list of "IPE" names; nothing
 * is calculated. onCreateView inflates the layout and binds fifteen TextViews and a Spinner to
 * fields. It then calls spin_profile to fill the Spinner and get_data to attach the selection
 * listener, and that listener writes into the bound fields. The name list and the switch in
 * get_data line up by position only: the name at list index i is handled by case i+1. Picking a
 * row replaces the text of all fifteen views with string literals, and no value is parsed or kept
 * anywhere else.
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

import androidx.fragment.app.Fragment;

import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Helper.NothingSelectedSpinnerAdapter;
import com.altalor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The only state is view references and the name list, and both are reassigned on every
 * onCreateView call, so they always point at the most recently inflated layout.
 */
public class Fragment_omran_ipe extends Fragment {

    /**
     * Bound in onCreateView and written only by setText in get_data, so each view shows either
     * what the layout gives it or a literal from the most recent handled selection.
     */
    TextView sectionHeight,flangeWidth,webThickness,flangeThickness,filletRadius,
            straightFlangeLength,straightWebDepth,crossSectionArea,massPerMeter,
            momentOfInertia,sectionModulus,radiusOfGyration,plasticModulus,
            secondaryRadiusOfGyration,resultView;
    /**
     * Gets its adapter in spin_profile and its listener in get_data, and both methods assume this
     * field is already bound.
     */
    Spinner profileSpinner;

    /**
     * Installs the listener that copies one case's literals into the output views. It must run
     * after the views and profileSpinner are bound, because the listener's setText calls and
     * setOnItemSelectedListener itself use those fields directly.
     */
    private void get_data() {
        // The anonymous listener holds a reference to this fragment, so getActivity() and
        // getResources() inside it are called on the fragment when a selection is reported, not
        // when the listener is created.
        profileSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position counts rows of the wrapper adapter set in spin_profile, so case n
                // handles profileNames entry n-1. For example, picking "IPE 200" (list index 6)
                // arrives as position 7 and writes "200" into sectionHeight. A position with no
                // case skips the whole switch and leaves every view as it was.
                switch (position){
                    case 0:
                        // Position 0 is the "nothing selected" placeholder row
                        ColoredToast.info(getActivity(),getResources().getString(R.string.select_profile),0).show();
                        break;
                    // Every numbered case from 1 to 18 writes the same fifteen views in the same
                    // order. Adding a profile means adding a name in spin_profile and a case with
                    // all fifteen setText calls at the matching position. A case that skips a view
                    // leaves the previous profile's text in it.
                    case 1:
                        // The sectionHeight text equals the number in the list name at the same
                        // position ("80" here for "IPE 80", "600" in case 18 for "IPE 600"). This
                        // gives a quick check that the list and the cases still line up.
                        sectionHeight.setText("80");
                        flangeWidth.setText("46");
                        webThickness.setText("3.8");
                        flangeThickness.setText("5.2");
                        filletRadius.setText("5");
                        straightFlangeLength.setText("10.2");
                        straightWebDepth.setText("59");
                        crossSectionArea.setText("7.64");
                        massPerMeter.setText("6");
                        momentOfInertia.setText("80.1");
                        sectionModulus.setText("20");
                        radiusOfGyration.setText("3.24");
                        plasticModulus.setText("8.49");
                        secondaryRadiusOfGyration.setText("3.69");
                        // resultView is bound to the layout id iy in onCreateView, and that id
                        // decides where this last value appears.
                        resultView.setText("1.05");
                        break;
                    case 2:
                        sectionHeight.setText("100");
                        flangeWidth.setText("55");
                        webThickness.setText("4.1");
                        flangeThickness.setText("5.7");
                        filletRadius.setText("7");
                        straightFlangeLength.setText("12.7");
                        straightWebDepth.setText("74");
                        crossSectionArea.setText("10.3");
                        massPerMeter.setText("8.1");
                        momentOfInertia.setText("171");
                        sectionModulus.setText("34.2");
                        radiusOfGyration.setText("4.07");
                        plasticModulus.setText("15.9");
                        secondaryRadiusOfGyration.setText("5.79");
                        resultView.setText("1.24");
                        break;
                    case 3:
                        sectionHeight.setText("120");
                        flangeWidth.setText("64");
                        webThickness.setText("4.4");
                        flangeThickness.setText("6.3");
                        filletRadius.setText("7");
                        straightFlangeLength.setText("13.3");
                        straightWebDepth.setText("93");
                        crossSectionArea.setText("13.2");
                        massPerMeter.setText("10.4");
                        momentOfInertia.setText("318");
                        sectionModulus.setText("53");
                        radiusOfGyration.setText("4.9");
                        plasticModulus.setText("27.7");
                        secondaryRadiusOfGyration.setText("8.65");
                        resultView.setText("1.45");
                        break;
                    case 4:
                        sectionHeight.setText("140");
                        flangeWidth.setText("73");
                        webThickness.setText("4.7");
                        flangeThickness.setText("6.9");
                        filletRadius.setText("7");
                        straightFlangeLength.setText("13.9");
                        straightWebDepth.setText("112");
                        crossSectionArea.setText("16.4");
                        massPerMeter.setText("12.9");
                        momentOfInertia.setText("541");
                        sectionModulus.setText("77.3");
                        radiusOfGyration.setText("5.74");
                        plasticModulus.setText("44.9");
                        secondaryRadiusOfGyration.setText("12.3");
                        resultView.setText("1.65");
                        break;
                    case 5:
                        sectionHeight.setText("160");
                        flangeWidth.setText("82");
                        webThickness.setText("5");
                        flangeThickness.setText("7.4");
                        filletRadius.setText("9");
                        straightFlangeLength.setText("16.4");
                        straightWebDepth.setText("127");
                        crossSectionArea.setText("20.1");
                        massPerMeter.setText("15.8");
                        momentOfInertia.setText("869");
                        sectionModulus.setText("109");
                        radiusOfGyration.setText("6.58");
                        plasticModulus.setText("68.3");
                        secondaryRadiusOfGyration.setText("16.7");
                        resultView.setText("1.84");
                        break;
                    case 6:
                        sectionHeight.setText("180");
                        flangeWidth.setText("91");
                        webThickness.setText("5.3");
                        flangeThickness.setText("8");
                        filletRadius.setText("9");
                        straightFlangeLength.setText("17");
                        straightWebDepth.setText("146");
                        crossSectionArea.setText("23.9");
                        massPerMeter.setText("18.8");
                        momentOfInertia.setText("1320");
                        sectionModulus.setText("146");
                        radiusOfGyration.setText("7.42");
                        plasticModulus.setText("101");
                        secondaryRadiusOfGyration.setText("22.2");
                        resultView.setText("2.06");
                        break;
                    case 7:
                        sectionHeight.setText("200");
                        flangeWidth.setText("100");
                        webThickness.setText("5.6");
                        flangeThickness.setText("8.5");
                        filletRadius.setText("12");
                        straightFlangeLength.setText("20.5");
                        straightWebDepth.setText("159");
                        crossSectionArea.setText("28.5");
                        massPerMeter.setText("22.4");
                        momentOfInertia.setText("1940");
                        sectionModulus.setText("194");
                        radiusOfGyration.setText("8.26");
                        plasticModulus.setText("142");
                        secondaryRadiusOfGyration.setText("28.5");
                        resultView.setText("2.24");
                        break;
                    case 8:
                        sectionHeight.setText("220");
                        flangeWidth.setText("110");
                        webThickness.setText("5.9");
                        flangeThickness.setText("9.2");
                        filletRadius.setText("12");
                        straightFlangeLength.setText("21.2");
                        straightWebDepth.setText("177");
                        crossSectionArea.setText("33.4");
                        massPerMeter.setText("26.2");
                        momentOfInertia.setText("2770");
                        sectionModulus.setText("252");
                        radiusOfGyration.setText("9.11");
                        plasticModulus.setText("205");
                        secondaryRadiusOfGyration.setText("37.3");
                        resultView.setText("2.48");
                        break;
                    case 9:
                        sectionHeight.setText("240");
                        flangeWidth.setText("120");
                        webThickness.setText("6.2");
                        flangeThickness.setText("9.8");
                        filletRadius.setText("15");
                        straightFlangeLength.setText("24.8");
                        straightWebDepth.setText("190");
                        crossSectionArea.setText("39.1");
                        massPerMeter.setText("30.7");
                        momentOfInertia.setText("3890");
                        sectionModulus.setText("324");
                        radiusOfGyration.setText("9.97");
                        plasticModulus.setText("284");
                        secondaryRadiusOfGyration.setText("47.3");
                        resultView.setText("2.69");
                        break;
                    case 10:
                        sectionHeight.setText("270");
                        flangeWidth.setText("135");
                        webThickness.setText("6.6");
                        flangeThickness.setText("10.2");
                        filletRadius.setText("15");
                        straightFlangeLength.setText("25.2");
                        straightWebDepth.setText("219");
                        crossSectionArea.setText("45.9");
                        massPerMeter.setText("36.1");
                        momentOfInertia.setText("5790");
                        sectionModulus.setText("429");
                        radiusOfGyration.setText("11.2");
                        plasticModulus.setText("420");
                        secondaryRadiusOfGyration.setText("62.2");
                        resultView.setText("3.02");
                        break;
                    case 11:
                        sectionHeight.setText("300");
                        flangeWidth.setText("150");
                        webThickness.setText("7.1");
                        flangeThickness.setText("10.7");
                        filletRadius.setText("15");
                        straightFlangeLength.setText("25.7");
                        straightWebDepth.setText("248");
                        crossSectionArea.setText("53.8");
                        massPerMeter.setText("42.2");
                        momentOfInertia.setText("8360");
                        sectionModulus.setText("557");
                        radiusOfGyration.setText("12.5");
                        plasticModulus.setText("604");
                        secondaryRadiusOfGyration.setText("80.5");
                        resultView.setText("3.35");
                        break;
                    case 12:
                        sectionHeight.setText("330");
                        flangeWidth.setText("160");
                        webThickness.setText("7.5");
                        flangeThickness.setText("11.5");
                        filletRadius.setText("18");
                        straightFlangeLength.setText("29.5");
                        straightWebDepth.setText("271");
                        crossSectionArea.setText("62.6");
                        massPerMeter.setText("49.1");
                        momentOfInertia.setText("11770");
                        sectionModulus.setText("713");
                        radiusOfGyration.setText("13.7");
                        plasticModulus.setText("788");
                        secondaryRadiusOfGyration.setText("98.5");
                        resultView.setText("3.55");
                        break;
                    case 13:
                        sectionHeight.setText("360");
                        flangeWidth.setText("170");
                        webThickness.setText("8");
                        flangeThickness.setText("12.7");
                        filletRadius.setText("18");
                        straightFlangeLength.setText("30.7");
                        straightWebDepth.setText("298");
                        crossSectionArea.setText("72.7");
                        massPerMeter.setText("57.1");
                        momentOfInertia.setText("16270");
                        sectionModulus.setText("904");
                        radiusOfGyration.setText("15");
                        plasticModulus.setText("1040");
                        secondaryRadiusOfGyration.setText("123");
                        resultView.setText("3.79");
                        break;
                    case 14:
                        sectionHeight.setText("400");
                        flangeWidth.setText("180");
                        webThickness.setText("8.6");
                        flangeThickness.setText("13.5");
                        filletRadius.setText("21");
                        straightFlangeLength.setText("34.5");
                        straightWebDepth.setText("331");
                        crossSectionArea.setText("84.5");
                        massPerMeter.setText("66.3");
                        momentOfInertia.setText("23130");
                        sectionModulus.setText("1160");
                        radiusOfGyration.setText("16.5");
                        plasticModulus.setText("1320");
                        secondaryRadiusOfGyration.setText("146");
                        resultView.setText("3.95");
                        break;
                    case 15:
                        sectionHeight.setText("450");
                        flangeWidth.setText("190");
                        webThickness.setText("9.4");
                        flangeThickness.setText("14.6");
                        filletRadius.setText("21");
                        straightFlangeLength.setText("35.6");
                        straightWebDepth.setText("378");
                        crossSectionArea.setText("98.8");
                        massPerMeter.setText("77.6");
                        momentOfInertia.setText("33740");
                        sectionModulus.setText("1500");
                        radiusOfGyration.setText("18.5");
                        plasticModulus.setText("1680");
                        secondaryRadiusOfGyration.setText("176");
                        resultView.setText("4.12");
                        break;
                    case 16:
                        sectionHeight.setText("500");
                        flangeWidth.setText("200");
                        webThickness.setText("10.2");
                        flangeThickness.setText("16");
                        filletRadius.setText("21");
                        straightFlangeLength.setText("37");
                        straightWebDepth.setText("426");
                        crossSectionArea.setText("116");
                        massPerMeter.setText("90.7");
                        momentOfInertia.setText("48200");
                        sectionModulus.setText("1930");
                        radiusOfGyration.setText("20.4");
                        plasticModulus.setText("2140");
                        secondaryRadiusOfGyration.setText("214");
                        resultView.setText("4.31");
                        break;
                    case 17:
                        sectionHeight.setText("550");
                        flangeWidth.setText("210");
                        webThickness.setText("11.1");
                        flangeThickness.setText("17.2");
                        filletRadius.setText("24");
                        straightFlangeLength.setText("41.2");
                        straightWebDepth.setText("467");
                        crossSectionArea.setText("134");
                        massPerMeter.setText("106");
                        momentOfInertia.setText("67120");
                        sectionModulus.setText("2440");
                        radiusOfGyration.setText("22.3");
                        plasticModulus.setText("2670");
                        secondaryRadiusOfGyration.setText("254");
                        resultView.setText("4.45");
                        break;
                    case 18:
                        sectionHeight.setText("600");
                        flangeWidth.setText("220");
                        webThickness.setText("12");
                        flangeThickness.setText("19");
                        filletRadius.setText("24");
                        straightFlangeLength.setText("43");
                        straightWebDepth.setText("514");
                        crossSectionArea.setText("156");
                        massPerMeter.setText("122");
                        momentOfInertia.setText("92080");
                        sectionModulus.setText("3070");
                        radiusOfGyration.setText("24.3");
                        plasticModulus.setText("3390");
                        secondaryRadiusOfGyration.setText("308");
                        resultView.setText("4.66");
                        // This is the final case and matches the eighteenth and last name added in
                        // spin_profile, so the list and the switch both cover exactly eighteen
                        // profiles.
                        break;
                }
            }

            // Left empty, so when the spinner reports no selection the views keep whatever text
            // they already have.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }
    /**
     * Factory that returns a new instance with an empty argument Bundle attached. Nothing in this
     * class reads arguments, so the Bundle carries no data. The implicit public no-argument
     * constructor is still what the system uses when it recreates the fragment.
     */
    public static Fragment_omran_ipe newInstance() {

        Bundle args = new Bundle();

        Fragment_omran_ipe fragment = new Fragment_omran_ipe();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout parameters, and the fragment
        // manager adds the returned view to it.
        View view = inflater.inflate(R.layout.tool_fragment_omran_ipe, container, false);

        // The id passed to each lookup, not the field name, decides which on-screen box a value
        // lands in. Renaming a field moves nothing, and changing an id moves that value. If the
        // layout lacks an id, the field stays null and the first handled selection throws a
        // NullPointerException at its setText call.
        sectionHeight = (TextView) view.findViewById(R.id.h);
        flangeWidth = (TextView) view.findViewById(R.id.b);
        webThickness = (TextView) view.findViewById(R.id.s);
        flangeThickness = (TextView) view.findViewById(R.id.t);
        filletRadius = (TextView) view.findViewById(R.id.r);
        straightFlangeLength = (TextView) view.findViewById(R.id.c);
        straightWebDepth = (TextView) view.findViewById(R.id.h2c);
        crossSectionArea = (TextView) view.findViewById(R.id.a);
        massPerMeter = (TextView) view.findViewById(R.id.g);
        momentOfInertia = (TextView) view.findViewById(R.id.jx);
        sectionModulus = (TextView) view.findViewById(R.id.wx);
        radiusOfGyration = (TextView) view.findViewById(R.id.ix);
        plasticModulus = (TextView) view.findViewById(R.id.jy);
        secondaryRadiusOfGyration = (TextView) view.findViewById(R.id.wy);
        resultView = (TextView) view.findViewById(R.id.iy);
        // The cast assumes the profile_type view is a Spinner; otherwise a ClassCastException is
        // thrown here, before any adapter or listener is set.
        profileSpinner=(Spinner)view.findViewById(R.id.profile_type);
        // spin_profile runs before get_data so the adapter is in place before the listener is
        // attached. Both rely on the fields bound just above, so this pair must stay after every
        // findViewById call.
        spin_profile();
        get_data();
        return view;
    }
/**
 * Names shown in the drop-down, rebuilt on every spin_profile call. Their order must match the
 * case numbers in get_data shifted by one, and appending a name without a case leaves that row's
 * selection with no effect.
 */
List<String>profileNames;
    /**
     * Builds the name list, puts an ArrayAdapter over it, wraps that in
     * NothingSelectedSpinnerAdapter and installs the wrapper on profileSpinner. requireActivity()
     * throws IllegalStateException when the fragment has no host, and onCreateView is called only
     * while it has one.
     */
    private void spin_profile() {
        // A new list on each call, so recreating the view starts from an empty list instead of
        // appending the eighteen names a second time.
        profileNames=new ArrayList<>();
        profileNames.add("IPE 80");
        profileNames.add("IPE 100");
        profileNames.add("IPE 120");
        profileNames.add("IPE 140");
        profileNames.add("IPE 160");
        profileNames.add("IPE 180");
        profileNames.add("IPE 200");
        profileNames.add("IPE 220");
        profileNames.add("IPE 240");
        profileNames.add("IPE 270");
        profileNames.add("IPE 300");
        profileNames.add("IPE 330");
        profileNames.add("IPE 360");
        profileNames.add("IPE 400");
        profileNames.add("IPE 450");
        profileNames.add("IPE 500");
        profileNames.add("IPE 550");
        profileNames.add("IPE 600");
        // support_simple_spinner_dropdown_item lays out the closed spinner's row. The next line
        // gives the open list the platform's own dropdown row layout, so the two states can look
        // different.
        ArrayAdapter<String> profileAdapter=new ArrayAdapter<>(requireActivity(),R.layout.support_simple_spinner_dropdown_item,profileNames);
        profileAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The prompt is the title the spinner shows when it opens as a dialog.
        profileSpinner.setPrompt("نوع پروفیل...");
        // The spinner holds the wrapper rather than profileAdapter, and get_data switches on the
        // wrapper's positions. The extra layout is passed in for the placeholder row that case 0
        // in get_data answers with a toast.
        profileSpinner.setAdapter(new NothingSelectedSpinnerAdapter(profileAdapter,R.layout.spinner_nothing_profile,getActivity()));
    }
}
