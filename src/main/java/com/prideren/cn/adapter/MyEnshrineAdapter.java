/*
 * Turns favourite records into trip rows by passing each record's product fields to
 * CategroyAdapter.tripRow. Favourites and category trips therefore share one layout and one
 * binding routine.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prideren.cn.bean.StoreBean;

import java.util.List;

/**
 * Favourites: each row shows its product's intro, "￥price起", "date | duration", "N人已报名" and
 * icon.
 */
public class MyEnshrineAdapter extends BaseAdapter {
    Context mContext;
    List<StoreBean.Store> stores;

    public MyEnshrineAdapter(List<StoreBean.Store> list, Context context) {
        stores = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every shown value comes from the record's nested product, with iconURL as the cover;
        // date takes the place that category rows give to the origin.
        StoreBean.Store.Product product = stores.get(position).product;
        return CategroyAdapter.tripRow(mContext, convertView, product.intro, product.price,
                product.date + " | " + product.duration, product.number, product.iconURL);
    }
}
