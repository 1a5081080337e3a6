/*
 * Binds a list of posts to list rows in two layouts: one for posts with at most one picture and
 * one for posts with several. The adapter view tells the two apart through getItemViewType. The
 * constructor configures the shared image loader and display options before any row is bound,
 * because getView hands picture URLs to that loader. Single-picture rows load the first URL into
 * an ImageView, while multi-picture rows get a fresh grid adapter over the whole picture list.
 * Every row also shows the post time and the post text, and the text view is hidden when the text
 * is empty.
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

import com.prideren.cn.bean.NearByBean;
import com.prideren.cn.view.MyGridView;
import com.prideren.cn.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.xmyj.client.R;

import java.util.List;

public class NearbyAdapter extends BaseAdapter{
	/**
	 * Held by reference, not copied, so positions index straight into the caller's list.
	 */
	List<NearByBean> items;
	Context mContext;
	private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();// 初始化图片加载函数
	public NearbyAdapter(List<NearByBean> activityList, Context context) {
		items = activityList;
		this.mContext = context;
		// ImageLoader.getInstance returns one process-wide instance, so this configuration applies
		// to every caller that shares it; the disk cache is 50 * 1024 * 1024 = 52,428,800 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext).diskCacheSize(50 * 1024 * 1024)
				.build();

		imageLoader.init(config);
		// Pictures show the banner background while loading or for an empty URL, are cached in
		// memory and on disk, and decode at four bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.home_banner_bg)
				.showImageForEmptyUri(R.mipmap.home_banner_bg)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Must equal the number of distinct values getItemViewType returns, and those values must lie
	 * in 0..1, so recycled rows are only handed back to rows of the same layout.
	 */
	@Override
	public int getViewTypeCount() {
		// 两个类型
		return 2;
	}

	public int getItemViewType(int position) {
		// 判断类型
		NearByBean minfo = items.get(position);
		// A post with 3 pictures gives type 1, and one with 0 or 1 picture gives type 0.
		if (minfo.picList.size() > 1) {// 多张图片
			return 1;
		} else {// 0张或者一张
			return 0;
		}

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolderMore holderMore = null;
		int type = getItemViewType(position);

		if (type == 0) {// 一张图片
			// Because recycling follows the view type, a non-null convertView here was inflated
			// from nearby_item and its tag is a ViewHolder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.nearby_item, null);
				holder.iv_pic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				holder.discreption = (TextView) convertView
						.findViewById(R.id.discreption);
				holder.pinglun = (ImageView) convertView
						.findViewById(R.id.pinglun);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.pinglun_list = (MyListView) convertView.findViewById(R.id.pinglun_list);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final NearByBean item = items.get(position);
			// Visibility is set on every branch because a recycled row may still be GONE or
			// VISIBLE from the post it showed before.
			if(item.picList.size()>0){
				if(TextUtils.isEmpty(item.picList.get(0))){
					holder.iv_pic.setVisibility(View.GONE);
				}else{
					holder.iv_pic.setVisibility(View.VISIBLE);
					imageLoader.displayImage(
							item.picList.get(0),
							holder.iv_pic, options);
				}

			}else{
				holder.iv_pic.setVisibility(View.GONE);
			}
			if(TextUtils.isEmpty(item.countent)){
				holder.discreption.setVisibility(View.GONE);
			}else{
				holder.discreption.setVisibility(View.VISIBLE);
				holder.discreption.setText(item.countent);
			}
			holder.time.setText(item.time);

		}
		if (type == 1) {// 多张图片
			if (convertView == null) {
				holderMore = new ViewHolderMore();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.nearby_item_more, null);
				holderMore.gridView = (MyGridView) convertView
						.findViewById(R.id.more_pic);
				holderMore.pinglun_list = (MyListView) convertView
						.findViewById(R.id.pinglun_list);
				holderMore.discreption = (TextView) convertView.findViewById(R.id.discreption);
				holderMore.pinglun = (ImageView) convertView.findViewById(R.id.pinglun);
				holderMore.time = (TextView) convertView.findViewById(R.id.time);

				convertView.setTag(holderMore);
			} else {
				holderMore = (ViewHolderMore) convertView.getTag();
			}
			final NearByBean item = items.get(position);

			// A new grid adapter is built on each bind, so a recycled row's grid always shows this
			// post's pictures.
			MorePicGridViewAdapter adapter = new MorePicGridViewAdapter(
					mContext, items.get(position).picList);
			holderMore.gridView.setAdapter(adapter);
			if(TextUtils.isEmpty(item.countent)){
				holderMore.discreption.setVisibility(View.GONE);
			}else{
				holderMore.discreption.setVisibility(View.VISIBLE);
				holderMore.discreption.setText(item.countent);
			}
			holderMore.time.setText(item.time);

		}

		return convertView;
	}

	class ViewHolder {
		ImageView iv_pic;
		TextView discreption;
		ImageView pinglun;
		TextView time;
		MyListView pinglun_list;
	}

	class ViewHolderMore {
		MyGridView gridView;
		MyListView pinglun_list;
		TextView discreption;
		ImageView pinglun;
		TextView time;
	}

}
