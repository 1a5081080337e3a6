/*
 * Loads the comments of one nearby entry, whose id comes from the intent, into a list and lets the
 * user post a comment, reply to a tapped comment or delete one after confirming. Each network call
 * runs in its own Server task: doInBackground stores the response text in message and returns the
 * code, and onPostExecute acts on it, with 0 for success, 2 for an expired session that clears the
 * login state and shows the re-login dialog, and any other value, including -1 after an exception,
 * for a toast. Sending or deleting with success reloads the list through getData. mToID carries
 * the reply target from a tapped row to the next send, and a layout listener on the root view
 * spots the soft keyboard, blocking row taps while it is open and dropping an unused reply target
 * when it closes.
 */
package com.miravia.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.App;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.adapter.NearByPinglunAdapter;
import com.prideren.cn.bean.NearByDetailBean;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DeleteComment;
import com.prideren.cn.network.DoGetCommentList;
import com.prideren.cn.network.SendComment;
import com.prideren.cn.network.Server;
import com.prideren.cn.view.MyListView;
import com.prideren.cn.view.UpdateDialog;
import com.xmyj.client.R;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：附近的人评论页面
 *
 */
public class NearbyDetailCommentActivity extends BaseActivity implements AdapterView.OnItemClickListener, NearByPinglunAdapter.DeleteComment, View.OnLayoutChangeListener {
    /**
     * Written on a background thread in getData and read on the UI thread afterwards; it holds the
     * comment list most recently loaded with success, the one the list shows.
     */
    NearByDetailBean nearByDetailBean;
    private MyListView pinglunListView;
    /**
     * Id of the entry whose comments are shown; read from the "nearby_id" extra, 0 if absent, and
     * sent with every load, send and delete.
     */
    long nearby_id = 0;
    /**
     * Comment id the next send replies to; 0 sends a plain comment. Set by onItemClick, reset to 0
     * after a successful send or when the keyboard closes with no text typed.
     */
    long mToID = 0;

    private TextView send;//发送按钮
    private EditText comment_text;//评论文本 edittext
    /**
     * Shared by all three requests: holds the errorMsg of the latest response (after an exception
     * in a load or send, a failure text), which is shown as the toast on success as well as on
     * failure.
     */
    String message = "";
    /**
     * Cleared while the soft keyboard is judged open, so tapping a row then leaves the reply
     * target unchanged.
     */
    boolean isCanItemClick = true;
    /*  布局图 根节点 */
    View activityRootView;
    // 屏幕高度
    private int screenHeight = 0;
    // 定义键盘的高度
    private int keyHeight = 0;
    @Override
    protected void initView() {

        setContentView(R.layout.activity_nearby_comment_detail);
        findViewById(R.id.goback).setOnClickListener(this);
        activityRootView = findViewById(R.id.root_layout);
        pinglunListView = ((MyListView) findViewById(R.id.pinglun_list));
        View empey = findViewById(R.id.empty_order);
        pinglunListView.setEmptyView(empey);
        pinglunListView.setOnItemClickListener(this);
        comment_text = ((EditText) findViewById(R.id.comment_text));
        send = (TextView) findViewById(R.id.send);
        nearby_id = getIntent().getLongExtra("nearby_id",0);
        // One dialog instance serves both the session-expired prompt and the delete confirmation;
        // it is not cancelable, so only its buttons close it.
        updateDialog = new UpdateDialog(NearbyDetailCommentActivity.this,R.layout.widget_login_out);
        updateDialog.setCancelable(false);

        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // With a screen height of 1920 px, keyHeight is 640, so onLayoutChange counts a move of
        // the root's bottom edge by more than 640 px as the keyboard opening or closing.
        keyHeight = screenHeight/3;//弹起高度为屏幕高度的1/3

    }

    @Override
    protected void initData() {
        // Loads the list once at start; this and every later reload pass 0 as the second argument
        // of the request.
        getData(0);
    }

    private void getData( final  long last){
        // Server is used as an AsyncTask: the Integer returned by doInBackground reaches
        // onPostExecute on the UI thread; the string goes to its constructor.
        Server server = new Server(this,"正在获取数据……"){
            @Override
            protected Integer doInBackground(String... params) {
                DoGetCommentList getCommentList = new DoGetCommentList();
                int ret;
                try {
                    CuncResponse resp = getCommentList.request(nearby_id,last);
                    message = resp.errorMsg;
                    // Only a successful load replaces the bean, as only it rebuilds the adapter.
                    if (resp.RespCode == 0) {
                        nearByDetailBean = getCommentList.getNearByDetailBean(resp.RespBody);
                    }
                    ret =  resp.RespCode;
                } catch (Exception e) {
                    message = "获取数据失败";
                    ret = -1;
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // The adapter is rebuilt on every load; a missing bean or null comment list becomes
                // an empty one so the empty view set in initView is shown.
                if (result == 0){
                    if (nearByDetailBean != null && nearByDetailBean.comments != null){
                        NearByPinglunAdapter pingLAdapter = new NearByPinglunAdapter(NearbyDetailCommentActivity.this,nearByDetailBean.comments,true);
                        pingLAdapter.setDeleteLinsener(NearbyDetailCommentActivity.this);
                        pinglunListView.setAdapter(pingLAdapter);
                    }else {
                        List<NearByDetailBean.Comment> comments = new ArrayList<NearByDetailBean.Comment>();
                        NearByPinglunAdapter pingLAdapter = new NearByPinglunAdapter(NearbyDetailCommentActivity.this,comments,true);
                        pingLAdapter.setDeleteLinsener(NearbyDetailCommentActivity.this);
                        pinglunListView.setAdapter(pingLAdapter);
                    }
                } else if (result == 2){
                    // Code 2 is handled as a lost session: the user id becomes -1 so the send
                    // button's userId > 0 check fails, the stored tokens are blanked, the RongIM
                    // connection is dropped and the re-login dialog is shown.
                    App.getInstance().setUserId(-1);
                    SpUtils.put("token", "");
                    SpUtils.put("imToken", "");
                    SpUtils.put("qiniuToken", "");
                    RongIM.getInstance().disconnect();
                    showDialog();
                }else {
                    Toast.makeText(NearbyDetailCommentActivity.this,message,Toast.LENGTH_LONG).show();
                }
            }
        };
        // The thread pool executor lets this task run alongside other tasks instead of queuing
        // behind them as with plain execute().
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void setListenr() {
        send.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()){
            case R.id.goback:
                finish();
                break;

            case R.id.send://发送
                // A user id of 0 or below, such as the -1 set after a lost session, means not
                // logged in, so the login screen opens instead of sending.
                if (App.getInstance().getUserId() > 0){
                    // Only the empty string is rejected; text made only of spaces passes and is
                    // sent.
                    if (!TextUtils.isEmpty(comment_text.getText().toString())){
                        // mToID is read now and held in the task's final parameter, so a later tap
                        // does not change this request.
                        sendComment(comment_text.getText().toString(),mToID);
                    }else {
                        Toast.makeText(NearbyDetailCommentActivity.this,"评论内容不能为空",Toast.LENGTH_LONG).show();
                    }
                }else {
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }

                break;
        }
    }

    private void sendComment( final String text, final long toID){
        Server server = new Server(this,"正在获取数据……"){
            @Override
            protected Integer doInBackground(String... params) {
                SendComment sendComment = new SendComment();
                int ret;
                try {
                    CuncResponse resp = sendComment.request(nearby_id,text,toID);
                    message = resp.errorMsg;
                    ret =  resp.RespCode;
                } catch (Exception e) {
                    message = "评论失败";
                    ret = -1;
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0){
                    // Clearing the reply target and the text makes the next send a plain comment
                    // again; getData(0) then shows the new comment.
                    mToID = 0;
                    comment_text.setHint("写下你的评论……");
                    comment_text.setText("");
                    Toast.makeText(NearbyDetailCommentActivity.this,message,Toast.LENGTH_LONG).show();
                    getData(0);
                }else if (result == 2){
                    App.getInstance().setUserId(-1);
                    SpUtils.put("token", "");
                    SpUtils.put("imToken", "");
                    SpUtils.put("qiniuToken", "");
                    RongIM.getInstance().disconnect();
                    showDialog();
                }else {
                    Toast.makeText(NearbyDetailCommentActivity.this,message,Toast.LENGTH_LONG).show();
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    UpdateDialog updateDialog;

    /**
     * Session-expired prompt: the positive button opens LoginActivity, the negative only
     * dismisses. All four texts are set on each call because the same dialog may still hold the
     * delete confirmation's texts.
     */
    private void showDialog() {
        if (updateDialog != null) {
            updateDialog.setPositive("确定");
            updateDialog.setNegative("取消");
            updateDialog.setMessage("会话失效，请重新登录");
            updateDialog.setHeaderTitle("提示");
            updateDialog.showCenterDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NearbyDetailCommentActivity.this, LoginActivity.class);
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
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isCanItemClick){
            // position indexes the bean's comment list directly, the list the adapter was built
            // from in getData; tapping the third row sets the reply target to comments.get(2)._id
            // and puts that user's nickname in the hint.
            mToID = nearByDetailBean.comments.get(position)._id;
            comment_text.setHint("回复："+nearByDetailBean.comments.get(position).user.nickName);
        }

    }

    @Override
    public void delete(int id) {
        // The adapter's delete callback passes the comment id as an int, which travels to the
        // dialog as text: 57 becomes "57" and is parsed back when confirmed.
        showDialog(id+"");
    }

    @Override
    public void people(int userId) {
        // Opens the profile screen of the comment's author, passing the id as an int "user_id"
        // extra.
        Intent intent = new Intent(this,TalkFrindInfoActivity.class);
        intent.putExtra("user_id",userId);
        startActivity(intent);
    }

    private void showDialog(final String id) {
        if (updateDialog != null) {
            updateDialog.setPositive("删除");
            updateDialog.setNegative("取消");
            updateDialog.setMessage("确定要删除吗？");
            updateDialog.setHeaderTitle("提示");
            updateDialog.showCenterDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Integer.valueOf turns the text back into an int, which widens to the long
                    // commentId; e.g. "57" becomes 57L.
                    deleteComment(Integer.valueOf(id));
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

    private void deleteComment( final long commentId){
        Server server = new Server(this,"正在获取数据……"){
            @Override
            protected Integer doInBackground(String... params) {
                DeleteComment deleteComment = new DeleteComment();
                int ret;
                try {
                    // The comment id goes first and the entry id second, the reverse of the order
                    // the load and send requests take the entry id in.
                    CuncResponse resp = deleteComment.request(commentId,nearby_id);
                    message = resp.errorMsg;
                    ret =  resp.RespCode;
                } catch (Exception e) {
                    ret = -1;
                }
                return ret;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0){
                    Toast.makeText(NearbyDetailCommentActivity.this,message,Toast.LENGTH_LONG).show();
                    // Reloads the list so the deleted comment disappears; the toast shows the
                    // server's message for the delete.
                    getData(0);
                }else if (result == 2){
                    App.getInstance().setUserId(-1);
                    SpUtils.put("token", "");
                    SpUtils.put("imToken", "");
                    SpUtils.put("qiniuToken", "");
                    RongIM.getInstance().disconnect();
                    showDialog();
                }else {
                    Toast.makeText(NearbyDetailCommentActivity.this,message,Toast.LENGTH_LONG).show();
                }
            }
        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A rise of the root's bottom edge by more than keyHeight counts as the keyboard opening:
        // with keyHeight 640, a bottom moving from 1920 to 1100 is a change of 820. Zero edges, as
        // in a first layout pass, are ignored.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            // 软键盘弹起
            isCanItemClick = false;
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            // 软键盘关闭
            isCanItemClick = true;
            // When the keyboard closes with nothing typed, an unused reply target is dropped and
            // the default hint restored, so the next send is a plain comment.
            if (TextUtils.isEmpty(comment_text.getText().toString()) && mToID !=0){
                mToID = 0;
                comment_text.setHint("写下你的评论……");
            }
        }
    }
    //activity可见的时候添加
    @Override
    protected void onResume() {
        super.onResume();
        // The listener is attached in onResume, so keyboard detection starts only once the
        // activity is visible.
        activityRootView.addOnLayoutChangeListener(this);
    }
}
