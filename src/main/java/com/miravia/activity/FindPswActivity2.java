/*
 * Runs the second step of password recovery. It reads the "account" and "type" extras sent by
 * FindPswActivity, checks that the two password fields match and that the password meets the
 * strength rule, and submits it through ReSetPsw on a background task. On success it first
 * finishes the first-step page through its static reference and then finishes itself.
 */
package com.miravia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.ReSetPsw;
import com.prideren.cn.network.Server;
import com.xmyj.client.R;

/**
 * 找回密码页
 */

public class FindPswActivity2 extends BaseActivity{
    private EditText mRepsw;
    private EditText mPaswordEdit;
    private View mRegisterBut;
    private ImageView goback;
    String account;
    /**
     * The "type" extra: 0 for phone or 1 for email, as FindPswActivity sends it. Defaults to 0
     * when the extra is absent.
     */
    int setType=0;
    int type=0;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_find_psw2);
        account=getIntent().getStringExtra("account");
        setType=getIntent().getIntExtra("type",0);
        mPaswordEdit = (EditText) findViewById(R.id.password);
        mRepsw=(EditText)findViewById(R.id.re_password);
        mRegisterBut=findViewById(R.id.register_but);
        goback=(ImageView)findViewById(R.id.goback);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListenr() {
        mRegisterBut.setOnClickListener(this);
        goback.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()){
            case R.id.goback:
                finish();
                break;
            case R.id.register_but:
                // The two fields must match before the strength rule is checked at all.
                if (TextUtils.equals(mPaswordEdit.getText().toString(),mRepsw.getText().toString())){
                    // Requires 6 to 16 characters with no whitespace, drawn from at least two of
                    // three classes: digits, letters and other symbols. For example, "abc123"
                    // passes, "abcdef" fails with only one class, and "ab 123" fails because of
                    // the space.
                    if (mPaswordEdit.getText().toString().matches("^(((?=.*[0-9])(?=.*[a-zA-Z])|(?=.*[0-9])(?=.*[^\\s0-9a-zA-Z])|(?=.*[a-zA-Z])(?=.*[^\\s0-9a-zA-Z]))[^\\s]{6,16})$")) {
                        // The confirmation text is sent; it equals the password once the check
                        // above has passed.
                        loginCode(account,mRepsw.getText().toString(),setType);
                    }else {
                        Toast.makeText(FindPswActivity2.this, "数字、字母和字符至少包含两种，长度为6-16", Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(FindPswActivity2.this, "两个密码不一致", Toast.LENGTH_LONG).show();

                }

                break;
        }



    }

    private String message="";
    /**
     * A RespCode of 0 counts as success, and any exception becomes -1. The default failure text
     * stays in place if the request throws before errorMsg is read.
     */
    private void loginCode(final String phonenum, final String psw, final int type) {
        message="设置密码失败！";
        Server server = new Server(FindPswActivity2.this,"找回密码……") {
            @Override
            protected Integer doInBackground(String... params) {
                Integer resultCode = 0;
                ReSetPsw reSetPsw = new ReSetPsw();
                try {
                    CuncResponse resp = reSetPsw.request(phonenum,psw,type);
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
                    // The reference is null once the first page has been destroyed, because its
                    // onDestroy clears it.
                    if (FindPswActivity.activity!=null) {
                        FindPswActivity.activity.finish();
                    }
                    FindPswActivity2.this.finish();
                    Toast.makeText(FindPswActivity2.this,message,Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(FindPswActivity2.this,message,Toast.LENGTH_LONG).show();
                }

            }

        };
        server.execute(new String[]{""});
    }

}
