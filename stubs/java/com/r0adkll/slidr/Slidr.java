// Stand-in for r0adkll's Slidr, written for this project. attach() moves the window's content into
// a panel that watches for a rightward swipe starting in the left edge strip (or anywhere, when the
// config is not edge-only); the content follows the finger, and the activity finishes when the
// swipe ends past the distance share of the width or faster than the velocity threshold, else the
// content springs back. Only the left position; no scrim, no listener, no lock.
package com.r0adkll.slidr;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.r0adkll.slidr.model.SlidrConfig;

public final class Slidr {

    private Slidr() {
    }

    public static void attach(Activity activity, SlidrConfig config) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeViewAt(0);
        SliderPanel panel = new SliderPanel(activity, config);
        panel.addView(content);
        decor.addView(panel, 0);
    }

    private static class SliderPanel extends FrameLayout {

        private final Activity activity;
        private final SlidrConfig config;
        private final int touchSlop;
        private VelocityTracker tracker;
        private float downX;
        private float downY;
        private boolean tracking;
        private boolean dragging;

        SliderPanel(Activity activity, SlidrConfig config) {
            super(activity);
            this.activity = activity;
            this.config = config;
            this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return track(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // A down was already seen by onInterceptTouchEvent.
            if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
                track(ev);
            }
            return tracking;
        }

        // Returns true once the touch is taken as a swipe.
        private boolean track(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    tracking = !config.isEdgeOnly() || ev.getX() <= config.getTouchSize();
                    dragging = false;
                    downX = ev.getX();
                    downY = ev.getY();
                    if (tracking) {
                        tracker = VelocityTracker.obtain();
                        tracker.addMovement(ev);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!tracking) {
                        break;
                    }
                    tracker.addMovement(ev);
                    float dx = ev.getX() - downX;
                    if (!dragging) {
                        if (Math.abs(ev.getY() - downY) > Math.abs(dx) && Math.abs(ev.getY() - downY) > touchSlop) {
                            stop();
                        } else if (dx > touchSlop) {
                            dragging = true;
                        }
                    }
                    if (dragging) {
                        getChildAt(0).setTranslationX(Math.max(0f, dx));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        tracker.addMovement(ev);
                        tracker.computeCurrentVelocity(1000);
                        float distance = ev.getX() - downX;
                        boolean close = dragging && (distance > config.getDistanceThreshold() * getWidth()
                                || tracker.getXVelocity() > config.getVelocityThreshold());
                        if (close) {
                            dragging = false;
                            stop();
                            activity.finish();
                            return true;
                        }
                        stop();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stop();
                    break;
                default:
                    break;
            }
            return dragging;
        }

        private void stop() {
            if (dragging) {
                getChildAt(0).animate().translationX(0f);
            }
            tracking = false;
            dragging = false;
            if (tracker != null) {
                tracker.recycle();
                tracker = null;
            }
        }
    }
}
