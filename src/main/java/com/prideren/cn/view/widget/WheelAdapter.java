package com.prideren.cn.view.widget;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {
    /**
     * Wheel items count
     * @return 项目个数
     */
    public int getItemsCount();

    /**
     * Wheel item in range [0..count)
     * @param index 项目索引
     * @return 滚轮item或无效
     */
    public String getItem(int index);

    /**
     * Wheel maximum length item
     * @return 最大长度的项目
     */
    public int getMaximumLength();
}
