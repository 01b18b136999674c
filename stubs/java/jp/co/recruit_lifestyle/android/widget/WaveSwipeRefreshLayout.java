// Stand-in for the WaveSwipeRefreshLayout library (jp.co.recruit_lifestyle.android.widget), which no registry serves:
// the pull-to-refresh is androidx SwipeRefreshLayout's, without the wave drawing.
package jp.co.recruit_lifestyle.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class WaveSwipeRefreshLayout extends SwipeRefreshLayout {

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}
