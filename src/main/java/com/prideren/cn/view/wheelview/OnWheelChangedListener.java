package com.prideren.cn.view.wheelview;

import com.prideren.cn.view.DatePicker.WheelView;

/**
 * 滚轮改变的监听器
 */
public interface OnWheelChangedListener {
	
	/**
	 * 当滚动的轮发生变化时调用
	 * @param wheel 该滚轮控件
	 * @param oldValue 旧的值
	 * @param newValue 新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
