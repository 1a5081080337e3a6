/*
 * Shows the shop's top-level categories as a vertical tab column, with the chosen category's
 * content in a child fragment. After the activity is created, getClassList posts to the server. A
 * good answer is parsed into cateGoryType, and createClass builds one tab per category, highlights
 * the first and loads its content into fl_category. Tapping a tab recolours the tabs, scrolls that
 * tab to the middle of the ScrollView and replaces the child fragment with a CategoryConFragment
 * for its classOneId. mHasLoadedOnce records a successful load, so showing the fragment again
 * retries only after a failure.
 */
package com.prideren.cn.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prideren.cn.bean.CateGoryType;
import com.prideren.cn.network.OkHttpClientManager;
import com.prideren.cn.view.NoDataView;
import com.squareup.okhttp.Request;
import com.xmyj.client.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressFragment extends Fragment implements View.OnClickListener{


	private FragmentManager fragmentmanager;
	private String[] toolsList;
	private TextView[] toolsTextViews;
	private View[] views;

	private LayoutInflater inflater;
	private View rootview;
	private ScrollView scrollView ;
	/**
	 * Sizes of the tab ScrollView, measured lazily on the first tab click; 0 means not yet
	 * measured.
	 */
	private int scrollViewHeight = 0,scrollViewMiddle = 0;
	private NoDataView layout_nodata_category;
	private LinearLayout category_content_ll;
	private CateGoryType cateGoryType;
	/**
	 * Time in ms of the last accepted tab click, used to drop taps that follow within 300 ms.
	 */
	private long time = 0;
	private boolean isPrepared =false;  
	/**
	 * Set true only after a response with status 0 and a body; onHiddenChanged retries while it is
	 * false.
	 */
	private boolean mHasLoadedOnce =false; 
	@Override  
	public void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
	}

	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
			Bundle savedInstanceState) {  
		// Inflated without a parent, so the container's layout params are not applied to the root
		// view here.
		rootview = inflater.inflate(R.layout.fragment_category2, null,false);  
		initView(rootview);
		return rootview;  
	}

	@Override  
	public void onActivityCreated(Bundle savedInstanceState) {  
		super.onActivityCreated(savedInstanceState);  
		/* 
		 * 初始化的时候去加载数据 
		 */  
		getClassList();
	}

	private void initView(View view) {
		scrollView = (ScrollView) view.findViewById(R.id.tools_scrlllview);
		layout_nodata_category = (NoDataView) view.findViewById(R.id.layout_nodata_category);
		layout_nodata_category.postHandle(0);
		category_content_ll = (LinearLayout) view.findViewById(R.id.category_content_ll);

		inflater = LayoutInflater.from(getActivity());
		fragmentmanager = getFragmentManager();
		

	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 判断显示隐藏
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reloads only when the fragment becomes visible and no load has succeeded yet; the
		// content area is shown again before the retry.
		if(hidden == false && mHasLoadedOnce ==false){
			layout_nodata_category.postHandle(0);
			category_content_ll.setVisibility(View.VISIBLE);
			getClassList();
		}
	}

	/**
	 * 获取大类
	 */
	private void getClassList() {
		HashMap<String, String> params = new HashMap<String, String>();
		OkHttpClientManager.postSafeAsyn("http://app.shop.example/shop-web/goodsClassController/getGoodsClassOneList.do", "getGoodsClassOneList",new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onError(Request request, Exception e) {
				// On a request failure the content is hidden and the no-data view is called with
				// postHandle(3).
				category_content_ll.setVisibility(View.GONE);
				layout_nodata_category.postHandle(3);
				mHasLoadedOnce = false;
			}
			
			@Override
			public void onResponse(String str) {
				// An empty string or an empty array leaves the views as they were.
				if(!TextUtils.isEmpty(str)){
					JSONArray jsonArray = JSONArray.parseArray(str);
					if (jsonArray != null &&jsonArray.size() >0 ) {
						JSONObject jsonObject= jsonArray.getJSONObject(0);
						int status = jsonObject.getInteger("status");
						// Only the first array element is read; status 0 with a non-empty body
						// counts as success.
						if(status == 0 && !TextUtils.isEmpty(jsonObject.getString("body"))){
							cateGoryType = JSONObject.parseObject(jsonObject.toJSONString(), CateGoryType.class);
							layout_nodata_category.postHandle(0);
							category_content_ll.setVisibility(View.VISIBLE);
							mHasLoadedOnce = true;
							createClass();
						}else{
							category_content_ll.setVisibility(View.GONE);
							layout_nodata_category.postHandle(3);
							mHasLoadedOnce = false;
						}
					}
				}
			}
		} ,params);
	}

	/**
	 * 构造展示的分类
	 */
	private void createClass() {
		if(cateGoryType!=null){
			int num = cateGoryType.getBody().getClassOneList().size();
			toolsList = new String[num];
			for(int i=0;i<num;i++){
				toolsList[i]=cateGoryType.getBody().getClassOneList().get(i).getClassOneName();
			}
			// The first category is highlighted and its content opened by default.
			showToolsView();
			createView(cateGoryType.getBody().getClassOneList().get(0).getClassOneId());
		}
	}
	/** 
	 * 展示分类 
	 */
	private void showToolsView() {
		LinearLayout toolsLayout = (LinearLayout) rootview.findViewById(R.id.tools);
		// A second load (shown again before the first answered) replaces the tabs, not adds to them.
		toolsLayout.removeAllViews();
		toolsTextViews = new TextView[toolsList.length];
		views = new View[toolsList.length];
		for (int i = 0; i < toolsList.length; i++) {
			View view = inflater.inflate(R.layout.category_scrollview, null);
			// The tab's view id is its index, which the click listener uses to find its category
			// and text view.
			view.setId(i);
			view.setOnClickListener(toolsItemListener);
			final TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText(toolsList[i]);
			toolsLayout.addView(view);
			toolsTextViews[i] = textView;
			views[i] = view;
		}
		changeTextColor(0);
	}
	private View.OnClickListener toolsItemListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			long nowTime = System.currentTimeMillis();
			// Example: an accepted click at 1000 ms and the next at 1200 ms gives 200, which is
			// not above 300, so the second is ignored and time stays 1000. The initial time of 0
			// lets the first click through.
			if(nowTime-time>300){
				int id = v.getId();
				changeTextColor(id);
				changeTextLocation(id);
				if(cateGoryType !=null){
					// The click's view id is used as the index into the category list, matching
					// the order in which the tabs were built.
					int catid = cateGoryType.getBody().getClassOneList().get(id).getClassOneId();	
					createView(catid);
				}
				time = nowTime;
			}
		}
	};
	/**
	 * 改变textView颜色
	 */
	private void changeTextColor(int position) {
		for (int i = 0; i < toolsTextViews.length; i++) {
			if (i != position) {
				toolsTextViews[i]
						.setBackgroundResource(R.color.background_color);
				toolsTextViews[i].setTextColor(Color.BLACK);
				toolsTextViews[i].setTextSize(15);
				// Only the selected tab's text view is clickable; the tab click itself is handled
				// by the listener on the parent view.
				toolsTextViews[i].setClickable(false);
			}
		}
		toolsTextViews[position].setBackgroundResource(android.R.color.white);
		toolsTextViews[position].setTextColor(0xFFFF5D5E);
		toolsTextViews[position].setTextSize(17);
		toolsTextViews[position].setClickable(true);
	}
	/**
	 * 创建上部简栏
	 * 
	 * @param subClass
	 */
	private void createView(int subClass) {
		FragmentTransaction transaction = fragmentmanager.beginTransaction();
		Bundle bundle = new Bundle();
		bundle.putInt("classOneId",subClass);
		CategoryConFragment categoryConFragment = new CategoryConFragment();
		categoryConFragment.setArguments(bundle);
		// replace removes whatever fragment was in fl_category, so only one category's content is
		// live at a time; commitAllowingStateLoss lets the commit run even after the activity's
		// state has been saved.
		transaction.replace(R.id.fl_category, categoryConFragment);
		transaction.commitAllowingStateLoss();
	}
	/**
	 * 改变按钮位置，让其居中显示
	 */
	private void changeTextLocation(int clickPosition) {
		// Scroll target that puts the tab's centre in the middle of the ScrollView. Example: tab
		// top 400 and ScrollView height 600 (middle 300) with tab height 80 gives 400 - 300 + 40 =
		// 140, so the tab centre at 440 lands at 140 + 300.
		int dis = views[clickPosition].getTop() - getScrollViewMiddle()
				+ (getViewheight(views[clickPosition]) / 2);

		scrollView.smoothScrollTo(0, dis);

	}

	private int getScrollViewMiddle() {
		// Cached after the first non-zero measurement; a zero result is measured again on the next
		// call.
		if (scrollViewMiddle == 0) {
			scrollViewMiddle = getScrollViewheight() / 2;
		}
		return scrollViewMiddle;
	}

	private int getScrollViewheight() {
		if (scrollViewHeight == 0) {
			scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
		}
		return scrollViewHeight;
	}

	private int getViewheight(View view) {
		return view.getBottom() - view.getTop();
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
}
