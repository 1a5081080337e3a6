/*
 * Binds one category's trip items to home_item rows. It also offers the row-building code as
 * tripRow, so MyEnshrineAdapter draws favourites the same way. getView picks the item's fields,
 * joins origin and duration with " | ", and passes them to tripRow, which inflates or recycles the
 * row and fills it. Rows from both adapters share one static set of display options.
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
import com.prideren.cn.bean.CategrooyBean;
import com.xmyj.client.R;

import java.util.List;

/**
 * Trips of one category, shown like the home page's list: intro, "￥price起", "from | duration",
 * "N人已报名" and the cover.
 */
public class CategroyAdapter extends BaseAdapter {
    Context mContext;
    List<CategrooyBean.Item> items;
    /**
     * Static, so one options object serves every row built by tripRow. Unlike the other adapters,
     * no image is set for failed loads. ARGB_8888 keeps full colour.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.home_banner_bg)
            .showImageForEmptyUri(R.mipmap.home_banner_bg)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    public CategroyAdapter(List<CategrooyBean.Item> list, Context context) {
        items = list;
        this.mContext = context;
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
        CategrooyBean.Item item = items.get(position);
        // For from "Chengdu" and duration "5天", the where line reads "Chengdu | 5天"; a null field
        // prints as "null".
        return tripRow(mContext, convertView, item.intro, item.price, item.from + " | " + item.duration, item.number, item.cover);
    }

    /**
     * One home_item row (also the favourites' rows): intro, "￥price起", where, "N人已报名" and the
     * cover.
     */
    static View tripRow(Context context, View convertView, String intro, String price, String where, Object number, String cover) {
        ViewHolder mHolder;
        // Views are looked up once per inflated row; later binds reuse the holder stored in the
        // tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_item, null);
            mHolder.discreption = (TextView) convertView.findViewById(R.id.discreption);
            mHolder.price = (TextView) convertView.findViewById(R.id.price);
            mHolder.where = (TextView) convertView.findViewById(R.id.where);
            mHolder.count = (TextView) convertView.findViewById(R.id.count);
            mHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.discreption.setText(intro);
        // number is an Object, so any type can be passed; concatenation uses its toString, e.g. 12
        // gives "12人已报名".
        mHolder.count.setText(number + "人已报名");
        mHolder.where.setText(where);
        // The price is shown as passed, with no rounding or formatting, e.g. "199" gives "￥199起".
        mHolder.price.setText("￥" + price + "起");
        ImageLoader.getInstance().displayImage(cover, mHolder.iv_pic, OPTIONS);
        return convertView;
    }

    /**
     * Static so that the static tripRow can create it without an adapter instance.
     */
    static class ViewHolder {
        TextView discreption;
        TextView price;
        TextView where;
        TextView count;
        ImageView iv_pic;
    }
}
