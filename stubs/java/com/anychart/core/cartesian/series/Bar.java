// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: the bar color is taken
// and dropped.
package com.anychart.core.cartesian.series;

import com.anychart.data.Mapping;

public class Bar extends Base {

    public Bar(Mapping mapping) {
        super(mapping);
    }

    public void color(String color) {
    }
}
