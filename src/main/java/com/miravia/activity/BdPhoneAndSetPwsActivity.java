/*
 * Second step of phone binding: it takes the number passed in as phone_num, lets the user type a
 * password, and sends both to the server. On success it opens ZhangHaoAnQuanActivity; on failure
 * it shows the server's message. A countdown timer and handler mirror those of BdPhoneActivity,
 * but here the handler reacts only to what 2, which stops the timer.
 */
package com.miravia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.prideren.cn.network.BDSetPsw;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

import java.util.Timer;
import java.util.TimerTask;

public class BdPhoneAndSetPwsActivity extends BaseActivity implements View.OnClickListener {
    private EditText editText;
    private EditText editText1;
    private ImageView imageView;
    private Button button1;
    String phone_num;
    // 获取验证码倒计时
    private TimerTask timerTask;
    private int count;
    private Timer timer;
    /**
     * Only what 2 is handled; what 1 messages from the timer fall through the switch with no
     * effect.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: // 当时间错时停止工作
                    timer.cancel();
                    timerTask.cancel();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.bdphone_set_pswnum);
        imageView = (ImageView)findViewById(R.id.goback);
        editText = (EditText)findViewById(R.id.shuru_phone);
        editText1 = (EditText)findViewById(R.id.shuru_yzm);
        button1 = (Button)findViewById(R.id.xiayibu);
        // Null when the starting intent lacks the extra; the value is passed unchanged to setPsw.
        phone_num = getIntent().getStringExtra("phone_num");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListenr() {
        imageView.setOnClickListener(this);
        button1.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.xiayibu:
                // The password field must be non-empty; nothing else about it is validated here.
                if (TextUtils.isEmpty(editText.getText().toString()))
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG)
                            .show();
                else
                    setPsw(phone_num,editText.getText().toString());
                break;
            default:
                break;
        }
    }
    public void startCount() {
        // Same sixty one-second ticks as in BdPhoneActivity: what 1 while count is above 0, then
        // what 2, which cancels the timer and its task.
        count = 60;
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                if (count > 0) { // 正在倒计时
                    handler.sendEmptyMessage(1);
                } else { // 倒计时完毕
                    handler.sendEmptyMessage(2);
                }
                count--;
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    private String message="";
    private void setPsw(final String phone_num, final String psw) {
        Server server = new Server(this, "正在获取验证码……") {
            @Override
            protected Integer doInBackground(String... params) {
                Integer l;
                BDSetPsw bdSetPsw = new BDSetPsw();
                try {
                    // The request takes the password first and the number second.
                    CuncResponse resp = bdSetPsw.request(psw,phone_num);
                    message = resp.errorMsg;
                    l = resp.RespCode;
                } catch (Exception e) {
                    // Here the exception path leaves message as it was, so the toast shows the
                    // last server message, or an empty string if there was none.
                    l = -1;
                }
                return l;
            }

            @Override
            protected void onPostExecute(Integer l) {
                super.onPostExecute(l);
                if (l == 0) {
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing ZhangHaoAnQuanActivity in the
                    // task forward and closes every activity above it, this one included; if none
                    // exists, a new one is started.
                    Intent intent = new Intent(BdPhoneAndSetPwsActivity.this, ZhangHaoAnQuanActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    Toast.makeText(BdPhoneAndSetPwsActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.execute("");
    }
}
