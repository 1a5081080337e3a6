/*
 * Lists DraftNearbyP drafts as cards, each with an oval picture, a title and three counters.
 * setData swaps in a new list and asks the view to redraw. getView reuses recycled rows through a
 * ViewHolder tag, loads each picture through the shared ImageLoader and writes the title. The
 * counters are filled with the constant 0.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prideren.cn.bean.DraftNearbyP;
import com.prideren.cn.view.OvalImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xmyj.client.R;

import java.util.List;

public class DraftAdapter extends BaseAdapter {
    /**
     * Replaced as a whole by setData; getCount, getItem and getView always read the current
     * reference.
     */
    List<DraftNearbyP> items;
    Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;


    public DraftAdapter(List<DraftNearbyP> activityList,Context context){
        items = activityList;
        mContext = context;
        // Disk cache limit is 52,428,800 bytes, on the same ImageLoader singleton the other
        // adapters initialize.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .diskCacheSize(50 * 1024 * 1024).build();
        imageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.home_banner_bg) // resource or drawable
                .showImageForEmptyUri(R.mipmap.home_banner_bg) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    /**
     * Keeps the given list by reference and triggers a redraw. The list must not be null, since
     * getCount calls size on it.
     */
    public void setData(List<DraftNearbyP> activityList){
        items = activityList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();

            // A row is inflated only when no recycled view is offered; otherwise the holder comes
            // from the view's tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_jingxuan_item, null);

            holder.iv_pic = (OvalImageView) convertView.findViewById(R.id.iv_pic);
            holder.discreption = (TextView) convertView.findViewById(R.id.discreption);
            holder.where = (TextView) convertView.findViewById(R.id.look);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.zan = (TextView) convertView.findViewById(R.id.zan);
            holder.look = (TextView) convertView.findViewById(R.id.look);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        DraftNearbyP item = items.get(position);
        // An empty picture URL shows the banner placeholder; loaded pictures are cached in memory
        // and on disk.
        imageLoader.displayImage(item.nearby_pic,holder.iv_pic,options);
        holder.discreption.setText(item.nearby_title);
        // All three counters show the constant 0 for every draft.
        holder.count.setText("0");
        holder.zan.setText("0");
        holder.look.setText("0");
        return convertView;
    }


    class ViewHolder {
        OvalImageView iv_pic;
        TextView discreption;
        TextView where;
        TextView look;
        TextView count;
        TextView zan;

    }
}
