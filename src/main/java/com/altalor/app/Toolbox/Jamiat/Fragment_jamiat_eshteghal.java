/*
 * Reads four whole-number counts from text fields and adds the third and fourth into an active
 * total. It shows that total and six ratios, each to two decimals, then draws a pie of the two
 * percentages. A click runs get_data, which checks the text and only then calls cal_eshteghal
 * followed by chart_eshteghal. The calculation leaves its results in fields and the chart reads
 * the two percentage fields, so the calculation must run first.
 */
package com.altalor.app.Toolbox.Jamiat;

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
import com.anychart.chart.common.listener.Event;
import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.charts.Pie;
import com.anychart.enums.Align;
import com.anychart.enums.LegendLayout;
import com.altalor.app.Helper.ColoredToast;
import com.altalor.app.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_jamiat_eshteghal extends Fragment {

  EditText jamiat, ten, shaghel, bikar;
  TextView jamiat_faal, faaliat_avamai, faaliat_vaghei, nerkh_eshteghal, nerkh_bikari, vabastegi_vaghei, vabastegi_eghtesadi, vabastegi_kol;
  Button calculate;
  AnyChartView chart;
  /**
   * Last parsed inputs; jam_active is always people_working plus jam_bikar and is recomputed on
   * each click.
   */
  int jam, jam10, people_working, jam_bikar, jam_active;
  /**
   * Results of the last calculation, kept as fields so chart_eshteghal can read the two
   * percentages after cal_eshteghal sets them.
   */
  double faaliat_omoomi, faaliat_vaghei_var, vabastegi_vaghei_var, vabastegi_eghtesadi_var, vabastegi_kol_var, nerkh_eshteghal_var, nerkh_bikari_var;

  /**
   * An empty argument bundle is attached, and the fragment reads no arguments.
   */
  public static Fragment_jamiat_eshteghal newInstance() {
    Bundle args = new Bundle();
    Fragment_jamiat_eshteghal fragment = new Fragment_jamiat_eshteghal();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.tool_fragment_jamiat_eshteghal, container, false);
    jamiat = view.findViewById(R.id.jamiat);
    ten = view.findViewById(R.id.jamiat_ten);
    shaghel = view.findViewById(R.id.jamiat_shaghel);
    bikar = view.findViewById(R.id.jamiat_bikar);
    jamiat_faal = view.findViewById(R.id.jamiat_faal);
    faaliat_avamai = view.findViewById(R.id.faaliat_omoomi);
    faaliat_vaghei = view.findViewById(R.id.faaliat_vaghei);
    nerkh_eshteghal = view.findViewById(R.id.nerkh_eshteghal);
    nerkh_bikari = view.findViewById(R.id.nerkh_bikari);
    vabastegi_vaghei = view.findViewById(R.id.takafol_vaghei);
    vabastegi_eghtesadi = view.findViewById(R.id.takafol_eghtesadi);
    vabastegi_kol = view.findViewById(R.id.takafol_vabastegi);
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
   * Empty fields and an exact "0" in the first or third field are rejected with a toast before any
   * parsing. Text that still fails Integer.parseInt, such as letters or a value beyond int range,
   * reaches the catch and shows the same toast as empty input.
   */
  private void get_data() {
    if (jamiat.getText().toString().isEmpty() || ten.getText().toString().isEmpty() || shaghel.getText().toString().isEmpty() ||
      bikar.getText().toString().isEmpty())
      ColoredToast.alert(getActivity(), getResources().getString(R.string.please_insert_eshteghal), Toast.LENGTH_LONG).show();
    else if (jamiat.getText().toString().equals("0") || shaghel.getText().toString().equals("0"))
      ColoredToast.alert(getActivity(), getResources().getString(R.string.please_insert_jamiat_eshteghal), Toast.LENGTH_LONG).show();
    else {

      try {
        // All four parses happen before any setText in cal_eshteghal, so a parse failure leaves
        // the previous results and chart untouched.
        cal_eshteghal();
        chart_eshteghal();
      } catch (NumberFormatException e) {
        ColoredToast.alert(getActivity(), getResources().getString(R.string.please_insert_eshteghal), Toast.LENGTH_LONG).show();
      }

    }
  }

  private void cal_eshteghal() {

    jam = Integer.parseInt(jamiat.getText().toString());
    jam10 = Integer.parseInt(ten.getText().toString());
    people_working = Integer.parseInt(shaghel.getText().toString());
    jam_bikar = Integer.parseInt(bikar.getText().toString());
    jam_active = people_working + jam_bikar;
    jamiat_faal.setText(String.valueOf(jam_active));

    // Example with inputs 1000, 800, 300 and 100: the active total is 400, so this gives 0.40, and
    // the next ratio gives 400 / 800 = 0.50.
    faaliat_omoomi = (double) jam_active / jam;
    // String.format without a locale uses the device's default locale, so the decimal separator
    // and digits follow the device settings.
    faaliat_avamai.setText(String.format("%.2f", faaliat_omoomi));

    faaliat_vaghei_var = (double) jam_active / jam10;
    // Same example: (1000 - 300) / 300 = 2.33.
    vabastegi_vaghei_var = (double) (jam - people_working) / people_working;
    faaliat_vaghei.setText(String.format("%.2f", faaliat_vaghei_var));
    vabastegi_vaghei.setText(String.format("%.2f", vabastegi_vaghei_var));

    // Same example: (1000 - 400) / 400 = 1.50; the cast to double before dividing keeps the
    // fraction that int division would drop.
    vabastegi_eghtesadi_var = (double) (jam - jam_active) / jam_active;
    vabastegi_eghtesadi.setText(String.format("%.2f", vabastegi_eghtesadi_var));

    // Same example: (800 - 400 + 1000 - 800) / 400 = 600 / 400 = 1.50.
    vabastegi_kol_var = (double) (jam10 - jam_active + jam - jam10) / jam_active;
    vabastegi_kol.setText(String.format("%.2f", vabastegi_kol_var));

    // Both percentages share the denominator jam_active, so for any nonzero active total they add
    // up to 100; the example gives 75.00 and 25.00.
    nerkh_eshteghal_var = ((double) people_working / jam_active) * 100;
    nerkh_eshteghal.setText(String.format("%.2f", nerkh_eshteghal_var));

    nerkh_bikari_var = ((double) jam_bikar / jam_active) * 100;
    nerkh_bikari.setText(String.format("%.2f", nerkh_bikari_var));

  }

  private void chart_eshteghal() {

    Pie pie = AnyChart.pie();

    // Naming "x" and "value" asks the chart to pass those two point fields with the click event,
    // and the toast prints them as label:value.
    pie.setOnClickListener(new ListenersInterface.OnClickListener(new String[] {"x", "value"}) {
      @Override
      public void onClick(Event event) {
        Toast.makeText(getActivity(), event.getData().get("x") + ":" + event.getData().get("value"), Toast.LENGTH_SHORT).show();
      }
    });

    // There are only two slices, built from the percentages, so the pie splits the active total
    // between the two groups.
    List<DataEntry> data = new ArrayList<>();
    data.add(new ValueDataEntry("شاغل", nerkh_eshteghal_var));
    data.add(new ValueDataEntry("بیکار", nerkh_bikari_var));

    pie.data(data);

    pie.title("نرخ اشتغال و بیکاری");

    pie.labels().position("outside");

    pie.legend().title()
      .enabled(true);

    pie.legend().title()
      .text("Retail channels")
      .padding(0d, 0d, 10d, 0d);

    pie.legend()
      .position("center-bottom")
      .itemsLayout(LegendLayout.HORIZONTAL)
      .align(Align.CENTER);

    // Each click sets a new Pie, which replaces the chart shown in the view.
    chart.setChart(pie);
  }

}
