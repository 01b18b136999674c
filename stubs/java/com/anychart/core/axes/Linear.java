// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: axis styling is taken
// and dropped.
package com.anychart.core.axes;

import com.anychart.core.ui.LabelsFactory;
import com.anychart.enums.LabelsOverlapMode;
import com.anychart.enums.Orientation;

public class Linear {
    public Linear title(String title) { return this; }
    public LabelsFactory labels() { return new LabelsFactory(); }
    public Linear overlapMode(LabelsOverlapMode overlapMode) { return this; }
    public Linear enabled(Boolean enabled) { return this; }
    public Linear orientation(Orientation orientation) { return this; }
}
