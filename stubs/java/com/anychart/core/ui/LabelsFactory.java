// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: label styling is
// taken and dropped.
package com.anychart.core.ui;

public class LabelsFactory {
    public LabelsFactory position(String position) { return this; }
    public LabelsFactory padding(double top, double right, double bottom, double left) { return this; }
    public LabelsFactory format(String format) { return this; }
}
