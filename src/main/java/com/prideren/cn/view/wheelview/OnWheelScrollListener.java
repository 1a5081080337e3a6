package com.prideren.cn.view.wheelview;

import com.prideren.cn.view.DatePicker.WheelView;

/**
 * 滚轮的滚动监听器
 */
public interface OnWheelScrollListener {
	
	/**
	 * 当游标开始滚动时被回调
	 * @param wheel 该滚轮控件
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 当滚轮停止滚动停止时触发
	 * @param wheel 该滚轮控件
	 */
	void onScrollingFinished(WheelView wheel);
}
