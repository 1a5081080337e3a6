package com.prideren.cn.view.DatePicker;

/**
 * 滚轮改变的监听器
 */
public interface OnWheelChangedListener {
    /**
     * 滚轮值发生改变时调用
     *
     * @param wheel 该滚轮控件
     * @param oldValue 旧的值
     * @param newValue 新的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
