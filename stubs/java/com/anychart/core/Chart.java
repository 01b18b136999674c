// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: a chart holds its
// title; its legend's styling is taken and dropped.
package com.anychart.core;

public abstract class Chart {

    private String title;
    private final Legend legend = new Legend();

    public void title(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Legend legend() {
        return legend;
    }

    public static class Legend {
        private final Title title = new Title();

        public Title title() { return title; }
        public Legend position(String position) { return this; }
        public Legend itemsLayout(com.anychart.enums.LegendLayout itemsLayout) { return this; }
        public Legend align(com.anychart.enums.Align align) { return this; }
        public Legend enabled(Boolean enabled) { return this; }
        public Legend fontSize(Number fontSize) { return this; }
        public Legend padding(double top, double right, double bottom, double left) { return this; }
        public Legend inverted(Boolean inverted) { return this; }
    }

    public static class Title {
        public Title enabled(Boolean enabled) { return this; }
        public Title text(String text) { return this; }
        public Title padding(double top, double right, double bottom, double left) { return this; }
    }
}
