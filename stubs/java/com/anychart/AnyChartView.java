// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: an empty View
// that keeps the chart set on it.
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.anychart.core.Chart;

public class AnyChartView extends View {

    private Chart chart;

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChart(Chart chart) {
        this.chart = chart;
    }

    public Chart getChart() {
        return chart;
    }
}
