/*
 * Runs the first step of binding a phone number. The user enters a number and requests a
 * verification code, and once the code is checked the number is handed to BdPhoneAndSetPwsActivity
 * and this screen closes. Each server call is a Server subclass: doInBackground performs the
 * request and stores the response text in a field, and onPostExecute shows it or acts on it. A
 * returned code of 0 means success. A successful code request starts a 60-second countdown, in
 * which a Timer task ticks once a second and posts messages to the handler, and only the handler
 * touches the code button.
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

import com.prideren.cn.network.BdPhoneGetCode;
import com.prideren.cn.network.CheckCode;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

import java.util.Timer;
import java.util.TimerTask;

public class BdPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText editText;
    private EditText editText1;
    private ImageView imageView;
    private Button button, button1;
    // 获取验证码倒计时
    private TimerTask timerTask;
    private int count;
    private Timer timer;
    /**
     * Created with the activity, so its messages are handled on the thread that builds the
     * activity; this is how the timer task, running on the Timer's own thread, gets the button
     * updated. What 1 shows the remaining seconds and keeps the button disabled; what 2 restores
     * the label, re-enables the button and stops both timer and task so no further ticks arrive.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 正在倒计时，此时设置
                    button.setText(count + "s");
                    button.setEnabled(false);
                    break;
                case 2: // 当时间错时停止工作
                    button.setText(R.string.get_code);
                    button.setEnabled(true);
                    timer.cancel();
                    timerTask.cancel();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.bdphone_num);
        imageView = (ImageView)findViewById(R.id.goback);
        editText = (EditText)findViewById(R.id.shuru_phone);
        editText1 = (EditText)findViewById(R.id.shuru_yzm);
        button =(Button)findViewById(R.id.huoquyzm);
        button1 = (Button)findViewById(R.id.xiayibu);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListenr() {
        imageView.setOnClickListener(this);
        button.setOnClickListener(this);
        button1.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.huoquyzm:
                // Only emptiness is checked here; any other problem with the number is left to the
                // server, whose message is then shown.
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG)
                            .show();
                } else {
                    getCode(editText.getText().toString());
                }
                break;
            case R.id.xiayibu:
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG)
                            .show();
                } else if (TextUtils.isEmpty(editText1.getText().toString())) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // 验证手机号和验证码是否正确，正确的话就进入下一步
                    checkCode(editText.getText().toString(), editText1.getText().toString());
                }
                break;
            default:
                break;
        }
    }
    public void startCount() {
        // Worked ticks: the first run fires at once with count 60, posting 1, then count drops to
        // 59; after sixty runs count reaches 0 and the next run posts 2, about 60 seconds after
        // the start. A new Timer is made on each call because a cancelled java.util.Timer cannot
        // schedule again.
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
            };
        };
        timer.schedule(timerTask, 0, 1000);
    }
    /**
     * Written in doInBackground and read in onPostExecute; on an exception it gets a fixed failure
     * text so that case still has a message to show.
     */
    private String message ="";
    private void getCode( final String phoneNum) {
        Server server = new Server(this, "正在获取验证码……") {
            @Override
            protected Integer doInBackground(String... params) {
                Integer l;
                BdPhoneGetCode bdPhoneGetCode = new BdPhoneGetCode();
                try {
                    CuncResponse resp = bdPhoneGetCode.request(phoneNum);
                    message = resp.errorMsg;
                    // The catch below uses -1 so any exception lands in the error branch of
                    // onPostExecute.
                    l = resp.RespCode;
                } catch (Exception e) {
                    message = "获取验证码失败";
                    l = -1;
                }
                return l;
            }

            @Override
            protected void onPostExecute(Integer l) {
                super.onPostExecute(l);
                if (l == 0) {
                    Toast.makeText(BdPhoneActivity.this, message, Toast.LENGTH_LONG).show();
                    // The countdown starts only after the server confirms the code was sent, so a
                    // failed request leaves the button usable for a retry.
                    startCount();
                } else {
                    Toast.makeText(BdPhoneActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.execute("");
    }
    private String checkMessage="";
    private void checkCode(final String phoneNum, final String code) {
        Server server = new Server(this, "正在获取验证码……") {
            @Override
            protected Integer doInBackground(String... params) {
                Integer l;
                CheckCode checkCode = new CheckCode();
                try {
                    CuncResponse resp = checkCode.request(phoneNum,code);
                    checkMessage = resp.errorMsg;
                    l = resp.RespCode;
                } catch (Exception e) {
                    checkMessage = "验证码校验失败";
                    l = -1;
                }
                return l;
            }

            @Override
            protected void onPostExecute(Integer l) {
                super.onPostExecute(l);
                if (l == 0) {
                   // The number is read from the input field again and passed under the key
                   // phone_num, which BdPhoneAndSetPwsActivity reads in initView; finish() removes
                   // this screen so Back does not return to it.
                   Intent intent = new Intent(BdPhoneActivity.this, BdPhoneAndSetPwsActivity.class);
                    intent.putExtra("phone_num",editText.getText().toString());
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(BdPhoneActivity.this, checkMessage, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.execute("");
    }
}
