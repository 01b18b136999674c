/*
 * Runs the toolbox calculators end to end. host taps a toolbox button and builds the activity
 * named by the intent it started, page brings one pager tab forward and finds that fragment's
 * view, and type and text fill inputs and read results by view id. Each test enters fixed numbers,
 * clicks calculate and compares the formatted text. It then reads the AnyChart data the fragment
 * gave its chart. The expected strings depend on each calculator's rounding and number format.
 */
package com.altalor.app.Toolbox;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.altalor.app.R;
import com.altalor.app.Toolbox.Eghtesad.Fragment_eghtesad_factor;
import com.altalor.app.Toolbox.Eghtesad.Fragment_eghtesad_npv;
import com.altalor.app.Toolbox.Jamiat.Fragment_jamiat_eshteghal;
import com.altalor.app.Toolbox.Jamiat.Fragment_jamiat_roshd;
import com.altalor.app.Toolbox.Jamiat.Fragment_jamiat_sen_jens;
import com.altalor.app.Toolbox.Omran.Fragment_omran_ipb;
import com.altalor.app.Toolbox.Omran.Fragment_omran_ipe;
import com.altalor.app.Toolbox.Shahrsazi.Fragment_shahrsazi_sarane;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.charts.Pie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the calculators the toolbox opens (economics, population, steel profiles, land use) and their charts' data. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /** Taps a toolbox button; answers the host screen it opens. */
    static AppCompatActivity host(int button) {
        // A fresh toolbox for each call, so the next started intent is the one produced by this
        // click.
        Main_toolbox toolbox = Robolectric.buildActivity(Main_toolbox.class).setup().get();
        toolbox.findViewById(button).performClick();
        Intent next = shadowOf(toolbox).getNextStartedActivity();
        try {
            // The class is taken from the intent's component name, so any button that starts an
            // AppCompatActivity works; the same intent is passed on so its extras reach the new
            // screen.
            return (AppCompatActivity) Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(AppCompatActivity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test instead of being declared as a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** The page of the host's pager, brought to the front. */
    static View page(AppCompatActivity host, int index, Class<? extends Fragment> type) {
        ((ViewPager) host.findViewById(R.id.viewpager)).setCurrentItem(index);
        // Idling lets the pager attach the selected fragment before the fragment manager is
        // searched.
        shadowOf(getMainLooper()).idle();
        // Returns the first fragment of the requested type.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError(type + " not shown");
    }

    static void type(View page, Object... idAndText) {
        // Arguments alternate id and text, as in (R.id.a, "1", R.id.b, "2"); an odd count fails on
        // the missing text, and an id that is not an EditText fails the cast.
        for (int i = 0; i < idAndText.length; i += 2) ((EditText) page.findViewById((Integer) idAndText[i])).setText((String) idAndText[i + 1]);
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void interestFactorAndNpv() {
        AppCompatActivity eghtesad = host(R.id.tool_eghtesad);
        View factor = page(eghtesad, 0, Fragment_eghtesad_factor.class);
        type(factor, R.id.finterest, "10", R.id.fyears, "2", R.id.amountf, "1000");   // F/P
        factor.findViewById(R.id.calculate).performClick();
        // 1000 × 1.1² = 1210, shown with one decimal.
        assertEquals("1210.0", text(factor, R.id.resultf));

        View npv = page(eghtesad, 1, Fragment_eghtesad_npv.class);
        type(npv, R.id.money, "1000", R.id.years, "10", R.id.first, "400", R.id.second, "400", R.id.third, "400", R.id.forth, "400", R.id.fifth, "400");
        npv.findViewById(R.id.calculate).performClick();
        // The expected values match discounting at 10%: pv1 is 400 / 1.1 = 363.64; the five
        // inflows discount to 1516.31, and 1516.31 − 1000 = 516.31; payback is 1000 / 400 = 2.50
        // years.
        assertEquals("363.64", text(npv, R.id.pv1));
        assertEquals("516.31", text(npv, R.id.npv));
        assertEquals("2.50", text(npv, R.id.pbp));
    }

    @Test
    public void employmentGrowthAndPyramid() {
        AppCompatActivity jamiat = host(R.id.tool_jamiat);
        View eshteghal = page(jamiat, 0, Fragment_jamiat_eshteghal.class);
        type(eshteghal, R.id.jamiat, "1000", R.id.jamiat_ten, "800", R.id.jamiat_shaghel, "300", R.id.jamiat_bikar, "100");
        eshteghal.findViewById(R.id.calculate).performClick();
        // Active population is 300 employed + 100 unemployed = 400, which gives 300/400 = 75.00
        // and 100/400 = 25.00; the pie's two entries carry the same 75 and 25.
        assertEquals("400", text(eshteghal, R.id.jamiat_faal));
        assertEquals("75.00", text(eshteghal, R.id.nerkh_eshteghal));
        assertEquals("25.00", text(eshteghal, R.id.nerkh_bikari));
        List<DataEntry> pie = ((Pie) ((AnyChartView) eshteghal.findViewById(R.id.chart)).getChart()).getData();
        assertEquals(75.0, ((Number) pie.get(0).getValue("value")).doubleValue(), 1e-9);
        assertEquals(25.0, ((Number) pie.get(1).getValue("value")).doubleValue(), 1e-9);

        View roshd = page(jamiat, 1, Fragment_jamiat_roshd.class);
        type(roshd, R.id.salx, "1405", R.id.jam1385, "1000", R.id.jam1390, "1100", R.id.jam1395, "1200",
                R.id.khan1385, "250", R.id.khan1390, "275", R.id.khan1395, "300");
        roshd.findViewById(R.id.calculate).performClick();
        // 1200 people over 300 households gives 4.00; both forecasts extend the rise of 100 per
        // five years, 1300 for 1400 and 1400 for 1405.
        assertEquals("4.00", text(roshd, R.id.bod1395));
        assertEquals("1400", text(roshd, R.id.jamiat_tabie));
        assertEquals("1400", text(roshd, R.id.jamiat_regresion));
        // The third series of the line chart; its fourth point is the target year, holding the
        // regression value under value3.
        List<DataEntry> line = ((Cartesian) ((AnyChartView) roshd.findViewById(R.id.chart)).getChart()).getSeries().get(2).getMapping().getSet().getData();
        assertEquals("1405", line.get(3).getValue("x"));
        assertEquals(1400, ((Number) line.get(3).getValue("value3")).intValue());
        // off the 5-year grid: 56000 + (1402 - 1390) / 5 * 6000
        type(roshd, R.id.salx, "1402", R.id.jam1385, "50000", R.id.jam1390, "56000", R.id.jam1395, "62000");
        roshd.findViewById(R.id.calculate).performClick();
        // 12 years past 1390 is 2.4 steps of 6000, 14400, and 56000 + 14400 = 70400, so the rise
        // is interpolated linearly between census years.
        assertEquals("70400", text(roshd, R.id.jamiat_regresion));

        View senJens = page(jamiat, 2, Fragment_jamiat_sen_jens.class);
        // Eighteen five-year bands from 0 to 85, found by name as m<age> for men and z<age> for
        // women; a missing name gives id 0 and the typing fails.
        for (int age = 0; age <= 85; age += 5) {
            type(senJens, senJens.getResources().getIdentifier("m" + age, "id", senJens.getContext().getPackageName()), "100");
            type(senJens, senJens.getResources().getIdentifier("z" + age, "id", senJens.getContext().getPackageName()), "50");
        }
        senJens.findViewById(R.id.calculate).performClick();
        // 18 × 100 = 1800 men and 18 × 50 = 900 women, so skol is 200.00 men per 100 women; youth
        // 16.67 is 3 of the 18 equal bands, 450 of 2700 people.
        assertEquals("1800", text(senJens, R.id.mkol));
        assertEquals("900", text(senJens, R.id.zkol));
        assertEquals("200.00", text(senJens, R.id.skol));
        assertEquals("16.67", text(senJens, R.id.youth));
        List<DataEntry> bars = ((Cartesian) ((AnyChartView) senJens.findViewById(R.id.chart_pyramid)).getChart()).getSeries().get(1).getMapping().getSet().getData();
        assertEquals(18, bars.size());
        // The women's series is drawn to the negative side, so its last band, age 85, holds −50
        // and not 50.
        assertEquals(-50, ((Number) bars.get(17).getValue("value2")).intValue());
    }

    @Test
    public void steelProfileRowsAndLandUse() {
        AppCompatActivity omran = host(R.id.tool_omran);
        View ipb = page(omran, 1, Fragment_omran_ipb.class);
        ((Spinner) ipb.findViewById(R.id.profile_type)).setSelection(22);   // IPB 800
        shadowOf(getMainLooper()).idle();
        // No calculate click is needed: selecting the profile fills the values once the looper has
        // idled.
        assertEquals("800", text(ipb, R.id.h));
        assertEquals("359100", text(ipb, R.id.jx));

        View ipe = page(omran, 2, Fragment_omran_ipe.class);
        ((Spinner) ipe.findViewById(R.id.profile_type)).setSelection(9);    // IPE 240
        shadowOf(getMainLooper()).idle();
        assertEquals("240", text(ipe, R.id.h));
        assertEquals("2.69", text(ipe, R.id.iy));

        // Index 4 of the omran host's pager holds the land-use calculator.
        View sarane = page(omran, 4, Fragment_shahrsazi_sarane.class);
        ((Spinner) sarane.findViewById(R.id.city_type)).setSelection(2);
        // Every other land use is set to 0 before calculating.
        for (String use : new String[]{"amoozesh_ali", "amoozeshi", "edari", "tejari", "varzeshi", "darmani", "farhangi", "park",
                "mazhabi", "tajhizat", "tasisat", "anbar", "nezami", "bagh", "tafrihi", "sanati"})
            type(sarane, sarane.getResources().getIdentifier(use, "id", sarane.getContext().getPackageName()), "0");
        type(sarane, R.id.jamiat, "10000", R.id.jamiat_student, "1000", R.id.maskooni, "450000");
        sarane.findViewById(R.id.calculate).performClick();
        assertEquals("4500.00", text(sarane, R.id.per_maskooni));   // 45 m² a person, shown ×100
        // The maximum of 40 is not typed; it comes from the city type selected at index 2.
        assertEquals("40", text(sarane, R.id.max_maskooni));
        assertEquals("50000", text(sarane, R.id.mk_maskooni));        // over the standard by 450000 − 40 × 10000
    }
}
