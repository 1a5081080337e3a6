/*
 * Shows one nearby post, picked by the long "nearby_id" intent extra, by fetching it from the
 * server on every resume. The reply is rendered into header text, a praise count and icon, a
 * column of image-and-text blocks and at most three comments. Three Server background tasks share
 * nearby_id, the message field and the nearByDetailBean field: getData loads and renders, zan
 * toggles praise and then calls getData again, and deleteNearby removes the post and closes the
 * screen. Click handling reads whatever bean the last successful load left and routes to a
 * profile, the comment list, login, the image viewer or sharing.
 */
package com.miravia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.prideren.cn.App;
import com.prideren.cn.Utils.ShareUtil;
import com.prideren.cn.adapter.NearByPinglunAdapter;
import com.prideren.cn.bean.NearByDetailBean;
import com.prideren.cn.bean.Pinglun;
import com.prideren.cn.bean.Pinglun2;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DeleteByDetail;
import com.prideren.cn.network.DoNearByDetail;
import com.prideren.cn.network.Server;
import com.prideren.cn.network.ZanByDetail;
import com.prideren.cn.view.MyListView;
import com.prideren.cn.view.UpdateDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.xmyj.client.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on views registered in initView and setListenr arrive at processClick; onItemClick opens
 * the image viewer at a list position.
 */
public class NearbyDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private LinearLayout user_layout;
    List<Pinglun2> activityList = new ArrayList();
    public List<Pinglun> pinglunList = new ArrayList();
    /**
     * Last successfully parsed detail; it is null until the first load with code 0 and is replaced
     * only by later loads with code 0.
     */
    NearByDetailBean nearByDetailBean;
    /**
     * Stays 0 when the intent has no extra; the same id goes to the detail, delete and praise
     * requests and to the comment screen.
     */
    long nearby_id = 0;
    /**
     * Built and worded once in initView, then reused by every showDialog call.
     */
    UpdateDialog updateDialog;
    private TextView user_nickname, author_and_readsize, time, zan_size, look_all, share, title, pinglun_size, delete_my_nearby;
    private LinearLayout pic_layout;
    private ImageView zuozhe_imv;
    private MyListView pinglunListView;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Avatar options: rounded corners and a person placeholder while loading or for an empty URI.
     */
    private DisplayImageOptions options;

    /**
     * Content-block image options: the same caching as the avatar options, a banner placeholder
     * and no rounding.
     */
    private DisplayImageOptions options2;

    @Override
    protected void initView() {
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.activity_nearby_detail);
        // ShareSDK is initialised here, before the share click can call ShareUtil.share.
        ShareSDK.initSDK(this);
        // The back button is wired here; the remaining click targets are wired in setListenr.
        findViewById(R.id.goback).setOnClickListener(this);
        pinglunListView = (MyListView) findViewById(R.id.pinglun_list);
        pic_layout = (LinearLayout) findViewById(R.id.pic_layout);
        title = (TextView) findViewById(R.id.title);
        time = (TextView) findViewById(R.id.time);
        user_nickname = (TextView) findViewById(R.id.user_nickname);
        zuozhe_imv = (ImageView) findViewById(R.id.zuozhe_imv);
        author_and_readsize = (TextView) findViewById(R.id.author_and_readsize);
        zan_size = (TextView) findViewById(R.id.zan_size);
        look_all = (TextView) findViewById(R.id.look_all);
        share = (TextView) findViewById(R.id.share);
        pinglun_size = (TextView) findViewById(R.id.pinglun_size);
        delete_my_nearby = (TextView) findViewById(R.id.delete_my_nearby);
        user_layout = (LinearLayout) findViewById(R.id.user_layout);
        nearby_id = getIntent().getLongExtra("nearby_id", 0);
        // 创建配置ImageLoader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .diskCacheSize(50 * 1024 * 1024).build();
        // Disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes.
        imageLoader.init(config);

        // RoundedBitmapDisplayer(100) rounds the avatar with a 100-pixel corner radius; both
        // images are kept in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_pople_default)
                .showImageForEmptyUri(R.mipmap.ic_pople_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(100)).build();
        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.home_banner_bg)
                .showImageForEmptyUri(R.mipmap.home_banner_bg)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();

        // The dialog is not cancelable, so the two listeners passed in showDialog are what close
        // it.
        updateDialog = new UpdateDialog(this, R.layout.widget_login_out);
        updateDialog.setPositive("删除");
        updateDialog.setNegative("取消");
        updateDialog.setMessage("确定要删除吗？");
        updateDialog.setHeaderTitle("提示");
        updateDialog.setCancelable(false);
    }

    @Override
    protected void initData() {
    }

    /**
     * Written by whichever background task ran last and read in its onPostExecute; a request that
     * throws leaves the previous text in place for the toast.
     */
    String message = "";

    /**
     * Needs initView to have bound every view, since onPostExecute writes into them on the UI
     * thread.
     */
    private void getData() {
        Server server = new Server(this, "正在获取数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                Integer integer;
                DoNearByDetail getNearByDetail = new DoNearByDetail();
                try {
                    CuncResponse resp = getNearByDetail.request(nearby_id);
                    message = resp.errorMsg;
                    // A failed reload keeps the post already shown, so taps still act on it.
                    if (resp.RespCode == 0) {
                        nearByDetailBean = getNearByDetail.getNearByDetailBean(resp.RespBody);
                    }
                    // The server code is returned as is; any exception becomes -1, which
                    // onPostExecute handles like any other nonzero code.
                    integer = resp.RespCode;

                } catch (Exception e) {
                    integer = -1;
                }
                return integer;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // doInBackground always assigns a value, so unboxing result here never meets null.
                if (result == 0) {
                    if (nearByDetailBean != null && nearByDetailBean.object != null) {
                        // The delete button shows only when the post author's userID equals the
                        // current user's id.
                        if (nearByDetailBean.object != null && nearByDetailBean.object.user != null && nearByDetailBean.object.user.userID == App.getInstance().getUserId()) {
                            delete_my_nearby.setVisibility(View.VISIBLE);
                        } else {
                            delete_my_nearby.setVisibility(View.GONE);
                        }
                        title.setText(nearByDetailBean.object.title);
                        SimpleDateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // SimpleDateFormat.format accepts a Date or a Number of epoch
                        // milliseconds.
                        time.setText(dateFormater.format(nearByDetailBean.object.createTime));
                        if (nearByDetailBean.object != null && nearByDetailBean.object.user != null) {
                            author_and_readsize.setText("作者：" + nearByDetailBean.object.user.nickName + "    阅读：" + nearByDetailBean.object.readNum);
                            user_nickname.setText(nearByDetailBean.object.user.nickName);
                            imageLoader.displayImage(nearByDetailBean.object.user.iconURL, zuozhe_imv, options);
                        }

                        // Appending "" turns the count into a String, so setText shows the number
                        // instead of taking its int overload as a resource id.
                        pinglun_size.setText(nearByDetailBean.object.commentedNum + "");
                        zan_size.setText(nearByDetailBean.object.praisedNum + "");
                        // praised == 2 selects the zan12 icon and any other value zan34;
                        // processClick uses the same test to decide whether a tap sends a cancel.
                        if (nearByDetailBean.praised == 2) {
                            zan_size.setCompoundDrawablePadding(5);
                            zan_size.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.zan12), null, null, null);
                        } else {
                            zan_size.setCompoundDrawablePadding(5);
                            zan_size.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.zan34), null, null, null);
                        }
                        AddChildView(nearByDetailBean.object.content);
                        if (nearByDetailBean.comments != null) {
                            // 详情页只展示前三条评论
                            if (nearByDetailBean.comments.size() > 3) {
                                // The bean itself is trimmed to a subList view, so five comments
                                // become the first three for this render.
                                nearByDetailBean.comments = nearByDetailBean.comments.subList(0, 3);
                            }

                            NearByPinglunAdapter pingLAdapter = new NearByPinglunAdapter(NearbyDetailActivity.this, nearByDetailBean.comments, false);
                            pingLAdapter.setDeleteLinsener(new NearByPinglunAdapter.DeleteComment() {
                                @Override
                                public void delete(int _id) {
                                }

                                @Override
                                public void people(int userid) {
                                    // A tap on a commenter opens their profile with the user id
                                    // the adapter reports.
                                    Intent intent = new Intent(NearbyDetailActivity.this, TalkFrindInfoActivity.class);
                                    intent.putExtra("user_id", userid);
                                    startActivity(intent);
                                }
                            });
                            pinglunListView.setAdapter(pingLAdapter);
                            pinglunListView.clearFocus();
                        }
                    } else {
                        // A success code without a parsed bean or post closes the screen rather
                        // than leaving it empty.
                        finish();
                    }
                } else {
                    // Any nonzero code, including -1 from an exception, only shows the message and
                    // leaves the earlier render untouched.
                    Toast.makeText(NearbyDetailActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        // THREAD_POOL_EXECUTOR lets this task run alongside other Server tasks instead of waiting
        // in AsyncTask's serial queue.
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Clearing the layout first keeps repeated loads, such as each resume or a reload after
     * praise, from appending a second copy of every block. Each block is tagged with its index;
     * with three blocks, tapping the second opens the viewer at index 1.
     */
    private void AddChildView(List<NearByDetailBean.Items.Content> content) {
        pic_layout.removeAllViews();
        for (int i = 0; i < content.size(); i++) {
            final NearByDetailBean.Items.Content pic = content.get(i);
            // Inflated without a parent, so addView below attaches it.
            View view = LayoutInflater.from(this).inflate(R.layout.nearby_detail_item, null);
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    List<String> picList = new ArrayList();
                    // The URL list is rebuilt from the current bean at tap time, not from the list
                    // passed into this method.
                    for (NearByDetailBean.Items.Content content : nearByDetailBean.object.content) {
                        picList.add(content.image);
                    }
                    Intent intent = new Intent(NearbyDetailActivity.this, PicActivity.class);
                    // The extra named "nearByDetailBean" carries a String array of image URLs, not
                    // the bean.
                    intent.putExtra("nearByDetailBean", picList.toArray(new String[picList.size()]));
                    intent.putExtra("index", (Integer) view.getTag());
                    startActivity(intent);
                }
            });
            ImageView imageView = (ImageView) view.findViewById(R.id.content);
            TextView content_text = (TextView) view.findViewById(R.id.content_text);
            content_text.setText(pic.text);
            imageLoader.displayImage(pic.image, imageView, options2);
            pic_layout.addView(view);
        }
        pic_layout.clearFocus();
    }

    /**
     * Reloading on each resume refreshes counts after returning from the comment, login or profile
     * screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void setListenr() {
        user_layout.setOnClickListener(this);
        delete_my_nearby.setOnClickListener(this);
        pinglun_size.setOnClickListener(this);
        zan_size.setOnClickListener(this);
        look_all.setOnClickListener(this);
        share.setOnClickListener(this);

    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.user_layout:
                // Ignored until a load has produced a post with a user.
                if (nearByDetailBean == null || nearByDetailBean.object == null || nearByDetailBean.object.user == null) {
                    break;
                }
                Intent intent = new Intent(this, TalkFrindInfoActivity.class);
                intent.putExtra("user_id", nearByDetailBean.object.user.userID);
                startActivity(intent);
                break;
            case R.id.delete_my_nearby:
                showDialog();
                break;
            case R.id.look_all:
            // Both the "look all" text and the comment count open the comment screen for the same
            // nearby_id.
            case R.id.pinglun_size:
                Intent pif = new Intent(this, NearbyDetailCommentActivity.class);
                pif.putExtra("nearby_id", nearby_id);
                startActivity(pif);
                break;
            case R.id.zan_size:
                // A user id above 0 counts as logged in; otherwise the tap opens login and sends
                // nothing.
                if (App.getInstance().getUserId() > 0) {
                    // With no bean loaded yet, the tap sends a praise rather than a cancel.
                    if (nearByDetailBean != null && nearByDetailBean.praised == 2) {
                        zan(true);
                    } else {
                        zan(false);
                    }
                } else {
                    Intent pif1 = new Intent(this, LoginActivity.class);
                    startActivity(pif1);
                }
                break;
            case R.id.share:
                if (nearByDetailBean == null || nearByDetailBean.object == null || nearByDetailBean.object.user == null) {
                    break;
                }
                String user = nearByDetailBean.object.user.nickName;
                // Sharing uses the first content block's text and image; a post without blocks
                // shares no image, and empty text falls back to a default line.
                NearByDetailBean.Items.Content first = nearByDetailBean.object.content.isEmpty() ? null : nearByDetailBean.object.content.get(0);
                String content = first == null ? null : first.text;
                String title = nearByDetailBean.object.title;
                // Only the exact title "我的游迹" is rewritten; for a nickname X it becomes "【X】我的游迹".
                if (TextUtils.equals(title, "我的游迹")) {
                    title = "【" + user + "】" + "我的游迹";
                }
                if (TextUtils.isEmpty(content)) {
                    content = "分享自【信马由缰】";
                }
                // shareURL is passed as is, and the image is null when the post has no content
                // blocks.
                ShareUtil.share(this, title, nearByDetailBean.object.shareURL, first == null ? null : first.image, content);
                break;
        }
    }

    /**
     * The confirm listener starts the delete and then dismisses; the other listener only
     * dismisses.
     */
    private void showDialog() {
        if (updateDialog != null) {
            updateDialog.showCenterDialog(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteNearby();
                    updateDialog.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateDialog.dismiss();
                }
            });
        }
    }

    /**
     * Uses the same nearby_id and message field as getData; the bean is not cleared here.
     */
    private void deleteNearby() {
        Server server = new Server(this, "正在获取数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                Integer integer;
                DeleteByDetail deleteByDetail = new DeleteByDetail();
                try {
                    CuncResponse resp = deleteByDetail.request(nearby_id);
                    message = resp.errorMsg;
                    integer = resp.RespCode;

                } catch (Exception e) {
                    integer = -1;
                }
                return integer;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0) {
                    // On code 0 the screen closes and the server message is still shown as a
                    // toast.
                    finish();
                    Toast.makeText(NearbyDetailActivity.this, message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(NearbyDetailActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The cancel flag goes straight to the request: true withdraws praise, false adds it.
     */
    private void zan(final boolean cancel) {
        Server server = new Server(this, "正在获取数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                Integer integer;
                ZanByDetail zanByDetail = new ZanByDetail();
                try {
                    CuncResponse resp = zanByDetail.request(nearby_id, cancel);
                    message = resp.errorMsg;
                    integer = resp.RespCode;

                } catch (Exception e) {
                    integer = -1;
                }
                return integer;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0) {
                    Toast.makeText(NearbyDetailActivity.this, message, Toast.LENGTH_LONG).show();
                    // After success the whole detail is fetched again, so the count and icon come
                    // from the server, not from a local toggle.
                    getData();
                } else {
                    Toast.makeText(NearbyDetailActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same viewer launch as a block tap, but the start index is the list position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<String> picList = new ArrayList();
        for (NearByDetailBean.Items.Content content : nearByDetailBean.object.content) {
            picList.add(content.image);
        }
        Intent intent = new Intent(NearbyDetailActivity.this, PicActivity.class);
        intent.putExtra("nearByDetailBean", picList.toArray(new String[picList.size()]));
        intent.putExtra("index", position);
        startActivity(intent);
    }
}
