/*
 * Binds a list of home-page items to list rows, each showing text fields and a cover image loaded
 * through the shared Universal Image Loader singleton. The constructor configures that loader and
 * the display options once. getView then reuses rows through a ViewHolder kept in the row's tag
 * and fills them from the item at that position. addData swaps in a new list, and setVew registers
 * an optional view whose visibility follows how far down the bound rows are.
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

import com.prideren.cn.bean.HomePageInfo2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xmyj.client.R;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
    Context mContext;
    List<HomePageInfo2.Data.Item> items;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Optional view toggled from getView; it stays null until setVew is called, and while null no
     * toggling happens.
     */
    View mTope;

    public HomeAdapter(List<HomePageInfo2.Data.Item> activityList, Context context) {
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

    public void setVew(View tope) {
        mTope = tope;
    }

    /**
     * Replaces the list reference instead of appending, so callers pass the full list they want
     * shown.
     */
    public void addData(List<HomePageInfo2.Data.Item> doc) {
        items = doc;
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
        // Visibility follows the position of the row most recently bound: binding row 7 shows the
        // view, and scrolling back so that row 2 is bound hides it again.
        if (mTope != null) {
            if (position >= 5) {
                mTope.setVisibility(View.VISIBLE);
            } else {
                mTope.setVisibility(View.GONE);

            }
        }
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its child views are cached in the holder; later binds reuse them through the tag.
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
        HomePageInfo2.Data.Item homeBean = items.get(position);
        mHolder.discreption.setText(homeBean.intro);
        mHolder.count.setText(homeBean.number + "人已报名");
        mHolder.where.setText(homeBean.from + " | " + homeBean.duration);
        mHolder.price.setText("￥" + homeBean.price + "起");
        // The loader shows the banner placeholder while the cover downloads, and also for a null
        // or empty cover URL.
        imageLoader.displayImage(homeBean.cover, mHolder.iv_pic, options);
        return convertView;
    }

    class ViewHolder {
        TextView discreption;//标题
        TextView price;//价格
        TextView where;//出发地
        TextView count;
        ImageView iv_pic;
    }
}
