// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: a line or bar chart
// holds its series (each with its name and data); axes and styling are taken and dropped.
package com.anychart.charts;

import com.anychart.core.Chart;
import com.anychart.core.axes.Linear;
import com.anychart.core.cartesian.series.Bar;
import com.anychart.core.cartesian.series.Base;
import com.anychart.core.cartesian.series.Line;
import com.anychart.core.ui.Tooltip;
import com.anychart.data.Mapping;
import com.anychart.enums.HoverMode;
import com.anychart.enums.ScaleStackMode;
import com.anychart.graphics.vector.Stroke;

import java.util.ArrayList;
import java.util.List;

public class Cartesian extends Chart {

    private final List<Base> series = new ArrayList<>();

    public void animation(Boolean enabled) {
    }

    public void padding(double top, double right, double bottom, double left) {
    }

    public Crosshair crosshair() {
        return new Crosshair();
    }

    public Tooltip tooltip() {
        return new Tooltip();
    }

    /**
     * Each call returns a fresh Linear that the chart keeps nowhere, so axis settings made on it
     * are lost; the library returns the chart's own axis.
     */
    public Linear xAxis(Number index) {
        return new Linear();
    }

    public Linear yAxis(Number index) {
        return new Linear();
    }

    public Scale yScale() {
        return new Scale();
    }

    public Interactivity interactivity() {
        return new Interactivity();
    }

    public Line line(Mapping mapping) {
        Line line = new Line(mapping);
        series.add(line);
        return line;
    }

    public Bar bar(Mapping mapping) {
        Bar bar = new Bar(mapping);
        series.add(bar);
        return bar;
    }

    public List<Base> getSeries() {
        return series;
    }

    public static class Crosshair {
        public Crosshair enabled(Boolean enabled) { return this; }
        public Crosshair yLabel(Boolean enabled) { return this; }
        public Crosshair yStroke(Stroke color, Number thickness, String dashpattern, String lineJoin, String lineCap) { return this; }
    }

    public static class Scale {
        public Scale stackMode(ScaleStackMode stackMode) { return this; }
    }

    public static class Interactivity {
        public Interactivity hoverMode(HoverMode hoverMode) { return this; }
    }
}
