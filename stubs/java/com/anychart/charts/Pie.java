// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: the pie holds its data
// entries; nothing is drawn, so nothing is clicked.
package com.anychart.charts;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.core.Chart;
import com.anychart.core.ui.LabelsFactory;

import java.util.List;

public class Pie extends Chart {

    private List<DataEntry> data;

    public void setOnClickListener(ListenersInterface.OnClickListener listener) {
    }

    public void data(List<DataEntry> data) {
        this.data = data;
    }

    public List<DataEntry> getData() {
        return data;
    }

    public LabelsFactory labels() {
        return new LabelsFactory();
    }
}
