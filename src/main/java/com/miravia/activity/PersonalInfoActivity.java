/*
 * Lets the user view and edit their profile: avatar, nickname, sex, birthday and postal address.
 * On start huoqu loads the profile in the background and fills the views; each row opens a dialog
 * or picker that changes only the on-screen value or the sex field. A new avatar goes camera or
 * gallery, then a crop to outPhotoPath, then an upload whose success replaces titleUrl. The save
 * button sends titleUrl and the displayed texts through ziliao, and on success it also refreshes
 * the local chat-user record and the RongIM user cache.
 */
package com.miravia.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.App;
import com.prideren.cn.Constants;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.ChartFrind;
import com.prideren.cn.bean.PersonBean;
import com.prideren.cn.dbutils.ChartUserDBUtil;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.PersonalInfo;
import com.prideren.cn.network.PersonalInfoGet;
import com.prideren.cn.network.Server;
import com.prideren.cn.view.DatePicker.AddressPickerView;
import com.prideren.cn.view.DatePicker.DatePickerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.xmyj.client.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人信息
 *
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Request code 101 is answered in onRequestPermissionsResult like CAMERA_OK: on a grant it
   * starts the camera capture with request code 11.
   */
  protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
  protected static final int CAMERA_OK=102;
  private ImageView mHead;
  private ImageView goback;
  // 昵称
  private TextView mNickName;
  // 生日、地址
  private TextView birthday,address;
  // 性别
  private TextView mSex;
  private LinearLayout nicknameLayout,sexLayout,addressLayout,birthday_layout;
  private Button getNickname, dismisNickname;
  /**
   * The ImageLoader singleton is configured in initView, which must run before any displayImage
   * call in huoqu or onActivityResult.
   */
  private ImageLoader imageLoader = ImageLoader.getInstance();
  private DisplayImageOptions options;
 /**
  * Birthday parts used to seed the date picker; 0 means unknown, and values persist between clicks
  * when the displayed text can't be parsed.
  */
 int year=0,month=0,day=0;

  /**
   * Qiniu uploader settings: chunk size 256 KB, files above 512 KB are uploaded in chunks, connect
   * timeout 10, response timeout 60, zone0.
   */
  Configuration config = new Configuration.Builder().chunkSize(256 * 1024)
          .putThreshhold(512 * 1024).connectTimeout(10).responseTimeout(60)
          .zone(Zone.zone0).build();
 UploadManager uploadManager = new UploadManager(config);
  // 提交按钮
  private TextView mSavePersonal;
  /**
   * Sex code sent to the server: 1 男, 0 女, -1 保密; huoqu overwrites it with the loaded gender and
   * the sex dialog updates it.
   */
  private int sex=1;
  /**
   * Written by huoqu's background step and read in its onPostExecute; null when parsing gave
   * nothing.
   */
  PersonBean geren;
  /**
   * Result messages written in the background by ziliao and huoqu, then shown as toasts in their
   * onPostExecute.
   */
  private String message="";
  private String message1="";
  /**
   * photoPath is the camera's output file; outPhotoPath is the crop output, or the uncropped image
   * when cropping can't start, and is what gets uploaded.
   */
  private String photoPath ="";
  private String outPhotoPath="";
  @Override
  protected void initView() {
    setContentView(R.layout.activity_personal_info);
     goback = (ImageView) findViewById(R.id.goback);
    mNickName = (TextView) findViewById(R.id.nick_name);
    address=(TextView)findViewById(R.id.address);
    mSex = (TextView) findViewById(R.id.sex);
    birthday=(TextView)findViewById(R.id.birthday);
    mHead = (ImageView) findViewById(R.id.header);
    nicknameLayout = (LinearLayout) findViewById(R.id.nickname_layout);
    sexLayout = (LinearLayout) findViewById(R.id.sex_layout);
    addressLayout=(LinearLayout) findViewById(R.id.address_layout);
    birthday_layout=(LinearLayout)findViewById(R.id.birthday_layout);
    mSavePersonal = (TextView) findViewById(R.id.save_personal);
    // Disk cache of 50 * 1024 * 1024 bytes for downloaded avatars.
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
            .diskCacheSize(50 * 1024 * 1024) // 50 Mb
            .build();
    imageLoader.init(config);
    // The default person icon stands in for empty URIs, failures and loading; RGB_565 halves
    // memory per pixel and the rounded displayer with radius 240 gives a round avatar.
    options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.mipmap.ic_pople_default)
            .showImageOnFail(R.mipmap.ic_pople_default)
            .showImageOnLoading(R.mipmap.ic_pople_default)
            .resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).
                    displayer(new RoundedBitmapDisplayer(240)).cacheInMemory(true).cacheOnDisk(true).build();
  }

  @Override
  protected void initData() {
    // The profile load is the only data step; all views are filled from its result.
    huoqu();
  }

  /**
   * Maps the sex code to its label; any code other than 1, 0 or -1 falls through to 男.
   */
  private String getSex(int sex) {
    String sex1="男";
    if(sex==1){
      sex1="男";
    }else if(sex==0){
      sex1="女";
    }else if(sex==-1){
      sex1="保密";
    }
    return sex1;
  }
  @Override
  protected void setListenr() {
    // Only the page's own views are registered here; the dialog buttons are wired when those
    // dialogs are built, and their clicks also arrive in processClick.
    goback.setOnClickListener(this);
    mHead.setOnClickListener(this);
    nicknameLayout.setOnClickListener(this);
    sexLayout.setOnClickListener(this);
    mSavePersonal.setOnClickListener(this);
    birthday_layout.setOnClickListener(this);
    addressLayout.setOnClickListener(this);
  }

  @Override
  protected void processClick(View v) {
    switch (v.getId()) {
      case R.id.goback:
        finish();
        break;
      // 提交数据
      case R.id.save_personal:
        // The nickname comes from the TextView, so edits made in the nickname dialog are only sent
        // when this button is pressed.
        String nickName=mNickName.getText().toString();
        String mbirthday=birthday.getText().toString();
        String maddress=address.getText().toString();
        // titleUrl holds the loaded avatar until an upload succeeds, and it sends the old value if
        // an upload is still in progress. The birthday and address text is sent as displayed,
        // including the "未知" placeholder set by huoqu.
        ziliao(titleUrl,nickName,sex,mbirthday,maddress);
        break;
      case R.id.header:
        showSelectDialog();

        break;
      // 点击昵称
      case R.id.nickname_layout:
        showNicknameSelectDialog("昵称", mNickName);
        break;
      // 点击性别
      case R.id.sex_layout:
        // Converts the sex code to the dialog index so the current choice is preselected: 1 → 0, 0
        // → 1, -1 → 2; any other code preselects 0.
        int tempSex=0;
        if(sex==-1){
          tempSex=2;
        }else if(sex==0){
          tempSex=1;
        }else if(sex==1){
          tempSex=0;
        }
        new AlertDialog.Builder(this)
                .setTitle("性别")
                .setSingleChoiceItems(
                        new String[] { "男", "女", "保密" }, tempSex, new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                            // The reverse of the mapping above; the label is refreshed at once but
                            // nothing is sent until save.
                            if (which == 0) {// 男
                              sex = 1;
                            }
                            else if (which == 1) {// 女
                              sex = 0;
                            }else if (which == 2) {// 保密
                            sex = -1;
                          }
                            mSex.setText(getSex(sex));
                            dialog.dismiss();

                          }
                        }).show();
        break;
      // 生日
      case R.id.birthday_layout:
        try {
          // Expects "yyyy-MM-dd", e.g. "1990-05-12" gives 1990, 5, 12. The "未知" placeholder has no
          // dashes, so Integer.valueOf throws, the exception is swallowed and the previous values,
          // 0 at first, are kept.
          if(!TextUtils.isEmpty(birthday.getText().toString().trim())){
            String[] ages=birthday.getText().toString().trim().split("-");
            year= Integer.valueOf(ages[0]);
            month= Integer.valueOf(ages[1]);
            day= Integer.valueOf(ages[2]);
          }
        } catch (Exception e) {
        }
        // Zero values make the picker start on today's date.
        onCreateMyDialog(year,month,day);
        break;
      //地址
      case R.id.address_layout:
        // Only the province, city and area names are joined for display, e.g. "A省"+"B市"+"C区"; the
        // ids read from the map are not kept.
        AddressPickerView addressPickerView=new AddressPickerView(this, new AddressPickerView.AddressPickerListener() {
          @Override
          public void finish(Map<String, String> map) {
            String province_name=map.get("province_name");
            String city_name=map.get("city_name");
            String area_name=map.get("area_name");
            String cityId=map.get("city_id");
            String areaId=map.get("area_id");
            address.setText(province_name+city_name+area_name);
          }
        });
       addressPickerView.show();

        break;
      // The nickname dialog's cancel button uses this activity as its listener, which brings the
      // click here.
      case R.id.dismis_nickname:
        // 取消昵称的dialog
        if (nickNameDialog != null && nickNameDialog.isShowing()) {
          nickNameDialog.dismiss();
        }
        break;
      case R.id.cancel:
        if (selectDialog != null && selectDialog.isShowing()) {
          selectDialog.dismiss();
        }
        break;
      case R.id.selecte_camera:
        // From API 16 on, a missing CAMERA permission is requested first; the capture is then
        // started from onRequestPermissionsResult on a grant instead of here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
          ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, CAMERA_OK);
        } else {
          Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          // Always the same file, appimages/123.jpg, so each capture overwrites the last one.
          photoPath = generateAttImagePath(false);
          captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
          startActivityForResult(captureIntent, 11);
        }
        if (selectDialog != null && selectDialog.isShowing()) {
          selectDialog.dismiss();
        }
        break;

      case R.id.selecte_local:
        Intent pickIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        pickIntent.setType("image/*");

        pickIntent.setAction(Intent.ACTION_PICK);

        startActivityForResult(pickIntent, 13);
        if (selectDialog != null && selectDialog.isShowing()) {
          selectDialog.dismiss();
        }
        break;
      default:
        break;
    }
  }
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Both permission codes repeat the capture start from processClick on a grant; a refused
    // camera permission only shows a toast.
    if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoPath = generateAttImagePath(false);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(photoPath)));
        startActivityForResult(captureIntent, 11);
      }
    }
    else if (requestCode == CAMERA_OK) {
      if (grantResults.length > 0
              && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoPath = generateAttImagePath(false);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        startActivityForResult(captureIntent, 11);
      } else {
        Toast.makeText(this, "请手动打开相机权限", Toast.LENGTH_SHORT).show();
      }
    }
    else{
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * 弹出日期选择器
   *
   */
  protected void onCreateMyDialog(int year,int month,int day) {

    // The listener receives the picked date as text; it is parsed with yyyy-MM-dd and any date
    // later than now is refused with a toast, so the birthday view only ever shows a past date.
    DatePickerView datePickerView=new DatePickerView(this, new DatePickerView.DatePickerListener() {
      @Override
      public void finish(String date) {
        try {
          SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
          Date dt = df.parse(date);
          // A date equal to today is accepted, because the parsed date is midnight and so is not
          // later than the current time.
          if (dt.getTime() > System.currentTimeMillis()) {
            Toast.makeText(PersonalInfoActivity.this, "生日不合法", Toast.LENGTH_SHORT).show();
          } else {
            birthday.setText(date);
          }
        } catch (ParseException e) {
          Toast.makeText(PersonalInfoActivity.this, "生日不合法", Toast.LENGTH_SHORT).show();
          e.printStackTrace();
        }
      }

      @Override
      public void dateChange(String dateDesc) {

      }
    });

    // Calendar.MONTH is zero-based, hence the +1 so it matches the picker's 1-based months.
    Calendar c=Calendar.getInstance();
    int mYear=c.get(Calendar.YEAR);
    int mMonth=c.get(Calendar.MONTH)+1;
    int mDay=c.get(Calendar.DAY_OF_MONTH);
    datePickerView.setFromYearAndToYear(1900,mYear);
    // The years range from 1900 to the current year, and each zero part falls back to today's
    // part, e.g. (0,0,0) opens on today.
    datePickerView.initDate(year>0?year:mYear,month>0?month:mMonth,day>0?day:mDay);
    datePickerView.show();
  }
  // 提交到服务器

  private void ziliao(final String titleUrl, final String neckName,final int sex,final String birthday,final String address) {
    // Runs the save request in doInBackground and handles the returned code in onPostExecute; code
    // 0 means success and any exception maps to -1 with "提交失败".
    Server t = new Server(this, "正在提交数据....") {

      @Override
      protected Integer doInBackground(String... arg0) {
        PersonalInfo personalInfo = new PersonalInfo();
        try {
          CuncResponse resp = personalInfo.request(titleUrl, neckName, sex, birthday, address);
          // The server's error text becomes the toast, also on success.
          message=resp.errorMsg;
          return resp.RespCode;
        } catch (Exception e) {
          message="提交失败";
          return -1;
        }
      }

      @Override
      protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The local record and the chat cache are updated only after the server accepted the
        // change, so they never show an unsaved nickname or avatar.
        if (result == 0) {
          ChartFrind chart=new ChartFrind();
          ChartFrind.ChartUserXmyj chartUser=chart.new ChartUserXmyj();
          chartUser.userID=App.getInstance().getUserId();
          chartUser.iconURL=titleUrl;
          chartUser.nickName=neckName;
          // The record is keyed by the logged-in user id; the RongIM cache gets a null portrait
          // when titleUrl is empty, since Uri.parse isn't used on an empty string.
          ChartUserDBUtil.getinstanse(PersonalInfoActivity.this).insertOrUpdataUser(chartUser);
          //进入聊天后刷新
          RongIM.getInstance().refreshUserInfoCache(new UserInfo(chartUser.userID + "", neckName, TextUtils.isEmpty(titleUrl) ? null : Uri.parse(titleUrl)));

          Toast.makeText(PersonalInfoActivity.this, message, Toast.LENGTH_LONG).show();

        } else {
          Toast.makeText(PersonalInfoActivity.this, message, Toast.LENGTH_LONG).show();
        }
      }
    };
    t.execute("");
  }

  private String titleUrl;

  /**
   * Loads the profile. Empty birthday or address is shown as "未知". titleUrl takes the server's
   * iconURL, so a later save without a new avatar keeps it.
   */
  private void huoqu() {
    // geren is set in doInBackground and the views are only touched in onPostExecute; a failed
    // parse with code 0 leaves the views unchanged.
    Server t = new Server(this, "正在获取数据....") {

      @Override
      protected Integer doInBackground(String... arg0) {
        PersonalInfoGet personalInfoGet = new PersonalInfoGet();
        try {
          CuncResponse resp = personalInfoGet.request();
          message1=resp.errorMsg;
          geren= personalInfoGet.getPersonal(resp.RespBody);
          return resp.RespCode;
        } catch (Exception e) {
          message1="获取数据失败";
          return -1;
        }
      }

      @Override
      protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // On failure the views keep their layout defaults and titleUrl stays null.
        if (result == 0) {
          if(geren!=null){
            mNickName.setText(geren.nickName);
            birthday.setText(TextUtils.isEmpty(geren.birthDay)?"未知":geren.birthDay);
            if(TextUtils.isEmpty(geren.postalAddress)){
              address.setText("未知");
            }else{
              address.setText(geren.postalAddress);
            }

            sex=geren.gender;
              mSex.setText(getSex(sex));
            imageLoader.displayImage(geren.iconURL, mHead, options);
            titleUrl=geren.iconURL;
          }

        } else {
          Toast.makeText(PersonalInfoActivity.this, message1, Toast.LENGTH_LONG).show();
        }
      }
    };
    t.execute("");
  }

  Dialog nickNameDialog;
  EditText nicknameEdit;

  /**
   * 设置昵称弹出窗口
   *
   * @param title
   */
  public void showNicknameSelectDialog(String title,final TextView textView) {
    // A new dialog is built only when none is showing, so repeated taps don't stack dialogs; it is
    // prefilled with the view's current text.
    if (nickNameDialog == null || !nickNameDialog.isShowing()) {
      LayoutInflater inflater = LayoutInflater.from(this);
      View view = inflater.inflate(R.layout.nickname_dialog, null);
      nicknameEdit = (EditText) view.findViewById(R.id.nickname_edit);
      TextView tvTitle = (TextView) view.findViewById(R.id.title);
      tvTitle.setText(title);
      nicknameEdit.setText(textView.getText().toString());
      dismisNickname = (Button) view.findViewById(R.id.dismis_nickname);
      getNickname = (Button) view.findViewById(R.id.get_nickname);
      dismisNickname.setOnClickListener(this);
      // Copies the edited text into the given view and closes the dialog; empty text is accepted
      // as it stands.
      getNickname.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 获取昵称，并设置给TextView
          textView.setText(nicknameEdit.getText().toString());

          if (nickNameDialog != null && nickNameDialog.isShowing()) {
            nickNameDialog.dismiss();
          }
        }
      });
      nickNameDialog = new Dialog(this,
              R.style.transparentFrameWindowStyle);
      nickNameDialog.setContentView(view, new ViewGroup.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT,
              ViewGroup.LayoutParams.WRAP_CONTENT));
      nickNameDialog.setCanceledOnTouchOutside(true);
      nickNameDialog.show();
    }
  }

  Dialog selectDialog;

  /**
   * 选择照片弹出框
   *
   */
  public void showSelectDialog() {
    // Builds the photo-source dialog; its three buttons report to processClick via this activity,
    // which also dismisses it after each choice.
    if (selectDialog == null || !selectDialog.isShowing()) {
      LayoutInflater inflater = LayoutInflater.from(this);
      View view = inflater.inflate(R.layout.selecte_photo_dialog, null);
      TextView selecteLocal = (TextView) view.findViewById(R.id.selecte_local);
      TextView selecteCamera = (TextView) view
              .findViewById(R.id.selecte_camera);
      TextView cancel = (TextView) view.findViewById(R.id.cancel);
      selecteLocal.setOnClickListener(this);
      selecteCamera.setOnClickListener(this);
      cancel.setOnClickListener(this);
      selectDialog = new Dialog(this,
              R.style.transparentFrameWindowStyle);
      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);

      // The dialog spans the full screen width taken from the display metrics.
      selectDialog.setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels,
              ViewGroup.LayoutParams.WRAP_CONTENT));
      Window window = selectDialog.getWindow();

      // 设置显示动画
      window.setWindowAnimations(R.style.main_menu_animstyle);
      WindowManager.LayoutParams wl = window.getAttributes();
      wl.x = 0;
      // An offset equal to the screen height pushes the dialog to the lower edge; it is applied
      // through onWindowAttributesChanged.
      wl.y = getWindowManager().getDefaultDisplay().getHeight() ;

      // 设置显示位置
      selectDialog.onWindowAttributesChanged(wl);
      // 设置点击外围解散
      selectDialog.setCanceledOnTouchOutside(true);
      selectDialog.show();
    }

  }




  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The flow is camera (11) or pick (13), then crop to outPhotoPath (12), then display and
    // upload.
    if (resultCode == RESULT_OK) {
      // Results other than RESULT_OK, such as a cancelled camera or crop, are ignored, so no
      // display or upload happens.
      switch (requestCode) {
        case 11:
          outPhotoPath=generateAttImagePath2();
          try {
            // A 600 by 600 crop of the camera file is written to a new timestamped file and comes
            // back as request 12.
            cropImageUri(Uri.fromFile(new File(photoPath)),600,600,12,Uri.fromFile(new File(outPhotoPath)));
          } catch (Exception e) {
            e.printStackTrace();
            // No crop handler: the photo itself is shown and uploaded uncropped.
            outPhotoPath=photoPath;
            onActivityResult(12, resultCode, null);
          }
          break;
        case 12:
          // Shows the local file at once, before the upload ends, so the avatar changes even if
          // the upload later fails.
          imageLoader.displayImage(Uri.fromFile(new File(outPhotoPath)).toString(), mHead, options);
          //开始上传头像
          String qiniuToken= SpUtils.getString(this,"qiniuToken","");
         // The object key is the current time in milliseconds and the token comes from the
         // "qiniuToken" preference, "" when absent.
         uploadManager.put(new File(outPhotoPath), System.currentTimeMillis()+"", qiniuToken,
                  new UpCompletionHandler() {
                    @Override
                    public void complete(String key,ResponseInfo info,JSONObject res) {
                      // Only a successful upload swaps titleUrl to QINIU_URL plus the key; a
                      // failure leaves the previous URL, which save then sends.
                      if(info.isOK()){
                        titleUrl=Constants.QINIU_URL+key;
                        Log.i("qiniu", "Upload Success");
                      }else {
                        Log.i("qiniu", "Upload Fail");
                      }
                      Log.i("qiniu", key + ",\r\n "
                              + info + ",\r\n " + res);
                    }
                  }, null);
          break;
        case 13:
          // The gallery result's URI is cropped into a new timestamped file, again returning as
          // request 12.
          Uri uri = data.getData();
          outPhotoPath=generateAttImagePath2();
          try {
            cropImageUri(uri,600,600,12,Uri.fromFile(new File(outPhotoPath)));
          } catch (Exception e) {
            // No crop handler: the picked image is copied to outPhotoPath, then shown and uploaded
            // uncropped.
            try {
              InputStream in = getContentResolver().openInputStream(uri);
              OutputStream out = new FileOutputStream(outPhotoPath);
              IoUtils.copyStream(in, out, null);
              IoUtils.closeSilently(in);
              IoUtils.closeSilently(out);
              onActivityResult(12, resultCode, null);
            } catch (Exception e1) {
              e1.printStackTrace();
            }
          }
          break;
      }
    }
  }
  /**
   * Starts the crop activity for the given request code; startActivityForResult throws
   * ActivityNotFoundException when no app handles the action, which the callers catch to skip
   * cropping.
   */
  private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode, Uri outUri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    // An aspect of 2:2 is a square crop, matching the 600 by 600 output.
    intent.putExtra("aspectX", 2);
    intent.putExtra("aspectY", 2);
    intent.putExtra("outputX", outputX);
    intent.putExtra("outputY", outputY);
    intent.putExtra("scale", true);
     intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
    // With return-data false the result is written to outUri rather than put in the intent, which
    // is why request 12 reads the file and ignores data.
    intent.putExtra("return-data", false);
    intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    intent.putExtra("noFaceDetection", true);
    startActivityForResult(intent, requestCode);
  }
  /**
   * Returns the cct folder on external storage; mkdirs runs on every call and its result is not
   * checked, so the path is returned even if the folder couldn't be made.
   */
  public static String getStoragePath() {
    String p = Environment.getExternalStorageDirectory().getPath() + "/cct";
    File file = new File(p);
    file.mkdirs();
    return p;

  }
  /**
   * Makes a unique crop target per call, e.g. a time of 1000 gives
   * ".../cct/appimages/1000456.jpg", and adds a .nomedia file so the media scanner skips the
   * folder.
   */
  private String generateAttImagePath2() {
    String attPath =getStoragePath();
    attPath += "/appimages/";
    File fil = new File(attPath);
    if (!fil.exists()) {
      fil.mkdirs();
    }
    File noMedia = new File(attPath, ".nomedia");
    if (!noMedia.exists()) {
      try {
        noMedia.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return attPath + System.currentTimeMillis()+"456.jpg";
  }
  /**
   * 生成拍照时图片文件路径 并保存临时路径
   */
  private String generateAttImagePath(boolean isOut) {
    // Same folder and .nomedia step as generateAttImagePath2, but with a fixed file name.
    String attPath =getStoragePath();
    attPath += "/appimages";
    File fil = new File(attPath);
    if (!fil.exists()) {
      fil.mkdirs();
    }
    File noMedia = new File(attPath, ".nomedia");
    if (!noMedia.exists()) {
      try {
        noMedia.createNewFile();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // true gives 456.jpg and false gives 123.jpg; the shown callers all pass false.
    if(isOut){
      attPath += "/456.jpg";
    }else{
      attPath += "/123.jpg";
    }
    return attPath;
  }



}
