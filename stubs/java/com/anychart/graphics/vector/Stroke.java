// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: a stroke type, only
// ever passed as null.
package com.anychart.graphics.vector;

public class Stroke {
}
