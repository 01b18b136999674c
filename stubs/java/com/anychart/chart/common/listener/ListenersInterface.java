// Stand-in for AnyChart-Android (com.anychart; no registry serves it), a renderer, so this draws nothing: a click listener the
// chart would call with the clicked point's fields.
package com.anychart.chart.common.listener;

public class ListenersInterface {

    public abstract static class OnClickListener {
        protected final String[] fields;

        public OnClickListener(String[] fields) {
            this.fields = fields;
        }

        public abstract void onClick(Event event);
    }
}
