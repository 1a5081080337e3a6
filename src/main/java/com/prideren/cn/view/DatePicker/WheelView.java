/*
 * Shows a vertical wheel of adapter items, with the selected one framed by two lines in the middle
 * of five visible rows. buildItems rebuilds the child views around currentItem whenever the
 * adapter, its data or the selection changes, and dispatchDraw shifts them by scrollingOffset so a
 * drag looks continuous. onTouchEvent turns drags into doScroll steps, which move the selection
 * one item per half row dragged, and turns taps into a direct selection. Selection changes, the
 * start and end of a drag, and taps are reported to the three listener lists.
 */
package com.prideren.cn.view.DatePicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.prideren.cn.view.DatePicker.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：当前项显示在中间两条线之间，上下拖动换项，点一项选中它。
 * The listeners of the view.widget and view.wheelview packages use this class too.
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;

    /**
     * Row height of 40dp in pixels, e.g. 80 at density 2; rows are laid out at it and taps map to
     * rows by it.
     */
    private final int itemHeight;
    private final int touchSlop;
    private final Paint linePaint = new Paint();

    private WheelViewAdapter viewAdapter;
    /**
     * Clamped into 0..count-1 by setViewAdapter and setCurrentItem; an empty adapter makes
     * setViewAdapter reset it to 0.
     */
    private int currentItem;
    /** 拖动中的偏移，向下为正 */
    private int scrollingOffset;
    private float lastY;
    private float downY;
    private boolean scrolling;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    /**
     * On new adapter data, setCurrentItem clamps the selection to the new count and notifies if it
     * moved. buildItems is still needed because setCurrentItem returns without rebuilding when the
     * index is unchanged.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setCurrentItem(currentItem);
            buildItems();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
    }

    /**
     * Moves the data observer from the old adapter to the new one, so only the current adapter
     * triggers rebuilds. The selection is clamped without notifying listeners, e.g. 7 with five
     * items becomes 4.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        scrollingOffset = 0;
        int count = getItemsCount();
        currentItem = Math.max(0, Math.min(currentItem, count - 1));
        buildItems();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 选中一项（超出范围时取最近的一项），值改变时通知监听器 */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // e.g. 15 with 10 items selects 9; with no items this gives 0, but the check below returns
        // before anything is stored.
        index = Math.max(0, Math.min(index, count - 1));
        if (count == 0 || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        buildItems();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** 当前项上下各多建一项，拖动时不露空 */
    private void buildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // half is 3, so seven rows are built, from currentItem-3 to currentItem+3: five visible,
        // plus one hidden above and one below that a drag of up to half a row reveals.
        int half = VISIBLE_ITEMS / 2 + 1;
        int count = getItemsCount();
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            // Positions before the first or after the last item get the adapter's empty item; null
            // is passed as the cached view, so nothing is reused.
            View item = i >= 0 && i < count ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
            if (item == null) {
                item = new View(getContext());
            }
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with unbounded height so each keeps itemHeight; the wheel itself
        // asks for five rows, limited by the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getMeasuredWidth(), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // Shifting up one row hides the extra top child, so child 3, the selected item, lands at 2
        // * itemHeight, the band the two lines frame.
        canvas.translate(0, scrollingOffset - itemHeight);
        super.dispatchDraw(canvas);
        canvas.restore();
        // The lines sit at rows 2 and 3, e.g. 160 and 240 px for 80 px rows; they are drawn after
        // restore, so they stay still while the items move.
        int top = itemHeight * (VISIBLE_ITEMS / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                scrolling = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (scrolling) {
                    doScroll((int) (event.getY() - lastY));
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrollingOffset = 0;
                    invalidate();
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Maps the tapped row relative to the centre row, e.g. with 80 px rows a tap
                    // at y=10 is row 0, giving currentItem-2, and y=170 is row 2, the selected
                    // item itself.
                    int index = currentItem + (int) Math.floor(event.getY() / itemHeight) - VISIBLE_ITEMS / 2;
                    if (index >= 0 && index < getItemsCount()) {
                        setCurrentItem(index);
                        // These listeners fire even when the tapped item was already selected and
                        // setCurrentItem changed nothing.
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                scrolling = false;
                break;
        }
        return true;
    }

    /** 拖过半项就换到上一项或下一项 */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int count = getItemsCount();
        int index = currentItem;
        // Dragging down (positive offset) moves toward index 0. Each half row dragged selects the
        // next item and takes a full row off the offset, e.g. with 80 px rows an offset of 50
        // becomes -30.
        while (scrollingOffset > itemHeight / 2 && index > 0) {
            scrollingOffset -= itemHeight;
            index--;
        }
        while (scrollingOffset < -itemHeight / 2 && index < count - 1) {
            scrollingOffset += itemHeight;
            index++;
        }
        // At the first or last item the loops stop, so the offset is capped at half a row and the
        // wheel cannot be pulled further.
        scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
        setCurrentItem(index);
        invalidate();
    }
}
