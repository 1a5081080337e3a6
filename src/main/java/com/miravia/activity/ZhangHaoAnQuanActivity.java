/*
 * Shows whether three external login accounts, bind types 1, 2 and 3, are linked to the user, and
 * lets the user link or unlink them, bind a phone, change the password or log out. huoqu loads the
 * current BundList into geren and writes each type's label as bound or unbound. processClick then
 * checks those label texts to choose between unbinding and starting a ShareLoginUtil login. A
 * login reports back through getData, which builds the bind request and passes it through
 * myHandler to bund, whose response replaces geren and redraws the labels. type carries the
 * clicked account kind from processClick to getData, so a login's callback is tagged with
 * whichever account was clicked last.
 */
package com.miravia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSONObject;
import com.prideren.cn.App;
import com.prideren.cn.Utils.ShareLoginUtil;
import com.prideren.cn.Utils.SpUtils;
import com.prideren.cn.bean.BundList;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoBand;
import com.prideren.cn.network.DoUnBand;
import com.prideren.cn.network.GetBandList;
import com.prideren.cn.network.Server;
import com.prideren.cn.view.UpdateDialog;
import com.xmyj.client.R;

public class ZhangHaoAnQuanActivity extends BaseActivity implements View.OnClickListener, ShareLoginUtil.DataListener {

    private ImageView goback;
    private String message = "";
    TextView sina_bund, wecat_bund, qq_bund;
    BundList geren;
    UpdateDialog updateDialog;
    /**
     * Set by each account click before its login or unbind starts, and read later by getData to
     * tag the bind request; it starts at 1.
     */
    int type = 1;
    /**
     * Created during construction on the main thread, so its messages are handled there; what 1
     * carries the bind JSON string to bund, and other values are ignored.
     */
    Handler myHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String data = (String) msg.obj;
                    bund(data);
                    break;
            }
        }
    };

    @Override
    protected void initView() {

        setContentView(R.layout.zhanghao_anquan);
        goback = (ImageView) findViewById(R.id.goback);
        findViewById(R.id.phone_number).setOnClickListener(this);
        findViewById(R.id.wecat).setOnClickListener(this);
        findViewById(R.id.tencentqq).setOnClickListener(this);
        findViewById(R.id.sina).setOnClickListener(this);
        sina_bund = (TextView) findViewById(R.id.sina_bund);
        wecat_bund = (TextView) findViewById(R.id.wecat_bund);
        qq_bund = (TextView) findViewById(R.id.qq_bund);
        // setCancelable(false) keeps the logout dialog open until one of its two buttons is
        // pressed.
        updateDialog = new UpdateDialog(this, R.layout.widget_login_out);
        updateDialog.setPositive("退出");
        updateDialog.setNegative("取消");
        updateDialog.setMessage("是否退出登录");
        updateDialog.setCancelable(false);
        findViewById(R.id.logout_but).setOnClickListener(this);
        findViewById(R.id.xiugaipsw).setOnClickListener(this);
        // ShareSDK is initialized in initView, ahead of any click that could start a
        // ShareLoginUtil login.
        ShareSDK.initSDK(this);
    }

    @Override
    protected void initData() {
        huoqu();
    }

    @Override
    protected void setListenr() {

        goback.setOnClickListener(this);
    }

    /**
     * Bind and unbind keep their own error text apart from message, so each toast shows the text
     * of the request that just finished.
     */
    private String bindMessage = "";
    private String unbindMessage = "";

    private void huoqu() {

        Server server = new Server(this, "正在获取数据....") {
            @Override
            protected Integer doInBackground(String... params) {
                GetBandList getBandList = new GetBandList();
                Integer ret;
                try {
                    CuncResponse resp = getBandList.request();
                    message = resp.errorMsg;
                    geren = getBandList.getBundList(resp.RespBody);
                    ret = resp.RespCode;
                } catch (Exception e) {
                    ret = -1;
                }
                return ret;
            }

            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0) {
                    // Labels are first reset to unbound, then set to bound for every item of type
                    // 1, 2 or 3, and other types change nothing. With items of types 2 and 3 only,
                    // wecat_bund and qq_bund read bound while sina_bund keeps the unbound text. A
                    // null geren leaves the labels as they were.
                    if (geren != null) {
                        sina_bund.setText("未绑定");
                        wecat_bund.setText("未绑定");
                        qq_bund.setText("未绑定");
                        for (BundList.Bund bund : geren.items) {
                            if (bund.type == 1) {
                                sina_bund.setText("已绑定");
                            }
                            if (bund.type == 2) {
                                wecat_bund.setText("已绑定");
                            }
                            if (bund.type == 3) {
                                qq_bund.setText("已绑定");
                            }
                        }
                    }
                } else {
                    Toast.makeText(ZhangHaoAnQuanActivity.this, message, Toast.LENGTH_LONG).show();

                }


            }
        };
        server.execute("");
    }

    @Override
    protected void processClick(View view) {

        switch (view.getId()) {
            case R.id.goback:
                this.finish();
                break;
            case R.id.sina:
                type = 1;
                // The label text decides the action: when it reads bound the binding is removed,
                // otherwise a login is started to create one.
                if (TextUtils.equals(sina_bund.getText().toString(), "已绑定")) {
                    if (geren != null) {
                        if (geren.items != null) {
                            // Unbinding goes ahead only when geren holds more than one entry, so
                            // with a single binding left the click does nothing.
                            if (geren.items.size() > 1) {
                                String id = getBundId(type);
                                unbund(id);
                            }
                        }
                    }
                } else {
                    ShareLoginUtil.sinaLogoin(this);
                }
                break;
            case R.id.logout_but:
                showDialog();
                break;
            case R.id.wecat:
                type = 2;
                if (TextUtils.equals(wecat_bund.getText().toString(), "已绑定")) {
                    if (geren != null) {
                        if (geren.items != null) {
                            if (geren.items.size() > 1) {
                                String id = getBundId(type);
                                unbund(id);
                            }
                        }
                    }
                } else {
                    // Unlike the other two logins, this call also passes the activity as the
                    // DataListener that receives getData.
                    ShareLoginUtil.weixinLogoin(this, this);
                }
                break;
            case R.id.phone_number:
                Intent intent = new Intent(this, BdPhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.tencentqq:
                type = 3;
                if (TextUtils.equals(qq_bund.getText().toString(), "已绑定")) {
                    if (geren != null) {
                        if (geren.items != null) {
                            if (geren.items.size() > 1) {
                                String id = getBundId(type);
                                unbund(id);
                            }
                        }
                    }
                } else {
                    ShareLoginUtil.qqLogin(this);
                }
                break;
            case R.id.xiugaipsw:
                Intent setPswIntent = new Intent(this, SetPswActivity.class);
                startActivity(setPswIntent);
                break;
        }
    }


    /**
     * Returns the bindID of the entry matching type, or an empty string when geren, its items or a
     * matching entry is missing.
     */
    private String getBundId(int type) {
        String bundId = "";
        if (geren != null) {
            if (geren.items != null) {
                // first binding of the given type wins
                for (BundList.Bund bund : geren.items) {
                    if (type == bund.type) {
                        bundId = bund.bindID;
                        break;
                    }
                }
            }
        }
        return bundId;
    }

    private void showDialog() {

        if (updateDialog != null) {
            updateDialog.showCenterDialog(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming resets the App user id to -1, stores an empty token and closes
                    // this screen; the other button only dismisses the dialog.
                    App.getInstance().setUserId(-1);
                    SpUtils.put("token", "");
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
        }
    }

    /**
     * name and ic are not used, and only the id and the current type go into the request. For type
     * 2 and id "u1" the payload holds type 2 and an extra of {"uid":"u1"}. extra is put as a
     * string, so it appears escaped inside the outer JSON rather than nested.
     */
    @Override
    public void getData(String name, String ic, String id) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        JSONObject body = new JSONObject();
        body.put("uid", id);
        jsonObject.put("extra", body.toString());
        // Sending through myHandler moves the call to bund onto the main thread, whatever thread
        // getData is called on.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = jsonObject.toString();
        myHandler.sendMessage(msg);

    }

    private void bund(final String data) {

        Server server = new Server(this, "正在获取数据....") {
            @Override
            protected Integer doInBackground(String... params) {
                DoBand doBand = new DoBand();
                Integer ret;
                try {
                    CuncResponse resp = doBand.request(data);
                    bindMessage = resp.errorMsg;
                    // The bind response is parsed straight into a new BundList, so the labels are
                    // redrawn from it without another list request.
                    geren = doBand.getBundList(resp.RespBody);
                    ret = resp.RespCode;
                } catch (Exception e) {
                    ret = -1;
                }
                return ret;
            }

            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0) {
                    if (geren != null) {
                        sina_bund.setText("未绑定");
                        wecat_bund.setText("未绑定");
                        qq_bund.setText("未绑定");
                        for (BundList.Bund bund : geren.items) {
                            if (bund.type == 1) {
                                sina_bund.setText("已绑定");
                            }
                            if (bund.type == 2) {
                                wecat_bund.setText("已绑定");
                            }
                            if (bund.type == 3) {
                                qq_bund.setText("已绑定");
                            }
                        }
                    }
                } else {
                    // A non-zero result shows the bind error text and leaves the labels unchanged.
                    Toast.makeText(ZhangHaoAnQuanActivity.this, bindMessage, Toast.LENGTH_LONG).show();

                }


            }
        };
        server.execute("");
    }

    private void unbund(final String data) {

        Server server = new Server(this, "正在获取数据....") {
            @Override
            protected Integer doInBackground(String... params) {
                DoUnBand doUnBand = new DoUnBand();
                Integer ret;
                try {
                    // The request sends only the bindID chosen by getBundId, and nothing from the
                    // response body is parsed.
                    CuncResponse resp = doUnBand.request(data);
                    unbindMessage = resp.errorMsg;
                    ret = resp.RespCode;
                } catch (Exception e) {
                    ret = -1;
                }
                return ret;
            }

            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0) {
                    Toast.makeText(ZhangHaoAnQuanActivity.this, unbindMessage, Toast.LENGTH_LONG).show();
                    // Because the unbind response is not parsed, huoqu reloads the whole list to
                    // refresh geren and the labels.
                    huoqu();
                } else {
                    Toast.makeText(ZhangHaoAnQuanActivity.this, unbindMessage, Toast.LENGTH_LONG).show();

                }


            }
        };
        server.execute("");
    }

}
