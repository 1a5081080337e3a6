/*
 * Shows home-page category entries as a grid of icon-and-title cells ordered by ascending ID. The
 * constructor and replaceData both sort the incoming list in place, which also reorders the
 * caller's list. They then copy it into the adapter's own list, which getView reads by position. A
 * cell's icon comes from the network through the shared image loader when the entry has a URL, or
 * from a local image chosen by the entry's type when it has none. This class never calls init on
 * the loader, so the shared loader must already be configured before a cell with a URL is bound.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prideren.cn.bean.HomePageInfo2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xmyj.client.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class NewHomeGridViewAdapter extends BaseAdapter{
	/**
	 * The adapter owns this list, so clearing and refilling it in replaceData leaves the caller's
	 * list untouched.
	 */
	private List<HomePageInfo2.Data.Cata> mHomeIndexItems = new ArrayList<>();
	private Context mContext;
	private	ImageLoader imageLoader;
	private final DisplayImageOptions options;
	private HashMap<Integer, Integer> defaultImageMap;

	public NewHomeGridViewAdapter(Context mContext, List<HomePageInfo2.Data.Cata> mHomeIndexItems){
		this.mContext = mContext;
		// Sorts by ascending ID; for example, IDs 5, 2, 9 become 2, 5, 9.
		Collections.sort(mHomeIndexItems, new Comparator<HomePageInfo2.Data.Cata>() {
			@Override
			public int compare(HomePageInfo2.Data.Cata lhs, HomePageInfo2.Data.Cata rhs) {
				return lhs.ID - rhs.ID;
			}
		});
		this.mHomeIndexItems.addAll(mHomeIndexItems);
		imageLoader = ImageLoader.getInstance();
		// function_default shows while loading, on failure and for an empty URI.
		// resetViewBeforeLoading clears a recycled cell's previous icon first. RGB_565 uses two
		// bytes per pixel, and IN_SAMPLE_INT decodes the image scaled down by a whole-number
		// factor. Icons are cached on disk only.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.function_default)
				.showImageOnFail(R.mipmap.function_default)
				.showImageOnLoading(R.mipmap.function_default)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.build();
		// The map must exist before getView looks up a type, so it is filled here during
		// construction.
		initDefaultImageMap();
	}



	@Override
	public int getCount() {
		return mHomeIndexItems.size();
	}

	/**
	 * Replaces all entries with data sorted the same way as in the constructor;
	 * notifyDataSetChanged then makes the grid rebind its visible cells.
	 */
	public void replaceData(List<HomePageInfo2.Data.Cata> data){
		mHomeIndexItems.clear();
		Collections.sort(data, new Comparator<HomePageInfo2.Data.Cata>() {
			@Override
			public int compare(HomePageInfo2.Data.Cata lhs, HomePageInfo2.Data.Cata rhs) {
				return lhs.ID - rhs.ID;
			}
		});
		mHomeIndexItems.addAll(data);
		notifyDataSetChanged();
	}

	@Override
	public HomePageInfo2.Data.Cata getItem(int position) {
		return mHomeIndexItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.homeindex_item, null);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null imageURL uses the local image for the entry's type (function_default for a type
		// with none). Any other value, including an empty string, goes to the loader, which shows
		// function_default for an empty URI.
		if(mHomeIndexItems.get(position).imageURL == null){
			// For example, type 27 maps to shenghuocaoshi, while type 40 has no entry, so get
			// returns null.
			Integer icon = defaultImageMap.get(mHomeIndexItems.get(position).type);
			viewHolder.iv_icon.setImageResource(icon != null ? icon : R.mipmap.function_default);
		}else {
			imageLoader.displayImage(mHomeIndexItems.get(position).imageURL,
					viewHolder.iv_icon, options);
		}

		viewHolder.tv_title.setText(mHomeIndexItems.get(position).name);
		return convertView;
	}

	static class ViewHolder {

		private TextView tv_title;
		private ImageView iv_icon;
	}

	/**
	 * 初始化默认图
	 */
	private void initDefaultImageMap() {
		// Types 1 to 24 all map to function_default, and types 25 to 32 each map to their own
		// drawable; any other type has no entry.
		defaultImageMap = new HashMap<>();
		defaultImageMap.put(1,R.mipmap.function_default);
		defaultImageMap.put(2,R.mipmap.function_default);
		defaultImageMap.put(3,R.mipmap.function_default);
		defaultImageMap.put(4,R.mipmap.function_default);
		defaultImageMap.put(5,R.mipmap.function_default);
		defaultImageMap.put(6,R.mipmap.function_default);
		defaultImageMap.put(7,R.mipmap.function_default);
		defaultImageMap.put(8,R.mipmap.function_default);
		defaultImageMap.put(9,R.mipmap.function_default);
		defaultImageMap.put(10,R.mipmap.function_default);
		defaultImageMap.put(11,R.mipmap.function_default);
		defaultImageMap.put(12,R.mipmap.function_default);
		defaultImageMap.put(13,R.mipmap.function_default);
		defaultImageMap.put(14,R.mipmap.function_default);
		defaultImageMap.put(15,R.mipmap.function_default);
		defaultImageMap.put(16,R.mipmap.function_default);
		defaultImageMap.put(17,R.mipmap.function_default);
		defaultImageMap.put(18,R.mipmap.function_default);
		defaultImageMap.put(19,R.mipmap.function_default);
		defaultImageMap.put(20,R.mipmap.function_default);
		defaultImageMap.put(21,R.mipmap.function_default);
		defaultImageMap.put(22,R.mipmap.function_default);
		defaultImageMap.put(23,R.mipmap.function_default);
		defaultImageMap.put(24,R.mipmap.function_default);
		defaultImageMap.put(25,R.drawable.wangshangganji);
		defaultImageMap.put(26,R.drawable.hongbaixishi);
		defaultImageMap.put(27,R.drawable.shenghuocaoshi);
		defaultImageMap.put(28,R.drawable.nongcanteyou);
		defaultImageMap.put(29,R.drawable.pingpaijie);
		defaultImageMap.put(30,R.drawable.haiwaigou);
		defaultImageMap.put(31,R.drawable.wuliu);
		defaultImageMap.put(32,R.drawable.gongxiaopingtai);
	}
}
