/*
 * Turns pages on a timer: start() arms a Runnable that moves one page in the set direction every
 * INTERVAL ms and re-posts itself. Touches pause it, and detaching drops the pending post until
 * reattach.
 */
package com.prideren.cn.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 自动轮播的ViewPager：start() 后每隔一段时间翻到下一页，手指按住时暂停
 */
public class AutoPlayViewPager extends ViewPager {

    public enum Direction {
        LEFT, RIGHT
    }

    private static final long INTERVAL = 3000;

    private Direction direction = Direction.LEFT;
    private boolean playing;

    private final Runnable player = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null) {
                // No wrap-around: with 3 pages, on page 2 going LEFT the target 3 is out of range,
                // so the pager stays put while the timer keeps running.
                int item = getCurrentItem() + (direction == Direction.LEFT ? 1 : -1);
                if (item >= 0 && item < adapter.getCount()) {
                    setCurrentItem(item, true);
                }
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoPlayViewPager(Context context) {
        super(context);
    }

    public AutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void start() {
        playing = true;
        // Clearing first keeps repeated start() calls from stacking timers.
        removeCallbacks(player);
        postDelayed(player, INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (playing) {
            int action = ev.getActionMasked();
            // Down cancels the pending turn; up or cancel restarts a full 3000 ms wait, so a page
            // never turns right after the finger lifts.
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(player);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(player);
                postDelayed(player, INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(player);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a started pager resumes; its pending post was dropped on detach.
        if (playing) {
            removeCallbacks(player);
            postDelayed(player, INTERVAL);
        }
    }
}
