// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: hover markers are taken
// and dropped.
package com.anychart.core.cartesian.series;

import com.anychart.data.Mapping;
import com.anychart.enums.MarkerType;

public class Line extends Base {

    public Line(Mapping mapping) {
        super(mapping);
    }

    public State hovered() {
        return new State();
    }

    public static class State {
        public Markers markers() { return new Markers(); }
    }

    public static class Markers {
        public Markers enabled(Boolean enabled) { return this; }
        public Markers type(MarkerType type) { return this; }
        public Markers size(Number size) { return this; }
    }
}
