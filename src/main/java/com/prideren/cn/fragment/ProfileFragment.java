/*
 * Shows the signed-in user's nickname and avatar on a profile tab and routes its menu taps to
 * other screens. Whenever the fragment's activity is created, the fragment resumes or its hidden
 * state flips, initData checks App's user id: a positive id starts huoqu, which fetches the
 * profile in the background through PersonalInfoGet and then fills the views, while any other id
 * shows the logged-out label and the default avatar. A response code of 2 clears the stored
 * tokens, disconnects RongIM and shows the re-login dialog built in initView. Every menu entry
 * except settings opens its screen only for a logged-in user and otherwise opens LoginActivity.
 */
package com.prideren.cn.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.PersonBean;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.PersonalInfoGet;
import com.prideren.cn.network.Server;
import com.prideren.cn.view.UpdateDialog;
import com.miravia.activity.CommonFriendListActivity;
import com.miravia.activity.LoginActivity;
import com.miravia.activity.MesageListActivity;
import com.miravia.activity.MyEnshrineListActivity;
import com.miravia.activity.MyNearbyActivity;
import com.miravia.activity.MyOrderListActivity;
import com.miravia.activity.PersonalInfoActivity;
import com.miravia.activity.SettingActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xmyj.client.R;

import io.rong.imkit.RongIM;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    private boolean isPrepared;

    ImageView photo;
    TextView mNickName, mPhoneNum;
    TextView bund_ble_text;

    /**
     * Profile parsed by the latest background fetch; if the request throws before this is
     * assigned, the previous profile stays, but it is only shown when the result code is 0.
     */
    PersonBean geren;

    /**
     * Carries error text from the background step to the toast in onPostExecute; it holds the
     * server's errorMsg, or a fixed failure text when the request throws.
     */
    private String message = "";

    /**
     * Shared Universal Image Loader singleton; it must be initialized in onCreate before huoqu
     * calls displayImage.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions loadOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loader is initialized before any view exists, so a fetch started from
        // onActivityCreated can already show the avatar. The options built next show the default
        // person icon while loading, for an empty URL and on failure, decode in RGB_565 with
        // sampling, cache in memory and on disk, and round the corners with radius 240.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).build();
        imageLoader.init(config);

        //define loading picture config
        loadOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_pople_default)
                .showImageOnFail(R.mipmap.ic_pople_default)
                .showImageOnLoading(R.mipmap.ic_pople_default)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(240))
                .cacheOnDisk(true).build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout_* attributes of the layout's root element are not resolved
        // against the container, and attachToRoot false leaves attaching the view to the fragment
        // manager.
        View view = inflater.inflate(R.layout.fragment_profile, null, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreate because initView must already have bound
        // mNickName and photo.
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hide and show, so switching tabs refetches the profile each time the user
        // is logged in.
        initData();
    }

    /**
     * Binds the name and avatar views, makes this fragment the click handler for every row handled
     * in onClick, and builds the re-login dialog once so showDialog can reuse it.
     */
    private void initView(View view) {
        mNickName = (TextView) view.findViewById(R.id.user_name);
        photo = (ImageView) view.findViewById(R.id.is_login_image);
        photo.setOnClickListener(this);
        mNickName.setOnClickListener(this);

        view.findViewById(R.id.my_tour_history).setOnClickListener(this);
        view.findViewById(R.id.common_friend).setOnClickListener(this);

        view.findViewById(R.id.my_order).setOnClickListener(this);//我的订单

        view.findViewById(R.id.my_order_s_d).setOnClickListener(this);//待付款
        view.findViewById(R.id.my_order_s_c).setOnClickListener(this);//报名成功
        view.findViewById(R.id.my_order_s_t).setOnClickListener(this);//替补
        view.findViewById(R.id.my_order_s_q).setOnClickListener(this);//退款/取消

        view.findViewById(R.id.my_enshrine).setOnClickListener(this);//我的收藏

        view.findViewById(R.id.messages).setOnClickListener(this);//我的消息
        view.findViewById(R.id.setting).setOnClickListener(this);//设置

        // Built here rather than in showDialog, so it already exists when a fetch reports code 2;
        // it is made non-cancelable.
        updateDialog = new UpdateDialog(getActivity(), R.layout.widget_login_out);
        updateDialog.setPositive("确定");
        updateDialog.setNegative("取消");
        updateDialog.setMessage("会话失效，请重新登录");
        updateDialog.setHeaderTitle("提示");
        updateDialog.setCancelable(false);
    }

    private void initData() {//已登录时刷新用户信息，否则显示未登录状态
        // A user id above 0 counts as logged in; 0 and the -1 set on session loss in huoqu both
        // take the logged-out branch.
        if (App.getInstance().getUserId() > 0) {
            huoqu();
        } else {
            mNickName.setText("未登录");
            photo.setImageResource(R.mipmap.ic_pople_default);
        }
    }

    private void huoqu() {//从服务器中获取用户基本信息
        // Server is subclassed inline; the code returned by its background step is what
        // onPostExecute branches on.
        Server server = new Server(getActivity(), "正在获取数据....") {

            @Override
            protected Integer doInBackground(String... params) {
                PersonalInfoGet personalInfoGet = new PersonalInfoGet();
                Integer integer;
                try {
                    CuncResponse resp = personalInfoGet.request();
                    // The server's message is stored before the body is parsed, so the toast can
                    // show it for any code other than 0 and 2.
                    ProfileFragment.this.message = resp.errorMsg;

                    geren = personalInfoGet.getPersonal(resp.RespBody);
                    integer = resp.RespCode;
                } catch (Exception e) {
                    ProfileFragment.this.message = "获取数据失败";
                    // -1 falls through to the final else branch, so a thrown request shows the
                    // fixed failure text as a toast.
                    integer = -1;
                }
                return integer;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Code 0 fills the views; a null profile leaves the current name and avatar as
                // they are.
                if (result == 0) {
                    if (geren != null) {
                        mNickName.setText(geren.nickName);
                        imageLoader.displayImage(geren.iconURL, photo,
                                loadOptions);
                    }
                }else if (result == 2){
                    // Code 2 first resets the logged-out state (user id -1, the three stored
                    // tokens emptied, IM disconnected), so later initData calls take the
                    // logged-out branch even if the fragment is detached and the dialog is not
                    // shown.
                    App.getInstance().setUserId(-1);
                    SpUtils.put("token", "");
                    SpUtils.put("imToken", "");
                    SpUtils.put("qiniuToken", "");
                    RongIM.getInstance().disconnect();
                    // Skips UI work when the fragment was detached while the request ran.
                    if (isAdded()) {
                        showDialog();
                    }
                }else if (isAdded()) {
                    Toast.makeText(getActivity(), ProfileFragment.this.message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // The string argument is not read by doInBackground.
        server.execute("");
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first display both onActivityCreated and onResume call initData, so a logged-in user
        // triggers two fetches.
        initData();
    }

    @Override
    public void onClick(View v) {
        // Each guarded entry repeats one check: a positive user id opens the target screen,
        // otherwise LoginActivity opens.
        switch (v.getId()) {
            case R.id.messages:
                if (App.getInstance().getUserId() > 0) {
                    Intent messages = new Intent(getActivity(), MesageListActivity.class);

                    startActivity(messages);
                } else {
                    Intent comm = new Intent(getActivity(), LoginActivity.class);
                    startActivity(comm);
                }
                break;
            case R.id.my_order:// 全部订单
                if (App.getInstance().getUserId() > 0) {
                    Intent order = new Intent(getActivity(), MyOrderListActivity.class);
                    // MyOrderListActivity gets a numeric type filter and a title; the four status
                    // entries below differ only in these extras, with types 3, 5, 15 and 48.
                    order.putExtra("type", 0);
                    order.putExtra("title", "我的订单");
                    startActivity(order);
                } else {
                    Intent comm = new Intent(getActivity(), LoginActivity.class);
                    startActivity(comm);
                }
                break;
            case R.id.my_order_s_d:// 待付款
                if (App.getInstance().getUserId() > 0) {
                    Intent orderd = new Intent(getActivity(), MyOrderListActivity.class);
                    orderd.putExtra("type", 3);
                    orderd.putExtra("title", "待付款");
                    startActivity(orderd);
                } else {
                    Intent comm = new Intent(getActivity(), LoginActivity.class);
                    startActivity(comm);
                }
                break;
            case R.id.my_order_s_c:// 报名成功
                if (App.getInstance().getUserId() > 0) {
                    Intent orderc = new Intent(getActivity(), MyOrderListActivity.class);
                    orderc.putExtra("type", 5);
                    orderc.putExtra("title", "报名成功");
                    startActivity(orderc);
                } else {
                    Intent comm = new Intent(getActivity(), LoginActivity.class);
                    startActivity(comm);
                }
                break;
            case R.id.my_order_s_t:// 替补
                if (App.getInstance().getUserId() > 0) {
                    Intent ordert = new Intent(getActivity(), MyOrderListActivity.class);
                    ordert.putExtra("type", 15);
                    ordert.putExtra("title", "替补");
                    startActivity(ordert);
                } else {
                    Intent comm = new Intent(getActivity(), LoginActivity.class);
                    startActivity(comm);
                }
                break;
            case R.id.my_order_s_q:// 退款/取消
                if (App.getInstance().getUserId() > 0) {
                    Intent orderq = new Intent(getActivity(), MyOrderListActivity.class);
                    orderq.putExtra("type", 48);
                    orderq.putExtra("title", "退款/取消");
                    startActivity(orderq);
                } else {
                    Intent comm = new Intent(getActivity(), LoginActivity.class);
                    startActivity(comm);
                }
                break;
            case R.id.user_name:
            case R.id.is_login_image:
                // Name and avatar taps share isLogined, which chooses between the profile screen
                // and login.
                isLogined();
                break;
            case R.id.my_tour_history:
                if (App.getInstance().getUserId() > 0) {
                    Intent login = new Intent(getActivity(), MyNearbyActivity.class);
                    startActivity(login);
                } else {
                    Intent pif = new Intent(getActivity(), LoginActivity.class);
                    startActivity(pif);
                }
                break;

            case R.id.common_friend:
                if (App.getInstance().getUserId() > 0) {
                    Intent login = new Intent(getActivity(), CommonFriendListActivity.class);
                    startActivity(login);
                } else {
                    Intent comm = new Intent(getActivity(), LoginActivity.class);
                    startActivity(comm);
                }
                break;
            case R.id.my_enshrine:
                if (App.getInstance().getUserId() > 0) {
                    Intent enshrine = new Intent(getActivity(), MyEnshrineListActivity.class);
                    startActivity(enshrine);
                } else {
                    Intent comm = new Intent(getActivity(), LoginActivity.class);
                    startActivity(comm);
                }
                break;
            case R.id.setting:
                // Settings opens without the login check the other entries use.
                Intent setting = new Intent(getActivity(), SettingActivity.class);
                startActivity(setting);
                break;
            default:
        }
    }

    /**
     * Opens PersonalInfoActivity and returns true when the user id is positive; otherwise opens
     * LoginActivity and returns false.
     */
    private boolean isLogined() {
        boolean isLogined = false;
        if (App.getInstance().getUserId() > 0) {
            isLogined = true;
            Intent login = new Intent(getActivity(), PersonalInfoActivity.class);
            startActivity(login);
        } else {
            Intent login = new Intent(getActivity(), LoginActivity.class);
            startActivity(login);
        }
        return isLogined;
    }

    /**
     * Created once in initView; showDialog checks it for null before use.
     */
    UpdateDialog updateDialog;

    /**
     * The first listener opens LoginActivity and then dismisses; the second only dismisses,
     * leaving the logged-out state huoqu already applied.
     */
    private void showDialog() {
        if (updateDialog != null) {
            updateDialog.showCenterDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    updateDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    updateDialog.dismiss();
                }
            });
        }
    }

}
