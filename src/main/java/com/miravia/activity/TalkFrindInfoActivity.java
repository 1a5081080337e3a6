/*
 * Profile screen for another user, opened with a user_id extra, showing avatar, nickname, address,
 * a gender icon and a list of the user's items. Loading goes through getJingxuanMore, a Server
 * task that stores the parsed profile in perDeatilBean and the server text in message;
 * onPostExecute then fills the header and list on the main thread. Pulling down or up reloads the
 * same profile. The chat button opens a RongIM private chat from the loaded profile, or sends a
 * signed-out user to login. Tapping a list row opens the matching nearby detail by id.
 */
package com.miravia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.App;
import com.prideren.cn.adapter.PerDetailAdapter;
import com.prideren.cn.bean.PerDeatilBean;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.GetPerDetail;
import com.prideren.cn.network.Server;
import com.prideren.cn.view.MyListView;
import com.prideren.cn.view.pulltorefresh.ILoadingLayout;
import com.prideren.cn.view.pulltorefresh.PullToRefreshBase;
import com.prideren.cn.view.pulltorefresh.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xmyj.client.R;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * 个人信息详情（私聊界面）
 */
public class TalkFrindInfoActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {
    PullToRefreshScrollView swipe_refresh;
    /**
     * mAddressList holds the user's item list; its rows open NearbyDetailActivity.
     */
    MyListView mAddressList;
    String message;
    PerDeatilBean perDeatilBean;
    private int user_id;
    /**
     * ImageLoader is a process-wide singleton, so the configuration set in onCreate is shared with
     * every other user of it.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    ImageView per_heart,sex;
    TextView nick_name, address;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCacheSize(50 * 1024 * 1024)
                .build();
        imageLoader.init(config);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_pople_default) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_pople_default) // 设置图片Uri为空或是错误的时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(200)) // 设置成圆角图片
                .build(); // 构建完成
    }

    @Override
    protected void initView() {
        setContentView(R.layout.talk_frind_info_activity);
        // A missing extra leaves user_id at -1, and that value is still sent to the server.
        user_id = getIntent().getIntExtra("user_id", -1);
        findViewById(R.id.chart).setOnClickListener(this);
        findViewById(R.id.goback).setOnClickListener(this);
        per_heart = (ImageView) findViewById(R.id.per_heart);
        nick_name = (TextView) findViewById(R.id.nick_name);
        address = (TextView) findViewById(R.id.address);
        sex = (ImageView) findViewById(R.id.sex);
        mAddressList = (MyListView) findViewById(R.id.lv_address_list);
        mAddressList.setOnItemClickListener(this);
        swipe_refresh = (PullToRefreshScrollView) findViewById(R.id.swipe_refresh);
        // BOTH enables pull-down and pull-up. Each handler below runs the same full reload, so
        // pulling up does not page.
        swipe_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = swipe_refresh.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");

        ILoadingLayout endLabels = swipe_refresh.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("加载更多...");
        swipe_refresh.setOnRefreshListener(this);
        getJingxuanMore(user_id);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListenr() {

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.chart:
                if (App.getInstance().getUserId() > 0) {
                    // If RongIM has no instance, the tap does nothing.
                    if (RongIM.getInstance() != null) {
                        try {
                            // perDeatilBean stays null until a load succeeds. A tap before then
                            // throws, and the user is asked to pull the profile again.
                            RongIM.getInstance().startPrivateChat(this, perDeatilBean.user.userID, perDeatilBean.user.nickName);
                        } catch (Exception e) {
                            Log.e("afei", e.toString());
                            Toast.makeText(this, "用户资料未加载，请下拉刷新", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // A user id of zero or below is treated as signed out.
                    Intent pif = new Intent(this, LoginActivity.class);
                    startActivity(pif);
                }
                break;
        }
    }


    private void getJingxuanMore(final int user_id) {
        Server server = new Server(this, "正在获取数据……") {

            @Override
            protected Integer doInBackground(String... params) {
                Integer integer;
                GetPerDetail getPerDetail = new GetPerDetail();
                try {
                    CuncResponse resp = getPerDetail.request(user_id);
                    // Background results go into fields rather than the return value, and
                    // onPostExecute reads perDeatilBean and message from them afterwards.
                    message = resp.errorMsg;
                    perDeatilBean = getPerDetail.getPerDetail(resp.RespBody);
                    integer = resp.RespCode;
                } catch (Exception e) {
                    // The fixed failure text replaces any server message, so the toast below has
                    // text to show.
                    message = "获取数据失败";
                    integer = -1;
                }

                return integer;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // The pull ends whatever the result, so a failed one can be pulled again.
                swipe_refresh.onRefreshComplete();
                // Success here is response code 0. The server message is toasted on both branches.
                if (result == 0) {
                    if (perDeatilBean != null) {
                        // Gender 1 shows the man icon and 0 the woman icon; any other value hides
                        // the icon.
                        if (perDeatilBean.user.gender == 1) {
                            sex.setVisibility(View.VISIBLE);
                            sex.setImageResource(R.mipmap.ic_sex_man);
                        } else if (perDeatilBean.user.gender == 0) {
                            sex.setVisibility(View.VISIBLE);
                            sex.setImageResource(R.mipmap.ic_sex_women);
                        } else {
                            sex.setVisibility(View.GONE);
                        }
                        nick_name.setText(perDeatilBean.user.nickName);
                        address.setText(perDeatilBean.user.postalAddress);
                        imageLoader.displayImage(perDeatilBean.user.iconURL, per_heart, options);
                        initJingxuanMore(perDeatilBean.items);
                    }
                    Toast.makeText(TalkFrindInfoActivity.this, message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(TalkFrindInfoActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets loads run in parallel instead of queueing on AsyncTask's
        // default serial executor. Repeated pulls can therefore overlap, and each one writes the
        // shared fields.
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initJingxuanMore(List<PerDeatilBean.Nearby> nearBys) {
        PerDetailAdapter perDetailAdapter = new PerDetailAdapter(nearBys, this);
        mAddressList.setAdapter(perDetailAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-down reloads the profile header and list, and replaces the adapter when the load
        // succeeds.
        getJingxuanMore(user_id);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getJingxuanMore(user_id);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NearbyDetailActivity.class);
        // The row position indexes perDeatilBean.items, the same list handed to the adapter, so
        // the nearby_id belongs to the tapped row.
        intent.putExtra("nearby_id", perDeatilBean.items.get(position)._id);
        startActivity(intent);

    }
}
