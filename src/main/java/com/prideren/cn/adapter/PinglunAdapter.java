/*
 * Lists comments with their text, time, nickname and a rounded avatar. The constructor copies the
 * given comments into the adapter's own list, configures the shared image loader with a 50 MiB
 * disk cache and builds avatar options. getView reads that copy by position and hands each avatar
 * URL to the loader.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.cn.bean.DoctorComment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xmyj.client.R;

import java.util.ArrayList;
import java.util.List;

public class PinglunAdapter extends BaseAdapter{
	/**
	 * The adapter owns a copy, so later changes to the caller's list are not seen here.
	 */
	private List<DoctorComment> mComments = new ArrayList<>();
	private Context mContext;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();// 初始化图片加载函数
	public PinglunAdapter(Context mContext, List<DoctorComment> comments){
		this.mContext = mContext;
		this.mComments.addAll(comments);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).diskCacheSize(50 * 1024 * 1024).build();
		imageLoader.init(config);
		// RoundedBitmapDisplayer(100) rounds corners with a 100-pixel radius, so an avatar shown
		// 200 pixels square appears as a full circle. The banner background shows while loading or
		// for an empty URL.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.home_banner_bg)
				.showImageForEmptyUri(R.mipmap.home_banner_bg)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(100))
				.build();
	}

	@Override
	public int getCount() {
		return mComments.size();
	}

	@Override
	public Object getItem(int position) {
		return mComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The first bind inflates pinglun_item and caches its four views in the holder, and
		// recycled rows reuse it from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.pinglun_item, null);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.user_heard = (ImageView) convertView.findViewById(R.id.user_heard);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.content.setText(mComments.get(position).contents);
		viewHolder.time.setText(mComments.get(position).createtime);
		viewHolder.name.setText(mComments.get(position).nickname);
		// An empty photo URL shows home_banner_bg instead of an avatar.
		imageLoader.displayImage(
				mComments.get(position).photo,
				viewHolder.user_heard, options);
		return convertView;
	}

	static class ViewHolder {

		private TextView content;
		private TextView time;
		private TextView name;
		private ImageView user_heard;
	}
}
