/*
 * Shows one doctor's profile, passed in the intent extra "doctor_detail", with that doctor's
 * comment list. The user can call the doctor, open a chat, or post a rated comment. When a doctor
 * is present, initView fills the header views and calls getDoctorCommentList, whose task renders
 * the result through fileData. showSelectDialog builds the comment dialog, and onCheckedChanged
 * keeps the chosen rating in Flag. The dialog's button calls commentDoctor, which on success
 * dismisses the dialog and reloads the list. Both background tasks write the shared commessage
 * field, and the list task also writes the comments field; the UI thread reads both afterwards.
 */
package com.miravia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.App;
import com.prideren.cn.bean.Doctor;
import com.prideren.cn.bean.DoctorComment;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoDoctorComment;
import com.prideren.cn.network.GetDoctorCommentList;
import com.prideren.cn.network.Server;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.xmyj.client.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

  /**
   * Container that fileData empties and refills with one inflated row per comment.
   */
  LinearLayout doctor_comms;
  /**
   * The shared loader instance; initView initializes it with a default configuration before the
   * first displayImage call.
   */
  private ImageLoader imageLoader = ImageLoader.getInstance();
  private DisplayImageOptions loadOptions;
  LinearLayout call_layout,message_layout;
  /**
   * Rebuilt by showSelectDialog only when it is null or not showing, and dismissed after a
   * successful comment and in onDestroy.
   */
  Dialog selectDialog;
  private RadioGroup segmentedGroup;
  EditText my_comment_content;
  /**
   * Stays null when the intent has no "doctor_detail" extra; in that case no details or comments
   * are loaded.
   */
  Doctor doctor=null;
  /**
   * Rating sent with a new comment: 1, 2 or 3 as set by onCheckedChanged, and reset to 1 each time
   * the dialog is rebuilt.
   */
  private int Flag=1;

  @Override
  protected void initView() {
    setContentView(R.layout.activity_doctor_detail);
    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
    imageLoader.init(config);
    // Uses the head placeholder for an empty URI, a failed load and while loading. RGB_565 stores
    // 2 bytes per pixel instead of 4, and results are cached in memory and on disk.
    loadOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.mipmap.headimage).showImageOnFail(R.mipmap.headimage).
        showImageOnLoading(R.mipmap.headimage).resetViewBeforeLoading(true)
        .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true).cacheOnDisk(true).build();
    ImageView goback=(ImageView)findViewById(R.id.goback);
    TextView title=(TextView)findViewById(R.id.title);
    TextView doctor_place=(TextView)findViewById(R.id.doctor_place);
    TextView doctor_num=(TextView)findViewById(R.id.doctor_num);
    TextView doctor_good=(TextView)findViewById(R.id.doctor_good);
    TextView doctor_instuction=(TextView)findViewById(R.id.doctor_instuction);
    TextView doctor_name=(TextView)findViewById(R.id.doctor_name);
    ImageView doctor_head=(ImageView)findViewById(R.id.doctor_head);

    doctor_comms=(LinearLayout)findViewById(R.id.doctor_comms);
    call_layout = (LinearLayout)findViewById(R.id.call_layout);
    message_layout = (LinearLayout)findViewById(R.id.message_layout);
    LinearLayout comment_but_layout = (LinearLayout)findViewById(R.id.comment_but_layout);

    goback.setOnClickListener(this);
    call_layout.setOnClickListener(this);
    message_layout.setOnClickListener(this);
    comment_but_layout.setOnClickListener(this);

    doctor=(Doctor) getIntent().getSerializableExtra("doctor_detail");
    if(doctor!=null){
      title.setText(doctor.doctorname);
      // Joins two fields with a bar, so a doctorgood of "A" and a department of "B" display as "A
      // | B".
      doctor_place.setText(doctor.doctorgood+" | "+doctor.doctordepartment);
      doctor_num.setText("持证标号 : "+doctor.doctorcode);
      doctor_good.setText(doctor.doctorgood);
      doctor_instuction.setText(doctor.introduction);
      doctor_name.setText(doctor.doctorname);
      imageLoader.displayImage(doctor.doctorphoto,doctor_head,loadOptions);
      // Asks for the comments starting at index 0, with a count of 30.
      getDoctorCommentList(doctor.doctorid,0,30);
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
    switch (v.getId()) {
      case R.id.goback:
        finish();
        break;
      case R.id.call_layout:
        // ACTION_CALL places the call directly instead of opening the dialer, which requires the
        // CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
            + doctor.doctorphone));
        startActivity(intent);
        break;
      case R.id.message_layout:
        // Chat is attempted only when a RongIM instance exists; any exception from
        // startPrivateChat is reported as the doctor being offline.
        if(RongIM.getInstance()!=null){
          try {
            RongIM.getInstance().startPrivateChat(this, doctor.chatid, doctor.doctorname);
          } catch (Exception e) {
            Toast.makeText(DoctorDetailActivity.this, "医生当前不在线！", Toast.LENGTH_LONG).show();
          }
        }
        break;
      case R.id.comment_but_layout:
        showSelectDialog();
        break;
      // This button lives in the comment dialog and gets this listener in showSelectDialog. It
      // sends the dialog text, the current user id, the doctor id and the chosen rating.
      case R.id.comment_button:
        commentDoctor(my_comment_content.getText().toString(),App.getInstance().getUserId(),doctor.doctorid,Flag);
        break;
      default:
        break;
    }

  }

  @Override
  protected void onDestroy() {
    // Dismissing a showing dialog before the activity goes away keeps its window from outliving
    // the activity.
    if(selectDialog!=null&&selectDialog.isShowing())
      selectDialog.dismiss();
    super.onDestroy();
  }
  /**
   * Shared by both requests. It is written on the background thread and read in onPostExecute;
   * an exception sets a failure text.
   */
  String commessage = "";
  /**
   * The background step fetches the list, parses the body into the comments field and returns
   * RespCode, or -1 with a failure text on any exception. On the UI thread, code 1 renders the
   * list; any other code toasts commessage.
   */
  private void getDoctorCommentList(final int  doctorid, final int index, final int count) {
    Server server = new Server(this, "正在获取数据……") {
      @Override
      protected Integer doInBackground(String... params) {
        GetDoctorCommentList getDoctorCommentList = new GetDoctorCommentList();

        try {
          CuncResponse resp = getDoctorCommentList.request(doctorid,index,count);
          commessage = resp.errorMsg;
          comments = getDoctorCommentList.getCommentList(resp.RespBody);

          return resp.RespCode;
        } catch (Exception e) {
          commessage = "获取数据失败";
          return -1;
        }

      }

      @Override
      protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (result == 1) {

          fileData(comments);
        } else {
          Toast.makeText(DoctorDetailActivity.this, commessage, Toast.LENGTH_LONG).show();
        }
      }
    };
    // The string argument is ignored by doInBackground.
    server.execute("");
  }

  /**
   * Holds the last parsed list; it starts empty, so rendering before any response shows no rows.
   */
  List<DoctorComment> comments = new ArrayList<DoctorComment>();

  /**
   * Clears the container first, so repeated loads replace rows instead of appending; an empty list
   * leaves it blank.
   */
  private void fileData(List<DoctorComment> comments) {
    doctor_comms.removeAllViews();
    for (DoctorComment comment : comments) {
      // Inflated without a parent, so addView gives each row default layout params.
      View itemView = LayoutInflater.from(this).inflate(R.layout.activity_doctor_comment_item, null);
      ImageView commentHead = (ImageView) itemView.findViewById(R.id.comment_head);
      imageLoader.displayImage(comment.photo,commentHead,loadOptions);

      TextView commentName = (TextView) itemView.findViewById(R.id.comment_name);
      commentName.setText(comment.nickname);

      TextView commentContent = (TextView) itemView.findViewById(R.id.comment_content);
      commentContent.setText(comment.contents);

      ImageView commentState = (ImageView) itemView.findViewById(R.id.comment_state);

      // Status codes 1–3 match the Flag values from onCheckedChanged; any other status keeps the
      // layout's own image.
      if(comment.status==1){
        commentState.setImageResource(R.mipmap.ci_comment_best);
      }else if(comment.status==2){
        commentState.setImageResource(R.mipmap.ci_comment_ok);
      }else if(comment.status==3){
        commentState.setImageResource(R.mipmap.ci_comment_so);
      }

      doctor_comms.addView(itemView);
    }
  }

  /**
   * The parameters shadow the Flag field, so the value captured at call time is sent. A result of
   * 1 dismisses the dialog and reloads the first 30 comments; anything else toasts commessage.
   */
  private void commentDoctor(final String comment,final int Userid,final int DoctorId,final int Flag) {
    Server server = new Server(this, "正在获取数据……") {
      @Override
      protected Integer doInBackground(String... params) {
        DoDoctorComment doctorComment = new DoDoctorComment();

        try {
          CuncResponse resp = doctorComment.request(comment, Userid, DoctorId, Flag);
          commessage = resp.errorMsg;
          return resp.RespCode;
        } catch (Exception e) {
          commessage = "点评失败";
          return -1;
        }

      }

      @Override
      protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (result == 1) {
          if(selectDialog!=null&&selectDialog.isShowing())
            selectDialog.dismiss();
          // Reloading makes the new comment appear in the rendered list.
          getDoctorCommentList(doctor.doctorid,0,30);
        } else {
          Toast.makeText(DoctorDetailActivity.this, commessage, Toast.LENGTH_LONG).show();
        }
      }
    };
    server.execute("");
  }

  /**
   * Shows a full-width comment dialog near the bottom of the screen, and does nothing while one is
   * already showing.
   */
  public void showSelectDialog() {
    // A new dialog and view are built each time, so earlier text is gone and Flag goes back to 1,
    // matching the checked 好评 button.
    if (selectDialog == null || !selectDialog.isShowing()) {
      Flag = 1;
      View view = LayoutInflater.from(this).inflate(R.layout.comment_dialog,
          null);
      segmentedGroup = (RadioGroup) view.findViewById(R.id.segment);
      my_comment_content=(EditText)view.findViewById(R.id.my_comment_content);

      segmentedGroup.setOnCheckedChangeListener(this);

      Button commentButton = (Button) view.findViewById(R.id.comment_button);
      commentButton.setOnClickListener(this);

      selectDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);

      // Width dm.widthPixels makes the content span the whole screen width.
      selectDialog.setContentView(view, new ViewGroup.LayoutParams(
          dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));

      Window window = selectDialog.getWindow();
      window.setWindowAnimations(R.style.main_menu_animstyle);
      WindowManager.LayoutParams wl = window.getAttributes();
      wl.x = 0;
      // A y offset equal to the display height pushes the dialog down to the bottom edge; x 0
      // leaves it horizontally unshifted.
      wl.y = getWindowManager().getDefaultDisplay().getHeight();

      // 设置显示位置
      selectDialog.onWindowAttributesChanged(wl);
      // 设置点击外围解散
      selectDialog.setCanceledOnTouchOutside(true);
      selectDialog.show();
    }
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {

    // Maps radio ids to the same 1/2/3 codes that fileData turns into icons; an unknown id leaves
    // Flag unchanged.
    switch (checkedId){
      case R.id.comment_best:
        Flag=1;
        break;
      case R.id.comment_good:
        Flag=2;
        break;
      case R.id.comment_so:
        Flag=3;
        break;
      default:
        break;
    }
  }
}
