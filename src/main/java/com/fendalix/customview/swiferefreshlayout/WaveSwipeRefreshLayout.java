package com.fendalix.customview.swiferefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the category picker's list. The picker has nothing to reload and only disables
 * it, so it is a plain frame with no pull gesture of its own.
 */
public class WaveSwipeRefreshLayout extends FrameLayout {

    public WaveSwipeRefreshLayout(Context context) {
        super(context);
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
