/*
 * Projects a count to a target year by three methods from up to three earlier counts, shows each
 * result and plots them as lines when all three counts are present. A click runs get_data, which
 * checks the text and parses it into int fields, with 0 meaning "not given". It then calls bod,
 * tabie, namaei and regresion in that order. tabie and namaei leave their projections in fields
 * that the chart reads, and regresion draws the chart only after it has its own result. The
 * constants 1385, 1390 and 1395 serve both as x-axis labels and as the years the formulas measure
 * from.
 */
package com.altalor.app.Toolbox.Jamiat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Line;
import com.anychart.data.Mapping;
import com.anychart.data.Set;
import com.anychart.enums.Anchor;
import com.anychart.enums.MarkerType;
import com.anychart.enums.TooltipPositionMode;
import com.anychart.graphics.vector.Stroke;
import com.altalor.app.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_jamiat_roshd extends Fragment {

  EditText salx, jam1385, jam1390, jam1395, khan1385, khan1390, khan1395;
  TextView bod1385, bod1390, bod1395, roshd_tabie, jamiat_tabie, roshd_namaei, jamiat_namaei, jamiat_regresion;
  Button calculate;
  AnyChartView chart;
  /**
   * Parsed inputs and projected results; a 0 in year_1385, year_1390 or a khan value means that
   * field was left empty.
   */
  int salx_year, year_1385, year_1390, year_1395, tabie, jamiat_goi, regresion, khangoi, khangoii, khangoiii;
  /**
   * Last computed ratios and growth rates; goi to goiii keep their old values whenever bod shows
   * "***" for them.
   */
  double goi, goii, goiii, roshd_tabie_var, roshd_namaei_var;

  public static Fragment_jamiat_roshd newInstance() {
    Bundle args = new Bundle();
    Fragment_jamiat_roshd fragment = new Fragment_jamiat_roshd();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.tool_fragment_jamiat_roshd, container, false);
    salx = view.findViewById(R.id.salx);
    jam1385 = view.findViewById(R.id.jam1385);
    jam1390 = view.findViewById(R.id.jam1390);
    jam1395 = view.findViewById(R.id.jam1395);
    khan1385 = view.findViewById(R.id.khan1385);
    khan1390 = view.findViewById(R.id.khan1390);
    khan1395 = view.findViewById(R.id.khan1395);
    bod1385 = view.findViewById(R.id.bod1385);
    bod1390 = view.findViewById(R.id.bod1390);
    bod1395 = view.findViewById(R.id.bod1395);
    roshd_tabie = view.findViewById(R.id.roshd_tabie);
    jamiat_tabie = view.findViewById(R.id.jamiat_tabie);
    roshd_namaei = view.findViewById(R.id.roshd_namaei);
    jamiat_namaei = view.findViewById(R.id.jamiat_namaei);
    jamiat_regresion = view.findViewById(R.id.jamiat_regresion);
    calculate = view.findViewById(R.id.calculate);
    chart = view.findViewById(R.id.chart);

    calculate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        get_data();
      }
    });

    return view;
  }

  /**
   * Checking stops at the first failing rule and marks only the fields involved. The target year
   * must be four characters, at least one of the first two counts must be filled, and the third
   * count is required.
   */
  private void get_data() {

    if (salx.getText().toString().length() != 4) {
      salx.setError(getResources().getString(R.string.please_insert_salx));
    }
    else if (jam1385.getText().toString().length() == 0 && jam1390.getText().toString().length() == 0) {
      jam1385.setError(getResources().getString(R.string.please_insert_jamiat_1385_1390));
      jam1390.setError(getResources().getString(R.string.please_insert_jamiat_1385_1390));
    }
    else if (jam1395.getText().toString().length() == 0)
      jam1395.setError(getResources().getString(R.string.please_insert_jamiat_1395));
    else {
      salx_year = Integer.parseInt(salx.getText().toString());
      // The earlier checks allow at most one of the first two fields to be empty, so exactly one
      // branch applies here and any empty field becomes 0.
      if (jam1385.getText().toString().length() == 0) {
        year_1385 = 0;
        year_1390 = Integer.parseInt(jam1390.getText().toString());
      }
      else if (jam1390.getText().toString().length() == 0) {
        year_1385 = Integer.parseInt(jam1385.getText().toString());
        year_1390 = 0;
      }
      else {
        year_1385 = Integer.parseInt(jam1385.getText().toString());
        year_1390 = Integer.parseInt(jam1390.getText().toString());
      }
      year_1395 = Integer.parseInt(jam1395.getText().toString());
      // Empty divisor fields become 0, which bod treats as "no ratio".
      if (khan1385.getText().toString().length() == 0)
        khangoi = 0;
      else
        khangoi = Integer.parseInt(khan1385.getText().toString());
      if (khan1390.getText().toString().length() == 0)
        khangoii = 0;
      else
        khangoii = Integer.parseInt(khan1390.getText().toString());
      if (khan1395.getText().toString().length() == 0)
        khangoiii = 0;
      else
        khangoiii = Integer.parseInt(khan1395.getText().toString());
      bod();
      tabie();
      namaei();
      regresion();
    }
  }

  /**
   * Each ratio is shown only when both its count and its divisor are nonzero, which avoids
   * dividing by zero; otherwise "***" is shown.
   */
  private void bod() {

    if (year_1385 != 0 && khangoi != 0) {
      goi = (double) year_1385 / khangoi;
      bod1385.setText(String.format("%.2f", goi));
    }
    else
      bod1385.setText("***");

    if (year_1390 != 0 && khangoii != 0) {
      goii = (double) year_1390 / khangoii;
      bod1390.setText(String.format("%.2f", goii));
    }
    else
      bod1390.setText("***");

    if (year_1395 != 0 && khangoiii != 0) {
      goiii = (double) year_1395 / khangoiii;
      bod1395.setText(String.format("%.2f", goiii));
    }
    else
      bod1395.setText("***");
  }

  /**
   * A 0 in year_1390 selects the ten-unit span from year_1385; otherwise the five-unit span from
   * year_1390 is used. Example with counts 80000, 90000 and 100000 and target 1400: (100000 -
   * 90000) / 5 = 2000 per unit.
   */
  private void tabie() {

    if (year_1390 == 0)
      roshd_tabie_var = (double) (year_1395 - year_1385) / 10;
    else
      roshd_tabie_var = (double) (year_1395 - year_1390) / 5;

    roshd_tabie.setText(String.valueOf(roshd_tabie_var));

    // Same example: 100000 + 2000 × (1400 - 1395) = 110000; the int cast truncates the added
    // amount toward zero.
    tabie = year_1395 + (int) (roshd_tabie_var * (salx_year - 1395));

    jamiat_tabie.setText(String.valueOf(tabie));

  }

  /**
   * Takes the 10th or 5th root of the ratio between the last two available counts, matching the
   * span chosen in tabie. Example: (100000 / 90000)^0.2 - 1 ≈ 0.0213, shown as "2.13%".
   */
  private void namaei() {

    if (year_1390 == 0)
      roshd_namaei_var = Math.pow(((double) year_1395 / year_1385), 0.1) - 1;
    else
      roshd_namaei_var = Math.pow(((double) year_1395 / year_1390), 0.2) - 1;

    roshd_namaei.setText((String.format("%.2f", roshd_namaei_var * 100) + "%"));

    jamiat_goi = year_1395;
    // Same example: 100000 × 1.0213^5 ≈ 100000 × 10/9, truncated to 111111. A target year before
    // 1395 gives a negative exponent and so a smaller count.
    jamiat_goi = (int) (jamiat_goi * Math.pow((roshd_namaei_var + 1), (salx_year - 1395)));
    jamiat_namaei.setText(String.valueOf(jamiat_goi));
  }

  private void regresion() {

    // This needs both earlier counts, and the chart is drawn only on this path, so a missing count
    // leaves the previous chart in place.
    if (year_1385 != 0 && year_1390 != 0) {
      // Mean of the three counts, plus the number of five-unit steps from 1390 times half the
      // change over the whole span; 5.0 and 2.0 keep the division in double. Example: 90000 + (10
      // / 5.0) × (20000 / 2.0) = 110000.
      regresion = (int) (((double) (year_1385 + year_1390 + year_1395) / 3) +
        ((salx_year - 1390) / 5.0 * ((year_1395 - year_1385) / 2.0)));
      jamiat_regresion.setText(String.valueOf(regresion));
      chart_jamiat();
    }
    else
      jamiat_regresion.setText("***");
  }

  private void chart_jamiat() {

    Cartesian lineChart = AnyChart.line();

    lineChart.animation(true);
    lineChart.padding(10d, 20d, 5d, 20d);
    lineChart.crosshair().enabled(true);
    lineChart.crosshair()
      .yLabel(true)
      .yStroke((Stroke) null, (Number) null, (String) null, (String) null, (String) null);

    lineChart.tooltip().positionMode(TooltipPositionMode.POINT);

    lineChart.title(getResources().getString(R.string.roshd_jamiat));

    lineChart.yAxis(0).title(getResources().getString(R.string.jamiat));
    lineChart.xAxis(0).labels().padding(5d, 5d, 5d, 5d);

    int regresion_point;
    // The regression value is read back from its text view, and year_1395 is used instead when
    // that view shows "***".
    if (jamiat_regresion.getText().toString().equals("***"))
      regresion_point = year_1395;
    else
      regresion_point = Integer.parseInt(jamiat_regresion.getText().toString());

    // The first three points carry the same count in all three value slots, so the lines coincide
    // there. They separate only at the target-year point, where each slot holds one method's
    // projection.
    List<DataEntry> seriesData = new ArrayList<>();
    seriesData.add(new CustomDataEntry("1385", year_1385, year_1385, year_1385));
    seriesData.add(new CustomDataEntry("1390", year_1390, year_1390, year_1390));
    seriesData.add(new CustomDataEntry("1395", year_1395, year_1395, year_1395));
    seriesData.add(new CustomDataEntry(String.valueOf(salx_year), tabie, jamiat_goi, regresion_point));

    Set set = Set.instantiate();
    set.data(seriesData);
    // Each mapping reads the shared x label with a different value field, which gives one line per
    // method from a single data set.
    Mapping series1Mapping = set.mapAs("{ x: 'x', value: 'value' }");
    Mapping series2Mapping = set.mapAs("{ x: 'x', value: 'value2' }");
    Mapping series3Mapping = set.mapAs("{ x: 'x', value: 'value3' }");

    Line series1 = lineChart.line(series1Mapping);
    series1.name("روش رشد طبیعی");
    series1.hovered().markers().enabled(true);
    series1.hovered().markers()
      .type(MarkerType.CIRCLE)
      .size(4d);
    series1.tooltip()
      .position("left")
      .anchor(Anchor.RIGHT_CENTER)
      .offsetX(5d)
      .offsetY(5d);

    Line series2 = lineChart.line(series2Mapping);
    series2.name("روش رشد نمایی");
    series2.hovered().markers().enabled(true);
    series2.hovered().markers()
      .type(MarkerType.CIRCLE)
      .size(4d);
    series2.tooltip()
      .position("left")
      .anchor(Anchor.RIGHT_CENTER)
      .offsetX(5d)
      .offsetY(5d);

    Line series3 = lineChart.line(series3Mapping);
    series3.name("روش رگرسیون");
    series3.hovered().markers().enabled(true);
    series3.hovered().markers()
      .type(MarkerType.CIRCLE)
      .size(4d);
    series3.tooltip()
      .position("left")
      .anchor(Anchor.RIGHT_CENTER)
      .offsetX(5d)
      .offsetY(5d);

    lineChart.legend().enabled(true);
    lineChart.legend().fontSize(12d);
    lineChart.legend().padding(0d, 0d, 10d, 0d);

    chart.setChart(lineChart);
  }

  /**
   * Adds value2 and value3 to the standard x and value fields so that one entry feeds all three
   * mapped series.
   */
  private class CustomDataEntry extends ValueDataEntry {

    CustomDataEntry(String x, Number value, Number value2, Number value3) {
      super(x, value);
      setValue("value2", value2);
      setValue("value3", value3);
    }

  }

}
