package com.prideren.cn.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 可以用作基类适配器，用sticky-list-headers支持基于列表的小部件。
 */
public interface StickyListHeadersAdapter extends ListAdapter {
	/**
	 * 用这个方法，检索视图的标头和设置内容。
	 * 
	 * @param position 游标的位置，适配器来更新视图。
	 * @param convertView 当前可用的实际视图或null
	 * @param parent 父视图，用独立视图充气
	 * @return the header view
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * 每个标题首先在列表中出现返回一个唯一的ID，将其映射到相应的标题。答复号码<0意味着没有标题。
	 * 
	 * @param position the 当前列表中的位置
	 * @return the header id
	 */
	long getHeaderId(int position);

}
