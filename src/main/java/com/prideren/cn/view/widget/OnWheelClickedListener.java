package com.prideren.cn.view.widget;

import com.prideren.cn.view.DatePicker.WheelView;

/**
 * WheelView项目点击监听
 */
public interface OnWheelClickedListener {
    /**
     * 点击WheelView项目时调用
     * @param wheel WheelView对象
     * @param itemIndex 点击项的Id
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
