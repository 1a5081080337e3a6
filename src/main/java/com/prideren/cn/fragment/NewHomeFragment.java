/*
 * Builds a home screen: a pull-to-refresh scroll view holding an auto-playing banner with dot
 * indicators, a grid of category shortcuts and a list of featured items, plus a bottom sheet that
 * offers a chat or a phone call. initView wires the views, fills the grid from the JSON cached
 * under "homeInfo" (or from eight built-in categories), and starts getData. getData fetches page
 * info on a thread pool, and its onPostExecute ends the refresh spinner and, on success, rebuilds
 * the grid and calls showData. showData parses the cache again into the shared oldHomeInfo and
 * rebuilds the indicators, banner and list. The banner and list callbacks read oldHomeInfo, so
 * they depend on showData having filled it.
 */
package com.prideren.cn.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prideren.cn.App;
import com.prideren.cn.Utils.NetWorkUtils;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.Utils.Utils;
import com.prideren.cn.adapter.HomeAdapter;
import com.prideren.cn.adapter.HomeForNewViewPagerAdapter;
import com.prideren.cn.adapter.NewHomeGridViewAdapter;
import com.prideren.cn.bean.HomePageInfo2;
import com.prideren.cn.network.GetHomePageInfo;
import com.prideren.cn.network.Server;
import com.prideren.cn.view.AutoPlayViewPager;
import com.prideren.cn.view.MyGridView;
import com.prideren.cn.view.MyListView;
import com.prideren.cn.view.UpdateDialog;
import com.prideren.cn.view.pulltorefresh.ILoadingLayout;
import com.prideren.cn.view.pulltorefresh.PullToRefreshBase;
import com.prideren.cn.view.pulltorefresh.PullToRefreshScrollView;
import com.miravia.activity.CategoryActivity;
import com.miravia.activity.LoginActivity;
import com.miravia.activity.MyWebActivity;
import com.xmyj.client.R;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the one click handler for the top button, the call button and both bottom-sheet rows,
 * and as the refresh listener for both pull directions.
 */
public class NewHomeFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView, so initView can
     * already pass it to the adapter and the network check.
     */
    private Context mContext;
    /**
     * Created by showSelectDialog; the service and cancel branches of onClick dismiss it.
     */
    Dialog selectDialog;
    /**
     * Result of the latest fetch: written on the worker thread in doInBackground, then read in
     * onPostExecute and by the service click.
     */
    private HomePageInfo2.Data homeInfo;
    private LinearLayout ll_container;// 阅点容器
    private PullToRefreshScrollView swipe_refresh;

    private AutoPlayViewPager banner;
    private MyGridView gv_function;
    private MyListView jingxuan_more;
    private NewHomeGridViewAdapter functionAdapter;
    /**
     * Category shortcuts for the grid; loadIcon replaces this list and initIcon builds a new
     * adapter over it.
     */
    private List<HomePageInfo2.Data.Cata> functionItems;
    /**
     * The banner's design aspect ratio, 750:334, about 2.2455 wide to 1 high.
     */
    private static final int BANNER_WIDTH = 750;
    private static final int BANNER_HEIGHT = 334;
    /**
     * Request code passed along with the phone-call permission request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_* attributes are not applied here; the
        // fragment container sizes the view.
        View view = inflater.inflate(R.layout.fragment_home, null, false);
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    private void initView(View view) {
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
        swipe_refresh = (PullToRefreshScrollView) view.findViewById(R.id.swipe_refresh);


        // BOTH enables pulling down and pulling up, and each leads to the same full reload in
        // getData rather than to paging.
        swipe_refresh.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxy sets the header labels shown on a pull-down; the (false, true)
        // proxy further down sets the footer labels.
        final ILoadingLayout startLabels = swipe_refresh.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = swipe_refresh.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("加载更多...");// 上拉达到一定距离时，显示的提示
        swipe_refresh.setOnRefreshListener(this);
        banner = (AutoPlayViewPager) view.findViewById(R.id.banner);
        gv_function = (MyGridView) view.findViewById(R.id.gv_function);
        jingxuan_more = (MyListView) view.findViewById(R.id.jingxuan_more);
        view.findViewById(R.id.call).setOnClickListener(this);
        // Back-to-top button: it is passed to the scroll view here and to the list adapter in
        // showData, and onClick hides it after scrolling up.
        tope = view.findViewById(R.id.tope);
        swipe_refresh.setView(tope);
        tope.setOnClickListener(this);
        smartScale(banner, BANNER_WIDTH, BANNER_HEIGHT);
        // loadIcon must set functionItems before initIcon builds the grid adapter; getData then
        // refreshes everything asynchronously.
        loadIcon();
        initIcon();
        getData();

        // Built once here and reused by every showDialog call.
        updateDialog = new UpdateDialog(getActivity(), R.layout.widget_login_out);
        updateDialog.setPositive("拨打");
        updateDialog.setNegative("取消");
        updateDialog.setHeaderTitle("拨打电话");

        // Not cancelable, so only its two buttons close it.
        updateDialog.setCancelable(false);
    }

    private void initIcon() {
        // A new adapter is created on every call, so a refresh replaces the whole grid.
        functionAdapter = new NewHomeGridViewAdapter(mContext, functionItems);
        gv_function.setAdapter(functionAdapter);


        gv_function.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the adapter, so the position matches the list the grid
                // currently shows.
                HomePageInfo2.Data.Cata item = functionAdapter.getItem(position);
                goSomeWhere(item);
            }
        });
    }

    private void goSomeWhere(HomePageInfo2.Data.Cata item) {
        // A non-empty customURL opens that page in the web screen; otherwise the category screen
        // opens with the category ID and name.
        if (!TextUtils.isEmpty(item.customURL)) {
            Intent intent = new Intent(getActivity(), MyWebActivity.class);
            intent.putExtra("url", item.customURL);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), CategoryActivity.class);
            intent.putExtra("cataID", item.ID);
            intent.putExtra("title", item.name);
            startActivity(intent);
        }

    }

    private void smartScale(View view, int desginWidth, int desginHeight) {
        // Example: if px2dip gives 360dp for the screen width, heightDp is (int)(360 / 2.2455) =
        // 160, which dip2px turns back into pixels.
        double scale = desginWidth * 1.0 / desginHeight;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthDp = Utils.px2dip(getActivity(), dm.widthPixels);
        // The round trip through dp truncates, so the height may be a few pixels off the exact
        // ratio.
        int heightDp = (int) (widthDp / scale);
        int height = Utils.dip2px(getActivity(), heightDp);
        Log.i("NewHomeFragment", "width:" + dm.widthPixels + " height:" + height);
        // The ViewGroup test comes first because every ViewGroup is also a View; ViewGroups get
        // RelativeLayout params and other views LinearLayout params, both at full screen width.
        if (view instanceof ViewGroup) {
            view.setLayoutParams(new RelativeLayout.LayoutParams(dm.widthPixels,
                    height));
        } else if (view instanceof View) {
            view.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels,
                    height));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    /**
     * Shared holder whose data loadIcon and showData parse again from the cache; the indicators,
     * banner and list clicks all read it.
     */
    HomePageInfo2 oldHomeInfo = new HomePageInfo2();
    private void loadIcon(){
        String homneData = SpUtils.getString(getActivity(), "homeInfo", "");
        oldHomeInfo.data= new Gson().fromJson(homneData,HomePageInfo2.Data.class);
        // Falls back to eight built-in categories (IDs 25 to 32, each with a bundled drawable)
        // when nothing is cached or the cached data has no banner specials; otherwise the grid
        // uses the cached catas.
        if(TextUtils.isEmpty(homneData)||oldHomeInfo.data==null||oldHomeInfo.data.specials==null||oldHomeInfo.data.specials.size()==0){
            functionItems = new ArrayList<>();
            functionItems.add(new HomePageInfo2.Data.Cata(R.drawable.wangshangganji,"海林雪原",25));
            functionItems.add(new HomePageInfo2.Data.Cata(R.drawable.hongbaixishi,"别样露营",26));
            functionItems.add(new HomePageInfo2.Data.Cata(R.drawable.shenghuocaoshi,"活动party",27));
            functionItems.add(new HomePageInfo2.Data.Cata(R.drawable.nongcanteyou,"沙漠旅行",28));
            functionItems.add(new HomePageInfo2.Data.Cata(R.drawable.pingpaijie,"越野自驾",29));
            functionItems.add(new HomePageInfo2.Data.Cata(R.drawable.haiwaigou,"攻略",30));
            functionItems.add(new HomePageInfo2.Data.Cata(R.drawable.wuliu,"草原风光",31));
            functionItems.add(new HomePageInfo2.Data.Cata(R.drawable.gongxiaopingtai,"迷你游",32));
        }else{
            functionItems = oldHomeInfo.data.catas;
        }
    }
    private void showData() {
        String homneData = SpUtils.getString(getActivity(), "homeInfo", "");
        oldHomeInfo.data= new Gson().fromJson(homneData,HomePageInfo2.Data.class);
        // The indicators must exist before loadGallery, because loadGallery calls
        // refreshIndicator(0), which colours the dots already in ll_container.
        loadIndicator();
        loadGallery();
        // The click listener below reads oldHomeInfo.data.items by position, the same list this
        // adapter shows.
        homeAdapter = new HomeAdapter(oldHomeInfo.data.items, mContext);
        homeAdapter.setVew(tope);
        jingxuan_more.setAdapter(homeAdapter);
        jingxuan_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail parameter is the JSON envelope from encoding, Base64-encoded without
                // line breaks and then URL-encoded, since Base64 output can hold characters such
                // as '+', '/' and '='.
                String s = Uri.encode(Base64.encodeToString(encoding(oldHomeInfo.data.items.get(position).ID).getBytes(), Base64.NO_WRAP));
                String url = "https://mobile.travel-shop.example/prod_detail_app.html?param=" + s;
                Intent intent = new Intent(getActivity(), MyWebActivity.class);
                intent.putExtra("url", url);
                // The item ID also travels separately as detail_id.
                intent.putExtra("detail_id", oldHomeInfo.data.items.get(position).ID);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the request envelope: op 3, seq as the current time in milliseconds, ver 0, the saved
     * token, and data holding a nested JSON object as a string; for ID "42", data becomes the text
     * {"ID":"42"}. A JSONException is only printed, and the fields added up to that point are
     * still returned.
     */
    private String encoding(String _id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("op", 3);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
            JSONObject data = new JSONObject();
            data.put("ID", _id);
            jsonObject.put("data", data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();

    }
    HomeAdapter homeAdapter;
    /**
     * 操作广告栏
     */
    private void loadGallery() {
        // The banner is set up only when specials is non-empty; otherwise it keeps its earlier
        // adapter and state.
        if(oldHomeInfo!=null&&oldHomeInfo.data!=null&&oldHomeInfo.data.specials!=null&&oldHomeInfo.data.specials.size()!=0){
            HomeForNewViewPagerAdapter imageAdapter = new HomeForNewViewPagerAdapter(getActivity(), oldHomeInfo.data.specials);
            banner.setAdapter(imageAdapter);

            banner.setDirection(AutoPlayViewPager.Direction.LEFT);
            // A large start page works with the modulo in refreshIndicator, which maps any page
            // number onto a banner index.
            banner.setCurrentItem(5000);
            banner.start();

            banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    refreshIndicator(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Highlights the first dot before any page change has fired.
            refreshIndicator(0);
        }

    }

    private void refreshIndicator(int position) {
        // Maps a page onto a dot, for example page 5000 with 3 specials gives 5000 % 3 = 2, the
        // third dot.
        int currentPosition = position % oldHomeInfo.data.specials.size();

        int count = ll_container.getChildCount();
        // Loops over the dots actually present, as loadIndicator added one for each special.
        for (int i = 0; i < count; i++) {
            if (i == currentPosition) {
                ll_container.getChildAt(i).setBackgroundResource(R.mipmap.page_indicator_focused);
            } else {
                ll_container.getChildAt(i).setBackgroundResource(R.mipmap.page_indicator_unfocused);
            }
        }
    }

    /**
     * 操作广告栏的阅点加载
     */
    private void loadIndicator() {
        // Cleared first, so a repeated refresh does not add more dots.
        ll_container.removeAllViews();
        try {
            for (int i = 0; i < oldHomeInfo.data.specials.size(); i++) {
                ImageView imageView = new ImageView(getActivity());
                // Each dot is 8dp square; the margins are raw pixels, 18 on the left and 4 at the
                // bottom.
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(Utils.dip2px(getActivity(), 8), Utils.dip2px(getActivity(), 8));
                lParams.setMargins(18,0,0,4);
                lParams.gravity = Gravity.CENTER;
                imageView.setLayoutParams(lParams);
                imageView.setBackgroundResource(R.mipmap.page_indicator_unfocused);
                ll_container.addView(imageView);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    UpdateDialog updateDialog;
    /**
     * On the positive button, either asks for the call permission (closing the dialog first) or
     * places the call; when permission is missing no call is made, and the user has to tap again
     * once it is granted.
     */
    private void showDialog() {
        if(updateDialog!=null){
            updateDialog.setMessage("4001234567");
            updateDialog.showCenterDialog(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  if (ContextCompat.checkSelfPermission(getActivity(),
                                                          Manifest.permission.CALL_PHONE)
                                                          != PackageManager.PERMISSION_GRANTED) {

                                                      updateDialog.dismiss();
                                                      ActivityCompat.requestPermissions(getActivity(),
                                                              new String[]{Manifest.permission.CALL_PHONE},
                                                              MY_PERMISSIONS_REQUEST_CALL_PHONE);
                                                  }else {
                                                      // ACTION_CALL dials at once, without the dialer's
                                                      // confirmation, which is why the CALL_PHONE
                                                      // permission is checked first.
                                                      Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ "4001234567"));
                                                      startActivity(intent);

                                                      updateDialog.dismiss();
                                                  }
                                              }
                                          }
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateDialog.dismiss();
                        }
                    });
        }
    }

    View tope;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tope:
                // Scrolls back near the top, then hides the back-to-top button.
                ScrollView rv = swipe_refresh.getRefreshableView();
                rv.scrollTo(10, 10);
                tope.setVisibility(View.GONE);
                break;
            case R.id.call:
                // The call button opens the bottom sheet; the sheet's cancel row then opens the
                // phone dialog.
                showSelectDialog();
                break;
            case R.id.service:
                // A user ID above zero counts as logged in and starts a private chat with the
                // service ID; otherwise the login screen opens. Exceptions from starting the chat
                // are swallowed.
                if(App.getInstance().getUserId() > 0) {
                    if (RongIM.getInstance() != null) {
                        try {
                            RongIM.getInstance().startPrivateChat(getActivity(), homeInfo.serviceID, "旅途客服");
                        } catch (Exception e) {
                        }
                    }
                }else{
                    Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent1);
                }
                // The sheet is dismissed in both branches.
                selectDialog.dismiss();
                break;
            case R.id.cancel:
                showDialog();
                selectDialog.dismiss();
                break;

        }
    }

    private void getData() {
        // When offline, the spinner is stopped at once so the pull gesture does not stay in its
        // refreshing state.
        boolean available = NetWorkUtils.isNetworkAvailable(mContext);
        if (available) {
            Server server = new Server(getActivity(), null) {
                @Override
                protected Integer doInBackground(String... params) {
                    GetHomePageInfo getHomePageInfo = new GetHomePageInfo();
                    try {
                        // Assigned on the background thread; onPostExecute reads it afterwards on
                        // the main thread.
                        homeInfo = getHomePageInfo.request();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An I/O failure returns -1, so onPostExecute only stops the spinner.
                        return -1;
                    }
                    return 0;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);
                    // Stopped whatever the outcome, before any rebuild.
                    swipe_refresh.onRefreshComplete();
                    if (integer == 0 && homeInfo != null) {
                        // Rebuild order: loadIcon picks the categories, initIcon sets a new grid
                        // adapter, and showData refreshes the banner, dots and list.
                        loadIcon();
                        initIcon();
                        showData();
                    }
                }
            };
            // THREAD_POOL_EXECUTOR lets the fetch run alongside other AsyncTasks instead of
            // waiting on the serial default executor.
            server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            swipe_refresh.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-up reloads the page just as a pull-down does.
        getData();
    }

    public void showSelectDialog() {
        // A new sheet is built whenever none is showing, so a dismissed one is rebuilt on the next
        // call.
        if (selectDialog == null || !selectDialog.isShowing()) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.selecte_home_dialog, null);
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            cancel.setOnClickListener(this);
            TextView service = (TextView) view.findViewById(R.id.service);
            service.setOnClickListener(this);
            selectDialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The content spans the full display width and wraps its height.
            selectDialog.setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = selectDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.x = 0;
            // x is 0 and y is the full display height; these offsets are applied through
            // onWindowAttributesChanged before the sheet is shown.
            wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
            selectDialog.onWindowAttributesChanged(wl);
            selectDialog.setCanceledOnTouchOutside(true);
            selectDialog.show();
        }
    }
}
