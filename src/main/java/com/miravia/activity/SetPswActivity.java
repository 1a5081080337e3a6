/*
 * Changes the password by sending the old one and the new one through SetPsw. processClick
 * requires all three fields to be filled and the new password to equal its confirmation before
 * getPsw starts the request. No length or character rules apply here. The only outcome is a toast
 * of message, and the screen stays open either way.
 */
package com.miravia.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.prideren.cn.network.CuncResponse;
import com.prideren.cn.network.Server;
import com.prideren.cn.network.SetPsw;
import com.xmyj.client.R;

public class SetPswActivity extends BaseActivity implements View.OnClickListener {

    private ImageView goback;
    private EditText rePswEdit;
    private EditText pswEdit;
    private EditText oldPswEdit;
    private Button submitBut;
    /**
     * Default failure text; doInBackground replaces it with the server's errorMsg or, on an
     * exception, sets it back to this text.
     */
    private String message = "修改失败";


    @Override
    protected void initView() {
        // Uses the same layout as the reset screen; the field with id phone_num serves as the
        // old-password box.
        setContentView(R.layout.activity_set_psw);

         goback = (ImageView) findViewById(R.id.goback);
         oldPswEdit = (EditText) findViewById(R.id.phone_num);
         pswEdit = (EditText) findViewById(R.id.password);
         rePswEdit = (EditText) findViewById(R.id.re_password);
         submitBut = (Button) findViewById(R.id.register_but);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListenr() {
        goback.setOnClickListener(this);
        submitBut.setOnClickListener(this);
    }

    @Override
    protected void processClick(View view) {

        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.register_but:
                String oldPsdw = oldPswEdit.getText().toString();
                String psw = pswEdit.getText().toString();
                String rePsw = rePswEdit.getText().toString();
                // The empty checks run in field order (old, new, confirm), so only the first empty
                // field's message is shown.
                if (TextUtils.isEmpty(oldPsdw)){
                    Toast.makeText(this, "原密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }else if (TextUtils.isEmpty(psw)){
                    Toast.makeText(this, "新密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }else if (TextUtils.isEmpty(rePsw)){
                    Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_LONG).show();
                    return;
                }else {
                    // Equality is checked only once all three fields are filled; e.g. "abc123" and
                    // "abc124" give the mismatch toast and send no request.
                    if (TextUtils.equals(psw,rePsw)){
                        getPsw(oldPsdw,psw);
                    }else {
                        Toast.makeText(this, "两个密码不一致", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * 提交原密码和新密码
     */

    private void getPsw(final String oldPsw,final String newPsw) {
        Server server = new Server(this,"正在提交数据....") {
            @Override
            protected Integer doInBackground(String... params) {
                SetPsw setPsw = new SetPsw();

                try {
                    CuncResponse resp;
                    // The old password goes first and the new one second, both as typed in the
                    // fields, with no processing in this class.
                    resp = setPsw.request(oldPsw, newPsw);
                    message = resp.errorMsg;
                    return resp.RespCode;
                } catch (Exception e) {
                    message = "修改失败";
                }
                return -1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Both branches show message, so code 0 and any other code look the same to the
                // user; only the text from the server or the catch block differs.
                if (result == 0) {
                    Toast.makeText(SetPswActivity.this, message, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(SetPswActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        };
        server.execute("");
    }
}
