/*
 * Shows a doctor's comments in a list and lets a signed-in user post a rated comment. initView
 * reads the Doctor from the intent extra "doctor_detail" and starts a fetch of comments. The fetch
 * result fills pinglun_list through a new PinglunAdapter. Tapping comment_but_layout builds a
 * dialog whose radio group sets Flag and whose button either posts the comment or opens
 * LoginActivity when no user id is set. Both requests are Server tasks that leave their message in
 * commessage, and a successful post fetches the list again.
 */
package com.miravia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.prideren.cn.App;
import com.prideren.cn.adapter.PinglunAdapter;
import com.prideren.cn.bean.Doctor;
import com.prideren.cn.bean.DoctorComment;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoDoctorComment;
import com.prideren.cn.network.GetDoctorCommentList;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

import java.util.ArrayList;
import java.util.List;

public class PinglunListActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener  {
    /**
     * Read from the intent in initView; its doctorid is used by every fetch and post on this
     * screen.
     */
    Doctor doctor = null;
    /**
     * Rating sent with a comment, 1, 2 or 3; onCheckedChanged sets it and building the dialog
     * resets it to 1.
     */
    private int Flag = 1;
    private  ListView pinglun_list;
    EditText my_comment_content ;
    Dialog selectDialog;

    /**
     * Shared by both Server tasks: doInBackground writes it from the response or the catch block,
     * and onPostExecute shows it on failure.
     */
    String commessage="";
    /**
     * Replaced whole by each successful fetch rather than appended to, so the list holds only the
     * comments of the latest fetch.
     */
    List<DoctorComment> commentList = new ArrayList<DoctorComment>();

    @Override
    protected void initView() {

        setContentView(R.layout.activity_doctor_detail);
        ImageView goback = (ImageView) findViewById(R.id.goback);
        pinglun_list = (ListView) findViewById(R.id.pinglun_list);
        goback.setOnClickListener(this);
        findViewById(R.id.comment_but_layout).setOnClickListener(this);
        doctor = (Doctor) getIntent().getSerializableExtra("doctor_detail");
        // The first fetch starts as soon as the view is set, asking for 30 comments from index 0.
        getCommentList(doctor.doctorid, 0, 30);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListenr() {

    }

    @Override
    protected void processClick(View view) {
        // Dispatches on the clicked view's id; one handler serves the back arrow, the bar that
        // opens the comment box and the dialog's send button.
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.comment_but_layout:
                // As DoctorDetailActivity.showSelectDialog: a new box each time, at rating 1 like its
                // checked 好评 button, near the bottom at full width.
                View dialogView = LayoutInflater.from(this).inflate(R.layout.comment_dialog, null);
                // Kept in a field because the send case reads it later; it is reassigned with each
                // new dialog, so it refers to the field of the most recently built one.
                my_comment_content = (EditText) dialogView.findViewById(R.id.my_comment_content);
                ((RadioGroup) dialogView.findViewById(R.id.segment)).setOnCheckedChangeListener(this);
                dialogView.findViewById(R.id.comment_button).setOnClickListener(this);
                Flag = 1;
                selectDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
                selectDialog.setContentView(dialogView, new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
                selectDialog.getWindow().setWindowAnimations(R.style.main_menu_animstyle);
                selectDialog.getWindow().getAttributes().y = getWindowManager().getDefaultDisplay().getHeight();
                selectDialog.setCanceledOnTouchOutside(true);
                selectDialog.show();
                break;
            // comment_button exists only in the dialog layout, so by the time this case runs the
            // dialog has been built and my_comment_content set.
            case R.id.comment_button:

                // A user id above 0 counts as signed in; with 0 or less the dialog stays open and
                // the login screen starts instead.
                if (App.getInstance().getUserId() > 0)
                {
                    commentDoctor(my_comment_content.getText().toString(),App.getInstance().getUserId(),doctor.doctorid, Flag);
                }
                else
                {
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }

                break;
        }
    }



    @Override
    protected void onDestroy() {
        // Dismissing a dialog that is still showing before destruction keeps its window from
        // outliving the activity.
        if (selectDialog != null && selectDialog.isShowing()) {
            selectDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 取医生点评
     */
    private void getCommentList(int doctorid,int index,int count)
    {
        Server server = new Server(this,"正在获取数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                GetDoctorCommentList getDoctorCommentList = new GetDoctorCommentList();

                try {
                    CuncResponse resp;
                    // index and count come straight from getCommentList's parameters, so each
                    // caller chooses the page it asks for.
                    resp = getDoctorCommentList.request(doctorid, index, count);
                    commessage = resp.errorMsg;
                    commentList = getDoctorCommentList.getCommentList(resp.RespBody);
                    return resp.RespCode;
                } catch (Exception e) {
                    commessage = "获取数据失败";
                }
                // Any exception yields -1, and the failure toast shows the text set above.
                return -1;
            }
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Only code 1 counts as success; each success sets a new adapter so the list shows
                // the freshly replaced commentList.
                if (result == 1)
                {
                    PinglunAdapter pinglunAdapter = new PinglunAdapter(PinglunListActivity.this,commentList);
                    pinglun_list.setAdapter(pinglunAdapter);
                } else {
                    Toast.makeText(PinglunListActivity.this, commessage, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.execute("");

    }

    /**
     *医生点评
     */
    private void commentDoctor(final String comment,final int Userid,final int DoctorId,final int Flag)//userId,doctorId,flag(1:好评 2:中评 3:差评)
    {
        Server server = new Server(this,"正在获取数据……") {
            @Override
            protected Integer doInBackground(String... params) {
                DoDoctorComment doDoctorComment = new DoDoctorComment();

                try {
                    CuncResponse resp;
                    // Flag here is the method parameter, which shadows the field; processClick
                    // passes the field's value as it was at tap time.
                    resp = doDoctorComment.request(comment,Userid,DoctorId,Flag);
                    commessage = resp.errorMsg;
                    return resp.RespCode;
                } catch (Exception e) {
                    commessage = "点评失败";
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 1)
                {
                    // After a successful post, the box closes and the first 30 comments are fetched
                    // again from index 0.
                    selectDialog.dismiss();
                    getCommentList(doctor.doctorid, 0, 30);

                } else {
                    Toast.makeText(PinglunListActivity.this, commessage, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.execute("");

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Any id other than the three known buttons leaves Flag unchanged.
        switch (checkedId) {
            case R.id.comment_best:
                Flag =1;
                break;
            case R.id.comment_good:
                Flag =2;
                break;
            case R.id.comment_so:
                Flag =3;
                break;
        }

    }
}
