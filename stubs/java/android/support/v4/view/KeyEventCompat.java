// Stand-in for support-v4 22.x (com.android.support:support-v4, which no registry serves), for the served slider
// library (com.daimajia.slider:library 1.1.5): the KeyEventCompat calls its pager makes, answered by KeyEvent.
package android.support.v4.view;

import android.view.KeyEvent;

public class KeyEventCompat {

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }
}
