/*
 * Binds a list of nearby posts to list rows, each showing a cover in an OvalImageView, a title,
 * and comment, like and read counts. The constructor configures the shared Universal Image Loader
 * and the display options. getView reuses rows through a ViewHolder kept in the row's tag, and
 * setData swaps in a new list and refreshes.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prideren.cn.bean.NearBys;
import com.prideren.cn.view.OvalImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xmyj.client.R;

import java.util.List;

public class JingXuanAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Held by reference and read directly by getCount and getView, so it must be non-null.
     */
    List<NearBys.NearBy> items;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public JingXuanAdapter(List<NearBys.NearBy> activityList, Context context) {
        items = activityList;
        this.mContext = context;
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .build();
        imageLoader.init(config);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.home_banner_bg) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.home_banner_bg) // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * Replaces the list reference rather than merging, then asks the list view to rebind every
     * visible row.
     */
    public void setData(List<NearBys.NearBy> nearBys) {
        items = nearBys;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Child views are inflated and cached only when no recycled row is passed in; otherwise
        // the holder from the tag is reused.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_jingxuan_item, null);
            mHolder.iv_pic = (OvalImageView) convertView.findViewById(R.id.iv_pic);
            mHolder.discreption = (TextView) convertView.findViewById(R.id.discreption);
            mHolder.where = (TextView) convertView.findViewById(R.id.look);
            mHolder.count = (TextView) convertView.findViewById(R.id.count);
            mHolder.zan = (TextView) convertView.findViewById(R.id.zan);
            mHolder.look = (TextView) convertView.findViewById(R.id.look);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        NearBys.NearBy item = items.get(position);
        // The loader shows the placeholder until the cover loads, and also for a null or empty
        // URL.
        imageLoader.displayImage(item.coverURL, mHolder.iv_pic, options);
        mHolder.discreption.setText(item.title);
        // Numbers are concatenated with an empty string because setText with an int would be taken
        // as a string resource ID.
        mHolder.count.setText(item.commentedNum + "");
        mHolder.zan.setText(item.praisedNum + "");
        mHolder.look.setText(item.readNum + "");
        return convertView;
    }

    class ViewHolder {
        OvalImageView iv_pic;
        TextView discreption;//标题
        TextView where;//出发地
        TextView count;
        TextView zan;
        TextView look;

    }

}
