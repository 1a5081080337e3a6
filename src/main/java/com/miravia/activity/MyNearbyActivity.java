/*
 * Lists the user's nearby posts in two tabs and starts a new post from photos. One tab holds local
 * drafts read from NearByDraftDBUtil; the other holds published posts fetched from the server. The
 * field type (1 drafts, 2 published) decides what onResume, pull-to-refresh and item clicks act
 * on. A single camera or album photo is cropped to 600x600 and uploaded with the Qiniu
 * UploadManager, while a multi-photo batch is downsampled, re-encoded and uploaded one file at a
 * time. The resulting URLs are collected in childs, whose first entry is the cover, and are then
 * handed to AddTourActivity under request 10011; its "type" result extra switches the tab.
 */
package com.miravia.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.dagger.photopicker.PhotoPicker;
import cc.dagger.photopicker.picker.PhotoFilter;
import cc.dagger.photopicker.picker.PhotoSelectBuilder;

import com.prideren.cn.Constants;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.Utils.UILImageLoader;
import com.prideren.cn.adapter.DraftAdapter;
import com.prideren.cn.adapter.JingXuanAdapter;
import com.prideren.cn.bean.DraftNearbyP;
import com.prideren.cn.bean.DraftNearbyata;
import com.prideren.cn.bean.NearBys;
import com.prideren.cn.dbutils.NearByDraftDBUtil;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoGetMyNearByList;
import com.prideren.cn.network.Server;
import com.prideren.cn.view.MyListView;
import com.prideren.cn.view.pulltorefresh.ILoadingLayout;
import com.prideren.cn.view.pulltorefresh.PullToRefreshBase;
import com.prideren.cn.view.pulltorefresh.PullToRefreshScrollView;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.xmyj.client.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives pull-down and pull-up from the scroll view and clicks on list rows; what each does
 * depends on type.
 */
public class MyNearbyActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    MyListView mAddressList;
    RadioButton btn_darft, btn_publish;
    View empey;
    RadioGroup segment;
    /**
     * Drafts last read from the local database; row positions in the drafts tab index straight
     * into this list.
     */
    List<DraftNearbyP> draftNearbyPs;
    PullToRefreshScrollView swipe_refresh;
    /**
     * Last published list returned by the server; its items back the published tab and the clicks
     * on it.
     */
    NearBys nearBys;
    /**
     * Error text from the last server response, shown as a toast when the result code is not 0.
     */
    String message;
    /**
     * 1 means the drafts tab and 2 the published tab; it starts at 1, but initView sets 2 to match
     * the pre-checked publish button.
     */
    private int type = 1;
    @Override
    protected void initView() {
        setContentView(R.layout.my_tour_history);
        mAddressList = (MyListView) findViewById(R.id.lv_address_list);
        empey = findViewById(R.id.empty_order);
        segment = (RadioGroup) findViewById(R.id.segment);
        btn_darft = (RadioButton) findViewById(R.id.btn_darft);
        btn_publish = (RadioButton) findViewById(R.id.btn_publish);
        // Checked before the segment listener is attached, so it does not fire the listener; the
        // published list is loaded by hand just below.
        btn_publish.setChecked(true);
        mAddressList.setOnItemClickListener(this);
        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.add_my_tour).setOnClickListener(this);
        swipe_refresh = (PullToRefreshScrollView) findViewById(R.id.swipe_refresh);
        // BOTH enables pull-down and pull-up, and the two callbacks run the same reload.
        swipe_refresh.setMode(PullToRefreshBase.Mode.BOTH);

        // 在顶部加载时所显示的文字设置
        ILoadingLayout startLabels = swipe_refresh
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        // 在底部加载时所显示的文字设置
        ILoadingLayout endLabels = swipe_refresh
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("加载更多...");// 上拉达到一定距离时，显示的提示

        swipe_refresh.setOnRefreshListener(this);

        type=2;
        getJingxuanMore();
        segment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching to drafts reads the database on the UI thread and shows the empty view
                // in place of the scroll view when there are no drafts; switching to published
                // refetches from the server.
                if (checkedId == R.id.btn_darft) {
                    type = 1;
                    draftNearbyPs = NearByDraftDBUtil.getinstanse(MyNearbyActivity.this).getNearBys();
                    DraftAdapter draftAdapter = new DraftAdapter(draftNearbyPs, MyNearbyActivity.this);
                    mAddressList.setAdapter(draftAdapter);
                    if (draftNearbyPs==null||draftNearbyPs.size()==0){
                        empey.setVisibility(View.VISIBLE);
                        swipe_refresh.setVisibility(View.GONE);
                    }else {
                        empey.setVisibility(View.GONE);
                        swipe_refresh.setVisibility(View.VISIBLE);
                    }
                }
                if (checkedId == R.id.btn_publish) {
                    type = 2;
                    getJingxuanMore();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including after AddTourActivity or the detail page closes, so the
        // active tab is rebuilt each time.
        if (type == 1) {
            draftNearbyPs = NearByDraftDBUtil.getinstanse(this).getNearBys();
            DraftAdapter draftAdapter = new DraftAdapter(draftNearbyPs, this);
            mAddressList.setAdapter(draftAdapter);
            empey.setVisibility(draftNearbyPs.size() == 0 ? View.VISIBLE : View.GONE);
            swipe_refresh.setVisibility(draftNearbyPs.size() == 0 ? View.GONE : View.VISIBLE);
        }
        if (type == 2) {
            getJingxuanMore();
        }
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void setListenr() {

    }

    @Override
    protected void processClick(View v) {
        // Handles the page buttons and the three options of the photo source dialog, which
        // register this activity as their click listener.
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.add_my_tour:
                showSelectDialog();
                break;
            case R.id.cancel:
                if (selectDialog != null && selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
                break;
            case R.id.selecte_camera:
                // When camera permission is missing it is requested first; the answer arrives as
                // CAMERA_OK, and onRequestPermissionsResult then launches the same capture intent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            CAMERA_OK);
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The capture is written to the fixed name 123.jpg, so each shot replaces the
                    // last; the cropped copy later gets its own timestamped name.
                    photoPath = generateAttImagePath(false);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                    startActivityForResult(intent, SELECT_PICTURE_FROM_CAMERA);
                }
                // The dialog closes in both branches, whether the camera starts now or after the
                // permission prompt.
                if (selectDialog != null && selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
                break;
            case R.id.selecte_local:
                //从图库
                pickImage();
                if (selectDialog != null && selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
                break;
            default:
                break;

        }
    }
    /**
     * Request codes: 11 is the camera capture, 12 the crop result that leads to an upload, 13 an
     * album picture and 201 multi-photo picker results; 101 and 102 are permission requests. The
     * literal 10011 used below is AddTourActivity.
     */
    private final static int SELECT_PICTURE_FROM_CAMERA = 11;
    private final static int SELECT_PICTURE_FROM_ALBUMS = 13;
    private final static int SELECT_PICTURE_FROM_PHOTO = 12;
    private final static int IMAGE_PICKER = 201;
    protected final static int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    protected final static int CAMERA_OK = 102;

    /**
     * Paths from the multi-photo picker; pickImage resets it to empty, and the IMAGE_PICKER case
     * replaces it with the select_result list.
     */
    private ArrayList<String> mSelectPath;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked because each request here asks for a single
        // permission.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //读取存储权限申请回调
                pickImage();
            }
        } else if (requestCode == CAMERA_OK) {//相机权限申请回调
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoPath = generateAttImagePath(false);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                startActivityForResult(intent, SELECT_PICTURE_FROM_CAMERA);
            } else {
                Toast.makeText(this, "请手动打开相机权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    // 照相以后的原图
    private String photoPath = "";
    /**
     * Where the crop writes its output, a new timestamped file each time; the
     * SELECT_PICTURE_FROM_PHOTO case uploads whatever file this names.
     */
    private String outPhotoPath = "";
    /**
     * Files above 512 KB go up in 256 KB pieces: a 1.2 MB file (about 1229 KB) is sent as 5
     * chunks, while a 400 KB file is sent in one request.
     */
    Configuration config = new Configuration.Builder()
            .chunkSize(256 * 1024)  // 分片上传时，每片的大小
            .putThreshhold(512 * 1024)  // 启用分片上传阀值
            .connectTimeout(10) // 链接超时（秒）
            .responseTimeout(60) // 服务器响应超时（秒）
            .zone(Zone.zone0) // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
            .build();
    /**
     * One manager built from that config serves both the single-photo and the batch uploads.
     */
    UploadManager uploadManager = new UploadManager(config);
    /**
     * Shown while a picker batch uploads; it is dismissed when the batch completes or at the first
     * failed upload.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled or failed results from the camera, crop, picker or editor are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // / 相冊
                case SELECT_PICTURE_FROM_ALBUMS:
                    // The album picture is cropped into a fresh timestamped file, and the crop
                    // result returns as SELECT_PICTURE_FROM_PHOTO. If the crop activity cannot
                    // start, the exception is caught and nothing further happens.
                    Uri uri = data.getData();
                    outPhotoPath = generateAttImagePath2();
                    try {
                        cropImageUri(uri, 600, 600, SELECT_PICTURE_FROM_PHOTO, Uri.fromFile(new File(outPhotoPath)));
                    } catch (Exception e) {

                    }
                    break;
                case SELECT_PICTURE_FROM_PHOTO:
                    // The upload token is read from shared preferences under qiniuToken on every
                    // upload.
                    String qiniuToken = SpUtils.getString(MyNearbyActivity.this, "qiniuToken", "");
                    // The upload key is the current time in milliseconds as text. The public URL
                    // is Constants.QINIU_URL followed by that key.
                    uploadManager.put(new File(outPhotoPath), System.currentTimeMillis() + "", qiniuToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    if (info.isOK()) {
                                        String url = Constants.QINIU_URL + key;
                                        Intent intent = new Intent(MyNearbyActivity.this, AddTourActivity.class);
                                        // The single photo becomes both the post's main picture
                                        // and its only new child, marked as cover; unlike the
                                        // batch path, no width or height is set here.
                                        draftNearbyP = new DraftNearbyP();
                                        draftNearbyP.nearby_pic = url;
                                        draftNearbyP.nearby_title = "";
                                        fengmianD = new DraftNearbyata();
                                        fengmianD.nearby_pic = url;
                                        fengmianD.isCover = 1;
                                        fengmianD.nearby_title = "";
                                        childs.add(fengmianD);
                                        intent.putExtra("draftNearbyP", draftNearbyP);
                                        intent.putExtra("childs", (Serializable) childs);
                                        intent.putExtra("from_type", 1);
                                        // Request 10011 returns a type extra that chooses which
                                        // tab to show.
                                        startActivityForResult(intent, 10011);
                                        // 已交给下一页，重新开始收集
                                        childs = new ArrayList<>();
                                        Log.i("qiniu", "Upload Success");
                                    } else {
                                        // A failed upload is only logged; the user sees no message
                                        // on this path.
                                        Log.i("qiniu", "Upload Fail");
                                    }
                                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                                }
                            }, null
                    );
                    break;
                // / 拍照
                case SELECT_PICTURE_FROM_CAMERA:
                    outPhotoPath = generateAttImagePath2();
                    try {
                        cropImageUri(Uri.fromFile(new File(photoPath)), 600, 600, SELECT_PICTURE_FROM_PHOTO, Uri.fromFile(new File(outPhotoPath)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // With no crop activity the photo is uploaded as taken.
                        outPhotoPath = photoPath;
                        onActivityResult(SELECT_PICTURE_FROM_PHOTO, resultCode, data);
                    }
                    break;
                case IMAGE_PICKER:
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    progressDialog = ProgressDialog.show(MyNearbyActivity.this, "", "正在提交数据……", true, false);
                    progressDialog.show();
                    // The photos are decoded and re-encoded off the UI thread.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            getPath(mSelectPath);
                        }
                    });
                    break;
                case 10011:
                    // A local that shadows the field: 0 selects drafts and any other value selects
                    // published. Checking a button that was not already checked fires the segment
                    // listener, which reloads that tab.
                    int type = data.getIntExtra("type", 0);
                    if (type == 0) {
                        btn_darft.setChecked(true);
                    } else {
                        btn_publish.setChecked(true);
                    }
            }
        }
    }

    /**
     * Runs on a pool thread. Each path is decoded at reduced size, written to a new JPEG and
     * uploaded, so entries land in childs in the order uploads finish. The first success becomes
     * the main picture and the cover, and once childs reaches the batch size, myHandler opens the
     * editor.
     */
    private void getPath(List<String> selectPath) {
        // Each batch starts empty, so what a batch with a failed upload left is not counted again.
        childs.clear();
        String qiniuToken = SpUtils.getString(MyNearbyActivity.this, "qiniuToken", "");
        for (String p : selectPath) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The decoder rounds 5 down to a power of two, so 4 is used: a 4000x3000 photo decodes
            // to 1000x750, a sixteenth of the pixels.
            options.inSampleSize = 5;
            Bitmap bm = BitmapFactory.decodeFile(p, options);
            uploadManager.put(saveBitmapFile(bm), System.currentTimeMillis() + "", qiniuToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            if (info.isOK()) {
                                String url = Constants.QINIU_URL + key;
                                // An empty childs means this is the first upload of the batch to
                                // finish, which is not necessarily the first path selected.
                                if (childs.size() == 0) {
                                    draftNearbyP = new DraftNearbyP();
                                    draftNearbyP.nearby_pic = url;
                                    draftNearbyP.nearby_title = "";
                                    try {
                                        // h and w are read from the upload response JSON; if a
                                        // field is missing, the stack trace is printed and that
                                        // value stays unset.
                                        draftNearbyP.h = res.getString("h");
                                        draftNearbyP.w = res.getString("w");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    fengmianD = new DraftNearbyata();
                                    fengmianD.nearby_pic = url;
                                    fengmianD.isCover = 1;
                                    fengmianD.nearby_title = "";
                                    try {
                                        fengmianD.h = res.getString("h");
                                        fengmianD.w = res.getString("w");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    childs.add(fengmianD);
                                } else {
                                    fengmianD = new DraftNearbyata();
                                    fengmianD.nearby_pic = url;
                                    fengmianD.isCover = 0;
                                    fengmianD.nearby_title = "";
                                    try {
                                        fengmianD.h = res.getString("h");
                                        fengmianD.w = res.getString("w");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    childs.add(fengmianD);
                                }
                                // Only successes are counted: with 3 paths the editor opens on the
                                // third success, and if any upload fails the count never reaches
                                // the total.
                                if (childs.size() == selectPath.size()) {
                                    // The move to the editor goes through myHandler so that the
                                    // activity is started from the thread that owns the handler.
                                    myHandler.sendEmptyMessage(1);
                                }
                            } else {
                                // The first failure closes the progress dialog; later successes in
                                // the same batch still add to childs.
                                progressDialog.dismiss();
                                Log.i("qiniu", "Upload Fail");
                            }
                            Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                        }
                    }, null
            );
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it
     * handles messages on the main thread's looper.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                // 全部图片上传完成，进入编辑页
                case 1:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Intent intent = new Intent(MyNearbyActivity.this, AddTourActivity.class);
                    intent.putExtra("draftNearbyP", draftNearbyP);
                    intent.putExtra("childs", (Serializable) childs);
                    intent.putExtra("from_type", 1);
                    startActivityForResult(intent, 10011);
                    // The list sent to the editor is cleared and replaced, and the main picture is
                    // reset, so the next batch starts empty.
                    childs.clear();
                    childs = new ArrayList<>();
                    draftNearbyP = new DraftNearbyP();
                    break;
            }
        }
    };

    /**
     * Asks the system crop action for a square crop (aspect 2:2 equals 1:1), scaled to outputX by
     * outputY and written as JPEG to outUri rather than returned in the intent. If no activity
     * handles the action, startActivityForResult throws, and both callers catch that.
     */
    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode, Uri outUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    /**
     * 保存图片到指定路径文件夹
     *
     */
    public File saveBitmapFile(Bitmap bitmap) {
        // Writes at JPEG quality 100 to a new timestamped file and returns that File whether or
        // not the write succeeded; an IOException is only printed.
        File file = new File(generateAttImagePath2());//将要保存图片的路径
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Fetches the user's published posts on a pool thread through Server, then rebinds the list on
     * the UI side. Any exception becomes code -1, which takes the toast branch.
     */
    private void getJingxuanMore() {
        Server server = new Server(this, "正在获取数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                DoGetMyNearByList getNearByList = new DoGetMyNearByList();
                Integer errorCode = null;
                try {
                    CuncResponse resp = getNearByList.request(20, 0, -1);
                    message = resp.errorMsg;
                    nearBys = getNearByList.getNearByLIst(resp.RespBody);
                    errorCode = resp.RespCode;
                } catch (Exception e) {
                    errorCode = -1;
                }
                return errorCode;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // Any result ends the pull-to-refresh animation. On codes other than 0 only the
                // toast is shown.
                swipe_refresh.onRefreshComplete();
                if (integer == 0) {
                    // A new adapter is built on each load, so the list shows only this response's
                    // items.
                    JingXuanAdapter jingXuanAdapter = new JingXuanAdapter(nearBys.items, MyNearbyActivity.this);
                    mAddressList.setAdapter(jingXuanAdapter);
                    if (nearBys.items==null||nearBys.items.size()==0){
                        empey.setVisibility(View.VISIBLE);
                        swipe_refresh.setVisibility(View.GONE);
                    }else {
                        empey.setVisibility(View.GONE);
                        swipe_refresh.setVisibility(View.VISIBLE);
                    }
                }else {
                    Toast.makeText(MyNearbyActivity.this,message,Toast.LENGTH_LONG).show();
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // In the drafts tab the pull only stops the animation, since drafts come from the local
        // database.
        if (type == 2) {
            getJingxuanMore();
        } else {
            swipe_refresh.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up reruns the same request as pull-down, so it replaces the list instead of
        // appending more items.
        if (type == 2) {
            getJingxuanMore();
        } else {
            swipe_refresh.onRefreshComplete();
        }
    }


    /**
     * Children of the post being built, shared by the upload callbacks and myHandler. In a batch
     * the first entry added is the cover with isCover 1, and the rest have 0.
     */
    List<DraftNearbyata> childs = new ArrayList<>();

    /**
     * The child most recently created while filling childs.
     */
    DraftNearbyata fengmianD;

    /**
     * Kept so processClick can dismiss the dialog after an option is chosen.
     */
    Dialog selectDialog;
    /**
     * Main post data sent to AddTourActivity; its picture is the cover's URL.
     */
    DraftNearbyP draftNearbyP;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A draft opens the editor by its pid for result 10011; a published post opens the detail
        // page by nearby_id.
        if (type==1){
            Intent intent = new Intent(this, AddTourActivity.class);
            intent.putExtra("pid", draftNearbyPs.get(position).id);
            startActivityForResult(intent, 10011);
        }else {
            Intent intent=new Intent(this, NearbyDetailActivity.class);
            intent.putExtra("nearby_id", nearBys.items.get(position)._id);
            startActivity(intent);
        }

    }

    public void showSelectDialog() {
        // A new dialog is built each time unless one is already showing.
        if (selectDialog == null || !selectDialog.isShowing()) {
            View view = LayoutInflater.from(this).inflate(R.layout.selecte_photo_dialog, null);
            TextView selecte_local = (TextView) view.findViewById(R.id.selecte_local);
            TextView selecte_camera = (TextView) view.findViewById(R.id.selecte_camera);
            TextView cancel = (TextView) view.findViewById(R.id.cancel);

            selecte_local.setOnClickListener(this);
            selecte_camera.setOnClickListener(this);
            cancel.setOnClickListener(this);

            selectDialog = new Dialog(this, R.style.transparentFrameWindowStyle);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The dialog content spans the full display width.
            selectDialog.setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = selectDialog.getWindow();
            // 设置显示动画
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            // 设置显示位置
            wl.x = 0;
            wl.y = getWindowManager().getDefaultDisplay().getHeight();
            // 应用显示位置
            selectDialog.onWindowAttributesChanged(wl);
            // 设置点击外围解散
            selectDialog.setCanceledOnTouchOutside(true);

            selectDialog.show();
        }
    }

    /**
     * 获取程序在外置存储上的根路径
     */
    public static String getStoragePath() {
        // mkdirs runs on every call, and the path is returned whether or not it succeeded.
        String path = Environment
                .getExternalStorageDirectory().getPath() + "/xmyj";
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    /**
     * 生成图片储存路径，外置内存SD/xmyj/appimages/123.jpg（isOut 时为 456.jpg）
     */
    private String generateAttImagePath(boolean isOut) {

        String attPath = getStoragePath();
        attPath = attPath + "/appimages";
        File fil = new File(attPath);
        if (!fil.exists()) {
            fil.mkdirs();
        }
        File noMedia = new File(attPath);
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The camera calls pass false, so every capture goes to 123.jpg.
        if (isOut) {
            attPath = attPath + "/456.jpg";
        } else {
            attPath = attPath + "/123.jpg";
        }
        return attPath;
    }
    /**
     * 生成带时间戳的图片储存路径，外置内存SD/xmyj/appimages/&lt;时间戳&gt;456.jpg
     */
    private String generateAttImagePath2() {

        String attPath = getStoragePath();
        attPath = attPath + "/appimages/";
        File fil = new File(attPath);
        if (!fil.exists()) {
            fil.mkdirs();
        }
        File noMedia = new File(attPath);
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The timestamp and 456 are joined with no separator: a clock value of 123456 gives
        // appimages/123456456.jpg.
        attPath = attPath + System.currentTimeMillis() + "456.jpg";

        return attPath;
    }

    private void pickImage() {
        // Below JELLY_BEAN no runtime check is made and the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    getString(R.string.permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // Sets the picker to multi-select in 3 columns, with no camera tile and no GIFs, up to
            // 100 photos, and nothing preselected.
            PhotoPicker.init(new UILImageLoader(), null);
            PhotoSelectBuilder builder = PhotoPicker.load()
                    .showCamera(false)
                    .filter(PhotoFilter.build().showGif(false).minSize(2 * 1024))
                    .gridColumns(3).multi();
            mSelectPath = new ArrayList<>();
            builder.maxPickSize(100)
                    .selectedPaths(mSelectPath).start(this);
        }
    }
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // If the user has refused before, a dialog explains why: OK asks again, and Cancel stops
        // the flow. Otherwise the system prompt appears at once. Either way the answer returns to
        // onRequestPermissionsResult with requestCode, which reopens the picker on a grant.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this).setTitle(R.string.permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(MyNearbyActivity.this,
                                    new String[]{permission},
                                    requestCode);
                        }
                    })
                    .setNegativeButton(R.string.permission_dialog_cancel, null)
                    .create()
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

}
