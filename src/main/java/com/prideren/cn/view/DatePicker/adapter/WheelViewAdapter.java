package com.prideren.cn.view.DatePicker.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 为滚轮的接口适配器
 */
public interface WheelViewAdapter {
    /**
     * 获取项目总数
     *
     * @return 项目总数
     */
    public int getItemsCount();

    /**
     * 获取给定位置的项目视图
     *
     * @param index 项目位置
     * @param cachedView 旧的项目查看将被重新使用，如果未使用的，这是空的
     * @param parent 返回视图的父
     * @return 对应的视图项目的位置
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 获取虚项目视图
     *
     * @param cachedView 旧的查看将被重新使用，如果未使用的，这是空的
     * @param parent 返回视图的父
     * @return 空项目的视图
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * 注册一个数据集观察者
     *
     * @param observer 要注册的观察者 ( 看 {@link android.widget.Adapter#registerDataSetObserver} )
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消登记的数据集观察者
     *
     * @param observer 要反注册的观察者 ( 看 {@link android.widget.Adapter#unregisterDataSetObserver} )
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
