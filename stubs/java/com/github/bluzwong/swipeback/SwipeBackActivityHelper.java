// Stand-in for the SwipeBack library's SwipeBackActivityHelper (com.github.bluzwong.swipeback; no registry serves it):
// a drag to the right, from the left edge in edge mode, moves the page with the finger and past a third of its width
// finishes the activity. Parallax and shadow are not drawn.
package com.github.bluzwong.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackActivityHelper {

    private boolean edgeMode;

    public SwipeBackActivityHelper setEdgeMode(boolean edgeMode) {
        this.edgeMode = edgeMode;
        return this;
    }

    public SwipeBackActivityHelper setParallaxMode(boolean parallaxMode) {
        return this;
    }

    public SwipeBackActivityHelper setParallaxRatio(float parallaxRatio) {
        return this;
    }

    public SwipeBackActivityHelper setNeedBackgroundShadow(boolean needBackgroundShadow) {
        return this;
    }

    public void init(final Activity activity) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View content = decor.getChildAt(0);
        final float edge = 24 * activity.getResources().getDisplayMetrics().density;
        final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        decor.removeView(content);
        FrameLayout swipeLayout = new FrameLayout(activity) {
            float downX, downY;
            boolean tracking;

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    downX = ev.getX();
                    downY = ev.getY();
                    tracking = !edgeMode || downX < edge;
                } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    float dx = ev.getX() - downX;
                    return tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY);
                }
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                if (!tracking) return false;
                float dx = Math.max(0, ev.getX() - downX);
                if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    content.setTranslationX(dx);
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    activity.finish();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    content.setTranslationX(0);
                }
                return true;
            }
        };
        swipeLayout.addView(content);
        decor.addView(swipeLayout);
    }
}
