// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: a mapping holds its data
// set and its field mapping, e.g. "{ x: 'x', value: 'value2' }".
package com.anychart.data;

public class Mapping {

    private final Set set;
    private final String mapping;

    Mapping(Set set, String mapping) {
        this.set = set;
        this.mapping = mapping;
    }

    public Set getSet() {
        return set;
    }

    public String getMapping() {
        return mapping;
    }
}
