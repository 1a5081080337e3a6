/*
 * Runs the first step of password recovery: the user picks phone or email mode, requests a
 * verification code, then submits the account and code. initView binds the widgets, and setListenr
 * registers this activity as the click listener for five of them, so their taps are handled in
 * processClick. find_type picks the branch both when a code is requested and when the code is
 * submitted. Code requests go through getCode or getEmailCode on a background Server task. On
 * success they start a 60-second countdown, which a Timer drives through the Handler so that the
 * button is redrawn on the main thread. A verified code opens FindPswActivity2 with the account
 * and a type of 0 for phone or 1 for email.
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
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.FindPswEmailGetCode;
import com.prideren.cn.network.FindPswPhoneGetCode;
import com.prideren.cn.network.GetFindPwd;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码页
 */

public class FindPswActivity extends BaseActivity{


    private TextView mGetCodeBut;
    private EditText mCodeNumber;
    private EditText mRepsw;
    private EditText mPaswordEdit;
    private EditText mPhoneNum;
    private Button mRegisterBut;
    /**
     * Static reference set in initView and cleared in onDestroy. FindPswActivity2 uses it to close
     * this page once the password has been reset.
     */
    public static FindPswActivity activity;
    /**
     * Seconds left on the countdown. startCount sets it to 60, the timer thread decrements it once
     * per tick, and the Handler reads it when it redraws the button label.
     */
    private int count;
    /**
     * startCount creates a new timer and task on each call, and the Handler's message 2 cancels
     * both.
     */
    private Timer timer;
    private TimerTask timerTask;
    private ImageView goback;
    private Button phone_find;
    private Button email_find;
    /**
     * 1 selects phone mode and 2 selects email mode. The page starts in phone mode, and only the
     * two mode buttons change it.
     */
    private int find_type=1;
    @Override
    protected void initView() {
        activity=this;
        setContentView(R.layout.activity_find_psw);
        mPaswordEdit = (EditText) findViewById(R.id.password);
        mRepsw = (EditText) findViewById(R.id.re_password);
        mPhoneNum = (EditText) findViewById(R.id.phone_num);
        mRegisterBut = (Button) findViewById(R.id.register_but);
        goback=(ImageView)findViewById(R.id.goback);
        mGetCodeBut = (TextView) findViewById(R.id.get_code);
        mCodeNumber=(EditText)findViewById(R.id.code_number);
        phone_find=(Button)findViewById(R.id.phone_find);
        email_find=(Button)findViewById(R.id.email_find);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListenr() {
        goback.setOnClickListener(this);
        mRegisterBut.setOnClickListener(this);
        mGetCodeBut.setOnClickListener(this);
        phone_find.setOnClickListener(this);
        email_find.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check matters when an older instance is destroyed after a newer one has
        // been created: the newer instance's reference is kept.
        if (activity == this) activity = null;
    }
    /**
     * Set just before loginCode runs, then passed to GetFindPwd and forwarded to FindPswActivity2
     * as its "type" extra.
     */
    int type=0;//0 手机 1 邮箱
    @Override
    protected void processClick(View v) {
        // Accepts 11 digits: a leading 1, a permitted second and third digit, then 8 more digits.
        // For example, "13812345678" splits into 1, 38 and 12345678 and matches. Only the phone
        // branch of register_but applies this pattern.
        String PHONE_NUMBER = "^1(3[0-9]|4[579]|5[0-35-9]|7[0135678]|8[0-9])\\d{8}$";

        switch (v.getId()){
            case R.id.goback:
                finish();
                break;
            // Phone mode gives the phone button the main colour and greys out the email button;
            // email mode does the reverse.
            case R.id.phone_find:
            find_type=1;
                mPhoneNum.setHint("请输入手机号码");
                phone_find.setBackgroundColor(getResources().getColor(R.color.mainColor));
                phone_find.setTextColor(getResources().getColor(R.color.white));
                email_find.setBackgroundColor(getResources().getColor(R.color.white));
                email_find.setTextColor(getResources().getColor(R.color.gray_999999));
                break;
            case R.id.email_find:
                mPhoneNum.setHint("请输入邮箱账号");
                phone_find.setBackgroundColor(getResources().getColor(R.color.white));
                phone_find.setTextColor(getResources().getColor(R.color.gray_999999));
                email_find.setBackgroundColor(getResources().getColor(R.color.mainColor));
                email_find.setTextColor(getResources().getColor(R.color.white));
                find_type=2;
                break;
            // Only emptiness is checked before a code is requested. The phone pattern is applied
            // later, when the code is submitted.
            case R.id.get_code:
                if(find_type==1) {//手机找回
                    if (TextUtils.isEmpty(mPhoneNum.getText().toString())) {
                        Toast.makeText(FindPswActivity.this,"请输入手机号码",Toast.LENGTH_LONG).show();
                        return;
                    }
                    getCode(mPhoneNum.getText().toString());
                    break;
                }else if (find_type==2){//邮箱找回
                    if (TextUtils.isEmpty(mPhoneNum.getText().toString())) {
                        Toast.makeText(FindPswActivity.this,"请输入邮箱账号",Toast.LENGTH_LONG).show();
                        return;
                    }
                    getEmailCode(mPhoneNum.getText().toString());
                }
                break;
            // type is assigned before any check runs, so it changes even when validation then
            // rejects the tap.
            case R.id.register_but:
                if (find_type==1){
                    type=0;
                if (TextUtils.isEmpty(mPhoneNum.getText().toString())) {
                    Toast.makeText(FindPswActivity.this,"请输入手机号码",Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(mCodeNumber.getText().toString())) {
                    Toast.makeText(FindPswActivity.this,"请输入验证码",Toast.LENGTH_LONG).show();
                    return;
                }
                if(!mPhoneNum.getText().toString().matches(PHONE_NUMBER)){
                    Toast.makeText(FindPswActivity.this,"手机号码不合法",Toast.LENGTH_LONG).show();
                    return;
                }
                loginCode(mPhoneNum.getText().toString(),mCodeNumber.getText().toString(),type);
                break;
                }else if (find_type==2){
                    type=1;
                    if (TextUtils.isEmpty(mPhoneNum.getText().toString())) {
                        Toast.makeText(FindPswActivity.this,"请输入邮箱账号",Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (TextUtils.isEmpty(mCodeNumber.getText().toString())) {
                        Toast.makeText(FindPswActivity.this,"请输入验证码",Toast.LENGTH_LONG).show();
                        return;
                    }
                loginCode(mPhoneNum.getText().toString(),mCodeNumber.getText().toString(),type);
                    break;
                }
                break;
        }



    }

    /**
     * Reply text shared by loginCode and getCode. The background thread writes it and
     * onPostExecute shows it. The default assigned by loginCode stays in place if the request
     * throws before errorMsg is read.
     */
    private String message="";
    /**
     * Sends the account, code and type through GetFindPwd on a background task. A RespCode of 0
     * counts as success, and any exception becomes -1, so a thrown request ends in the failure
     * toast.
     */
    private void loginCode(final String phonenum, final String messageCode,final int type) {
        message="找回密码失败！";
        Server server = new Server(FindPswActivity.this,"找回密码……") {
            @Override
            protected Integer doInBackground(String... params) {
                Integer resultCode = 0;
                GetFindPwd getFindPwd = new GetFindPwd();
                try {
                    CuncResponse resp = getFindPwd.request(phonenum,messageCode,type);
                    message=resp.errorMsg;
                    resultCode = resp.RespCode;

                } catch (Exception e) {
                    resultCode = -1;
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0) {
                    // The account passed on is read from the input field again when the request
                    // completes, not taken from the phonenum argument.
                    Intent intent=new Intent(FindPswActivity.this,FindPswActivity2.class);
                    intent.putExtra("account",mPhoneNum.getText().toString());
                    intent.putExtra("type",type);
                    startActivity(intent);
                    Toast.makeText(FindPswActivity.this,message,Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FindPswActivity.this,message,Toast.LENGTH_LONG).show();
                }

            }

        };
        server.execute(new String[]{""});
    }Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // On the first tick count is 60, so the label reads "60s".
                    mGetCodeBut.setText(count + "s");
                    mGetCodeBut.setEnabled(false);

                    break;
                case 2:

                    mGetCodeBut.setText(R.string.get_code);
                    mGetCodeBut.setEnabled(true);
                    // Cancelling both the timer and the task stops any further ticks, so message 2
                    // is not sent again.
                    timer.cancel();
                    timerTask.cancel();
                    break;
            }
        }
    };
    // 60 秒倒计时，每秒刷新获取验证码按钮
    public void startCount() {

        // The first tick runs immediately because the delay is 0, and later ticks follow every
        // 1000 ms. Ticks 1 to 60 see count run from 60 down to 1 and send message 1. The 61st tick
        // sees count at 0 and sends message 2.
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
        timer.schedule(timerTask, 0, 1000);
    }
    /**
     * Reply text for the email path only, kept separate from message.
     */
    private String emailCodeMessage="";
    /**
     * Requests a phone code through FindPswPhoneGetCode and stores the reply text in the shared
     * message field. RespCode 0 shows the toast and starts the countdown. Any other result,
     * including -1 from an exception, only shows the toast.
     */
    private void getCode(final String phoneNum) {
        Server server = new Server(FindPswActivity.this, "正在获取验证码……") {

            @Override
            protected Integer doInBackground(String... params) {
                Integer resultCode = 0;

                FindPswPhoneGetCode phoneGetCode = new FindPswPhoneGetCode();
                try {
                    CuncResponse resp = phoneGetCode.request(phoneNum);
                    message=resp.errorMsg;
                    resultCode = resp.RespCode;
                } catch (Exception e) {
                    resultCode = -1;
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0) {
                    Toast.makeText(FindPswActivity.this,message,Toast.LENGTH_LONG).show();
                    // The countdown starts only on success, so after a failed request the button
                    // stays enabled and the user can try again.
                    startCount();
                } else {
                    Toast.makeText(FindPswActivity.this,message,Toast.LENGTH_LONG).show();
                }
            }
        };
        server.execute(new String[]{""});
    }
    /**
     * Same flow as getCode for the email path, except that the reply text is kept in emailCodeMessage.
     */
    private void getEmailCode(final String phoneNum) {
        Server server = new Server(FindPswActivity.this, "正在获取验证码……") {

            @Override
            protected Integer doInBackground(String... params) {
                Integer resultCode = 0;

                FindPswEmailGetCode emailGetCode = new FindPswEmailGetCode();
                try {
                    CuncResponse resp = emailGetCode.request(phoneNum);
                    emailCodeMessage=resp.errorMsg;
                    resultCode = resp.RespCode;
                } catch (Exception e) {
                    resultCode = -1;
                }
                return resultCode;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == 0) {
                    Toast.makeText(FindPswActivity.this,emailCodeMessage,Toast.LENGTH_LONG).show();
                    startCount();
                } else {
                    Toast.makeText(FindPswActivity.this,emailCodeMessage,Toast.LENGTH_LONG).show();
                }
            }
        };
        server.execute(new String[]{""});
    }
}
