/*
 * Handles password login and third-party login through ShareLoginUtil. Both paths end in doLogin,
 * which sends a JSON string to DoLogin on a background task. If a user is returned, doLogin stores
 * the user's id in App and saves the user to the local database. If RespCode is 0, it connects
 * RongIM with the stored "imToken". Third-party results arrive in getData and are passed through
 * myHandler before doLogin runs. When the "type" extra is 1, a successful connection also opens
 * the detail page for detail_id in MyWebActivity. onResume closes the screen whenever App already
 * holds a positive user id.
 */
package com.miravia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.prideren.cn.App;
import com.prideren.cn.Utils.ShareLoginUtil;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.User;
import com.prideren.cn.dbutils.UserInfoDBUtil;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoLogin;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONException;

/**
 * 登陆页
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener, ShareLoginUtil.DataListener {


    private EditText mUserEdit;
    private EditText mPaswordEdit;
    private TextView mRegisterBut;
    private Button mLoginBut;
    private ImageView sina;
    private ImageView wechat;
    private ImageView qq;
    /**
     * Blocks repeated WeChat taps. A tap clears it, and it is set back in doLogin, getData,
     * myHandler and onResume.
     */
    private boolean isWeixinCan = true;
    /**
     * The "type" extra. A value of 1 makes a successful login reopen MyWebActivity on the detail
     * page.
     */
    int logintype = 0;
    /**
     * getStringExtra returns null when the extra is absent, so this may be null; it is used only
     * when logintype is 1.
     */
    String detail_id = "";
    private TextView mFindPsw;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        mUserEdit = (EditText) findViewById(R.id.user_name);
        mPaswordEdit = (EditText) findViewById(R.id.password);
        mRegisterBut = (TextView) findViewById(R.id.register_but);
        mLoginBut = (Button) findViewById(R.id.login_but);
        mFindPsw = (TextView) findViewById(R.id.find_password);
        sina = (ImageView) findViewById(R.id.sina);
        wechat = (ImageView) findViewById(R.id.wechat);
        qq = (ImageView) findViewById(R.id.qq);
        ShareSDK.initSDK(this);
        logintype = getIntent().getIntExtra("type", 0);
        detail_id = getIntent().getStringExtra("detail_id");

    }

    @Override
    protected void initData() {
        // Pre-fills the user name from the "user_pre" preferences, or leaves the field empty when
        // nothing is stored.
        SharedPreferences sp = getSharedPreferences("user_pre", Context.MODE_PRIVATE);
        String username = sp.getString("user_name", "");
        mUserEdit.setText(username);
    }

    @Override
    protected void setListenr() {
        sina.setOnClickListener(this);
        wechat.setOnClickListener(this);
        qq.setOnClickListener(this);
        mLoginBut.setOnClickListener(this);
        mRegisterBut.setOnClickListener(this);
        mFindPsw.setOnClickListener(this);
    }

    String message = "";
    /**
     * Copied into getData's payload, so each tap sets it before the SDK call starts.
     */
    int type = 1;//1新浪，2微信，3QQ

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.register_but:
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_but:
                if (TextUtils.isEmpty(mUserEdit.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "用户名不能为空", Toast.LENGTH_LONG).show();

                    return;
                }
                if (TextUtils.isEmpty(mPaswordEdit.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // The fastjson payload has the keys "mobile" and "password". It is kept in datas,
                // which the third-party path also overwrites.
                JSONObject data = new JSONObject();
                data.put("mobile", mUserEdit.getText().toString());
                data.put("password", mPaswordEdit.getText().toString());
                datas = data.toString();
                doLogin(datas);
                break;
            case R.id.find_password:
                startActivity(new Intent(this, FindPswActivity.class));
                break;
            case R.id.sina:
                type = 1;
                ShareLoginUtil.sinaLogoin(this);
                break;
            case R.id.wechat:
                // Until isWeixinCan is reset, further WeChat taps do nothing.
                if (isWeixinCan) {
                    type = 2;
                    isWeixinCan = false;
                    ShareLoginUtil.weixinLogoin(this, this);
                }
                break;
            case R.id.qq:
                type = 3;
                ShareLoginUtil.qqLogin(this);
                break;

        }
    }

    private String datas;

    /**
     * Posts the JSON string through DoLogin. The returned user is applied on the background thread
     * before RespCode is read, so the user is stored even when the code is non-zero. An exception
     * replaces the reply text with "登陆失败！" and returns -1. Running on THREAD_POOL_EXECUTOR lets
     * this task run alongside other AsyncTasks rather than waiting behind them on the serial
     * executor.
     */
    private void doLogin(final String data) {
        isWeixinCan = true;
        Log.e("devlog", "doLogin");
        Server server = new Server(LoginActivity.this, "正在登陆……") {
            @Override
            protected Integer doInBackground(String... params) {
                Integer resultCode = 0;
                DoLogin doLogin = new DoLogin();
                try {
                    CuncResponse resp = doLogin.request(data);
                    message = resp.errorMsg;
                    User user = doLogin.getMemberInfo(resp.RespBody);
                    if (user != null) {
                        App.getInstance().setUserId(user.userID);
                        //保存用户基本信息到数据库
                        UserInfoDBUtil.getinstanse(LoginActivity.this).insertOrUpdataUser(user);
                    }
                    resultCode = resp.RespCode;
                } catch (Exception e) {
                    message = "登陆失败！";
                    resultCode = -1;
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // The screen is not closed here; finish runs only in the connection's onSuccess,
                // so a failed IM connection keeps the login screen open.
                if (result == 0) {
                    String im_token = SpUtils.getString(LoginActivity.this, "imToken", "");
                    LoginActivity.this.connect(im_token);
                } else {
                    Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                }

            }

        };
        server.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
    }

    @Override
    protected void onResume() {
        isWeixinCan = true;
        // Closes the login screen when it returns to the foreground with a user id already stored.
        if (App.getInstance().getUserId() > 0) {
            finish();
        }
        super.onResume();
    }

    private void connect(final String token) {

        // Connects only when the current process name equals the package name. In any other
        // process nothing happens and no toast is shown.
        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                /**
                 * Token 错误时重新读取 Token 并连接
                 */
                @Override
                public void onTokenIncorrect() {
                    // Reads the stored token again, so a token replaced in the meantime gets used;
                    // the same token refused again fails the login as onError does.
                    String im_token = SpUtils.getString(LoginActivity.this, "imToken", "");
                    if (im_token.equals(token)) {
                        Toast.makeText(LoginActivity.this, "登陆失败！", Toast.LENGTH_LONG).show();
                    } else {
                        LoginActivity.this.connect(im_token);
                    }
                }

                /**
                 * 连接融云成功
                 *
                 * @param userid 当前 token 对应的用户 id
                 */
                @Override
                public void onSuccess(String userid) {
                    // Closes any open MyWebActivity first, then starts a new one on the detail
                    // page, so a single instance stays open.
                    if (logintype == 1) {
                        if (MyWebActivity.instance != null) {
                            MyWebActivity.instance.finish();
                        }
                        // getBytes uses the platform default charset, which on Android is UTF-8.
                        byte[] b = encoding(detail_id).getBytes();

                        // One line of standard Base64, its '+', '/' and '=' escaped for the query.
                        String detail = Uri.encode(Base64.encodeToString(b, Base64.NO_WRAP));
                        //打开详情页
                        String detailUrl = "https://mobile.shop.example/prod_detail_app.html?param=" + detail;
                        Intent intent = new Intent(LoginActivity.this, MyWebActivity.class);
                        intent.putExtra("url", detailUrl);
                        intent.putExtra("detail_id", detail_id);
                        startActivity(intent);
                    }
                    Toast.makeText(LoginActivity.this, "登陆成功！", Toast.LENGTH_LONG).show();
                    finish();
                }

                /**
                 * 连接融云失败
                 *
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    Toast.makeText(LoginActivity.this, "登陆失败！", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Builds a JSON object with "op" 3, "seq" set to the current time in milliseconds, "ver" 0 and
     * "token" read from the stored "token". "data" is the string form of {"ID": product_id},
     * nested as text rather than as an object. With org.json, putting a null value removes the
     * key, so a null product_id gives "data" the value "{}".
     */
    private String encoding(String product_id) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("op", 3);
            jsonObject.put("seq", System.currentTimeMillis());
            jsonObject.put("ver", 0);
            jsonObject.put("token", SpUtils.getString(App.getInstance(), "token", ""));
            org.json.JSONObject jsonObject1 = new org.json.JSONObject();
            jsonObject1.put("ID", product_id);
            jsonObject.put("data", jsonObject1.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void getData(String nameStr, String iconStr, String idStr) {
        isWeixinCan = true;

        com.alibaba.fastjson.JSONObject object1 = new com.alibaba.fastjson.JSONObject();
        object1.put("type", type);
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("uid", idStr);
        object.put("name", nameStr);
        object.put("iconurl", iconStr);
        object1.put("extra", object.toString());
        Message msg = new Message();
        msg.what = 1;
        msg.obj = object1.toString();
        myHandler.sendMessage(msg);
    }

    /**
     * Created on the main thread, so handleMessage runs there and doLogin starts its AsyncTask
     * from the main thread, as AsyncTask requires.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    isWeixinCan = true;
                    // Replaces the stored payload with the third-party one before logging in.
                    datas = (String) msg.obj;
                    doLogin(datas);
                    break;
            }

        }
    };
}
