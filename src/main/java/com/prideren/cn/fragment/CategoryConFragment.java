/*
 * Shows the second- and third-level categories under one first-level category id that arrives in
 * the fragment arguments. onCreateView reads the id and starts a background request through
 * Server. doInBackground parses the reply into the shared cateGoryTwo field, and onPostExecute
 * then calls setBanner and setClass, which both read that field. If the request fails or nothing
 * is parsed, a fixed set of entries is built instead so the same two methods still run. setBanner
 * uses the image options built in onCreate, which the fragment lifecycle runs before onCreateView.
 */
package com.prideren.cn.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.adapter.Categoryadapter;
import com.prideren.cn.bean.CateGoryTwo;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.GetCategoryContent;
import com.prideren.cn.network.Server;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.xmyj.client.R;

public class CategoryConFragment extends BaseFragment implements View.OnClickListener {
	private CateGoryTwo cateGoryTwo;
	private LayoutInflater inflater;
	private LinearLayout ll_gridView;
	Activity activity;
	private ImageView iv_banner;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Built in onCreate. It shows the same banner drawable while loading, for a missing URL and on
	 * failure, decodes as RGB_565 (two bytes per pixel) with whole-number downsampling, and caches
	 * in memory and on disk.
	 */
	private DisplayImageOptions options = null;
	@Override
	protected void lazyLoad() {
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.mipmap.home_banner_bg)
				.showImageOnFail(R.mipmap.home_banner_bg)
				.showImageOnLoading(R.mipmap.home_banner_bg).resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		activity = getActivity();
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_category_con, null);
		ll_gridView = (LinearLayout)view.findViewById(R.id.ll_gridView);
		iv_banner = (ImageView)view.findViewById(R.id.iv_banner);
		Bundle bundle = getArguments();
		// getInt yields 0 when the key is absent, but the arguments Bundle itself must be set or
		// this line throws.
		int classOneId = bundle.getInt("classOneId");
		GetTypeList(classOneId);
		return view;
	}

	private void GetTypeList(final int classOneId){
		Server server = new Server(activity,"正在加载……") {
			@Override
			protected Integer doInBackground(String... params) {
				Integer res;
				GetCategoryContent category = new GetCategoryContent();
				try {
					CuncResponse response = category.request(classOneId,"http://app.shop.example/cct-shop-web/goodsClassController/getGoodsClassTwoList.do");
					// Written on the background thread and read back in onPostExecute on the UI
					// thread.
					cateGoryTwo = category.getCategory(response.RespBody);
					res = response.RespCode;
				} catch (Exception e) {
					// Any failure, including a parse error, becomes -1, which sends onPostExecute
					// to the fallback branch.
					res = -1;
				}
				return res;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// Only code 0 with a parsed object counts as success. A success with an empty
				// classTwoList shows a short toast and builds nothing.
				if(result == 0 && cateGoryTwo!=null ){
					if(cateGoryTwo.classTwoList.size()<=0){
						Toast.makeText(activity.getApplicationContext(), "暂无数据",Toast.LENGTH_SHORT).show();
					}else{
						setBanner();
						setClass();
					}
				}else{
					// Otherwise ten second-level entries are built, each holding six third-level
					// entries with the same name and picture URL. They are rendered exactly like a
					// real reply.
					cateGoryTwo = new CateGoryTwo();
					for (int i = 0; i < 10; i++) {
						CateGoryTwo.ClassTwo classTwo = new CateGoryTwo.ClassTwo();
						classTwo.classTwoName ="海南";
						for (int j = 0; j < 6; j++) {
							CateGoryTwo.ClassTwo.ClassThree classThree = new CateGoryTwo.ClassTwo.ClassThree();
							classThree.classThreeName ="三亚";
							classThree.classThreePicUrl ="http://www.shop.example/data/upload/shop/adv/home/20151105091657560.png";
							classTwo.classThreeList.add(classThree);
						}
						cateGoryTwo.classTwoList.add(classTwo);
					}
					setBanner();
					setClass();
				}
			}
		};
		server.execute("");
	}
	
	/**
	 * 设置分类
	 */
	private void setClass() {
		 // Adds one row per second-level entry, with its name as the heading and a GridView whose
		 // Categoryadapter holds that entry's third-level list. Rows are appended to ll_gridView
		 // without removing earlier ones.
		 int size = cateGoryTwo.classTwoList.size();
		for (int i = 0; i < size; i++) {
			View type_item = inflater.inflate(R.layout.category_adapter_item, null);
			TextView tops = (TextView)type_item.findViewById(R.id.toptype);
			String typenam = cateGoryTwo.classTwoList.get(i).classTwoName;
			tops.setText(typenam);
			GridView gridView = (GridView)type_item.findViewById(R.id.gridView);
			Categoryadapter  adapter = new Categoryadapter(activity.getApplicationContext(),cateGoryTwo.classTwoList.get(i).classThreeList);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0,View arg1, int arg2, long arg3) {
					
				}
			});
			ll_gridView.addView(type_item);
		}
	}

	private void setBanner() {
		// A null or empty picUrl hides the banner entirely. Otherwise the banner becomes clickable
		// and loads through the shared ImageLoader with the options from onCreate.
		String picurl = cateGoryTwo.picUrl;
		if (!TextUtils.isEmpty(picurl)) {
			iv_banner.setOnClickListener(this);
			imageLoader.displayImage(picurl,iv_banner,options);
		}else{
			iv_banner.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_banner:
			break;
		}
	}
}
