// Stand-in for support-v4 22.x (com.android.support:support-v4, which no registry serves), for the served slider
// library (com.daimajia.slider:library 1.1.5): the base of its pager's accessibility delegate, which
// ViewCompat.setAccessibilityDelegate hands the platform's calls on to, after the platform's own handling.
package android.support.v4.view;

import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

public class AccessibilityDelegateCompat {

    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    }

    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
    }

    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // Always false, unlike support-v4, which runs the platform's default action handling.
        return false;
    }
}
