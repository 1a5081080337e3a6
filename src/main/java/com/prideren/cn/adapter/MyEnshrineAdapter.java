package com.prideren.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prideren.cn.bean.StoreBean;
import com.xmyj.client.R;

import java.util.List;

/**
 * Favourites: each row shows its product's intro, "￥price起", "date | duration", "N人已报名" and
 * icon.
 */
public class MyEnshrineAdapter extends BaseAdapter {
    Context mContext;
    List<StoreBean.Store> stores;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public MyEnshrineAdapter(List<StoreBean.Store> list, Context context) {
        stores = list;
        this.mContext = context;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.home_banner_bg)
                .showImageForEmptyUri(R.mipmap.home_banner_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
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
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_item, null);
            mHolder.discreption = (TextView) convertView.findViewById(R.id.discreption);
            mHolder.price = (TextView) convertView.findViewById(R.id.price);
            mHolder.where = (TextView) convertView.findViewById(R.id.where);
            mHolder.count = (TextView) convertView.findViewById(R.id.count);
            mHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        StoreBean.Store.Product product = stores.get(position).product;
        mHolder.discreption.setText(product.intro);
        mHolder.count.setText(product.number + "人已报名");
        mHolder.where.setText(product.date + " | " + product.duration);
        mHolder.price.setText("￥" + product.price + "起");
        imageLoader.displayImage(product.iconURL, mHolder.iv_pic, options);
        return convertView;
    }

    class ViewHolder {
        TextView discreption;
        TextView price;
        TextView where;
        TextView count;
        ImageView iv_pic;
    }
}
