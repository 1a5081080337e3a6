/*
 * Lets the user edit a text received in the "content" extra and hands it back to the caller.
 * initView fills the field and places the cursor at the end, and setListenr wires the back and
 * complete views. Complete returns RESULT_OK with the edited text under the same "content" key;
 * back finishes without setting a result. connect, which opens a RongIM connection from the main
 * process, finishes the screen once it succeeds.
 */
package com.miravia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prideren.cn.App;
import com.xmyj.client.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class EditeActivity extends BaseActivity implements View.OnClickListener{
    private EditText mContent;
    private ImageView goback;
    private TextView complete;
    String message="";
    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit);
        mContent=(EditText) findViewById(R.id.content);
        complete=(TextView) findViewById(R.id.complete);
        goback=(ImageView) findViewById(R.id.goback);
        String content=getIntent().getStringExtra("content");
        mContent.setText(content);
        // Equal start and end collapse the selection to a cursor after the last character.
        mContent.setSelection(content.length(),content.length());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListenr() {
        goback.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
                break;
            case R.id.complete:
            	Intent mIntent = new Intent();
				// Reusing the "content" key lets the caller read the result under the same key it
				// sent.
				mIntent.putExtra("content", mContent.getText().toString());
				setResult(RESULT_OK, mIntent);
				finish();
            	break;
            case R.id.register_but:
                Intent intent = new Intent(EditeActivity.this,
                        RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.find_password:
                startActivity(new Intent(
                        EditeActivity.this, FindPswActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Connects only when the current process name equals the package name, i.e. from the app's
     * main process.
     */
    private void connect(String token) {

        if (getApplicationInfo().packageName.equals(App.getCurProcessName(getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String userid) {
                    // On success the screen is closed after the toast; an incorrect token is
                    // ignored.
                    Toast.makeText(EditeActivity.this, "登陆成功！", Toast.LENGTH_LONG).show();
                    finish();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Toast.makeText(EditeActivity.this, "登陆失败！", Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
