/*
 * Shows a pull-to-refresh scrolling list of NearByBean entries that getJingxuanMore builds in
 * memory. onCreateView runs that builder once, and both pull directions run it again. Each run
 * replaces the list adapter with a fresh NearbyAdapter, so pulling up reloads the same ten entries
 * rather than appending. A second path, getDoctorList, fetches Doctor records on a Server task and
 * shows them through a HealthManagerAdapter when the response code is 1. Its background step and
 * onPostExecute pass results through the shared commessage and doctors fields. The views must be
 * bound in onCreateView before either loader runs.
 */
package com.prideren.cn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.prideren.cn.adapter.HealthManagerAdapter;
import com.prideren.cn.adapter.NearbyAdapter;
import com.prideren.cn.bean.Doctor;
import com.prideren.cn.bean.NearByBean;
import com.prideren.cn.bean.Pinglun;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.GetDoctorList;
import com.prideren.cn.network.Server;
import com.prideren.cn.view.MyListView;
import com.prideren.cn.view.pulltorefresh.ILoadingLayout;
import com.prideren.cn.view.pulltorefresh.PullToRefreshBase;
import com.prideren.cn.view.pulltorefresh.PullToRefreshScrollView;
import com.xmyj.client.R;

import java.util.ArrayList;
import java.util.List;

public class NearbyFragment2 extends NewBaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * The one list shown inside the scroll view; initData and initJingxuanMore each replace its
     * whole adapter instead of updating the old one.
     */
    MyListView mAddressList;
    PullToRefreshScrollView swipe_refresh;

    /**
     * Written in the background step and read in onPostExecute; if request throws before assigning
     * it, the failure toast shows whatever the previous request left here.
     */
    String commessage = "";
    /**
     * Replaced, not appended to, by each parse in getDoctorList; written off the main thread and
     * read in onPostExecute after the task finishes.
     */
    List<Doctor> doctors = new ArrayList<Doctor>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_cart, container, false);
        mAddressList = (MyListView) view.findViewById(R.id.lv_address_list);
        swipe_refresh = (PullToRefreshScrollView) view.findViewById(R.id.swipe_refresh);
        // BOTH turns on the header pull-down and the footer pull-up, and both gestures reach the
        // listener set below.
        swipe_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) arguments select only the header loading layout, so these three labels
        // apply to the pull-down gesture.
        final ILoadingLayout startLabels = swipe_refresh.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        // The (false, true) arguments select only the footer loading layout, so these labels apply
        // to pull-up.
        final ILoadingLayout endLabels = swipe_refresh.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("加载更多...");// 上拉达到一定距离时，显示的提示

        // Routes both gestures to onPullDownToRefresh and onPullUpToRefresh.
        swipe_refresh.setOnRefreshListener(this);

        // This must follow the two findViewById calls, because getJingxuanMore uses both
        // mAddressList and swipe_refresh and would hit null fields if run earlier.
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

    /**
     * Puts the fetched doctors behind a new HealthManagerAdapter, replacing whatever list was
     * showing, including the NearByBean list.
     */
    private void initData(List<Doctor> doctors){
        HealthManagerAdapter adapter = new HealthManagerAdapter(doctors,getActivity());
        mAddressList.setAdapter(adapter);
        mAddressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    // 构造本地示例数据
    private void getJingxuanMore(){
        // Builds ten entries that differ by index. Index 0 has one picture and 3 comments. Indexes
        // 1 and 5 have empty text. Index 2's only picture path is empty. Index 3 has three
        // pictures. Indexes 4 through 9 have four. Every index from 1 on has 5 comments.
        List<NearByBean> jingXuanList = new ArrayList<NearByBean>();
        for(int i=0;i<10;i++){
            NearByBean jingXuan = new NearByBean();
            if(i == 0){
                jingXuan.time = "10小时前";
                jingXuan.countent ="从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发";
                jingXuan.picList = new ArrayList<String>();
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.pinglunList = new ArrayList<Pinglun>();
                for(int j=0;j<3;j++){
                    Pinglun pinglun = new Pinglun();
                    // Only comment j = 0 leaves huifuzhe unset; later comments fill both huifuzhe
                    // and pinglunz. For example, entry 0 gets one comment without huifuzhe and two
                    // with it.
                    if(j == 0){
                        pinglun.content = "哈哈哈哈哈哈哈啊哈哈哈哈啊哈 啊哈哈哈啊哈哈啊哈哈啊啊哈啊哈哈啊啊啊啊哈哈哈哈哈或或或";
                        // The name strings here embed HTML font markup rather than plain text.
                        pinglun.pinglunz = "<font color='blue' size='20'>李四</font>";
                        jingXuan.pinglunList.add(pinglun);
                    }else{
                        pinglun.content = "哈哈哈哈哈哈哈啊哈哈哈哈啊哈 啊哈哈哈啊哈哈啊哈哈啊啊哈啊哈哈啊啊啊啊哈哈哈哈哈或或或";
                        pinglun.huifuzhe = "<font color='blue' size='20'>张三</font>";
                        pinglun.pinglunz = "<font color='blue' size='20'>李四</font>";
                        jingXuan.pinglunList.add(pinglun);
                    }

                }
                jingXuanList.add(jingXuan);
            }else if(i==1){
                jingXuan.time = "10小时前";
                // Entries 1 and 5 keep an empty countent but still carry pictures and comments.
                jingXuan.countent ="";
                jingXuan.picList = new ArrayList<String>();
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.pinglunList = new ArrayList<Pinglun>();
                for(int j=0;j<5;j++){
                    Pinglun pinglun = new Pinglun();
                    if(j == 0){
                        pinglun.content = "哈哈哈哈哈哈哈啊哈哈哈哈啊哈 啊哈哈哈啊哈哈啊哈哈啊啊哈啊哈哈啊啊啊啊哈哈哈哈哈或或或";
                        pinglun.pinglunz = "<font color='blue' size='20'>李四</font>";
                        jingXuan.pinglunList.add(pinglun);
                    }else{
                        pinglun.content = "哈哈哈哈哈哈哈啊哈哈哈哈啊哈 啊哈哈哈啊哈哈啊哈哈啊啊哈啊哈哈啊啊啊啊哈哈哈哈哈或或或";
                        pinglun.huifuzhe = "<font color='blue' size='20'>张三</font>";
                        pinglun.pinglunz = "<font color='blue' size='20'>李四</font>";
                        jingXuan.pinglunList.add(pinglun);
                    }

                }
                jingXuanList.add(jingXuan);
            }else if(i==2){
                jingXuan.time = "10小时前";
                jingXuan.countent ="从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发";
                jingXuan.picList = new ArrayList<String>();
                // picList holds a single element whose value is empty, so its size is 1 even
                // though no path is given.
                jingXuan.picList.add("");
                jingXuan.pinglunList = new ArrayList<Pinglun>();
                for(int j=0;j<5;j++){
                    Pinglun pinglun = new Pinglun();
                    if(j == 0){
                        pinglun.content = "哈哈哈哈哈哈哈啊哈哈哈哈啊哈 啊哈哈哈啊哈哈啊哈哈啊啊哈啊哈哈啊啊啊啊哈哈哈哈哈或或或";
                        pinglun.pinglunz = "<font color='blue' size='20'>李四</font>";
                        jingXuan.pinglunList.add(pinglun);
                    }else{
                        pinglun.content = "哈哈哈哈哈哈哈啊哈哈哈哈啊哈 啊哈哈哈啊哈哈啊哈哈啊啊哈啊哈哈啊啊啊啊哈哈哈哈哈或或或";
                        pinglun.huifuzhe = "<font color='blue' size='20'>张三</font>";
                        pinglun.pinglunz = "<font color='blue' size='20'>李四</font>";
                        jingXuan.pinglunList.add(pinglun);
                    }

                }
                jingXuanList.add(jingXuan);
            }else if(i==3){
                jingXuan.time = "10小时前";
                jingXuan.countent ="从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发";
                jingXuan.picList = new ArrayList<String>();
                // Entry 3 repeats the same path three times; the later entries use four copies.
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.pinglunList = new ArrayList<Pinglun>();
                for(int j=0;j<5;j++){
                    Pinglun pinglun = new Pinglun();
                    if(j == 0){
                        pinglun.content = "哈哈哈哈哈哈哈啊哈哈哈哈啊哈 啊哈哈哈啊哈哈啊哈哈啊啊哈啊哈哈啊啊啊啊哈哈哈哈哈或或或";
                        pinglun.pinglunz = "<font color='blue' size='20'>李四</font>";
                        jingXuan.pinglunList.add(pinglun);
                    }else{
                        pinglun.content = "哈哈哈哈哈哈哈啊哈哈哈哈啊哈 啊哈哈哈啊哈哈啊哈哈啊啊哈啊哈哈啊啊啊啊哈哈哈哈哈或或或";
                        pinglun.huifuzhe = "<font color='blue' size='20'>张三</font>";
                        pinglun.pinglunz = "<font color='blue' size='20'>李四</font>";
                        jingXuan.pinglunList.add(pinglun);
                    }

                }
                jingXuanList.add(jingXuan);
            }else if(i==4){
                jingXuan.time = "10小时前";
                jingXuan.countent ="从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发";
                jingXuan.picList = new ArrayList<String>();
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.pinglunList = new ArrayList<Pinglun>();
                for(int j=0;j<5;j++){
                    Pinglun pinglun = new Pinglun();
                    if(j == 0){
                        pinglun.content = "哈哈哈哈哈哈哈啊哈哈哈哈啊哈 啊哈哈哈啊哈哈啊哈哈啊啊哈啊哈哈啊啊啊啊哈哈哈哈哈或或或";
                        pinglun.pinglunz = "<font color='blue' size='20'>李四</font>";
                        jingXuan.pinglunList.add(pinglun);
                    }else{
                        pinglun.content = "哈哈哈哈哈哈哈啊哈哈哈哈啊哈 啊哈哈哈啊哈哈啊哈哈啊啊哈啊哈哈啊啊啊啊哈哈哈哈哈或或或";
                        pinglun.huifuzhe = "<font color='blue' size='20'>张三</font>";
                        pinglun.pinglunz = "<font color='blue' size='20'>李四</font>";
                        jingXuan.pinglunList.add(pinglun);
                    }

                }
                jingXuanList.add(jingXuan);
            }else if(i==5){
                jingXuan.time = "10小时前";
                jingXuan.countent ="";
                jingXuan.picList = new ArrayList<String>();
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.pinglunList = new ArrayList<Pinglun>();
                for(int j=0;j<5;j++){
                    Pinglun pinglun = new Pinglun();
                    if(j == 0){
                        pinglun.content = "哈哈哈哈哈哈哈啊哈哈哈哈啊哈 啊哈哈哈啊哈哈啊哈哈啊啊哈啊哈哈啊啊啊啊哈哈哈哈哈或或或";
                        pinglun.pinglunz = "<font color='blue' size='20'>李四</font>";
                        jingXuan.pinglunList.add(pinglun);
                    }else{
                        pinglun.content = "哈哈哈哈哈哈哈啊哈哈哈哈啊哈 啊哈哈哈啊哈哈啊哈哈啊啊哈啊哈哈啊啊啊啊哈哈哈哈哈或或或";
                        pinglun.huifuzhe = "<font color='blue' size='20'>张三</font>";
                        pinglun.pinglunz = "<font color='blue' size='20'>李四</font>";
                        jingXuan.pinglunList.add(pinglun);
                    }

                }
                jingXuanList.add(jingXuan);
            }else{
                jingXuan.time = "10小时前";
                jingXuan.countent ="从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发从杭州出发";
                jingXuan.picList = new ArrayList<String>();
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.picList.add("http://newsxml.cnool.net/newspic2011/2013/2013-8/2013-8-22/635127658876250000.jpg");
                jingXuan.pinglunList = new ArrayList<Pinglun>();
                for(int j=0;j<5;j++){
                    Pinglun pinglun = new Pinglun();
                    if(j == 0){
                        pinglun.content = "哈哈哈哈哈哈哈啊哈哈哈哈啊哈 啊哈哈哈啊哈哈啊哈哈啊啊哈啊哈哈啊啊啊啊哈哈哈哈哈或或或";
                        pinglun.pinglunz = "<font color='blue' size='20'>李四</font>";
                        jingXuan.pinglunList.add(pinglun);
                    }else{
                        pinglun.content = "哈哈哈哈哈哈哈啊哈哈哈哈啊哈 啊哈哈哈啊哈哈啊哈哈啊啊哈啊哈哈啊啊啊啊哈哈哈哈哈或或或";
                        pinglun.huifuzhe = "<font color='blue' size='20'>张三</font>";
                        pinglun.pinglunz = "<font color='blue' size='20'>李四</font>";
                        jingXuan.pinglunList.add(pinglun);
                    }

                }
                jingXuanList.add(jingXuan);
            }
        }
        // Called on every build, including the first one from onCreateView when no pull is in
        // progress, so the header or footer indicator closes after a pull.
        swipe_refresh.onRefreshComplete();
        // The list is handed to the adapter only after the refresh indicator is closed; the new
        // adapter discards any list shown before, whether NearByBean or Doctor rows.
        initJingxuanMore(jingXuanList);
    }

    /**
     * Wraps the entries in a new NearbyAdapter each time; the old adapter and its rows are dropped
     * rather than merged.
     */
    private void initJingxuanMore(List<NearByBean> jingXuanList){
        NearbyAdapter jingXuanAdapter = new NearbyAdapter(jingXuanList,getActivity());
        mAddressList.setAdapter(jingXuanAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * index and count go unchanged to GetDoctorList.request; they are final so the anonymous
     * Server subclass can capture them.
     */
    private void getDoctorList(final int index, final int count){
        Server server = new Server(getActivity(),"正在获取数据……"){

            @Override
            protected Integer doInBackground(String... arg0) {
                Integer res;
                GetDoctorList getDoctorList = new GetDoctorList();
                try {
                    // Network and parsing run in doInBackground so they stay off the main thread;
                    // only onPostExecute touches the views.
                    CuncResponse resp = getDoctorList.request(index,count);
                    // commessage is set before parsing, so if getDoctorList throws, the toast
                    // still shows this response's message while res becomes -1.
                    commessage = resp.errorMsg;
                    doctors = getDoctorList.getDoctorList(resp.RespBody);
                    // RespCode is read last, so any exception from request or parsing skips it and
                    // leaves res to the catch branch.
                    res = resp.RespCode;
                }catch (Exception ex){
                    // -1 marks a thrown exception; it differs from 1, so onPostExecute takes the
                    // toast branch.
                    res = -1;
                }
                return res;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Only code 1 counts as success. Every other code, including -1 from the catch,
                // shows commessage in a long toast. The Integer is unboxed for this comparison.
                if(result == 1)
                    initData(doctors);
                else {
                    Toast.makeText(getActivity(), commessage, Toast.LENGTH_LONG).show();
                }
            }
        };
        // doInBackground never reads its arguments, so the single empty string passed here has no
        // effect on the request.
        server.execute("");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down rebuilds the same ten entries from scratch.
        getJingxuanMore();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up also rebuilds the full list through getJingxuanMore, so no further entries are
        // appended.
        getJingxuanMore();
    }

}
