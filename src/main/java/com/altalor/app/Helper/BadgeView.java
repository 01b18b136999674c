/*
 * Draws a red rounded label with white bold text over a corner of another view. Its
 * FrameLayout.LayoutParams are set at construction, which setBadgeGravity and setBadgeMargin rely
 * on when they cast them. setTargetView puts the badge into the view tree, setBadgeCount sets the
 * number and its visibility, and removeBadge takes it back out.
 */
package com.altalor.app.Helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A round count badge laid over a target view. The target's parent gets the badge when it is a
 * FrameLayout; otherwise the target is wrapped in a new FrameLayout that also holds the badge.
 */
public class BadgeView extends AppCompatTextView {

    public BadgeView(Context context) {
        super(context);
        // FrameLayout params from the start, defaulting to top-right, so later casts to
        // FrameLayout.LayoutParams hold even before the badge has a parent.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setPadding(dipToPx(5), dipToPx(1), dipToPx(5), dipToPx(1));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E53935"));
        background.setCornerRadius(dipToPx(9));
        setBackground(background);
    }

    public void setTargetView(View target) {
        // Does nothing when the target has no parent. The badge must have no parent of its own
        // here, since addView refuses a view that is already attached; after removeBadge it can be
        // placed again.
        if (target.getParent() instanceof FrameLayout) {
            ((FrameLayout) target.getParent()).addView(this);
        } else if (target.getParent() instanceof ViewGroup) {
            // The target's index and layout params are kept so the new wrapper takes its exact
            // place and size in the old parent.
            ViewGroup parentContainer = (ViewGroup) target.getParent();
            int groupIndex = parentContainer.indexOfChild(target);
            ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
            // The target has to leave its parent first, because a view can belong to only one
            // parent before it is added to the wrapper.
            parentContainer.removeView(target);

            FrameLayout badgeContainer = new FrameLayout(getContext());
            // The target fills the wrapper, which took over the target's old size, so the target
            // looks as before.
            target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
            badgeContainer.addView(target);
            // Added after the target, so the badge is drawn on top of it.
            badgeContainer.addView(this);
        }
    }

    public void setBadgeGravity(int gravity) {
        // Gravity applies within the FrameLayout that holds the badge; passing the params back
        // through setLayoutParams makes the change take effect.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * margins in dip
     */
    public void setBadgeMargin(int leftDip, int topDip, int rightDip, int bottomDip) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(dipToPx(leftDip), dipToPx(topDip), dipToPx(rightDip), dipToPx(bottomDip));
        setLayoutParams(params);
    }

    // A count of zero or less hides the badge.
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        // GONE also frees the space. The text is still set, so a count of 0 stores "0" and a later
        // positive count shows again.
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void removeBadge() {
        // Only the badge is removed; a wrapper FrameLayout made by setTargetView stays around the
        // target.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private int dipToPx(float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 5 dip at density 1.5 gives 7.5 +
        // 0.5 = 8 px.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}
