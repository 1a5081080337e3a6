/*
 * Supplies one image view per special entry, each showing that entry's imageURL through the shared
 * image loader. The constructor configures that loader with a 50 MiB disk cache and builds the
 * display options before any view is bound, and getView reuses a cached holder to skip repeated
 * lookups.
 */
package com.prideren.cn.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prideren.cn.bean.HomePageInfo2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xmyj.client.R;

import java.util.List;

public class NewImageAdapter extends BaseAdapter {
	private	ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	private List<HomePageInfo2.Data.Special> mLunbo;
	private DisplayImageOptions options;

	public NewImageAdapter(Context context,List<HomePageInfo2.Data.Special> catas) {
		this.context = context;
		// Held by reference, so the count and items follow whatever list the caller passed.
		mLunbo = catas;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).diskCacheSize(50 * 1024 * 1024).build();
		imageLoader.init(config);
		// resetViewBeforeLoading stops a recycled view from briefly showing the previous banner.
		// RGB_565 halves memory against four-byte pixels, and images are cached on disk only.
		options =
				new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.home_banner_bg)
						.showImageOnFail(R.mipmap.home_banner_bg)
						.showImageOnLoading(R.mipmap.home_banner_bg)
						.resetViewBeforeLoading(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.cacheInMemory(false)
						.cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return mLunbo.size();
	}

	@Override
	public Object getItem(int position) {
		return mLunbo.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Imaginfo imaginfo;
		if (convertView == null) {
			imaginfo = new Imaginfo();
			convertView = LayoutInflater.from(context).inflate(R.layout.item,null);
			imaginfo.imageView =	(ImageView)convertView.findViewById(R.id.viewflow_image);
			convertView.setTag(imaginfo);
		}else {
			imaginfo = (Imaginfo) convertView.getTag();
		}
		// A null or empty URL shows home_banner_bg through showImageForEmptyUri.
		String imgUrl = mLunbo.get(position).imageURL;

		imageLoader.displayImage(imgUrl, imaginfo.imageView, options);

		return convertView;
	}

	class Imaginfo {
		ImageView imageView;
	}

}
