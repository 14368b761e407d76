// Stand-in for flyco's SlidingTabLayout, written for this project. It is an empty horizontal
// scroll view that keeps the tab text size (sp) and boldness it is given; the code never hands it
// a pager, so it shows no tabs.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class SlidingTabLayout extends HorizontalScrollView {

    private float textSize;
    private boolean textBold;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextsize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextBold(boolean textBold) {
        this.textBold = textBold;
    }
}
