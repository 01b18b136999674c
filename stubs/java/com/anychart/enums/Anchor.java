// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: the Anchor option.
package com.anychart.enums;

public enum Anchor {
    RIGHT_CENTER, LEFT_CENTER
}
