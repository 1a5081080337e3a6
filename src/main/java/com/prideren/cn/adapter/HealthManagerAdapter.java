/*
 * Binds doctor records to list rows that show a rounded photo and four text fields. The doctor
 * list is held by reference. getView inflates health_manager_item once per new row and keeps its
 * views in a ViewHolder tag. It then fills every field from the doctor at that position, so a
 * recycled row keeps nothing from its earlier use.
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

import com.prideren.cn.bean.Doctor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xmyj.client.R;

import java.util.List;

/**
 * Doctors: photo, name, title, department and speciality.
 */
public class HealthManagerAdapter extends BaseAdapter {
    /**
     * getCount and getView read this list directly, so changes show after notifyDataSetChanged.
     */
    List<Doctor> doctors;
    Context mContext;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    public HealthManagerAdapter(List<Doctor> doctorList, Context context) {
        doctors = doctorList;
        this.mContext = context;
        // A default person picture shows while loading, for an empty address and on failure.
        // RoundedBitmapDisplayer(100) rounds corners with a 100-pixel radius, which turns a small
        // photo into a circle.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_pople_default)
                .showImageForEmptyUri(R.mipmap.ic_pople_default)
                .showImageOnFail(R.mipmap.ic_pople_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(100))
                .build();
    }

    @Override
    public int getCount() {
        return doctors.size();
    }

    @Override
    public Object getItem(int position) {
        return doctors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up only for a newly inflated row; a recycled row takes its holder from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.health_manager_item, null);
            holder.photo = (ImageView) convertView.findViewById(R.id.user_heard);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.department = (TextView) convertView.findViewById(R.id.department);
            holder.good = (TextView) convertView.findViewById(R.id.good);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Doctor doctor = doctors.get(position);
        // The photo loads asynchronously, while the four texts are set at once.
        imageLoader.displayImage(doctor.doctorphoto, holder.photo, options);
        holder.name.setText(doctor.doctorname);
        holder.title.setText(doctor.doctortitle);
        holder.department.setText(doctor.doctordepartment);
        holder.good.setText(doctor.doctorgood);
        return convertView;
    }

    /**
     * Holds the row's five views for reuse.
     */
    class ViewHolder {
        ImageView photo;
        TextView name;
        TextView title;
        TextView department;
        TextView good;
    }
}
