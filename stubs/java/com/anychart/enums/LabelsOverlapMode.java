// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: the LabelsOverlapMode option.
package com.anychart.enums;

public enum LabelsOverlapMode {
    ALLOW_OVERLAP
}
