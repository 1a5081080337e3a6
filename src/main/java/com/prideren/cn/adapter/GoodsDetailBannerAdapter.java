/*
 * Supplies ViewPager pages for an array of image addresses. A new ImageView is built for each page
 * when the pager asks for it and removed when the pager drops it. The page view itself is the key
 * object, so isViewFromObject compares by identity.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xmyj.client.R;

/**
 * Pages of a full-screen picture viewer: one image per address, fitted inside the page.
 */
public class GoodsDetailBannerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Held by reference; its length sets the page count.
     */
    private String[] picList;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public GoodsDetailBannerAdapter(Context context, String[] picList) {
        this.mContext = context;
        this.picList = picList;
        // One placeholder covers loading, empty addresses and failures; RGB_565 saves memory on
        // large pictures.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.home_banner_bg)
                .showImageOnFail(R.mipmap.home_banner_bg)
                .showImageOnLoading(R.mipmap.home_banner_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return picList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView v = new ImageView(mContext);
        // FIT_CENTER scales the whole picture to fit the page without cropping.
        v.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageLoader.displayImage(picList[position], v, options);
        container.addView(v);
        // The returned view becomes the key that destroyItem later removes from the container.
        return v;
    }
}
