package com.prideren.cn.view.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 为滚轮的接口适配器
 */
public interface WheelViewAdapter {
    /**
     * 滚轮item个数
     *
     * @return item 个数
     */
    public int getItemsCount();

    /**
     * 滚轮item的索引
     *
     * @param index item的索引
     * @param cachedView 如果可能的话，可以重新使用的缓存视图
     * @param parent 返回的视图的父级
     * @return 对应的视图项索引
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * 获取虚拟项
     *
     * @param cachedView 如果可能的话，可以重新使用的缓存视图
     * @param parent 返回的视图的父级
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
