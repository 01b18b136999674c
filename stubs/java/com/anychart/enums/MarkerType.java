// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: the MarkerType option.
package com.anychart.enums;

public enum MarkerType {
    CIRCLE
}
