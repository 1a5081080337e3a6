package com.prideren.cn.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Text and icon setters for the pull-to-refresh loading view; the pull, release and refreshing
 * labels each belong to one stage of the gesture.
 */
public interface ILoadingLayout {

	public void setTextTypeface(Typeface tf);

	/**
	 * 设置拉动标签显示当
	 * 
	 * @param pullLabel - Label
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置为刷新时显示的标签
	 * 
	 * @param refreshingLabel - Label
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置发放标签显示当
	 * 
	 * @param releaseLabel - Label
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * 设置上次更新标签
	 * 
	 * @param label - Label
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置加载图标
	 * 
	 * @param drawable
	 */
	public void setLoadingDrawable(Drawable drawable);
}
