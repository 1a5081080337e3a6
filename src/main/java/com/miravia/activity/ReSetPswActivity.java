/*
 * Lets the current user set a new password. The two fields must hold the same text, at least 6
 * characters long, with no CJK ideographs. updatePwd then sends the user id and the password
 * through UpdatePwd. On response code 1 the screen closes and shows the server's message; on any
 * other code or an exception it shows message and stays open.
 */
package com.miravia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.prideren.cn.App;
import com.prideren.cn.Utils.MD5;
import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.Server;
import com.prideren.cn.network.UpdatePwd;
import com.xmyj.client.R;

public class ReSetPswActivity extends BaseActivity {
    private EditText mPaswordEdit;
    private Button mRegisterBut;
    private ImageView goback;
    private EditText mRepsw;
    /**
     * Holds this default failure text until a response replaces it; the catch block below does not
     * touch it.
     */
    String message ="更新密码失败";
    /**
     * Points at the most recently created instance, set in initView.
     */
    public static ReSetPswActivity activity;

    @Override
    protected void initView() {
        activity = this;
        setContentView(R.layout.activity_set_psw);
        mPaswordEdit = (EditText) findViewById(R.id.password);
        mRepsw = (EditText) findViewById(R.id.re_password);
        mRegisterBut = (Button) findViewById(R.id.register_but);
        goback = (ImageView) findViewById(R.id.goback);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListenr() {
        goback.setOnClickListener(this);
        mRegisterBut.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.register_but:
                if (TextUtils.isEmpty(mPaswordEdit.getText().toString())) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }
                // Rejects anything shorter than 6 characters, e.g. "abc12" with its 5 characters.
                if (mPaswordEdit.getText().toString().length()<6) {
                    Toast.makeText(this, "密码长度6-20个字符", Toast.LENGTH_LONG).show();
                    return;
                }
                // The lookahead matches when any character lies in U+4E00 to U+9FA5, so "abc中123"
                // is rejected while "abc_123!" passes on to the next check.
                if (mPaswordEdit.getText().toString().matches("^(?=.*[\u4E00-\u9FA5]).*$")) {
                    Toast.makeText(this, " 密码：可由英文、数字及标点符号组成", Toast.LENGTH_LONG).show();
                    return;
                }
                // TextUtils.equals compares the two texts exactly, so a trailing space in only one
                // field counts as a mismatch.
                if (!TextUtils.equals(mPaswordEdit.getText().toString(),mRepsw.getText().toString())) {
                    Toast.makeText(this, "确认密码跟密码不一致", Toast.LENGTH_LONG).show();
                    return;
                }

                // The user id is sent as a decimal string. The typed password is passed on as is;
                // UpdatePwd hashes it once.
                updatePwd(App.getInstance().getUserId()+"",mPaswordEdit.getText().toString());
                break;

        }
    }


    private void updatePwd(final String userId, final String password) {//userId,newPassword
        Server server = new Server(this,"正在注册……") {
            @Override
            protected Integer doInBackground(String... params) {
                UpdatePwd updatePwd = new UpdatePwd();

                try {
                    CuncResponse resp;
                    // An exception skips the assignment to message, so the toast shows whatever it
                    // held before: the default on a first failure, or the errorMsg of an earlier
                    // response.
                    resp = updatePwd.request(userId,password);
                    message = resp.errorMsg;
                    return resp.RespCode;
                } catch (Exception e) {
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Only code 1 closes the screen; the toast is made after finish() and shows the
                // server's message in both outcomes.
                if (result == 1) {
                    finish();

                    Toast.makeText(ReSetPswActivity.this, message, Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(ReSetPswActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.execute("");
    }
}
