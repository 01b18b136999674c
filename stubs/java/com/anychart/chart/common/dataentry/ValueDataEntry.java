// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: a data row of x and
// value.
package com.anychart.chart.common.dataentry;

public class ValueDataEntry extends DataEntry {

    public ValueDataEntry(String x, Number value) {
        values.put("x", x);
        setValue("value", value);
    }
}
