/*
 * Lists nearby items in a pull-to-refresh scroll view and opens a detail screen for a tapped item.
 * Every load goes through getJingxuanMore, which fetches and parses the list on a background
 * thread into the nearBys and message fields. Back on the UI thread it either shows the list or
 * swaps in the empty view with a toast. Loads start when the view is created, on each resume, and
 * on a pull in either direction. onItemClick reads nearBys, so it depends on a load having
 * succeeded.
 */
package com.prideren.cn.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.prideren.cn.adapter.JingXuanAdapter;
import com.prideren.cn.bean.NearBys;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoGetNearByList;
import com.prideren.cn.network.Server;
import com.prideren.cn.view.MyListView;
import com.prideren.cn.view.pulltorefresh.ILoadingLayout;
import com.prideren.cn.view.pulltorefresh.PullToRefreshBase;
import com.prideren.cn.view.pulltorefresh.PullToRefreshScrollView;
import com.miravia.activity.NearbyDetailActivity;
import com.xmyj.client.R;

public class NearbyFragment extends NewBaseFragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>,AdapterView.OnItemClickListener{

	MyListView mAddressList;
	View empey;
	PullToRefreshScrollView swipe_refresh;
	/**
	 * Filled from the reply's errorMsg or a fixed failure text, and shown in the toast when a load
	 * fails.
	 */
	String message ="";
	NearBys nearBys;
	private Context mContext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Captured once here and used both for the list adapter and for the failure toast.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_cart, container, false);
		mAddressList = (MyListView)view.findViewById(R.id.lv_address_list);
		mAddressList.setOnItemClickListener(this);
		empey = view.findViewById(R.id.empty_order);
		swipe_refresh =(PullToRefreshScrollView)view.findViewById(R.id.swipe_refresh);
		// BOTH allows pulling down from the top and up from the bottom. Each direction gets its
		// own set of labels below.
		swipe_refresh.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = swipe_refresh.getLoadingLayoutProxy(
				true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = swipe_refresh.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("加载更多...");// 上拉达到一定距离时，显示的提示
		swipe_refresh.setOnRefreshListener(this);
		getJingxuanMore();
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads every time the fragment resumes, in addition to the load started in
		// onCreateView.
		getJingxuanMore();
	}

	private void getJingxuanMore() {
		Server server = new Server(getActivity(),"正在获取数据……") {
					@Override
					protected Integer doInBackground(String... params) {
						Integer res;
						DoGetNearByList getJingXuan = new DoGetNearByList();
						try {
							// The three arguments go to DoGetNearByList as given. The parsed
							// result replaces any earlier nearBys.
							CuncResponse response = getJingXuan.request(100,0,-1);
							message = response.errorMsg;
							nearBys = getJingXuan.getNearByLIst(response.RespBody);
							res = response.RespCode;
						} catch (Exception e) {
							message = "获取数据失败";
							res = -1;
						}
						return res;
					}

					@Override
					protected void onPostExecute(Integer result) {
						super.onPostExecute(result);
						// Ends the refresh animation whatever the result, so a failed pull does
						// not leave the indicator running.
						swipe_refresh.onRefreshComplete();
						if (result == 0) {
							empey.setVisibility(View.GONE);
							swipe_refresh.setVisibility(View.VISIBLE);
							// A new adapter replaces the old one on each success, so a pull-up
							// reloads the whole list rather than appending to it.
							JingXuanAdapter theadapter = new JingXuanAdapter(nearBys.items,mContext);
							mAddressList.setAdapter(theadapter);
						} else {
							empey.setVisibility(View.VISIBLE);
							swipe_refresh.setVisibility(View.GONE);
							// Uses mContext, not getActivity(), which is
							// null once the user has left the screen.
							Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
						}
					}
				};
		// AsyncTask.THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
		// waiting on the default serial executor.
		server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new String[0]);
	}
	@Override
	public void onClick(View arg0) {
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		getJingxuanMore();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		getJingxuanMore();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(getActivity(),NearbyDetailActivity.class);
		// The row position indexes nearBys.items directly, and that item's _id goes to
		// NearbyDetailActivity under the nearby_id key.
		intent.putExtra("nearby_id", nearBys.items.get(position)._id);
		startActivity(intent);
	}

}
