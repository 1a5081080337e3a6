/*
 * Binds a list of third-level category entries to grid cells; each cell shows the entry's name and
 * its picture, loaded through the shared Universal Image Loader. The list is held by reference, so
 * the caller's changes appear after notifyDataSetChanged. Cells are recycled, with their views
 * kept in a ViewHolder stored as the view's tag.
 */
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
import com.prideren.cn.bean.CateGoryTwo;
import com.xmyj.client.R;

import java.util.List;

/**
 * Grid of third-level categories: picture over name.
 */
public class Categoryadapter extends BaseAdapter {
    Context mContext;
    /**
     * Held by reference, not copied; getCount, getItem and getView read it directly.
     */
    List<CateGoryTwo.ClassTwo.ClassThree> classThrees;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public Categoryadapter(Context context, List<CateGoryTwo.ClassTwo.ClassThree> list) {
        this.mContext = context;
        classThrees = list;
        // The same placeholder shows while loading, for an empty address and on failure; images
        // are cached in memory and on disk and decoded as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.home_banner_bg)
                .showImageForEmptyUri(R.mipmap.home_banner_bg)
                .showImageOnFail(R.mipmap.home_banner_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return classThrees.size();
    }

    @Override
    public Object getItem(int position) {
        return classThrees.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Only a new cell inflates the layout and looks up its two views; a recycled cell takes
        // its holder from the tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.categoryadapter_item, null);
            mHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            mHolder.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        CateGoryTwo.ClassTwo.ClassThree classThree = classThrees.get(position);
        mHolder.name.setText(classThree.classThreeName);
        // Every bind sets both the name and the picture, so nothing from the cell's earlier
        // position remains.
        imageLoader.displayImage(classThree.classThreePicUrl, mHolder.iv_pic, options);
        return convertView;
    }

    /**
     * Holds the cell's views so findViewById runs once per inflated cell.
     */
    class ViewHolder {
        ImageView iv_pic;
        TextView name;
    }
}
