/*
 * Builds one tab per page of a ViewPager inside a horizontal scroll view and keeps the selected
 * tab in step with the pager. setViewPager reads the pager's adapter, fills the inner TabStrip
 * with tab views in page order, and hooks a shared page listener. Tab index therefore equals page
 * position. When the page changes, by a tab tap or by a swipe, selectTab marks that child selected
 * and redraws the strip so TabStrip.onDraw paints the bar under it. It also scrolls the tab toward
 * the centre. setCustomTabView and setDistributeEvenly are read only inside setViewPager, so they
 * must be called before it.
 */
package com.fendalix.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable tab strip for a ViewPager: one tab per page title, a tap selects its page, and a bar
 * in the indicator colour marks the tab of the current page.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * Converted by dp() on each draw; at density 2.0 the bar is 6 px high.
     */
    private static final int INDICATOR_THICKNESS_DP = 3;

    /**
     * The only child of this scroll view; its child at index i is the tab for page i.
     */
    private final TabStrip tabStrip;
    /**
     * 0 means no custom layout, so setViewPager builds a plain centred TextView per page.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    /**
     * Kept as one instance so setViewPager can remove it from a previously attached pager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width, which is what lets weight-1 tabs fill
        // the whole width.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Each tab is inflated from layoutResId and its title goes into the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * Tab i is marked in colors[i % colors.length].
     */
    public void setSelectedIndicatorColors(int... colors) {
        // An empty array draws no bar, because onDraw returns early when colors has length 0.
        tabStrip.colors = colors;
        tabStrip.invalidate();
    }

    /**
     * True gives every tab an equal share of the width instead of its own.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set first, and follows its pages.
     */
    public void setViewPager(ViewPager pager) {
        // Without this, the old pager would still move the selection after a pager swap.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        tabStrip.removeAllViews();
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageListener);
        // The adapter must already be set, or the getCount call below throws.
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                // attachToRoot is false, but passing tabStrip still gives the view LinearLayout
                // params, which the cast under distributeEvenly relies on.
                tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
                titleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                titleView.setGravity(Gravity.CENTER);
                // At density 1.5, 16 dp gives 24 px of side padding.
                int padding = dp(16);
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                tabView = titleView;
            }
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Width 0 with weight 1 splits the strip equally, so four tabs each get a quarter.
                lp.width = 0;
                lp.weight = 1;
            }
            titleView.setText(adapter.getPageTitle(i));
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        // Marks the pager's current page at once, since no page-change event fires for it.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        tabStrip.selected = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        tabStrip.invalidate();
        // Null when position has no tab, for example when the adapter has no pages; then nothing
        // scrolls.
        final View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Posted so that it runs after layout, when the tab's left edge and width are known.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: with left 400, tab width 100 and view width 300, this
                    // scrolls to 300, leaving 100 px on each side.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    private int dp(int value) {
        // The 0.5 rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The row of tabs; draws the indicator bar under the selected one.
     */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        /**
         * White bar until setSelectedIndicatorColors is called.
         */
        int[] colors = {0xFFFFFFFF};
        int selected;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this call the bar is never drawn.
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selected);
            if (tab == null || colors.length == 0) {
                return;
            }
            // Colours repeat: with three colours, tab 4 uses colors[1].
            paint.setColor(colors[selected % colors.length]);
            canvas.drawRect(tab.getLeft(), getHeight() - dp(INDICATOR_THICKNESS_DP), tab.getRight(), getHeight(), paint);
        }
    }
}
