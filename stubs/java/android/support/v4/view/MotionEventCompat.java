// Stand-in for support-v4 22.x (com.android.support:support-v4, which no registry serves), for the served slider
// library (com.daimajia.slider:library 1.1.5): the MotionEventCompat calls its pager makes, answered by MotionEvent.
package android.support.v4.view;

import android.view.MotionEvent;

public class MotionEventCompat {

    public static int findPointerIndex(MotionEvent event, int pointerId) {
        return event.findPointerIndex(pointerId);
    }

    public static int getActionIndex(MotionEvent event) {
        return event.getActionIndex();
    }

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }
}
