/*
 * Signs up a new account by phone number, password and SMS code. get_code checks the number, and
 * getCode asks RegisterGetCode for a code. Response code 0 starts a 60-second countdown that a
 * Timer drives and the Handler shows on the button. register_but runs the phone and password
 * checks, requires the code field and the agreement box, then calls doRegister, which closes the
 * screen on response code 0. The agreement link opens MyWebActivity with a URL and a title.
 */
package com.miravia.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.App;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.DoRegister;
import com.prideren.cn.network.RegisterGetCode;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity {
    private EditText mPaswordEdit;
    private EditText mPhoneNum;
    private TextView mGetCodeBut;
    private Button mRegisterBut;
    private ImageView goback;
    private EditText mRepsw;
    private EditText mCodeNumber;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set in initView to this instance's checkbox; being static, it refers to the most recently
     * created activity's view.
     */
    public static CheckBox agreementBox;
    public static RegisterActivity activity;
     /**
      * Mirrors agreementBox through its listener; doRegister is called only while this is true.
      */
     boolean isCheck = true;

    /**
     * Seconds left in the countdown; the Timer task decrements it and the Handler reads it for the
     * button label.
     */
    private int count;
    private int inviteUserId = -1;

    @Override
    protected void initView() {
        activity = this;
        setContentView(R.layout.activity_register);
        mPaswordEdit = (EditText) findViewById(R.id.password);
        mRepsw = (EditText) findViewById(R.id.re_password);
        mPhoneNum = (EditText) findViewById(R.id.phone_num);
        mRegisterBut = (Button) findViewById(R.id.register_but);
        goback = (ImageView) findViewById(R.id.goback);
        mGetCodeBut = (TextView) findViewById(R.id.get_code);
        xieyi = (TextView) findViewById(R.id.xieyi);
        mCodeNumber = (EditText) findViewById(R.id.code_number);

        agreementBox = (CheckBox)findViewById(R.id.sss);
        // Besides tracking isCheck, the listener swaps the register button's background so the
        // button's look follows the box.
        agreementBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isCheck = true;
                    mRegisterBut.setBackgroundResource(R.drawable.goods_detail_button_shape_pressed);
                } else {
                    isCheck = false;
                    mRegisterBut.setBackgroundResource(R.drawable.goods_detail_button_shape);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Defaults to -1 when the starting intent has no inviteUserId extra.
        inviteUserId = getIntent().getIntExtra("inviteUserId", -1);
    }

    @Override
    protected void setListenr() {
        goback.setOnClickListener(this);
        mRegisterBut.setOnClickListener(this);
        mGetCodeBut.setOnClickListener(this);
        xieyi.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        // Requires 11 digits starting with 1 and an allowed second and third digit pair:
        // "13812345678" matches, "12012345678" fails on the 2, and "15412345678" fails because 5
        // cannot be followed by 4.
        String PHONE_NUMBER = "^1(3[0-9]|4[579]|5[0-35-9]|7[0135678]|8[0-9])\\d{8}$";
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.get_code:
                if (TextUtils.isEmpty(mPhoneNum.getText().toString())) {
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // matches tests the whole string, so spaces or a leading country prefix make the
                // number invalid.
                if (!mPhoneNum.getText().toString().matches(PHONE_NUMBER)) {
                    Toast.makeText(this, "手机号码不合法", Toast.LENGTH_LONG).show();
                    return;
                }
                //获取验证码
                getCode(mPhoneNum.getText().toString());
                break;
            case R.id.register_but:
                if (TextUtils.isEmpty(mPhoneNum.getText().toString())) {
                    Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!mPhoneNum.getText().toString().matches(PHONE_NUMBER)) {
                    Toast.makeText(this, "手机号码不合法", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(mPaswordEdit.getText().toString())) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Both bounds are checked here, 6 to 16 characters, the same range as the {6,16}
                // in the complexity rule below.
                if (mPaswordEdit.getText().toString().length()<6||mPaswordEdit.getText().toString().length()>16) {
                    Toast.makeText(this, "密码长度6-16个字符", Toast.LENGTH_LONG).show();
                    return;
                }
                if (mPaswordEdit.getText().toString().matches("^(?=.*[\u4E00-\u9FA5]).*$")) {
                    Toast.makeText(this, " 密码：可由英文、数字及标点符号组成", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!TextUtils.equals(mPaswordEdit.getText().toString(),mRepsw.getText().toString())) {
                    Toast.makeText(this, "确认密码跟密码不一致", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(mCodeNumber.getText().toString())) {
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Passes when at least two of three kinds appear (digit, letter, other non-space
                // character) and there is no whitespace: "abcdef" fails, "abc123" and "abc!@#"
                // pass, and "abc 123" fails on the space.
                if (mPaswordEdit.getText().toString().matches("^(((?=.*[0-9])(?=.*[a-zA-Z])|(?=.*[0-9])(?=.*[^\\s0-9a-zA-Z])|(?=.*[a-zA-Z])(?=.*[^\\s0-9a-zA-Z]))[^\\s]{6,16})$")) {
                    // The agreement is checked last, so a weak password reports its rule before
                    // the agreement message appears.
                    if (isCheck) {
                        //-注册
                        doRegister(mPhoneNum.getText().toString(), mPaswordEdit.getText().toString(), mCodeNumber.getText().toString());
                    }else {
                        Toast.makeText(this, "请先阅读并同意服务协议", Toast.LENGTH_LONG).show();
                    }
                } else{
                    Toast.makeText(this, "数字、字母和字符至少包含两种，长度为6-16", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.xieyi:
                Intent intent = new Intent(this, MyWebActivity.class);
                intent.putExtra("url", "https://mobile.service.example/register_agreement.html");
                intent.putExtra("title", "示例应用服务协议");
                startActivity(intent);
                break;
        }
    }
    private String message="";
    private TextView xieyi;

    /**
     * 注册
     */
    private void doRegister(final String phone, final String pwd, final String code) {//loginid,password,code
        // Reset before each attempt so that an exception shows this text rather than an errorMsg
        // left over from an earlier request.
        message="注册失败！";
        Server server = new Server(this,"正在注册……") {
            @Override
            protected Integer doInBackground(String... params) {
                DoRegister doRegister = new DoRegister();

                try {
                    CuncResponse resp;
                    // DoRegister.request takes the code first, then the phone and the password,
                    // unlike this method's parameter order.
                    resp = doRegister.request(code,phone,pwd);
                    message = resp.errorMsg;
                    return resp.RespCode;
                } catch (Exception e) {
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Here response code 0 means success: the screen closes with no toast, while any
                // other code shows message.
                if (result == 0) {
                    finish();
                } else {
                    Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.execute("");
    }
    private void connect(String token) {
        // Connects only when the current process name, as App.getCurProcessName reports it, equals
        // the app's package name; in any other process nothing happens.
        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {

                }

                // The success and error callbacks both close the screen; only the toast text
                // differs.
                @Override
                public void onSuccess(String userid) {

                    Toast.makeText(RegisterActivity.this, "注册成功！", Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Toast.makeText(RegisterActivity.this, "im登录失败！", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }
    }
    /**
     * Timer ticks run on the Timer's own thread, so they post here and the button is changed on
     * the main thread where the activity builds this Handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // what 1 shows the seconds left and keeps the button disabled, so it cannot be
                    // tapped for another code while counting.
                    mGetCodeBut.setText(count + "s");
                    mGetCodeBut.setEnabled(false);
                    break;
                case 2:
                    // what 2 restores the label, re-enables the button and stops both the task and
                    // the timer.
                    mGetCodeBut.setText(R.string.get_code);
                    mGetCodeBut.setEnabled(true);
                    timer.cancel();
                    timerTask.cancel();
            }
        }
    };

    public void startCount() {
        // Trace: the ticks at 0 s to 59 s see count go from 60 down to 1 and send 1; the tick at
        // 60 s sees 0 and sends 2, which ends the countdown.
        count = 60;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (count > 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                count--;
            }
        };
        // No delay before the first run, then one run every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 再次获取验证码
     */
    private void getCode(final String phone) {//loginid
        Server server = new Server(this,"正在获取验证码……") {
            @Override
            protected Integer doInBackground(String... params) {
                RegisterGetCode registerGetCode = new RegisterGetCode();

                try {
                    CuncResponse resp;
                    resp = registerGetCode.request(phone);
                    message = resp.errorMsg;
                    return resp.RespCode;
                } catch (Exception e) {
                    // Set only on an exception; otherwise message is the server's errorMsg, which
                    // both branches below show.
                    message = "获取验证码失败";
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Code 0 is success here too; the countdown starts only then, so after a failed
                // request the button stays usable.
                if (result == 0) {
                    Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                    startCount();
                } else {
                    Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.execute("");
    }

}
