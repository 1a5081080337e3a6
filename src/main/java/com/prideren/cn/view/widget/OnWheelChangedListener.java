package com.prideren.cn.view.widget;

import com.prideren.cn.view.DatePicker.WheelView;

/**
 * 滚轮改变的监听器
 */
public interface OnWheelChangedListener {
    /**
     *滚轮值发生改变时调用
     *
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
