/*
 * Shows a list of DraftNearbyata entries as editable rows, each with a picture, a caption, and add
 * and close controls. Taps are reported back through OnTitleOrAddClickLinstener. The constructor
 * sets up the shared ImageLoader and the display options. getView recycles rows through a
 * ViewHolder tag and replaces all three click handlers on every bind, so they carry the current
 * position and entry. The listener must be set before a row is tapped, because the handlers call
 * it without a null check.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.cn.bean.DraftNearbyata;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xmyj.client.R;

import java.util.List;

public class AddYoujiAdapter extends BaseAdapter {
    List<DraftNearbyata> draftList;
    Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * onTitle receives the entry's stored title, which can be empty even when the row shows
     * placeholder text.
     */
    public interface OnTitleOrAddClickLinstener{
        void onTitle(int pos,String title);

        void onAdd(int pos);
        void delete(int pos);
    }
    private OnTitleOrAddClickLinstener onTitleOrAddClickLinstener;
    public AddYoujiAdapter(List<DraftNearbyata> drafts,Context context){
        draftList = drafts;
        mContext = context;
        // Same singleton setup as the other adapters, with a disk cache limit of 52,428,800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .diskCacheSize(50 * 1024 * 1024).build();
        imageLoader.init(config);
        // The banner background shows while an image loads and when its picture URL is empty.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.home_banner_bg) // resource or drawable
                .showImageForEmptyUri(R.mipmap.home_banner_bg) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    public void setOnTitleOrAddClickLinstener(OnTitleOrAddClickLinstener onTitleOrAddClickLinstener) {
        this.onTitleOrAddClickLinstener = onTitleOrAddClickLinstener;
    }

    @Override
    public int getCount() {
        return draftList.size();
    }

    @Override
    public Object getItem(int position) {
        return draftList.get(position);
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

            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_add_youji_item, null);

            holder.add_pic = (ImageView) convertView.findViewById(R.id.add_pic);
            holder.ic_goods_detail_add = (ImageView) convertView.findViewById(R.id.ic_goods_detail_add);
            holder.ic_goods_detail_close = (TextView) convertView.findViewById(R.id.ic_goods_detail_close);
            holder.content = (TextView) convertView.findViewById(R.id.content);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        final DraftNearbyata draft = draftList.get(position);
        // Placeholder meaning "tap to add text", kept whenever the entry's title is null or empty.
        String title = "点击添加文字";
        if (TextUtils.isEmpty(draft.nearby_title)){
            title = "点击添加文字";
        }else {
            title = draft.nearby_title;
        }
        holder.content.setText(title);
        // Handlers are reassigned on every bind, so a recycled row never reports the position it
        // showed before.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes nearby_title itself, not the placeholder, so an untitled entry yields an
                // empty or null title.
                onTitleOrAddClickLinstener.onTitle(position,draft.nearby_title);
            }
        });
        holder.ic_goods_detail_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleOrAddClickLinstener.onAdd(position);
            }
        });
        holder.ic_goods_detail_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is reported; removing the entry and refreshing the list are
                // left to the listener.
                onTitleOrAddClickLinstener.delete(position);
            }
        });
        // An empty picture URL makes the loader show the banner placeholder.
        imageLoader.displayImage(draft.nearby_pic,holder.add_pic,options);
        return convertView;
    }


    class ViewHolder {
        ImageView add_pic;
        ImageView ic_goods_detail_add;
        TextView content;
        TextView ic_goods_detail_close;
    }
}
