/*
 * Shows a person's posts as rows with a cover image, title, and counts of comments, likes and
 * reads. setData can swap the list: it replaces the reference and asks the adapter view to redraw.
 * The constructor configures the shared image loader with a 50 MiB disk cache and builds the
 * display options that getView uses for each cover.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prideren.cn.bean.PerDeatilBean;
import com.prideren.cn.view.OvalImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xmyj.client.R;

import java.util.List;

public class PerDetailAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, both here and after setData.
     */
    List<PerDeatilBean.Nearby> items;
    Context mContext;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();// 初始化图片加载函数
    public PerDetailAdapter(List<PerDeatilBean.Nearby> activityList, Context context) {
        items = activityList;
        this.mContext = context;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mContext).diskCacheSize(50 * 1024 * 1024)
                .build();

        imageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.home_banner_bg)
                .showImageForEmptyUri(R.mipmap.home_banner_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }
    /**
     * The adapter reads the given list directly from now on, and notifyDataSetChanged makes the
     * view rebind its rows against it.
     */
    public void setData(List<PerDeatilBean.Nearby> activityList){
    	items = activityList;
    	notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // The first bind inflates the row and caches its views in the holder, and later binds
        // reuse the tagged holder.
        if (convertView == null) {
            holder=new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_jingxuan_item, null);
           holder.iv_pic = (OvalImageView)convertView.findViewById(R.id.iv_pic);
           holder.discreption=(TextView) convertView.findViewById(R.id.discreption);
           holder.where = (TextView) convertView.findViewById(R.id.look);
            holder.count=(TextView) convertView.findViewById(R.id.count);
            holder.zan=(TextView) convertView.findViewById(R.id.zan);
            holder.look=(TextView) convertView.findViewById(R.id.look);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        final PerDeatilBean.Nearby item = items.get(position);
        // Covers load into the oval view, and an empty URL shows home_banner_bg.
        imageLoader.displayImage(item.coverURL, holder.iv_pic, options);
        holder.discreption.setText(item.title);
        // Concatenating with "" hands setText a String, so a numeric count such as 12 shows as
        // "12" instead of being read as a resource ID by setText(int).
        holder.count.setText(item.commentedNum + "");
        holder.zan.setText(item.praisedNum+"");
        holder.look.setText(item.readNum+"");
        return convertView;
    }

    class ViewHolder{
        OvalImageView iv_pic;
        TextView discreption;
        TextView where;
        TextView count;
        TextView zan;
        TextView look;
    }

}
