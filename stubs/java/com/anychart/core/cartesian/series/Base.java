// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: a series holds its
// name and the data mapping it shows.
package com.anychart.core.cartesian.series;

import com.anychart.core.ui.Tooltip;
import com.anychart.data.Mapping;

public abstract class Base {

    private final Mapping mapping;
    private String name;

    Base(Mapping mapping) {
        this.mapping = mapping;
    }

    public void name(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Mapping getMapping() {
        return mapping;
    }

    public Tooltip tooltip() {
        return new Tooltip();
    }
}
