// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: it makes the
// charts the app fills.
package com.anychart;

import com.anychart.charts.Cartesian;
import com.anychart.charts.Pie;

public class AnyChart {

    public static Pie pie() {
        return new Pie();
    }

    public static Cartesian line() {
        return new Cartesian();
    }

    public static Cartesian bar() {
        return new Cartesian();
    }
}
