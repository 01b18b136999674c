// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: the TooltipDisplayMode option.
package com.anychart.enums;

public enum TooltipDisplayMode {
    SEPARATED
}
