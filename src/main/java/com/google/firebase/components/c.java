/*
 * ComponentFactory wrapping one value given at construction. Each create call hands that value,
 * with the container, to Component.access$800 and returns it.
 */
package com.google.firebase.components;

public final class c implements ComponentFactory {

    public final Object a;

    public c(Object value) {
        this.a = value;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        Object value = this.a;
        Component.access$800(value, componentContainer);
        return value;
    }
}
