// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: tooltip styling is
// taken and dropped.
package com.anychart.core.ui;

import com.anychart.enums.Anchor;
import com.anychart.enums.TooltipDisplayMode;
import com.anychart.enums.TooltipPositionMode;

public class Tooltip {
    public Tooltip positionMode(TooltipPositionMode positionMode) { return this; }
    public Tooltip title(Boolean enabled) { return this; }
    public Tooltip separator(Boolean enabled) { return this; }
    public Tooltip displayMode(TooltipDisplayMode displayMode) { return this; }
    public Tooltip useHtml(Boolean useHtml) { return this; }
    public Tooltip fontSize(Number fontSize) { return this; }
    public Tooltip offsetX(Number offsetX) { return this; }
    public Tooltip offsetY(Number offsetY) { return this; }
    public Tooltip format(String format) { return this; }
    public Tooltip position(String position) { return this; }
    public Tooltip anchor(Anchor anchor) { return this; }
}
