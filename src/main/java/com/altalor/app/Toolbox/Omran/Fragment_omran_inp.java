/*
 * Shows a fixed table of section values for twenty-three profiles, named INP 80 through INP 600:
 * picking a name in a spinner writes that profile's fifteen values into fifteen text views.
 * onCreateView inflates the layout and binds the views and the spinner to fields. It then calls
 * spin_profile to fill the spinner through a wrapping adapter, and get_data to register the
 * selection listener. The listener reads those same fields and expects each spinner position to
 * sit one ahead of the name list, with position 0 meaning no profile. Nothing is computed: every
 * number is a string literal displayed exactly as written.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.Helper.NothingSelectedSpinnerAdapter;
import com.altalor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A Fragment with no constructor of its own, so it keeps the implicit no-argument constructor.
 * Android needs that constructor to recreate the fragment, and newInstance relies on it.
 */
public class Fragment_omran_inp extends Fragment {
    /**
     * Output views, assigned in onCreateView and written only by the selection listener. They stay
     * null until onCreateView runs, so the listener must not be registered before then. Every case
     * from 1 to 23 sets all fifteen, so choosing a new profile overwrites every value the previous
     * one left.
     */
    TextView height,
            flangeWidth,
            webThickness,
            flangeThickness,
            rootRadius,
            sectionArea,
            surfaceArea,
            sectionModulusY,
            sectionModulusX,
            momentOfInertiaX,
            sectionModulusXStrong,
            radiusOfGyrationX,
            momentOfInertiaY,
            radiusOfGyrationY,
            weightLabel;
    /**
     * The profile chooser. spin_profile gives it an adapter and get_data attaches the listener,
     * and both need this field to have been found in the inflated view first.
     */
    Spinner profileSpinner;
    /**
     * Display names in table order, built fresh by spin_profile each time onCreateView runs. Entry
     * n−1 names the profile that switch case n writes: entry 0 is "INP 80" and case 1 sets height
     * to "80".
     */
    List<String> profileNames;

    /**
     * Registers the spinner's selection listener, which holds the whole profile table as a switch
     * on position. It must run after spin_profile and after every TextView field is bound, because
     * the callback writes straight into those fields.
     */
    private void get_data(){

        // An anonymous listener keeps a reference to this fragment's fields. Each selection
        // re-runs the switch on the main thread, and nothing else is cached between selections.
        profileSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Only pos drives the result; view and id are ignored. Positions 1 to 23 match
            // profileNames indexes 0 to 22, because the wrapping adapter set in spin_profile is
            // expected to place a no-choice row at position 0.
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Any position that is not 0 to 23 matches no case, so nothing runs and the views
                // keep whatever they showed before.
                switch (pos){
                    //موقعیت یک

                    case 0:
                        // Position 0 only shows a hint toast and does not clear the views, so
                        // returning to it after picking a profile leaves that profile's numbers on
                        // screen. getResources needs the fragment to be attached to a context when
                        // this callback fires.
                        ColoredToast.info(getActivity(), getResources().getString(R.string.select_profile), Toast.LENGTH_SHORT).show();
                        break;
                    // Case 1 is the first name, "INP 80". Heights rise by 20 from 80 at case 1 to
                    // 400 at case 17, then by 25 up to 500 at case 21, then by 50 to 600 at case
                    // 23. The height text therefore always equals the number in the matching
                    // profile name.
                    case 1:
                        // Values are written as literal strings, so the view shows exactly this
                        // text: "3" stays "3" and is never formatted to "3.0". Any code that reads
                        // these views back gets these strings as they are.
                        height.setText("80");
                        flangeWidth.setText("42");
                        webThickness.setText("3.9");
                        flangeThickness.setText("5.9");
                        rootRadius.setText("2.3");
                        // Each case writes the fields in the same fixed order as the field
                        // declarations. This makes it easy to check that a row has all fifteen
                        // entries when editing the table.
                        sectionArea.setText("10.5");
                        surfaceArea.setText("59");
                        sectionModulusY.setText("7.57");
                        sectionModulusX.setText("5.94");
                        momentOfInertiaX.setText("77.8");
                        sectionModulusXStrong.setText("19.5");
                        radiusOfGyrationX.setText("3.2");
                        momentOfInertiaY.setText("6.29");
                        radiusOfGyrationY.setText("3");
                        weightLabel.setText("0.91");
                        break;
                    case 2:
                        height.setText("100");
                        flangeWidth.setText("50");
                        webThickness.setText("4.5");
                        flangeThickness.setText("6.8");
                        rootRadius.setText("2.7");
                        sectionArea.setText("12.5");
                        surfaceArea.setText("75");
                        sectionModulusY.setText("10.6");
                        sectionModulusX.setText("8.34");
                        momentOfInertiaX.setText("171");
                        sectionModulusXStrong.setText("34.2");
                        radiusOfGyrationX.setText("4.01");
                        momentOfInertiaY.setText("12.2");
                        radiusOfGyrationY.setText("4.88");
                        weightLabel.setText("1.07");
                        break;
                    case 3:
                        height.setText("120");
                        flangeWidth.setText("58");
                        webThickness.setText("5.1");
                        flangeThickness.setText("7.7");
                        rootRadius.setText("3.1");
                        sectionArea.setText("14");
                        surfaceArea.setText("92");
                        sectionModulusY.setText("14.2");
                        sectionModulusX.setText("11.1");
                        momentOfInertiaX.setText("328");
                        sectionModulusXStrong.setText("54.7");
                        radiusOfGyrationX.setText("4.81");
                        momentOfInertiaY.setText("21.5");
                        radiusOfGyrationY.setText("7.41");
                        weightLabel.setText("1.23");
                        break;
                    case 4:
                        height.setText("140");
                        flangeWidth.setText("66");
                        webThickness.setText("5.7");
                        flangeThickness.setText("8.6");
                        rootRadius.setText("3.4");
                        sectionArea.setText("15.5");
                        surfaceArea.setText("109");
                        sectionModulusY.setText("18.2");
                        sectionModulusX.setText("14.3");
                        momentOfInertiaX.setText("573");
                        sectionModulusXStrong.setText("81.9");
                        radiusOfGyrationX.setText("5.61");
                        momentOfInertiaY.setText("35.2");
                        radiusOfGyrationY.setText("10.7");
                        weightLabel.setText("1.4");
                        break;
                    case 5:
                        height.setText("160");
                        flangeWidth.setText("74");
                        webThickness.setText("6.3");
                        flangeThickness.setText("9.5");
                        rootRadius.setText("3.8");
                        sectionArea.setText("17.5");
                        surfaceArea.setText("125");
                        sectionModulusY.setText("22.8");
                        sectionModulusX.setText("17.9");
                        momentOfInertiaX.setText("935");
                        sectionModulusXStrong.setText("117");
                        radiusOfGyrationX.setText("6.4");
                        momentOfInertiaY.setText("54.7");
                        radiusOfGyrationY.setText("14.8");
                        weightLabel.setText("1.55");
                        break;
                    case 6:
                        height.setText("180");
                        flangeWidth.setText("82");
                        webThickness.setText("6.9");
                        flangeThickness.setText("10.4");
                        rootRadius.setText("4.1");
                        sectionArea.setText("19");
                        surfaceArea.setText("142");
                        sectionModulusY.setText("27.9");
                        sectionModulusX.setText("21.9");
                        momentOfInertiaX.setText("1450");
                        sectionModulusXStrong.setText("161");
                        radiusOfGyrationX.setText("7.2");
                        momentOfInertiaY.setText("81.3");
                        radiusOfGyrationY.setText("19.8");
                        weightLabel.setText("1.71");
                        break;
                    case 7:
                        height.setText("200");
                        flangeWidth.setText("90");
                        webThickness.setText("7.5");
                        flangeThickness.setText("11.3");
                        rootRadius.setText("4.5");
                        sectionArea.setText("20.5");
                        surfaceArea.setText("159");
                        sectionModulusY.setText("33.4");
                        sectionModulusX.setText("26.2");
                        momentOfInertiaX.setText("2140");
                        sectionModulusXStrong.setText("214");
                        radiusOfGyrationX.setText("8");
                        momentOfInertiaY.setText("117");
                        radiusOfGyrationY.setText("26");
                        // The blank line that follows does not change behaviour, since break still
                        // closes case 7 before case 8 starts.
                        weightLabel.setText("1.87");

                        break;
                    case 8:
                        height.setText("220");
                        flangeWidth.setText("98");
                        webThickness.setText("8.1");
                        flangeThickness.setText("12.2");
                        rootRadius.setText("4.9");
                        sectionArea.setText("22");
                        surfaceArea.setText("176");
                        sectionModulusY.setText("39.5");
                        sectionModulusX.setText("31.1");
                        momentOfInertiaX.setText("3060");
                        sectionModulusXStrong.setText("278");
                        radiusOfGyrationX.setText("8.8");
                        momentOfInertiaY.setText("162");
                        radiusOfGyrationY.setText("33.1");
                        weightLabel.setText("2.02");
                        break;
                    case 9:
                        height.setText("240");
                        flangeWidth.setText("106");
                        webThickness.setText("8.7");
                        flangeThickness.setText("13.1");
                        rootRadius.setText("5.2");
                        sectionArea.setText("24");
                        surfaceArea.setText("192");
                        sectionModulusY.setText("46.1");
                        sectionModulusX.setText("36.2");
                        momentOfInertiaX.setText("4250");
                        sectionModulusXStrong.setText("354");
                        radiusOfGyrationX.setText("9.59");
                        momentOfInertiaY.setText("221");
                        radiusOfGyrationY.setText("41.7");
                        weightLabel.setText("2.2");
                        break;
                    case 10:
                        height.setText("260");
                        flangeWidth.setText("113");
                        webThickness.setText("9.4");
                        flangeThickness.setText("14.1");
                        rootRadius.setText("5.6");
                        sectionArea.setText("26");
                        surfaceArea.setText("208");
                        sectionModulusY.setText("53.3");
                        sectionModulusX.setText("41.9");
                        momentOfInertiaX.setText("5740");
                        sectionModulusXStrong.setText("442");
                        radiusOfGyrationX.setText("10.4");
                        momentOfInertiaY.setText("288");
                        radiusOfGyrationY.setText("51");
                        weightLabel.setText("2.32");
                        break;
                    case 11:
                        height.setText("280");
                        flangeWidth.setText("119");
                        webThickness.setText("10.1");
                        flangeThickness.setText("15.2");
                        rootRadius.setText("6.1");
                        sectionArea.setText("27.5");
                        surfaceArea.setText("225");
                        sectionModulusY.setText("61");
                        sectionModulusX.setText("47.9");
                        momentOfInertiaX.setText("7590");
                        sectionModulusXStrong.setText("542");
                        radiusOfGyrationX.setText("11.1");
                        momentOfInertiaY.setText("364");
                        radiusOfGyrationY.setText("61.2");
                        weightLabel.setText("2.45");
                        break;
                    case 12:
                        height.setText("300");
                        flangeWidth.setText("125");
                        webThickness.setText("10.8");
                        flangeThickness.setText("16.2");
                        rootRadius.setText("6.5");
                        sectionArea.setText("29.5");
                        surfaceArea.setText("241");
                        sectionModulusY.setText("69");
                        sectionModulusX.setText("54.2");
                        momentOfInertiaX.setText("9800");
                        sectionModulusXStrong.setText("653");
                        radiusOfGyrationX.setText("11.9");
                        momentOfInertiaY.setText("451");
                        radiusOfGyrationY.setText("72.2");
                        weightLabel.setText("2.56");
                        break;
                    case 13:
                        height.setText("320");
                        flangeWidth.setText("131");
                        webThickness.setText("11.5");
                        flangeThickness.setText("17.3");
                        rootRadius.setText("6.9");
                        sectionArea.setText("31");
                        surfaceArea.setText("258");
                        sectionModulusY.setText("77.7");
                        sectionModulusX.setText("61");
                        momentOfInertiaX.setText("12510");
                        sectionModulusXStrong.setText("782");
                        radiusOfGyrationX.setText("12.7");
                        momentOfInertiaY.setText("555");
                        radiusOfGyrationY.setText("84.7");
                        weightLabel.setText("2.67");
                        break;

                    case 14:
                        height.setText("340");
                        flangeWidth.setText("137");
                        webThickness.setText("12.2");
                        flangeThickness.setText("18.3");
                        rootRadius.setText("7.3");
                        sectionArea.setText("33");
                        surfaceArea.setText("274");
                        sectionModulusY.setText("86.7");
                        sectionModulusX.setText("68");
                        momentOfInertiaX.setText("15700");
                        sectionModulusXStrong.setText("923");
                        radiusOfGyrationX.setText("13.5");
                        momentOfInertiaY.setText("674");
                        radiusOfGyrationY.setText("98.4");
                        weightLabel.setText("2.8");
                        break;
                    case 15:
                        height.setText("360");
                        flangeWidth.setText("143");
                        webThickness.setText("13");
                        flangeThickness.setText("19.5");
                        rootRadius.setText("7.8");
                        sectionArea.setText("35");
                        surfaceArea.setText("290");
                        sectionModulusY.setText("97");
                        sectionModulusX.setText("76.1");
                        momentOfInertiaX.setText("19610");
                        sectionModulusXStrong.setText("1090");
                        radiusOfGyrationX.setText("14.2");
                        momentOfInertiaY.setText("818");
                        radiusOfGyrationY.setText("114");
                        weightLabel.setText("2.9");
                        break;
                    case 16:
                        height.setText("380");
                        flangeWidth.setText("149");
                        webThickness.setText("13.7");
                        flangeThickness.setText("20.5");
                        rootRadius.setText("8.2");
                        sectionArea.setText("37");
                        surfaceArea.setText("306");
                        sectionModulusY.setText("107");
                        sectionModulusX.setText("84");
                        momentOfInertiaX.setText("24010");
                        sectionModulusXStrong.setText("1260");
                        radiusOfGyrationX.setText("15");
                        momentOfInertiaY.setText("975");
                        radiusOfGyrationY.setText("131");
                        weightLabel.setText("3.02");
                        break;
                    case 17:
                        height.setText("400");
                        flangeWidth.setText("155");
                        webThickness.setText("14.4");
                        flangeThickness.setText("21.6");
                        rootRadius.setText("8.6");
                        sectionArea.setText("38.5");
                        surfaceArea.setText("323");
                        sectionModulusY.setText("118");
                        sectionModulusX.setText("92.4");
                        momentOfInertiaX.setText("29210");
                        sectionModulusXStrong.setText("1460");
                        radiusOfGyrationX.setText("15.7");
                        momentOfInertiaY.setText("1160");
                        radiusOfGyrationY.setText("149");
                        weightLabel.setText("3.13");
                        break;
                    // Case 18 is where the height step changes from 20 to 25: "INP 425" sits at
                    // list index 17, and this case sets height to "425".
                    case 18:
                        height.setText("425");
                        flangeWidth.setText("163");
                        webThickness.setText("15.3");
                        flangeThickness.setText("23");
                        rootRadius.setText("9.2");
                        sectionArea.setText("41");
                        surfaceArea.setText("343");
                        sectionModulusY.setText("132");
                        sectionModulusX.setText("104");
                        momentOfInertiaX.setText("36970");
                        sectionModulusXStrong.setText("1740");
                        radiusOfGyrationX.setText("16.7");
                        momentOfInertiaY.setText("1440");
                        radiusOfGyrationY.setText("176");
                        weightLabel.setText("3.3");
                        break;
                    case 19:
                        height.setText("450");
                        flangeWidth.setText("170");
                        webThickness.setText("16.2");
                        flangeThickness.setText("24.3");
                        rootRadius.setText("9.7");
                        sectionArea.setText("43.5");
                        surfaceArea.setText("363");
                        sectionModulusY.setText("147");
                        sectionModulusX.setText("115");
                        momentOfInertiaX.setText("45850");
                        sectionModulusXStrong.setText("2040");
                        radiusOfGyrationX.setText("17.7");
                        momentOfInertiaY.setText("1730");
                        radiusOfGyrationY.setText("203");
                        weightLabel.setText("3.43");
                        break;
                    case 20:
                        height.setText("475");
                        flangeWidth.setText("178");
                        webThickness.setText("17.1");
                        flangeThickness.setText("25.6");
                        rootRadius.setText("10.3");
                        sectionArea.setText("45.5");
                        surfaceArea.setText("384");
                        sectionModulusY.setText("163");
                        sectionModulusX.setText("128");
                        momentOfInertiaX.setText("56480");
                        sectionModulusXStrong.setText("2380");
                        radiusOfGyrationX.setText("18.6");
                        momentOfInertiaY.setText("2090");
                        radiusOfGyrationY.setText("235");
                        weightLabel.setText("3.6");
                        break;
                    case 21:
                        height.setText("500");
                        flangeWidth.setText("185");
                        webThickness.setText("18");
                        flangeThickness.setText("27");
                        rootRadius.setText("10.8");
                        sectionArea.setText("48");
                        surfaceArea.setText("404");
                        sectionModulusY.setText("179");
                        sectionModulusX.setText("141");
                        momentOfInertiaX.setText("68740");
                        sectionModulusXStrong.setText("2750");
                        radiusOfGyrationX.setText("19.6");
                        momentOfInertiaY.setText("2480");
                        radiusOfGyrationY.setText("268");
                        weightLabel.setText("3.72");
                        break;
                    // Cases 22 and 23 use a step of 50, giving heights 550 and 600. These match
                    // the last two entries added in spin_profile.
                    case 22:
                        height.setText("550");
                        flangeWidth.setText("200");
                        webThickness.setText("19");
                        flangeThickness.setText("30");
                        rootRadius.setText("11.9");
                        sectionArea.setText("52.5");
                        surfaceArea.setText("445");
                        sectionModulusY.setText("212");
                        sectionModulusX.setText("166");
                        momentOfInertiaX.setText("99180");
                        sectionModulusXStrong.setText("3610");
                        radiusOfGyrationX.setText("21.6");
                        momentOfInertiaY.setText("3490");
                        radiusOfGyrationY.setText("349");
                        weightLabel.setText("4.02");
                        break;
                    // The last case, for position 23 and "INP 600". Adding a profile means adding
                    // a name at the end of profileNames and a case 24 here, otherwise the new name
                    // would select nothing.
                    case 23:
                        height.setText("600");
                        flangeWidth.setText("215");
                        webThickness.setText("21.6");
                        flangeThickness.setText("32.4");
                        rootRadius.setText("13");
                        sectionArea.setText("57.5");
                        surfaceArea.setText("485");
                        sectionModulusY.setText("254");
                        sectionModulusX.setText("199");
                        momentOfInertiaX.setText("139000");
                        sectionModulusXStrong.setText("4630");
                        radiusOfGyrationX.setText("23.6");
                        momentOfInertiaY.setText("4670");
                        radiusOfGyrationY.setText("434");
                        weightLabel.setText("4.3");
                        break;

                }
            }

            // Left empty, so losing the selection changes no view and shows no message.
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
    }

    /**
     * Factory that attaches an empty argument Bundle before returning. This keeps creation to the
     * no-argument constructor, which is the pattern Android expects for fragments it may recreate.
     */
    public static Fragment_omran_inp newInstance() {
        Bundle args = new Bundle();
        Fragment_omran_inp fragment = new Fragment_omran_inp();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the twenty-three display names in ascending size and installs them on profileSpinner
     * inside a wrapping adapter. It uses requireActivity, so it must run while the fragment is
     * attached, which holds inside onCreateView.
     */
    private void spin_profile(){
        // A new list is made on each call, so re-creating the view never appends duplicate names
        // to an old list.
        profileNames = new ArrayList<>();


        // Order matters: the switch in get_data matches list index i to case i+1. Inserting or
        // reordering a name here without renumbering the cases would show the wrong values.
        profileNames.add("INP 80");
        profileNames.add("INP 100");
        profileNames.add("INP 120");
        profileNames.add("INP 140");
        profileNames.add("INP 160");
        profileNames.add("INP 180");
        profileNames.add("INP 200");
        profileNames.add("INP 220");
        profileNames.add("INP 240");
        profileNames.add("INP 260");
        profileNames.add("INP 280");
        profileNames.add("INP 300");
        profileNames.add("INP 320");
        profileNames.add("INP 340");
        profileNames.add("INP 360");
        profileNames.add("INP 380");
        profileNames.add("INP 400");
        profileNames.add("INP 425");
        profileNames.add("INP 450");
        profileNames.add("INP 475");
        profileNames.add("INP 500");
        profileNames.add("INP 550");
        // Twenty-three names in total, ending at index 22 and matching switch cases 1 to 23.
        profileNames.add("INP 600");


        // requireActivity throws IllegalStateException if the fragment is detached, rather than
        // passing null to the adapter. The first layout is used for the closed spinner's row.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                requireActivity(),R.layout.support_simple_spinner_dropdown_item,profileNames );
        // A separate framework layout is used for the rows of the open dropdown list.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Sets the title the spinner shows for its choice list when it opens in dialog mode.
        profileSpinner.setPrompt("نوع پروفیل...");
        // The array adapter is wrapped instead of set directly. The listener treats position 0 as
        // "no profile" and position n as entry n−1, so this wrapper and the switch cases must stay
        // in step. getActivity may return null here, although it does not while onCreateView is
        // running.
        profileSpinner.setAdapter(
                new NothingSelectedSpinnerAdapter(
                        adapter,
                        R.layout.spinner_nothing_profile,
                        getActivity()));



    }
    /**
     * Inflates the layout, binds all views to fields, then fills the spinner and attaches its
     * listener, in that order. The fields are reassigned on every call, so after the view is
     * recreated the listener writes to the new views.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself. Attaching it here as well would add it twice.
        View view =  inflater.inflate(R.layout.tool_fragment_omran_inp,container,false);
        // Each field takes the view whose id appears on its own line. Field names and ids do not
        // line up one to one: for example, sectionArea reads R.id.c and weightLabel reads R.id.iy.
        // When changing the layout, match views by id, not by field name.
        height = view.findViewById(R.id.h);
        flangeWidth = view.findViewById(R.id.b);
        webThickness = view.findViewById(R.id.s);
        flangeThickness = view.findViewById(R.id.t);
        rootRadius = view.findViewById(R.id.r);
        sectionArea = view.findViewById(R.id.c);
        surfaceArea = view.findViewById(R.id.h2c);
        sectionModulusY = view.findViewById(R.id.a);
        sectionModulusX = view.findViewById(R.id.g);
        momentOfInertiaX = view.findViewById(R.id.jx);
        sectionModulusXStrong = view.findViewById(R.id.wx);
        radiusOfGyrationX = view.findViewById(R.id.ix);
        momentOfInertiaY = view.findViewById(R.id.jy);
        radiusOfGyrationY = view.findViewById(R.id.wy);
        weightLabel = view.findViewById(R.id.iy);

        // Must be found before spin_profile and get_data run, since both call methods on this
        // field right away and would throw NullPointerException if it were still null.
        profileSpinner = view.findViewById(R.id.profile_type);
        // The adapter is set before the listener is registered. When the listener is added, the
        // wrapper that supplies position 0 is therefore already in place.
        spin_profile();
        // Registered last, after every TextView field is bound, so that no selection callback can
        // reach a null field.
        get_data();

        // Returning the view created here hands it to the fragment manager, which places it into
        // the container.
        return view;
    }
}
