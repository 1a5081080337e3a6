package com.prideren.cn.view.DatePicker;

/**
 * 滚轮的滚动监听器
 */
public interface OnWheelScrollListener {
    /**
     * 在轮滚动开始时被调用
     *
     * @param wheel 该滚轮控件
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 当滚轮停止滚动停止时调用
     *
     * @param wheel 该滚轮控件
     */
    void onScrollingFinished(WheelView wheel);
}
