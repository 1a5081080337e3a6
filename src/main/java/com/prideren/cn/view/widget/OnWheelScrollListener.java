package com.prideren.cn.view.widget;

import com.prideren.cn.view.DatePicker.WheelView;

/**
 * 滚轮的滚动监听器
 */
public interface OnWheelScrollListener {
    /**
     * 当滚轮滚动开始时被调用
     *
     * @param wheel 滚动的wheel view
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚轮停止滚动时调用
     *
     * @param wheel 滚动的wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
