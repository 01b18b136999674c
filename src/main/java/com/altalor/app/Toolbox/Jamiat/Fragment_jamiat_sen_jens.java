/*
 * Collects male and female head counts for eighteen five-year age bands (0-4 up to an open 85+
 * band), then shows per-band totals, sex ratios, column totals, the share aged 0-14 and a
 * population pyramid chart. onCreateView binds every input and output view to a field, and the
 * button's click runs get_data. get_data checks that all 36 inputs are filled, parses them into
 * the int count fields and then calls jamiat_total and jamiat_chart. Those two methods take no
 * arguments and share state only through the count fields, so they depend on get_data having set
 * every count first. Each run writes the result views and replaces the chart.
 */
package com.altalor.app.Toolbox.Jamiat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.axes.Linear;
import com.anychart.core.cartesian.series.Bar;
import com.anychart.data.Mapping;
import com.anychart.data.Set;
import com.anychart.enums.Anchor;
import com.anychart.enums.HoverMode;
import com.anychart.enums.LabelsOverlapMode;
import com.anychart.enums.Orientation;
import com.anychart.enums.ScaleStackMode;
import com.anychart.enums.TooltipDisplayMode;
import com.anychart.enums.TooltipPositionMode;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one field per band for each input, output view and computed number, so a new band needs a
 * matching field in every group below plus its binding, parse, sum, ratio and chart entry.
 */
public class Fragment_jamiat_sen_jens extends Fragment {
    /**
     * Male count inputs, one per band; they pair by band with the female inputs and with each
     * per-band field group below.
     */
    EditText maleInput0To4;
    EditText maleInput5To9;
    EditText maleInput10To14;
    EditText maleInput15To19;
    EditText maleInput20To24;
    EditText maleInput25To29;
    EditText maleInput30To34;
    EditText maleInput35To39;
    EditText maleInput40To44;
    EditText maleInput45To49;
    EditText maleInput50To54;
    EditText maleInput55To59;
    EditText maleInput60To64;
    EditText maleInput65To69;
    EditText maleInput70To74;
    EditText maleInput75To79;
    EditText maleInput80To84;
    EditText maleInput85Plus;

    /**
     * Female count inputs; each is parsed alongside the male input of the same band.
     */
    EditText femaleInput0To4;
    EditText femaleInput5To9;
    EditText femaleInput10To14;
    EditText femaleInput15To19;
    EditText femaleInput20To24;
    EditText femaleInput25To29;
    EditText femaleInput30To34;
    EditText femaleInput35To39;
    EditText femaleInput40To44;
    EditText femaleInput45To49;
    EditText femaleInput50To54;
    EditText femaleInput55To59;
    EditText femaleInput60To64;
    EditText femaleInput65To69;
    EditText femaleInput70To74;
    EditText femaleInput75To79;
    EditText femaleInput80To84;
    EditText femaleInput85Plus;

    /**
     * Column sums of the male and female counts, set by jamiat_total.
     */
    TextView maleTotalView;
    TextView femaleTotalView;

    /**
     * Per-band male plus female sums; grandTotalView shows the sum over all bands.
     */
    TextView totalCountView0To4;
    TextView totalCountView5To9;
    TextView totalCountView10To14;
    TextView totalCountView15To19;
    TextView totalCountView20To24;
    TextView totalCountView25To29;
    TextView totalCountView30To34;
    TextView totalCountView35To39;
    TextView totalCountView40To44;
    TextView totalCountView45To49;
    TextView totalCountView50To54;
    TextView totalCountView55To59;
    TextView totalCountView60To64;
    TextView totalCountView65To69;
    TextView totalCountView70To74;
    TextView totalCountView75To79;
    TextView totalCountView80To84;
    TextView totalCountView85Plus;
    TextView grandTotalView;

    /**
     * Per-band sex ratio text: males per 100 females to two decimals, or *** when either count in
     * the band is zero. maleToFemaleRatioView shows the same measure over the column totals.
     */
    TextView ratioView0To4;
    TextView ratioView5To9;
    TextView ratioView10To14;
    TextView ratioView15To19;
    TextView ratioView20To24;
    TextView ratioView25To29;
    TextView ratioView30To34;
    TextView ratioView35To39;
    TextView ratioView40To44;
    TextView ratioView45To49;
    TextView ratioView50To54;
    TextView ratioView55To59;
    TextView ratioView60To64;
    TextView ratioView65To69;
    TextView ratioView70To74;
    TextView ratioView75To79;
    TextView ratioView80To84;
    TextView ratioView85Plus;
    TextView maleToFemaleRatioView;

    /**
     * Percentage of the grand total that falls in the 0-4, 5-9 and 10-14 bands.
     */
    TextView youthShareView;

    Button calculateButton;
    /**
     * Receives a newly built chart on each successful calculation.
     */
    AnyChartView pyramidChartView;

    /**
     * Parsed male counts, written only by get_data and read by jamiat_total and jamiat_chart. They
     * keep their last values between clicks.
     */
    int maleCount0To4;
    int maleCount5To9;
    int maleCount10To14;
    int maleCount15To19;
    int maleCount20To24;
    int maleCount25To29;
    int maleCount30To34;
    int maleCount35To39;
    int maleCount40To44;
    int maleCount45To49;
    int maleCount50To54;
    int maleCount55To59;
    int maleCount60To64;
    int maleCount65To69;
    int maleCount70To74;
    int maleCount75To79;
    int maleCount80To84;
    int maleCount85Plus;
    /**
     * Sum of the eighteen male counts.
     */
    int maleTotal;

    /**
     * Parsed female counts. The chart plots them negated so their bars grow the other way from the
     * male bars.
     */
    int femaleCount0To4;
    int femaleCount5To9;
    int femaleCount10To14;
    int femaleCount15To19;
    int femaleCount20To24;
    int femaleCount25To29;
    int femaleCount30To34;
    int femaleCount35To39;
    int femaleCount40To44;
    int femaleCount45To49;
    int femaleCount50To54;
    int femaleCount55To59;
    int femaleCount60To64;
    int femaleCount65To69;
    int femaleCount70To74;
    int femaleCount75To79;
    int femaleCount80To84;
    int femaleCount85Plus;
    int femaleTotal;

    /**
     * Male plus female count for each band.
     */
    int totalCount0To4;
    int totalCount5To9;
    int totalCount10To14;
    int totalCount15To19;
    int totalCount20To24;
    int totalCount25To29;
    int totalCount30To34;
    int totalCount35To39;
    int totalCount40To44;
    int totalCount45To49;
    int totalCount50To54;
    int totalCount55To59;
    int totalCount60To64;
    int totalCount65To69;
    int totalCount70To74;
    int totalCount75To79;
    int totalCount80To84;
    int totalCount85Plus;
    /**
     * maleTotal plus femaleTotal; also the denominator of the youth share.
     */
    int grandTotal;

    /**
     * Plain male/female quotients, without the ×100 that is applied only when formatting. A ratio
     * field is assigned only when both counts of its band are nonzero, so a zero band leaves its
     * earlier value in place.
     */
    double ratio0To4;
    double ratio5To9;
    double ratio10To14;
    double ratio15To19;
    double ratio20To24;
    double ratio25To29;
    double ratio30To34;
    double ratio35To39;
    double ratio40To44;
    double ratio45To49;
    double ratio50To54;
    double ratio55To59;
    double ratio60To64;
    double ratio65To69;
    double ratio70To74;
    double ratio75To79;
    double ratio80To84;
    double ratio85Plus;
    /**
     * Quotient of the two column totals, kept unscaled like the per-band ratios.
     */
    double maleToFemaleRatio;
    /**
     * Fraction between 0 and 1 for non-negative counts; it is multiplied by 100 only for display.
     */
    double youthShare;

    /**
     * Attaches an empty Bundle, so the fragment receives no arguments and reads none.
     */
    public static Fragment_jamiat_sen_jens newInstance() {
        Bundle args = new Bundle();
        Fragment_jamiat_sen_jens fragment = new Fragment_jamiat_sen_jens();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.tool_fragment_jamiat_sen_jens, container, false);

        // Map
        maleInput0To4 = view.findViewById(R.id.m0);
        maleInput5To9= view.findViewById(R.id.m5);
        maleInput10To14= view.findViewById(R.id.m10);
        maleInput15To19= view.findViewById(R.id.m15);
        maleInput20To24= view.findViewById(R.id.m20);
        maleInput25To29= view.findViewById(R.id.m25);
        maleInput30To34= view.findViewById(R.id.m30);
        maleInput35To39= view.findViewById(R.id.m35);
        maleInput40To44= view.findViewById(R.id.m40);
        maleInput45To49= view.findViewById(R.id.m45);
        maleInput50To54= view.findViewById(R.id.m50);
        maleInput55To59= view.findViewById(R.id.m55);
        maleInput60To64= view.findViewById(R.id.m60);
        maleInput65To69= view.findViewById(R.id.m65);
        maleInput70To74= view.findViewById(R.id.m70);
        maleInput75To79= view.findViewById(R.id.m75);
        maleInput80To84= view.findViewById(R.id.m80);
        maleInput85Plus= view.findViewById(R.id.m85);
        maleTotalView = view.findViewById(R.id.mkol);

        femaleInput0To4 = view.findViewById(R.id.z0);
        femaleInput5To9= view.findViewById(R.id.z5);
        femaleInput10To14= view.findViewById(R.id.z10);
        femaleInput15To19= view.findViewById(R.id.z15);
        femaleInput20To24= view.findViewById(R.id.z20);
        femaleInput25To29= view.findViewById(R.id.z25);
        femaleInput30To34= view.findViewById(R.id.z30);
        femaleInput35To39= view.findViewById(R.id.z35);
        femaleInput40To44= view.findViewById(R.id.z40);
        femaleInput45To49= view.findViewById(R.id.z45);
        femaleInput50To54= view.findViewById(R.id.z50);
        femaleInput55To59= view.findViewById(R.id.z55);
        femaleInput60To64= view.findViewById(R.id.z60);
        femaleInput65To69= view.findViewById(R.id.z65);
        femaleInput70To74= view.findViewById(R.id.z70);
        femaleInput75To79= view.findViewById(R.id.z75);
        femaleInput80To84= view.findViewById(R.id.z80);
        femaleInput85Plus= view.findViewById(R.id.z85);
        femaleTotalView = view.findViewById(R.id.zkol);

        totalCountView0To4 = view.findViewById(R.id.t0);
        totalCountView5To9 = view.findViewById(R.id.t5);
        totalCountView10To14 = view.findViewById(R.id.t10);
        totalCountView15To19 = view.findViewById(R.id.t15);
        totalCountView20To24 = view.findViewById(R.id.t20);
        totalCountView25To29 = view.findViewById(R.id.t25);
        totalCountView30To34 = view.findViewById(R.id.t30);
        totalCountView35To39 = view.findViewById(R.id.t35);
        totalCountView40To44 = view.findViewById(R.id.t40);
        totalCountView45To49 = view.findViewById(R.id.t45);
        totalCountView50To54 = view.findViewById(R.id.t50);
        totalCountView55To59 = view.findViewById(R.id.t55);
        totalCountView60To64 = view.findViewById(R.id.t60);
        totalCountView65To69 = view.findViewById(R.id.t65);
        totalCountView70To74 = view.findViewById(R.id.t70);
        totalCountView75To79 = view.findViewById(R.id.t75);
        totalCountView80To84 = view.findViewById(R.id.t80);
        totalCountView85Plus = view.findViewById(R.id.t85);
        grandTotalView = view.findViewById(R.id.tkol);

        ratioView0To4 = view.findViewById(R.id.s0);
        ratioView5To9 = view.findViewById(R.id.s5);
        ratioView10To14 = view.findViewById(R.id.s10);
        ratioView15To19 = view.findViewById(R.id.s15);
        ratioView20To24 = view.findViewById(R.id.s20);
        ratioView25To29 = view.findViewById(R.id.s25);
        ratioView30To34 = view.findViewById(R.id.s30);
        ratioView35To39 = view.findViewById(R.id.s35);
        ratioView40To44 = view.findViewById(R.id.s40);
        ratioView45To49 = view.findViewById(R.id.s45);
        ratioView50To54 = view.findViewById(R.id.s50);
        ratioView55To59 = view.findViewById(R.id.s55);
        ratioView60To64 = view.findViewById(R.id.s60);
        ratioView65To69 = view.findViewById(R.id.s65);
        ratioView70To74 = view.findViewById(R.id.s70);
        ratioView75To79 = view.findViewById(R.id.s75);
        ratioView80To84 = view.findViewById(R.id.s80);
        ratioView85Plus = view.findViewById(R.id.s85);
        maleToFemaleRatioView = view.findViewById(R.id.skol);

        youthShareView = view.findViewById(R.id.youth);

        calculateButton = view.findViewById(R.id.calculate);
        pyramidChartView = view.findViewById(R.id.chart_pyramid);

        //Click
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap recomputes everything from the current text. Nothing is cached between
                // taps except the fields.
                get_data();
            }
        });

        return view;
    }

    /**
     * Validates, parses and then drives both output steps. Any missing or unparsable input ends
     * the run with one alert and leaves the views and chart as they were.
     */
    private void get_data() {

        // Only checks for empty text. Text such as a lone space or "1.5" passes here and is
        // rejected by parseInt below instead.
        if(maleInput0To4.getText().toString().isEmpty() || maleInput5To9.getText().toString().isEmpty() || maleInput10To14.getText().toString().isEmpty() ||
                maleInput15To19.getText().toString().isEmpty() || maleInput20To24.getText().toString().isEmpty() || maleInput25To29.getText().toString().isEmpty() ||
                maleInput30To34.getText().toString().isEmpty() || maleInput35To39.getText().toString().isEmpty() || maleInput40To44.getText().toString().isEmpty() ||
                maleInput45To49.getText().toString().isEmpty() || maleInput50To54.getText().toString().isEmpty() || maleInput55To59.getText().toString().isEmpty() ||
                maleInput60To64.getText().toString().isEmpty() || maleInput65To69.getText().toString().isEmpty() || maleInput70To74.getText().toString().isEmpty() ||
                maleInput75To79.getText().toString().isEmpty() || maleInput80To84.getText().toString().isEmpty() || maleInput85Plus.getText().toString().isEmpty() ||

                femaleInput0To4.getText().toString().isEmpty() || femaleInput5To9.getText().toString().isEmpty() || femaleInput10To14.getText().toString().isEmpty() ||
                femaleInput15To19.getText().toString().isEmpty() || femaleInput20To24.getText().toString().isEmpty() || femaleInput25To29.getText().toString().isEmpty() ||
                femaleInput30To34.getText().toString().isEmpty() || femaleInput35To39.getText().toString().isEmpty() || femaleInput40To44.getText().toString().isEmpty() ||
                femaleInput45To49.getText().toString().isEmpty() || femaleInput50To54.getText().toString().isEmpty() || femaleInput55To59.getText().toString().isEmpty() ||
                femaleInput60To64.getText().toString().isEmpty() || femaleInput65To69.getText().toString().isEmpty() || femaleInput70To74.getText().toString().isEmpty() ||
                femaleInput75To79.getText().toString().isEmpty() || femaleInput80To84.getText().toString().isEmpty() || femaleInput85Plus.getText().toString().isEmpty()){
            // Uses the same message as the parse-failure branch, so the user sees one alert for
            // empty and malformed input alike.
            ColoredToast.alert(getActivity(), getResources().getString(R.string.please_insert_sen_jens), Toast.LENGTH_LONG).show();
        }else{

            // Parsing runs male bands first, then female bands. If one fails partway, the count
            // fields already assigned hold new values and the rest keep old ones, but jamiat_total
            // and jamiat_chart are skipped because they come later inside the try.
            try {
            // Integer.parseInt accepts an optional leading sign and rejects decimals, spaces,
            // digit grouping and values outside the int range. Each of those throws
            // NumberFormatException.
            maleCount0To4 = Integer.parseInt(maleInput0To4.getText().toString());
            maleCount5To9 = Integer.parseInt(maleInput5To9.getText().toString());
            maleCount10To14 = Integer.parseInt(maleInput10To14.getText().toString());
            maleCount15To19 = Integer.parseInt(maleInput15To19.getText().toString());
            maleCount20To24 = Integer.parseInt(maleInput20To24.getText().toString());
            maleCount25To29 = Integer.parseInt(maleInput25To29.getText().toString());
            maleCount30To34 = Integer.parseInt(maleInput30To34.getText().toString());
            maleCount35To39 = Integer.parseInt(maleInput35To39.getText().toString());
            maleCount40To44 = Integer.parseInt(maleInput40To44.getText().toString());
            maleCount45To49 = Integer.parseInt(maleInput45To49.getText().toString());
            maleCount50To54 = Integer.parseInt(maleInput50To54.getText().toString());
            maleCount55To59 = Integer.parseInt(maleInput55To59.getText().toString());
            maleCount60To64 = Integer.parseInt(maleInput60To64.getText().toString());
            maleCount65To69 = Integer.parseInt(maleInput65To69.getText().toString());
            maleCount70To74 = Integer.parseInt(maleInput70To74.getText().toString());
            maleCount75To79 = Integer.parseInt(maleInput75To79.getText().toString());
            maleCount80To84 = Integer.parseInt(maleInput80To84.getText().toString());
            maleCount85Plus = Integer.parseInt(maleInput85Plus.getText().toString());

            femaleCount0To4 = Integer.parseInt(femaleInput0To4.getText().toString());
            femaleCount5To9 = Integer.parseInt(femaleInput5To9.getText().toString());
            femaleCount10To14 = Integer.parseInt(femaleInput10To14.getText().toString());
            femaleCount15To19 = Integer.parseInt(femaleInput15To19.getText().toString());
            femaleCount20To24 = Integer.parseInt(femaleInput20To24.getText().toString());
            femaleCount25To29 = Integer.parseInt(femaleInput25To29.getText().toString());
            femaleCount30To34 = Integer.parseInt(femaleInput30To34.getText().toString());
            femaleCount35To39 = Integer.parseInt(femaleInput35To39.getText().toString());
            femaleCount40To44 = Integer.parseInt(femaleInput40To44.getText().toString());
            femaleCount45To49 = Integer.parseInt(femaleInput45To49.getText().toString());
            femaleCount50To54 = Integer.parseInt(femaleInput50To54.getText().toString());
            femaleCount55To59 = Integer.parseInt(femaleInput55To59.getText().toString());
            femaleCount60To64 = Integer.parseInt(femaleInput60To64.getText().toString());
            femaleCount65To69 = Integer.parseInt(femaleInput65To69.getText().toString());
            femaleCount70To74 = Integer.parseInt(femaleInput70To74.getText().toString());
            femaleCount75To79 = Integer.parseInt(femaleInput75To79.getText().toString());
            femaleCount80To84 = Integer.parseInt(femaleInput80To84.getText().toString());
            femaleCount85Plus = Integer.parseInt(femaleInput85Plus.getText().toString());

            // Both calls read only the count fields, so they must follow all 36 assignments above.
            // jamiat_total fills the text views and jamiat_chart rebuilds the pyramid from the
            // same counts.
            jamiat_total();
            jamiat_chart();
            } catch (NumberFormatException e) {
                // Catches only NumberFormatException from the parse calls. Exceptions of other
                // types from the two calls above still propagate.
                ColoredToast.alert(getActivity(), getResources().getString(R.string.please_insert_sen_jens), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a new bar chart on every call instead of updating an existing one. Its data is the
     * male counts as positive values and the female counts as negative values in one category per
     * band.
     */
    private void jamiat_chart() {

        // Chart
        Cartesian cartesian = AnyChart.bar();

        // Turns on the chart's entry animation.
        cartesian.animation(true);

        cartesian.padding(10d, 20d, 5d, 20d);

        // Value stacking puts both series on the same category bar. With male values positive and
        // female values negative, they extend in opposite directions from zero, which gives the
        // pyramid shape.
        cartesian.yScale().stackMode(ScaleStackMode.VALUE);

        // JavaScript formatter run by the chart inside its web view. Math.abs shows a female value
        // of -45 as 45, and toLocaleString adds grouping for the viewer's locale.
        cartesian.yAxis(0).labels().format("function() {\n" +
                "    return Math.abs(this.value).toLocaleString();\n" +
                "  }");

        cartesian.yAxis(0d).title(getResources().getString(R.string.jamiat));
        // Allowing overlap keeps all eighteen band labels instead of letting the axis drop some to
        // avoid collisions.
        cartesian.xAxis(0d).overlapMode(LabelsOverlapMode.ALLOW_OVERLAP);

        // A second category axis on the right repeats the band labels on the opposite side of the
        // bars.
        Linear secondaryXAxis = cartesian.xAxis(1d);
        secondaryXAxis.enabled(true);
        secondaryXAxis.orientation(Orientation.RIGHT);
        secondaryXAxis.overlapMode(LabelsOverlapMode.ALLOW_OVERLAP);

        cartesian.title(getResources().getString(R.string.pyramid_jamiat));

        // Hovering by x highlights both series' bars in the band under the pointer at once.
        cartesian.interactivity().hoverMode(HoverMode.BY_X);

        // Separated mode gives each series its own tooltip at its point. HTML is enabled so the
        // span in the formatter is rendered as styled text, and Math.abs again hides the negative
        // sign on female values.
        cartesian.tooltip()
                .title(false)
                .separator(false)
                .displayMode(TooltipDisplayMode.SEPARATED)
                .positionMode(TooltipPositionMode.POINT)
                .useHtml(true)
                .fontSize(12d)
                .offsetX(5d)
                .offsetY(0d)
                .format("function() {\n" +
                        "      return '<span style=\"color: #D9D9D9\">$</span>' + Math.abs(this.value).toLocaleString();\n" +
                        "    }");

        // Entries run from the oldest band to the youngest. Each carries the band label, the male
        // count as value and the negated female count as value2; for example, 30 males and 45
        // females aged 85+ give the entry (label, 30, -45).
        List<DataEntry> seriesData = new ArrayList<>();
        seriesData.add(new CustomDataEntry("بالای 85", maleCount85Plus, -femaleCount85Plus));
        seriesData.add(new CustomDataEntry("80-84", maleCount80To84, -femaleCount80To84));
        seriesData.add(new CustomDataEntry("75-79", maleCount75To79, -femaleCount75To79));
        seriesData.add(new CustomDataEntry("70-74", maleCount70To74, -femaleCount70To74));
        seriesData.add(new CustomDataEntry("65-69", maleCount65To69, -femaleCount65To69));
        seriesData.add(new CustomDataEntry("60-64", maleCount60To64, -femaleCount60To64));
        seriesData.add(new CustomDataEntry("55-59", maleCount55To59, -femaleCount55To59));
        seriesData.add(new CustomDataEntry("50-54", maleCount50To54, -femaleCount50To54));
        seriesData.add(new CustomDataEntry("45-49", maleCount45To49, -femaleCount45To49));
        seriesData.add(new CustomDataEntry("40-44", maleCount40To44, -femaleCount40To44));
        seriesData.add(new CustomDataEntry("35-39", maleCount35To39, -femaleCount35To39));
        seriesData.add(new CustomDataEntry("30-34", maleCount30To34, -femaleCount30To34));
        seriesData.add(new CustomDataEntry("25-29", maleCount25To29, -femaleCount25To29));
        seriesData.add(new CustomDataEntry("20-24", maleCount20To24, -femaleCount20To24));
        seriesData.add(new CustomDataEntry("15-19", maleCount15To19, -femaleCount15To19));
        seriesData.add(new CustomDataEntry("10-14", maleCount10To14, -femaleCount10To14));
        seriesData.add(new CustomDataEntry("5-9", maleCount5To9, -femaleCount5To9));
        seriesData.add(new CustomDataEntry("0-4", maleCount0To4, -femaleCount0To4));

        // One Set holds every entry, and the two mappings read the same x while taking value or
        // value2 as the plotted value. This is how a single list feeds both series.
        Set set = Set.instantiate();
        set.data(seriesData);
        Mapping series1Mapping = set.mapAs("{ x: 'x', value: 'value' }");
        Mapping series2Mapping = set.mapAs("{ x: 'x', value: 'value2' }");

        // series1 plots the male counts through the value field.
        Bar series1 = cartesian.bar(series1Mapping);
        series1.name("مرد");
        // The two series put their tooltips on opposite sides, anchored on the facing edge, so
        // each tooltip appears next to its own bars rather than over the other series.
        series1.tooltip().position("left").anchor(Anchor.RIGHT_CENTER);

        // series2 plots the negated female counts through value2 and is drawn in HotPink.
        Bar series2 = cartesian.bar(series2Mapping);
        series2.name("زن");
        series2.color("HotPink");
        series2.tooltip().position("right").anchor(Anchor.LEFT_CENTER);

        cartesian.legend().enabled(true);
        // Inverting the legend reverses the order of its items.
        cartesian.legend().inverted(true);
        cartesian.legend().fontSize(13d);
        cartesian.legend().padding(0d, 0d, 20d, 0d);

        // Replaces whatever chart the view showed before with the one just built.
        pyramidChartView.setChart(cartesian);

    }


    /**
     * Suppresses the lint warning for String.format without a Locale. Output therefore follows the
     * device's default locale, so the decimal separator and digits can differ between devices.
     */
    @SuppressLint("DefaultLocale")
    private void jamiat_total() {
        //Age Group Calculation = Male + Female
        totalCount0To4 = (maleCount0To4+ femaleCount0To4);
        totalCount5To9 = (maleCount5To9+ femaleCount5To9);
        totalCount10To14 = (maleCount10To14+ femaleCount10To14);
        totalCount15To19 = (maleCount15To19+ femaleCount15To19);
        totalCount20To24 = (maleCount20To24+ femaleCount20To24);
        totalCount25To29 = (maleCount25To29+ femaleCount25To29);
        totalCount30To34 = (maleCount30To34+ femaleCount30To34);
        totalCount35To39 = (maleCount35To39+ femaleCount35To39);
        totalCount40To44 = (maleCount40To44+ femaleCount40To44);
        totalCount45To49 = (maleCount45To49+ femaleCount45To49);
        totalCount50To54 = (maleCount50To54+ femaleCount50To54);
        totalCount55To59 = (maleCount55To59+ femaleCount55To59);
        totalCount60To64 = (maleCount60To64+ femaleCount60To64);
        totalCount65To69 = (maleCount65To69+ femaleCount65To69);
        totalCount70To74 = (maleCount70To74+ femaleCount70To74);
        totalCount75To79 = (maleCount75To79+ femaleCount75To79);
        totalCount80To84 = (maleCount80To84+ femaleCount80To84);
        totalCount85Plus = (maleCount85Plus+ femaleCount85Plus);

        //Sigma Calculation
        maleTotal = (maleCount0To4+ maleCount5To9+ maleCount10To14+ maleCount15To19+ maleCount20To24+
                maleCount25To29+ maleCount30To34+ maleCount35To39+ maleCount40To44+ maleCount45To49+
                maleCount50To54+ maleCount55To59+ maleCount60To64+ maleCount65To69+ maleCount70To74+
                maleCount75To79+ maleCount80To84+ maleCount85Plus);

        femaleTotal = (femaleCount0To4+ femaleCount5To9+ femaleCount10To14+ femaleCount15To19+ femaleCount20To24+
                femaleCount25To29+ femaleCount30To34+ femaleCount35To39+ femaleCount40To44+ femaleCount45To49+
                femaleCount50To54+ femaleCount55To59+ femaleCount60To64+ femaleCount65To69+ femaleCount70To74+ femaleCount75To79+
                femaleCount80To84+ femaleCount85Plus);

        // Also equals the sum of the eighteen band totals, since every count enters once in each.
        grandTotal = (maleTotal+ femaleTotal);

        // Show Total
        totalCountView0To4.setText(String.valueOf(totalCount0To4));
        totalCountView5To9.setText(String.valueOf(totalCount5To9));
        totalCountView10To14.setText(String.valueOf(totalCount10To14));
        totalCountView15To19.setText(String.valueOf(totalCount15To19));
        totalCountView20To24.setText(String.valueOf(totalCount20To24));
        totalCountView25To29.setText(String.valueOf(totalCount25To29));
        totalCountView30To34.setText(String.valueOf(totalCount30To34));
        totalCountView35To39.setText(String.valueOf(totalCount35To39));
        totalCountView40To44.setText(String.valueOf(totalCount40To44));
        totalCountView45To49.setText(String.valueOf(totalCount45To49));
        totalCountView50To54.setText(String.valueOf(totalCount50To54));
        totalCountView55To59.setText(String.valueOf(totalCount55To59));
        totalCountView60To64.setText(String.valueOf(totalCount60To64));
        totalCountView65To69.setText(String.valueOf(totalCount65To69));
        totalCountView70To74.setText(String.valueOf(totalCount70To74));
        totalCountView75To79.setText(String.valueOf(totalCount75To79));
        totalCountView80To84.setText(String.valueOf(totalCount80To84));
        totalCountView85Plus.setText(String.valueOf(totalCount85Plus));

        grandTotalView.setText(String.valueOf(grandTotal));
        maleTotalView.setText(String.valueOf(maleTotal));
        femaleTotalView.setText(String.valueOf(femaleTotal));

        //Gender Ratio = Male / Female × 100
        if(maleCount0To4==0 || femaleCount0To4==0){
            ratioView0To4.setText("***");
        }else{
            // The double casts make this real division: 120 / 100 gives 1.2, where int division
            // would truncate it to 1. Multiplied by 100 and formatted with %.2f, this shows 120.00
            // males per 100 females.
            ratio0To4 = ((double) maleCount0To4/(double) femaleCount0To4);
            String number = String.format("%.2f", ratio0To4 * 100);
            ratioView0To4.setText(number);
        }

        if(maleCount5To9==0 || femaleCount5To9==0){
            ratioView5To9.setText("***");
        }else{
            ratio5To9 = ((double) maleCount5To9/(double) femaleCount5To9);
            String number = String.format("%.2f", ratio5To9 * 100);
            ratioView5To9.setText(number);
        }

        if(maleCount10To14==0 || femaleCount10To14==0){
            ratioView10To14.setText("***");
        }else{
            ratio10To14 = ((double) maleCount10To14/(double) femaleCount10To14);
            String number = String.format("%.2f", ratio10To14 * 100);
            ratioView10To14.setText(number);
        }

        if(maleCount15To19==0 || femaleCount15To19==0){
            ratioView15To19.setText("***");
        }else{
            ratio15To19 = ((double) maleCount15To19/(double) femaleCount15To19);
            String number = String.format("%.2f", ratio15To19 * 100);
            ratioView15To19.setText(number);
        }

        if(maleCount20To24==0 || femaleCount20To24==0){
            ratioView20To24.setText("***");
        }else{
            ratio20To24 = ((double) maleCount20To24/(double) femaleCount20To24);
            String number = String.format("%.2f", ratio20To24 * 100);
            ratioView20To24.setText(number);
        }

        if(maleCount25To29==0 || femaleCount25To29==0){
            ratioView25To29.setText("***");
        }else{
            ratio25To29 = ((double) maleCount25To29/(double) femaleCount25To29);
            String number = String.format("%.2f", ratio25To29 * 100);
            ratioView25To29.setText(number);
        }

        if(maleCount30To34==0 || femaleCount30To34==0){
            ratioView30To34.setText("***");
        }else{
            ratio30To34 = ((double) maleCount30To34/(double) femaleCount30To34);
            String number = String.format("%.2f", ratio30To34 * 100);
            ratioView30To34.setText(number);
        }

        if(maleCount35To39==0 || femaleCount35To39==0){
            ratioView35To39.setText("***");
        }else{
            ratio35To39 = ((double) maleCount35To39/(double) femaleCount35To39);
            String number = String.format("%.2f", ratio35To39 * 100);
            ratioView35To39.setText(number);
        }

        if(maleCount40To44==0 || femaleCount40To44==0){
            ratioView40To44.setText("***");
        }else{
            ratio40To44 = ((double) maleCount40To44/(double) femaleCount40To44);
            String number = String.format("%.2f", ratio40To44 * 100);
            ratioView40To44.setText(number);
        }

        if(maleCount45To49==0 || femaleCount45To49==0){
            ratioView45To49.setText("***");
        }else{
            ratio45To49 = ((double) maleCount45To49/(double) femaleCount45To49);
            String number = String.format("%.2f", ratio45To49 * 100);
            ratioView45To49.setText(number);
        }

        if(maleCount50To54==0 || femaleCount50To54==0){
            ratioView50To54.setText("***");
        }else{
            ratio50To54 = ((double) maleCount50To54/(double) femaleCount50To54);
            String number = String.format("%.2f", ratio50To54 * 100);
            ratioView50To54.setText(number);
        }

        if(maleCount55To59==0 || femaleCount55To59==0){
            ratioView55To59.setText("***");
        }else{
            ratio55To59 = ((double) maleCount55To59/(double) femaleCount55To59);
            String number = String.format("%.2f", ratio55To59 * 100);
            ratioView55To59.setText(number);
        }

        if(maleCount60To64==0 || femaleCount60To64==0){
            ratioView60To64.setText("***");
        }else{
            ratio60To64 = ((double) maleCount60To64/(double) femaleCount60To64);
            String number = String.format("%.2f", ratio60To64 * 100);
            ratioView60To64.setText(number);
        }

        if(maleCount65To69==0 || femaleCount65To69==0){
            ratioView65To69.setText("***");
        }else{
            ratio65To69 = ((double) maleCount65To69/(double) femaleCount65To69);
            String number = String.format("%.2f", ratio65To69 * 100);
            ratioView65To69.setText(number);
        }

        if(maleCount70To74==0 || femaleCount70To74==0){
            ratioView70To74.setText("***");
        }else{
            ratio70To74 = ((double) maleCount70To74/(double) femaleCount70To74);
            String number = String.format("%.2f", ratio70To74 * 100);
            ratioView70To74.setText(number);
        }

        if(maleCount75To79==0 || femaleCount75To79==0){
            ratioView75To79.setText("***");
        }else{
            ratio75To79 = ((double) maleCount75To79/(double) femaleCount75To79);
            String number = String.format("%.2f", ratio75To79 * 100);
            ratioView75To79.setText(number);
        }

        if(maleCount80To84==0 || femaleCount80To84==0){
            ratioView80To84.setText("***");
        }else{
            ratio80To84 = ((double) maleCount80To84/(double) femaleCount80To84);
            String number = String.format("%.2f", ratio80To84 * 100);
            ratioView80To84.setText(number);
        }

        if(maleCount85Plus==0 || femaleCount85Plus==0){
            ratioView85Plus.setText("***");
        }else{
            ratio85Plus = ((double) maleCount85Plus/(double) femaleCount85Plus);
            String number = String.format("%.2f", ratio85Plus * 100);
            ratioView85Plus.setText(number);
        }

        // Total Male Female Ratio = Σ Male / Σ Female x 100
        if(maleTotal==0 || femaleTotal==0){
            maleToFemaleRatioView.setText("***");
        }else{
            maleToFemaleRatio = ((double) maleTotal/(double) femaleTotal);
            String number = String.format("%.2f", maleToFemaleRatio * 100);
            maleToFemaleRatioView.setText(number);
        }

        // Youth Population Percentage = (0-14 years) / Σ(Total) x 100
        youthShare = ((double)(totalCount0To4 + totalCount5To9 + totalCount10To14)/(double)(grandTotal));
        String number = String.format("%.2f", youthShare * 100);
        youthShareView.setText(number);

    }

    /**
     * A ValueDataEntry that stores the label and the first number under the standard x and value
     * fields, plus a second number under the extra field value2. The mapAs strings in jamiat_chart
     * refer to that field name, so the two must stay in step.
     */
    private class CustomDataEntry extends ValueDataEntry {
        CustomDataEntry(String x, Number value, Number value2) {
            super(x, value);
            // Adds value2 to the same entry, so one row carries both the male and the female
            // number for a band.
            setValue("value2", value2);
        }
    }


}
