package com.prideren.cn.view.wheelview;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {

	/**
	 * 获取items个数
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * 根据position位置获取对应的wheel item
	 * 
	 * @param index : the item position in range [0..count)
	 * @return the wheel item text or null
	 */
	public String getItem(int index);

	/**
	 * 获取wheel item中的最大长度
	 * 
	 * @return the maximum length of item text Return -1 to use without text view
	 *         (as cycle wheel view) and Integer.MAX_VALUE to determine width of
	 *         text view by length of the biggest item
	 */
	public int getMaximumLength();
}
