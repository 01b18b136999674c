// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: a click event with the
// clicked point's fields.
package com.anychart.chart.common.listener;

import java.util.HashMap;
import java.util.Map;

public class Event {

    private final Map<String, String> data = new HashMap<>();

    public Map<String, String> getData() {
        // Never filled here, unlike the library's.
        return data;
    }
}
