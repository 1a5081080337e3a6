/*
 * Fills a grid with one image cell per address in the list. Cells handed back by the grid are
 * reused, and each picture loads through the shared Universal Image Loader.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xmyj.client.R;

import java.util.List;

/**
 * Grid cells of an entry with several pictures, one picture per address.
 */
public class MorePicGridViewAdapter extends BaseAdapter {
    Context mContext;
    List<String> picList;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public MorePicGridViewAdapter(Context context, List<String> picList) {
        this.mContext = context;
        // Held by reference; getItem returns the address string itself.
        this.picList = picList;
        // The placeholder shows while loading, for an empty address and on failure; images are
        // cached in memory and on disk, in full ARGB_8888 colour.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.home_banner_bg)
                .showImageForEmptyUri(R.mipmap.home_banner_bg)
                .showImageOnFail(R.mipmap.home_banner_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv_pic;
        // Only new cells inflate more_pic_item; without a ViewHolder, the image view is looked up
        // on every bind, recycled or not.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.more_pic_item, null);
        }
        iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        // Each bind loads the picture for the current position into the reused view.
        imageLoader.displayImage(picList.get(position), iv_pic, options);
        return convertView;
    }
}
