/*
 * Feeds a list view one row per TuanListBean.Tuan, showing only its name; each row is inflated
 * once and later reused through a holder kept in the view's tag.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prideren.cn.bean.TuanListBean;
import com.xmyj.client.R;

import java.util.List;

/**
 * The user's group tours, one name per row.
 */
public class TuanAdapter extends BaseAdapter {
    /**
     * Kept by reference, so items the caller adds to or removes from its list show up after
     * notifyDataSetChanged.
     */
    List<TuanListBean.Tuan> tuans;
    Context mContext;

    public TuanAdapter(List<TuanListBean.Tuan> tuanList, Context context) {
        tuans = tuanList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return tuans.size();
    }

    @Override
    public Object getItem(int position) {
        return tuans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so findViewById runs only when a
        // new row is inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tuan_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(tuans.get(position).name);
        return convertView;
    }

    class ViewHolder {
        TextView name;
    }
}
