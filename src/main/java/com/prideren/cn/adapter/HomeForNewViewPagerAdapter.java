/*
 * Feeds a ViewPager with image pages for a looping banner built from a list of specials. getCount
 * reports a huge page count so paging never reaches an end. instantiateItem folds each page
 * position back onto the list with a modulo, loads the image and attaches a click handler. A click
 * wraps the special's ID in a JSON envelope, encodes it into a detail-page address, and opens
 * MyWebActivity with that address and the raw ID.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.HomePageInfo2;
import com.miravia.activity.MyWebActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xmyj.client.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeForNewViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Holds the caller's list itself, not a copy; it stays null when the constructor gets null,
     * which makes getCount return 0.
     */
    private List<HomePageInfo2.Data.Special> mLunbo;

    public HomeForNewViewPagerAdapter(Context context, List<HomePageInfo2.Data.Special> special) {
        this.mContext = context;
        if (mLunbo != null) {
            mLunbo.clear();
        }

        if (special != null) {
            mLunbo = special;
        }

        // The shared loader gets a 50 MB disk cache. The display options set just after use
        // RGB_565 (2 bytes per pixel instead of 4), sampled scaling and no memory cache, which
        // keeps banner bitmaps small.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .build();
        imageLoader.init(config);
        //DisplayImageOptions配置图片显示样式
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.home_banner_bg) // url为空
                .showImageOnFail(R.mipmap.home_banner_bg) // 加载图片出现问题
                .showImageOnLoading(R.mipmap.home_banner_bg) // 加载过程中
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public int getCount() {
        // 无限循环轮播，空列表时不显示页卡
        return mLunbo == null || mLunbo.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough to match a page to its view.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object passed in is the ImageView added in instantiateItem, so removing it detaches
        // exactly that page.
        container.removeView((View) object); // 删除页卡
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // 这个方法用来实例化页卡
        ImageView v = new ImageView(mContext);
        // Maps the virtual position onto the list: with 3 specials, position 7 gives 7 % 3 = 1.
        // This needs a non-empty list, which holds because a count of 0 means no page is created.
        int location = position % mLunbo.size();
        String imgUrl = mLunbo.get(location).imageURL;
        imageLoader.displayImage(imgUrl, v, options);
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The index is recomputed from the captured position at click time, using the
                // list's size at that moment.
                int location = position % mLunbo.size();
                String needEncodeString = mLunbo.get(location).ID + "";

                String encodeString = encoding(needEncodeString);

                // The JSON envelope is Base64-encoded on one line, escaped for the query, and sent
                // as the param query value of the detail page.
                String encodeURL = Uri.encode(Base64.encodeToString(encodeString.getBytes(), Base64.NO_WRAP));

                String url = "https://mobile.example/prod_detail_app.html?param=" + encodeURL;

                Intent intent = new Intent(mContext, MyWebActivity.class);
                intent.putExtra("url", url);
                // The unencoded ID is sent alongside the URL as a separate extra.
                intent.putExtra("detail_id", needEncodeString);
                mContext.startActivity(intent);
            }
        });
        container.addView(v);
        return v;
    }

    /**
     * Builds the request envelope: op 3, a millisecond timestamp as seq, ver 0, the saved token
     * (empty when none is stored), and data. data holds the ID object already serialized to a
     * string, so it appears as an escaped JSON string inside the outer object. If a put fails, the
     * fields added so far are still returned.
     */
    private String encoding(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 3);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
            JSONObject data = new JSONObject();
            data.put("ID", id);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
