package com.prideren.cn.view.pulltorefresh;

import android.view.View;

/**
 * 提供对空视图设置方法的访问
 *
 */
public interface EmptyViewMethodAccessor {

	/**
	 * 调用 {@link
	 * android.widget.AbsListView#setEmptyView(android.view.View)} or
	 * {@link android.widget.AdapterView#setEmptyView(android.view.View)}
	 * 
	 * @param emptyView - Empty View to task
	 */
	public void setEmptyView(View emptyView);

	/**
	 * 调用AdapterView.setEmptyView()
	 * 
	 * @param emptyView - Empty View to task
	 */
	public void setEmptyViewInternal(View emptyView);
}
