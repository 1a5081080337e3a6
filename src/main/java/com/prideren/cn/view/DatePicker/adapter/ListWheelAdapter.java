/*
 * Supplies centred single-line TextViews showing a list of strings, one per index, and blank ones
 * for positions past either end. Both item methods reuse a TextView passed in as cachedView, and
 * otherwise build a new one with the same styling. WheelView passes null, so each of its rebuilds
 * creates fresh views. The DataSetObservable holds the observers the wheel registers.
 */
package com.prideren.cn.view.DatePicker.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 文字列表的滚轮适配器
 */
public class ListWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final List<String> items;
    private final DataSetObservable observable = new DataSetObservable();

    public ListWheelAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Only the text changes per item, so a reused view keeps the styling newTextView gave it.
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : newTextView();
        view.setText(items.get(index));
        return view;
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : newTextView();
        view.setText("");
        return view;
    }

    private TextView newTextView() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setTextColor(Color.DKGRAY);
        view.setSingleLine();
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
