/*
 * Edits a travel-log draft made of a cover picture with a title, plus a list of picture items that
 * each carry a caption. The draft comes from intent extras when from_type is 1, or otherwise from
 * the local draft database by pid. Photos come either from the camera or gallery, cropped and
 * uploaded one at a time to Qiniu storage, or from a multi-picker, where they are downscaled,
 * re-encoded and uploaded as a batch whose results reach the UI through myHandler. The flag
 * isChangeFengmian is set before the photo dialog opens and decides whether an upload replaces the
 * cover or adds an item. Back asks to save or discard the draft; publishing posts every item as
 * JSON and deletes the stored draft on success.
 */
package com.miravia.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.dagger.photopicker.PhotoPicker;
import cc.dagger.photopicker.picker.Load;
import cc.dagger.photopicker.picker.PhotoFilter;
import cc.dagger.photopicker.picker.PhotoSelectBuilder;

import com.prideren.cn.App;
import com.prideren.cn.Constants;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.Utils.UILImageLoader;
import com.prideren.cn.adapter.AddYoujiAdapter;
import com.prideren.cn.bean.DraftNearbyP;
import com.prideren.cn.bean.DraftNearbyata;
import com.prideren.cn.dbutils.NearByDraftDBUtil;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoUploadNearby;
import com.prideren.cn.network.Server;
import com.prideren.cn.view.MyListView;
import com.prideren.cn.view.UpdateDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTourActivity extends BaseActivity implements AddYoujiAdapter.OnTitleOrAddClickLinstener {
    private ImageView goback;
    private ImageView fengmian;
    private TextView fengmian_title, add_my_tour;
    private MyListView my_add_items;
    private DisplayImageOptions options;
    private Button change_fengmian;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Request code passed to requestPermission for storage reads; onRequestPermissionsResult
     * matches it and reruns pickImage once the permission is granted.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * Request code for the runtime camera permission; when it is granted,
     * onRequestPermissionsResult starts the same capture that processClick would have started.
     */
    protected static final int CAMERA_OK = 102;
    /**
     * Bottom photo-source dialog built by showSelectDialog; its local, camera and cancel views use
     * this activity as listener and are matched by id in processClick.
     */
    Dialog selectDialog;
    /**
     * File the camera writes to, set just before the capture starts and read back when result 11
     * arrives, both as the crop source and as the fallback upload file.
     */
    private String photoPath = "";
    /**
     * Crop destination, which is the file uploaded when result 12 arrives.
     */
    private String outPhotoPath = "";
    /**
     * Uploads use 256 KB chunks above a 512 KB put threshold, with 10 s to connect and 60 s for a
     * response, in zone0.
     */
    Configuration config = new Configuration.Builder().chunkSize(256 * 1024).putThreshhold(512 * 1024).connectTimeout(10).responseTimeout(60).zone(Zone.zone0).build();
    UploadManager uploadManager = new UploadManager(config);
    AddYoujiAdapter adapter;
    /**
     * Cover record holding the title, cover URL and cover w/h that sendData publishes and saveData
     * stores.
     */
    DraftNearbyP draftNearbyP;
    /**
     * Item list handed to the adapter; every change to it is followed by notifyDataSetChanged so
     * the list view stays in step.
     */
    List<DraftNearbyata> childs;
    /**
     * Created only for the batch path (request 201) and dismissed by myHandler or by a failed
     * upload in getPath.
     */
    ProgressDialog progressDialog;
    UpdateDialog updateDialog;
    Context mContext;
    /**
     * Draft id read from the "pid" extra, defaulting to 1, on the database path; when the activity
     * is opened with from_type 1 it stays 0. It is used to delete the old draft and as bearby_id
     * for new items.
     */
    long pid;
    /**
     * True when the change-cover button opened the photo dialog, false when onAdd did; the upload
     * callbacks read it to pick the target.
     */
    boolean isChangeFengmian = false;
    /**
     * Server error text set in sendData's background step and shown in a toast when the result is
     * not 0; if the request throws, it keeps its previous value.
     */
    String message = "";
    /**
     * Upload callbacks hand their results to the UI through this handler. Message 0 means the
     * cover has changed; message 1 appends the finished batch in uploadedChilds to the list.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://更换封面成功
                    progressDialog.dismiss();
                    // By this point getPath has already written the new URL into draftNearbyP.
                    imageLoader.displayImage(draftNearbyP.nearby_pic, fengmian, options);
                    break;

                case 1:
                    progressDialog.dismiss();
                    // This runs on the main thread, so the adapter's list is changed only from the
                    // UI thread.
                    childs.addAll(uploadedChilds);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.add_tour_activity);
        goback = (ImageView) findViewById(R.id.goback);
        fengmian = (ImageView) findViewById(R.id.fengmian_pic);
        fengmian_title = (TextView) findViewById(R.id.fengmian_title);
        my_add_items = (MyListView) findViewById(R.id.my_add_items);
        add_my_tour = (TextView) findViewById(R.id.add_my_tour);
        change_fengmian = (Button) findViewById(R.id.change_fengmian);
        mContext = this;
        // Initialises the shared ImageLoader singleton with a 50 MB disk cache before any
        // displayImage call.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .build();
        imageLoader.init(config);
        // The banner placeholder is shown while an image loads and whenever the URL is empty, e.g.
        // a draft with no cover yet.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.home_banner_bg)
                .showImageForEmptyUri(R.mipmap.home_banner_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        // Positive button saves the draft, negative button discards it; showDialog wires the
        // actions.
        updateDialog = new UpdateDialog(this, R.layout.widget_dialog_update);
        updateDialog.setPositive("保存草稿");
        updateDialog.setNegative("放弃保存");
        updateDialog.setMessage("是否保存到草稿");
        updateDialog.setCancelable(false);
    }


    @Override
    protected void initData() {
        // from_type 1 means the draft and its items arrive as serializable extras instead of being
        // read from the database, so pid is not set.
        if (getIntent().getIntExtra("from_type", 0) == 1)
        {
            draftNearbyP = (DraftNearbyP) getIntent().getSerializableExtra("draftNearbyP");
            childs = (List<DraftNearbyata>) getIntent().getSerializableExtra("childs");
            // An empty title is shown as the placeholder "未命名" (unnamed).
            fengmian_title.setText(TextUtils.isEmpty(draftNearbyP.nearby_title) ? "未命名" : draftNearbyP.nearby_title);
            imageLoader.displayImage(draftNearbyP.nearby_pic, fengmian, options);
            adapter = new AddYoujiAdapter(childs, this);
            adapter.setOnTitleOrAddClickLinstener(this);
            my_add_items.setAdapter(adapter);
        } else {
            pid = getIntent().getLongExtra("pid", 1);
            // If no record exists for pid, the header is left untouched and draftNearbyP stays
            // null.
            draftNearbyP = NearByDraftDBUtil.getinstanse(this).getDraftNearbyP(pid);
            if (draftNearbyP != null) {
                fengmian_title.setText(TextUtils.isEmpty(draftNearbyP.nearby_title) ? "未命名" : draftNearbyP.nearby_title);
                imageLoader.displayImage(draftNearbyP.nearby_pic, fengmian, options);
            }
            childs = NearByDraftDBUtil.getinstanse(this).getNearByChilds(pid);
            adapter = new AddYoujiAdapter(childs, this);
            adapter.setOnTitleOrAddClickLinstener(this);
            my_add_items.setAdapter(adapter);
        }
    }

    /**
     * Save stores the draft and returns type 0 with RESULT_OK. Discard finishes with no result
     * set, leaving an opened draft as it was saved. The dialog is not cancelable, so only these
     * two buttons close it.
     */
    private void showDialog() {
        if (updateDialog != null) {
            updateDialog.showCenterDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveData();
                    updateDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("type", 0);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                    finish();
                }
            });
        }
    }

    @Override
    protected void setListenr() {
        // Clicks on these views arrive in processClick, which switches on the view id.
        goback.setOnClickListener(this);
        add_my_tour.setOnClickListener(this);
        fengmian_title.setOnClickListener(this);
        change_fengmian.setOnClickListener(this);
    }

    //不调super()了

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; only the two buttons of the save dialog do.
        showDialog();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                //询问是否要保存草稿
                showDialog();
                break;
            case R.id.add_my_tour:
                //提交数据
                sendData();
                break;
            case R.id.fengmian_title:
                //编辑标题
                Intent intent = new Intent(this, EditeActivity.class);
                intent.putExtra("content", draftNearbyP.nearby_title);
                startActivityForResult(intent, 10010);
                break;
            case R.id.change_fengmian:
                isChangeFengmian = true;
                showSelectDialog();
                break;
            case R.id.cancel:
                if (null != selectDialog && selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
                break;
            case R.id.selecte_camera:
                // Below API 16 the camera is launched without a runtime check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Intent createIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Fixed file name 123.jpg, so each capture overwrites the previous one.
                    photoPath = generateAttImagePath(false);
                    createIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                    // Result 11 hands the captured file to the crop step.
                    startActivityForResult(createIntent, 11);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_OK);
                }
                // The dialog closes whether the camera started or a permission request was shown
                // instead.
                if (null != selectDialog && selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
                break;
            case R.id.selecte_local:
                // pickImage either requests storage permission or opens the multi-picker.
                pickImage();
                if (null != selectDialog && selectDialog.isShowing()) {
                    selectDialog.dismiss();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            // Chains: 11 (camera) and 13 (gallery) both crop into outPhotoPath and come back as
            // 12, which uploads it; 201 is the multi-picker batch; 10010 and 10086 return edited
            // cover and item titles.
            switch (requestCode) {
                case 11://相机
                    // A new timestamped path gives each crop its own output file.
                    outPhotoPath = generateAttImagePath2();
                    try {
                        cropImageUri(Uri.fromFile(new File(photoPath)), 600, 600, 12, Uri.fromFile(new File(outPhotoPath)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // With no crop activity the photo is uploaded as taken.
                        outPhotoPath = photoPath;
                        onActivityResult(12, resultCode, data);
                    }
                    break;
                case 12://裁剪
                    // The upload token is read from shared preferences under "qiniuToken", and the
                    // object key is the current time in milliseconds as a string.
                    String qiniuToken = SpUtils.getString(this, "qiniuToken", "");
                    uploadManager.put(new File(outPhotoPath), System.currentTimeMillis() + "", qiniuToken,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    // A successful single upload either replaces the cover URL or
                                    // appends a new item with an empty caption, isCover 0 and
                                    // bearby_id pid; unlike the batch path, no w/h is set here.
                                    if (info.isOK()) {
                                        String url = Constants.QINIU_URL + key;
                                        if(isChangeFengmian)
                                        {
                                            draftNearbyP.nearby_pic=url;
                                            imageLoader.displayImage(url, fengmian, options);
                                        }else
                                        {
                                            DraftNearbyata draftNearbyata=new DraftNearbyata();
                                            draftNearbyata.nearby_title="";
                                            draftNearbyata.bearby_id=pid;
                                            draftNearbyata.isCover=0;
                                            draftNearbyata.nearby_pic=url;
                                            childs.add(draftNearbyata);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        Log.i("qiniu", "Upload Fail");
                                    }
                                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                                }
                            }, null);
                    break;
                case 13://相册
                    Uri uri = data.getData();
                    outPhotoPath = generateAttImagePath2();
                    try {
                        // If the crop cannot start, the exception is swallowed and nothing is
                        // uploaded.
                        cropImageUri(uri, 600, 600, 12, Uri.fromFile(new File(outPhotoPath)));
                    } catch (Exception e) {
                    }
                    break;
                case 10010:
                    String content = data.getStringExtra("content");
                    draftNearbyP.nearby_title=content;
                    fengmian_title.setText(TextUtils.isEmpty(draftNearbyP.nearby_title) ? "未命名" : draftNearbyP.nearby_title);
                    break;
                case 10086:
                    String content2 = data.getStringExtra("content");
                    // currentPosin was set by onTitle just before the editor was launched, so the
                    // caption goes back to the item that was tapped.
                    childs.get(currentPosin).nearby_title = content2;
                    adapter.notifyDataSetChanged();
                    break;
                case 201:
                    //获取结果
                    mSelectPath = data.getStringArrayListExtra("select_result");
                    // Indeterminate and not cancelable, so it stays up until myHandler or a failed
                    // upload dismisses it.
                    progressDialog = ProgressDialog.show(this, "", "正在提交数据……", true, false);
                    progressDialog.show();
                    // The photos are decoded and re-encoded off the UI thread.
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Decoding and re-encoding run on a pool thread; the uploads report
                            // back through their callbacks.
                            getPath(mSelectPath);
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 发布游记
     */
    private void sendData() {
        // Each item becomes {image, type 3, text, w, h} in a JSON array; the title falls back to
        // "我的游迹" when empty. The response code is returned, or -1 on any exception.
        Server server = new Server(this, "正在提交数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                DoUploadNearby uploadNearby = new DoUploadNearby();
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (DraftNearbyata draftNearbyata : childs) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("image", draftNearbyata.nearby_pic);
                        jsonObject.put("type", 3);
                        jsonObject.put("text", draftNearbyata.nearby_title);
                        jsonObject.put("w",draftNearbyata.w);
                        jsonObject.put("h",draftNearbyata.h);
                        jsonArray.put(jsonObject);
                    }
                    CuncResponse resp = uploadNearby.request(TextUtils.isEmpty(draftNearbyP.nearby_title) ? "我的游迹" : draftNearbyP.nearby_title,
                            draftNearbyP.nearby_pic,draftNearbyP.w,draftNearbyP.h,
                            "" + App.getInstance().getUserId(), jsonArray);
                    message = resp.errorMsg;
                    return resp.RespCode;
                } catch (Exception ex) {
                    return -1;
                }
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // A result of 0 means the server accepted the post; the caller then gets type 1
                // with RESULT_OK.
                if (result == 0) {
                    // The published draft is no longer kept.
                    NearByDraftDBUtil.getinstanse(AddTourActivity.this).deleteNearby(pid);
                    Toast.makeText(AddTourActivity.this, "提交成功！", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    intent.putExtra("type", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(AddTourActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // The opened draft is replaced by the one saved now.
        NearByDraftDBUtil.getinstanse(this).deleteNearby(pid);
        // The id returned here becomes bearby_id for every item; for example, if the insert
        // returns 9, all children are stored under 9, whatever pid they had before.
        long id=NearByDraftDBUtil.getinstanse(this).insertOrUpdataNearby(draftNearbyP);
        for(DraftNearbyata draftNearbyata:childs)
        {
            draftNearbyata.bearby_id=id;
        }
        NearByDraftDBUtil.getinstanse(this).insertOrUpdataNearbyChilds(childs);
    }

    int currentPosin;

    @Override
    public void onTitle(int p, String content) {
        // Remembered so the 10086 result can find the item again.
        currentPosin = p;
        Intent intent = new Intent(this, EditeActivity.class);
        intent.putExtra("content", content);
        startActivityForResult(intent, 10086);
    }

    @Override
    public void onAdd(int p) {
        // 添加图片，不是更换封面
        isChangeFengmian = false;
        showSelectDialog();
    }


    @Override
    public void delete(int p) {
        // p must be a valid index into childs; the adapter supplies it.
        childs.remove(p);
        adapter.notifyDataSetChanged();
    }

    public void showSelectDialog() {
        // A fresh dialog is built on each call unless one is already showing, which prevents
        // stacking two.
        if (null == selectDialog || !selectDialog.isShowing()) {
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
            // The content spans the full display width with wrapped height.
            selectDialog.setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = selectDialog.getWindow();
            window.setWindowAnimations(R.style.main_menu_animstyle);
            WindowManager.LayoutParams wl = window.getAttributes();
            //根据x，y坐标设置窗口需要显示的位置
            wl.x = 0;
            wl.y = getWindowManager().getDefaultDisplay().getHeight();
            selectDialog.onWindowAttributesChanged(wl);
            selectDialog.setCanceledOnTouchOutside(true);
            selectDialog.show();
        }
    }

    public static String getStoragePath() {
        // The folder under external storage is created on every call, and the result of mkdirs is
        // ignored.
        String str = Environment.getExternalStorageDirectory().getPath() + "/xmyj";
        File file = new File(str);
        file.mkdirs();
        return str;
    }

    private String generateAttImagePath(boolean isOut) {
        String FolderName = getStoragePath();
        FolderName += "/appimages";
        File dir = new File(FolderName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File noMedia = new File(FolderName);
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Fixed names (456.jpg or 123.jpg) mean later calls reuse and overwrite the same file.
        if (isOut) {
            FolderName = FolderName + "/456.jpg";
        } else {
            FolderName = FolderName + "/123.jpg";
        }

        return FolderName;
    }

    private String generateAttImagePath2() {
        String FolderName = getStoragePath();
        FolderName += "/appimages/";
        File dir = new File(FolderName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File noMedia = new File(FolderName);
        if (!noMedia.exists()) {
            try {
                noMedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The name is the current milliseconds followed by "456.jpg", e.g.
        // appimages/<millis>456.jpg, so successive crops and re-encodes get separate files.
        return FolderName + System.currentTimeMillis() + "456.jpg";
    }

    private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode, Uri outUri) {
        // Implicit crop intent with a 2:2 (square) aspect, scaled to outputX by outputY and
        // written as JPEG to outUri instead of being returned as data. If nothing handles it,
        // startActivityForResult throws, which the callers catch.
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
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }

    private void pickImage() {
        // From API 16 on, reading photos needs the storage permission first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ActivityCompat.checkSelfPermission(this, Manifest
                .permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_rationale),
                    REQUEST_STORAGE_READ_ACCESS_PERMISSION);
        } else {
            // Multi-select of up to 100 photos in 3 columns, with no camera tile, no GIFs and a
            // minimum size filter of 2 * 1024.
            PhotoPicker.init(new UILImageLoader(), null);
            int maxNum = 100;
            int columns = 3;
            Load load = PhotoPicker.load()
                    .showCamera(false)
                    .filter(PhotoFilter.build()
                            .showGif(false)
                            .minSize(2 * 1024))
                    //设置显示列数
                    .gridColumns(columns);
            // A new empty list, so the picker opens with nothing preselected; the chosen paths are
            // read back in onActivityResult under request 201.
            mSelectPath = new ArrayList<String>();
            PhotoSelectBuilder builder = load.multi()
                    .maxPickSize(maxNum)
                    .selectedPaths(mSelectPath);
            builder.start(this);
        }
    }

    private ArrayList<String> mSelectPath;

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // The explanation dialog appears only when the system says a rationale should be shown;
        // choosing cancel requests nothing.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.permission_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(AddTourActivity.this, new String[]{permission},
                                    requestCode);
                        }
                    })
                    .setNegativeButton(R.string.permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission},
                    requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // With the permission granted, the second call passes the check and opens the
                // picker.
                pickImage();
            }
        } else if (requestCode == CAMERA_OK) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent createIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoPath = generateAttImagePath(false);
                createIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
                startActivityForResult(createIntent, 11);
            } else {
                Toast.makeText(this, "请手动打开相机权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Codes not handled here go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Buffer reused by every batch; getPath clears it first, so it only ever holds the current
     * batch.
     */
    List<DraftNearbyata> uploadedChilds = new ArrayList<>();

    /**
     * Uploads every picked photo and collects the results in uploadedChilds. The batch is handed over only
     * when its size equals the number of picked paths. If any upload fails, the progress
     * dialog is closed and the batch is never delivered.
     */
    private void getPath(final List<String> selectPath) {
        if (uploadedChilds != null) {
            uploadedChilds.clear();
        }
        String qiniuToken = SpUtils.getString(this, "qiniuToken", "");
        for (final String p : selectPath) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // Subsampling by 5 is rounded down by the decoder to 4, so a 4000x3000 photo decodes
            // as about 1000x750.
            option.inSampleSize = 5;
            Bitmap bm = BitmapFactory.decodeFile(p, option);
            // Each decoded bitmap is re-encoded to a new file by saveBitmapFile and uploaded under
            // a millisecond key.
            uploadManager.put(saveBitmapFile(bm), System.currentTimeMillis() + "", qiniuToken,
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            if (info.isOK()) {
                                String url = Constants.QINIU_URL + key;
                                DraftNearbyata fengmianD = new DraftNearbyata();
                                fengmianD.nearby_pic = url;
                                try {
                                    // w and h come from the upload response; if either key is
                                    // missing, the stack trace is printed and the field stays
                                    // unset.
                                    fengmianD.h=res.getString("h");
                                    fengmianD.w=res.getString("w");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                fengmianD.isCover = 0;
                                fengmianD.nearby_title = "";
                                uploadedChilds.add(fengmianD);
                                // Completions can arrive in any order; the callback that brings
                                // the count up to the number of picked paths triggers the handoff,
                                // and when changing the cover, its URL is the one used.
                                if (uploadedChilds.size() == selectPath.size()) {
                                    if (isChangeFengmian) {
                                        draftNearbyP.nearby_pic = url;
                                        try {
                                            draftNearbyP.h = res.getString("h");
                                            draftNearbyP.w = res.getString("w");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        myHandler.sendEmptyMessage(0);

                                    } else {
                                        //绑定pid
                                        fengmianD.bearby_id = pid;
                                        myHandler.sendEmptyMessage(1);
                                    }
                                }
                            } else {
                                progressDialog.dismiss();
                            }
                            Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                        }
                    }, null);
        }
    }

    public File saveBitmapFile(Bitmap bitmap) {
        // Written as JPEG at quality 100 to a new timestamped path; on an IO error the stack trace
        // is printed and the file object is still returned.
        File file = new File(generateAttImagePath2());//将要保存图片的路径
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


}
