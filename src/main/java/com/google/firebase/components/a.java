/*
 * ComponentFactory holding one fixed value. Each create call passes that value and the container
 * to Component.access$100, then returns the same value.
 */
package com.google.firebase.components;

public final class a implements ComponentFactory {

    public final Object a;

    public a(Object value) {
        this.a = value;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        Object value = this.a;
        Component.access$100(value, componentContainer);
        return value;
    }
}
