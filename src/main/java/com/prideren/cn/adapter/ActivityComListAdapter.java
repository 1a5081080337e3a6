/*
 * Binds a list of CompanyActivity records to rows that show a title, a subtitle, a participant
 * count, a picture loaded by Universal Image Loader and one of two status badges. The constructor
 * configures the shared ImageLoader singleton and the display options used for every row. getView
 * inflates a row only when no recycled view is given. It caches the row's child views in a
 * ViewHolder tag so later binds skip the lookups.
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

import com.prideren.cn.bean.CompanyActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xmyj.client.R;

import java.util.List;

public class ActivityComListAdapter extends BaseAdapter {
    /**
     * Held by reference rather than copied, so the caller's later changes appear once the adapter
     * is notified.
     */
    List<CompanyActivity> activityList;
    Context mContext;
    /**
     * Process-wide singleton; the other adapters here also call init on it.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public ActivityComListAdapter(List<CompanyActivity> activityCompanyList, Context context) {
        activityList = activityCompanyList;
        mContext = context;

        // The disk cache limit works out to 50 × 1024 × 1024 = 52,428,800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .diskCacheSize(50 * 1024 * 1024).build();
        imageLoader.init(config);
        // The logo placeholder shows while an image loads and when its URL is empty. Loaded images
        // are cached in memory and on disk as ARGB_8888, at four bytes per pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_login_logo) // resource or drawable
                .showImageForEmptyUri(R.mipmap.ic_login_logo) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    @Override
    public int getCount() {
        return activityList.size();
    }

    @Override
    public Object getItem(int position) {
        return activityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A row is inflated only when the list offers no recycled view. Inflating with a null
        // parent means the root's layout parameters are not resolved against the list.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_activity_company_item, null);

            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.activity_name = (TextView) convertView.findViewById(R.id.activity_name);
            holder.activity_num = (TextView) convertView.findViewById(R.id.activity_num);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.activity_new_imag = (ImageView) convertView.findViewById(R.id.activity_new_imag);
            holder.activity_timeout_imag = (ImageView) convertView.findViewById(R.id.activity_timeout_imag);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        CompanyActivity actCompany = activityList.get(position);
        holder.name.setText(actCompany.titles);
        holder.activity_name.setText(actCompany.subtitles);
        // Wraps the member count in the phrase for "already N people joined", e.g. 12 gives
        // 已有12人参加.
        holder.activity_num.setText("已有" + actCompany.membercount+"人参加");
        imageLoader.displayImage(actCompany.imgurl, holder.iv_pic, options);
        // Only statuses 1 and 2 set the badges; any other status leaves both views as the recycled
        // row last had them.
        if (actCompany.activitystatus==1){
            //1为成团中
            holder.activity_new_imag.setVisibility(View.VISIBLE);
            holder.activity_timeout_imag.setVisibility(View.GONE);
        }else if (actCompany.activitystatus==2){
            //2为已结束
            holder.activity_new_imag.setVisibility(View.GONE);
            holder.activity_timeout_imag.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    class ViewHolder {
        TextView name;
        TextView activity_name;
        ImageView iv_pic;
        TextView activity_num;
        ImageView activity_new_imag;
        ImageView activity_timeout_imag;

    }

}
